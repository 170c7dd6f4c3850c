/*
 * Base RecyclerView adapter for every thumbnail-and-title tile. Subclasses supply only the image
 * URL and the title for each item. All instances share one static Volley queue, created on the
 * first bind that has a URL. Each ImageView is tagged with its URL so that a late response cannot
 * paint a recycled tile. Clicks report the holder's current adapter position to a single listener.
 */
package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.briveren.videos.bestofyoutube.R;

import java.util.ArrayList;

/**
 * Grid or list of the items it is given, each a thumbnail loaded with Volley and a title. The
 * screens change the list in place and then notify.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> {
    /**
     * Static, so every adapter on every screen shares it. It is built from the application
     * context, so it does not keep an activity alive.
     */
    private static RequestQueue imageQueue;
    Context context;
    /**
     * The constructor stores the caller's list itself, so changes made by the screen show after a
     * notify.
     */
    ArrayList<T> arrayList;
    private ClickListener clickListener;

    ItemAdapter(Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    abstract String img(T item);

    abstract String title(T item);

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it follows later
                // inserts. It is NO_POSITION while the holder is being removed, and then the tap
                // is ignored.
                if (clickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.itemclicked(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final String url = img(arrayList.get(position));
        holder.title.setText(title(arrayList.get(position)));
        // Clearing first stops a recycled holder from showing the previous item's picture while
        // the new one loads.
        holder.img.setImageDrawable(null);
        holder.img.setTag(url);
        // A null or empty URL sends no request, and the tile keeps the blank image set above.
        if (url == null || url.isEmpty()) {
            return;
        }
        if (imageQueue == null) {
            imageQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // A max width and height of 0 and 0 ask Volley not to scale the bitmap down. RGB_565 uses
        // two bytes per pixel instead of four.
        imageQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A recycled holder may show another item by now.
                if (url.equals(holder.img.getTag())) {
                    holder.img.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            // Failures are ignored, so the image stays cleared.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface ClickListener {
        void itemclicked(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.itemImg);
            title = itemView.findViewById(R.id.itemTitle);
        }
    }
}
