package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;
import android.view.View;

import com.briveren.videos.bestofyoutube.models.VideosModel;

import java.util.ArrayList;

public class VideosAdapter extends ItemAdapter<VideosModel> {
    ClickListener clickListener;

    public VideosAdapter(Context context, ArrayList<VideosModel> arrayList) {
        super(context, arrayList);
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    String img(VideosModel item) {
        return item.getImg();
    }

    @Override
    String title(VideosModel item) {
        return item.getTitle();
    }

    @Override
    void clicked(View view, int position) {
        if (clickListener != null) {
            clickListener.itemclicked(view, position);
        }
    }

    public interface ClickListener {
        void itemclicked(View view, int position);
    }
}
