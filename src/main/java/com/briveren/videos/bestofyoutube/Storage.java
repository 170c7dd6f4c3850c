/*
 * Keeps one first-launch flag in the private "BOY_PREF" shared preferences; isFirstTime reads true
 * until setFirstTimeFlag stores false.
 */
package com.briveren.videos.bestofyoutube;

import android.content.Context;

public class Storage {
    private static final String BOY_PREF = "BOY_PREF";
    private static String isFirstTime = "isFirstTime";

    public static boolean isFirstTime(Context context) {
        // A key that was never written reads as true, so a fresh install counts as a first run.
        return context.getSharedPreferences(BOY_PREF, Context.MODE_PRIVATE).getBoolean(isFirstTime, true);
    }

    public static void setFirstTimeFlag(Context context) {
        // commit() writes synchronously, so an isFirstTime call right after already returns false.
        context.getSharedPreferences(BOY_PREF, Context.MODE_PRIVATE).edit().putBoolean(isFirstTime, false).commit();
    }
}
