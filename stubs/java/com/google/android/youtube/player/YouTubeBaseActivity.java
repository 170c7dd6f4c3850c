// Stand-in for the embedded video player SDK: the base activity that hosts player views.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
