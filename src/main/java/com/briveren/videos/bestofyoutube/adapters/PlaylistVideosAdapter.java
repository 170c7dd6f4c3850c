/*
 * Fills ItemAdapter tiles from PlaylistVideosModel, using each model's image URL and title. The
 * base class handles clicks, view holders and thumbnail loading.
 */
package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;

import com.briveren.videos.bestofyoutube.models.PlaylistVideosModel;

import java.util.ArrayList;

public class PlaylistVideosAdapter extends ItemAdapter<PlaylistVideosModel> {
    public PlaylistVideosAdapter(Context context, ArrayList<PlaylistVideosModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    String img(PlaylistVideosModel item) {
        return item.getImg();
    }

    @Override
    String title(PlaylistVideosModel item) {
        return item.getTitle();
    }
}
