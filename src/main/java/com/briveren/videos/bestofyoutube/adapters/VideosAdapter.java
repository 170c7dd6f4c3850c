/*
 * Fills ItemAdapter tiles from VideosModel, taking each model's image URL and title. Clicks and
 * image loading come from the base class.
 */
package com.briveren.videos.bestofyoutube.adapters;

import android.content.Context;

import com.briveren.videos.bestofyoutube.models.VideosModel;

import java.util.ArrayList;

public class VideosAdapter extends ItemAdapter<VideosModel> {
    public VideosAdapter(Context context, ArrayList<VideosModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    String img(VideosModel item) {
        return item.getImg();
    }

    @Override
    String title(VideosModel item) {
        return item.getTitle();
    }
}
