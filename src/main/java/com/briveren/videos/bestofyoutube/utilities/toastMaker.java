/*
 * Shows a long, centered, success-styled GlideToast with the message; the Context must be an
 * Activity or the cast throws ClassCastException.
 */
package com.briveren.videos.bestofyoutube.utilities;

import android.app.Activity;
import android.content.Context;

import com.jeevandeshmukh.glidetoastlib.GlideToast;

public class toastMaker {
    public static void makeToast(String msg, Context context) {
        new GlideToast
                .makeToast((Activity)context,msg,GlideToast.LENGTHLONG, GlideToast.SUCCESSTOAST,GlideToast.CENTER)
                .show();
    }
}
