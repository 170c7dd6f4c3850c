/*
 * Feeds each PlaylistModel's image URL and title to ItemAdapter. Click handling, the layout and
 * image loading all come from the base class.
 */
package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;

import com.briveren.videos.bestofyoutube.models.PlaylistModel;

import java.util.ArrayList;

public class PlaylistAdapter extends ItemAdapter<PlaylistModel> {
    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    String img(PlaylistModel item) {
        return item.getImg();
    }

    @Override
    String title(PlaylistModel item) {
        return item.getTitle();
    }
}
