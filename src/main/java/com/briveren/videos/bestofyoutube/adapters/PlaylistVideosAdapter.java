package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;
import android.view.View;

import com.briveren.videos.bestofyoutube.models.PlaylistVideosModel;

import java.util.ArrayList;

public class PlaylistVideosAdapter extends ItemAdapter<PlaylistVideosModel> {
    ClickListener clickListener;

    public PlaylistVideosAdapter(Context context, ArrayList<PlaylistVideosModel> arrayList) {
        super(context, arrayList);
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    String img(PlaylistVideosModel item) {
        return item.getImg();
    }

    @Override
    String title(PlaylistVideosModel item) {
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
