// Stand-in for the embedded video player SDK: reasons a player could fail to start
// (the stand-in never fails).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public AlertDialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The video player service is missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
