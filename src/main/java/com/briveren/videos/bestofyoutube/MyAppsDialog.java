/*
 * Builds a two-button alert from string resources. The positive button finishes the hosting
 * activity. The neutral button passes the activity to MoreAppsFrag.openDeveloperPage.
 */
package com.briveren.videos.bestofyoutube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asked on back at ChannelListAct's top level: Exit closes the screen, More apps opens the
 * developer's store page.
 */
public class MyAppsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This closes the whole host activity, not just the dialog.
                        getActivity().finish();
                    }
                })
                .setNeutralButton(R.string.more_apps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a button click, so the store page
                        // opens with the host screen still underneath.
                        MoreAppsFrag.openDeveloperPage(getActivity());
                    }
                })
                .create();
    }
}
