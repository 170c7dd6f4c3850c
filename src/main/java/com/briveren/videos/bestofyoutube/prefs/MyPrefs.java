/*
 * Saves one channel id in private SharedPreferences and reads it back, returning a built-in
 * default id until store has been called.
 */
package com.briveren.videos.bestofyoutube.prefs;

import android.content.Context;

public class MyPrefs {
    private static String PREF_NAME = "DEARSIR";
    public static void store(Context c,String c_id) {
        // commit writes to disk synchronously on the calling thread.
        c.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE)
                .edit()
                .putString("c_id",c_id)
                .commit();
    }

    public static String read(Context c){
        return c.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE)
                .getString("c_id","UC9dyrsYEmD4iGJ8Oz1G5dpw"); // Default Id Attached
    }

}
