// Stand-in for the card drawer-behaviour library: a DrawerLayout that, while a drawer slides,
// scales, raises and rounds the content view using values set per drawer gravity.
package com.rupins.drawercardbehaviour;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.HashMap;
import java.util.Map;

public class CardDrawerLayout extends DrawerLayout {
    private final Map<Integer, Float> scales = new HashMap<>();
    private final Map<Integer, Float> radii = new HashMap<>();
    private final Map<Integer, Float> elevations = new HashMap<>();
    private float currentRadius;
    private ViewOutlineProvider outlineProvider;

    public CardDrawerLayout(Context context) {
        this(context, null);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float offset) {
                applySlide(drawerView, offset);
            }
        });
    }

    public void setViewScale(int gravity, float scale) {
        scales.put(absolute(gravity), scale);
    }

    public void setRadius(int gravity, float radius) {
        radii.put(absolute(gravity), radius);
    }

    public void setViewElevation(int gravity, float elevation) {
        elevations.put(absolute(gravity), elevation);
    }

    private int absolute(int gravity) {
        int direction = ViewCompat.getLayoutDirection(this);
        return GravityCompat.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }

    private void applySlide(View drawerView, float offset) {
        int gravity = absolute(((LayoutParams) drawerView.getLayoutParams()).gravity);
        View content = findContent();
        if (content == null) {
            return;
        }
        Float scale = scales.get(gravity);
        if (scale != null) {
            content.setScaleX(1 - (1 - scale) * offset);
            content.setScaleY(1 - (1 - scale) * offset);
        }
        Float elevation = elevations.get(gravity);
        if (elevation != null) {
            ViewCompat.setElevation(content, elevation * offset);
        }
        Float radius = radii.get(gravity);
        if (radius != null && Build.VERSION.SDK_INT >= 21) {
            currentRadius = radius * offset;
            if (outlineProvider == null) {
                outlineProvider = new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), currentRadius);
                    }
                };
            }
            content.setOutlineProvider(outlineProvider);
            content.setClipToOutline(true);
            content.invalidateOutline();
        }
    }
}
