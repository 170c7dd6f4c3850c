// Stand-in for the GlideToast library: shows a plain Toast with the given text, length and gravity.
package com.jeevandeshmukh.glidetoastlib;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class GlideToast {
    public static final int LENGTHLONG = Toast.LENGTH_LONG;
    public static final String SUCCESSTOAST = "success";
    public static final int CENTER = Gravity.CENTER;

    public static class makeToast {
        private final Activity activity;
        private final String text;
        private final int length;
        private final String type;
        private final int gravity;

        public makeToast(Activity activity, String text, int length, String type, int gravity) {
            this.activity = activity;
            this.text = text;
            this.length = length;
            this.type = type;
            this.gravity = gravity;
        }

        public void show() {
            // The library colors toasts by type; here type is never read, so all look alike.
            Toast toast = Toast.makeText(activity, text, length);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }
}
