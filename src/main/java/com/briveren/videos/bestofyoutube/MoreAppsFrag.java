package com.briveren.videos.bestofyoutube;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briveren.videos.bestofyoutube.ads.Ad_IDs;

/**
 * Shown in ChannelListAct's frag_container: one button that opens the developer's store page.
 */
public class MoreAppsFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_more_apps, container, false);
        view.findViewById(R.id.moreAppsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperPage(getActivity());
            }
        });
        return view;
    }

    // The store app's page first; the same page on the web when nothing handles market: links.
    static void openDeveloperPage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Ad_IDs.username)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Ad_IDs.username)));
        }
    }
}
