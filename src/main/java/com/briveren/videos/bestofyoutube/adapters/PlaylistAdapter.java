package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;
import android.view.View;

import com.briveren.videos.bestofyoutube.models.PlaylistModel;

import java.util.ArrayList;

public class PlaylistAdapter extends ItemAdapter<PlaylistModel> {
    ClickListener clickListener;

    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> arrayList) {
        super(context, arrayList);
    }

    public void setItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    String img(PlaylistModel item) {
        return item.getImg();
    }

    @Override
    String title(PlaylistModel item) {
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
