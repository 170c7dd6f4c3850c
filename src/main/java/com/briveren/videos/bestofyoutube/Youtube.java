/*
 * Plays a YouTube video full screen above a list of further videos, in one of three modes chosen
 * by intent extras. With "pl_id" it fetches that playlist through Volley, plays the first item and
 * lists the rest. With "vid_id" it plays that video at once and fetches playlist "pid" only to
 * fill the list. With "mylist" it plays "vid" and lists the passed videos with no network call. A
 * tap on a list item records the video through MyDB.insertVal, starts a new instance of this
 * activity for it and finishes the current one. YOUTUBE_VIDEO_CODE is the shared current video
 * that the player and the three action buttons read.
 */
package com.briveren.videos.bestofyoutube;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.briveren.videos.bestofyoutube.adapters.PlaylistVideosAdapter;
import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.PlaylistVideosModel;
import com.briveren.videos.bestofyoutube.models.VideosModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Youtube extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Passed to the recovery dialog; onActivityResult matches it to retry player setup.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    // YouTube player view
    private YouTubePlayerView youTubeView;
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Mirrors the player's fullscreen state through the listener set in onInitializationSuccess;
     * onBackPressed reads it.
     */
    Boolean fullscreenflag = false;

    /**
     * Set by onCreate, or by the playlist's answer, before the player loads; the share, open and
     * copy buttons read it.
     */
    private String YOUTUBE_VIDEO_CODE = "";
    private static String CHANNEL_ID = "";

    String MyPlaylistID = "";
    /**
     * The playlist id and key are appended in onCreate; maxResults=50 caps one response at 50
     * items, and only one request is made.
     */
    String MyPlaylistURL = Config.getApiBase() + "playlistItems?part=snippet%2CcontentDetails&maxResults=50&playlistId=";
    RecyclerView recyclerView;
    Intent myIntent;
    JSONArray jsonArray;
    JSONObject jsonObject, rootObject;
    ArrayList<PlaylistVideosModel> arrayList;
    PlaylistVideosAdapter playlistVideosAdapter;
    PlaylistVideosModel playlistVideosModel;
    MyDB myDB;
    YouTubePlayer myPlayer;
    ArrayList<VideosModel> videosModels;
    /**
     * True when the video to play is already chosen, so doTask only fills the list and neither
     * reselects the first item nor starts the player again.
     */
    boolean repeat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_youtube);

        // Without extras nothing loads and the screen stays empty; only the database is opened.
        if (getIntent().getExtras() != null) {
            myIntent = getIntent();
            if (myIntent.hasExtra("pl_id")) {
                MyPlaylistID = myIntent.getStringExtra("pl_id");
                // For example, pl_id "ABC" gives "...&playlistId=ABC&key=" followed by
                // DEVELOPER_KEY.
                MyPlaylistURL = MyPlaylistURL + MyPlaylistID + "&key=" + DEVELOPER_KEY;
                SendDataToServer();
            } else if (myIntent.hasExtra("vid_id")) {
                // Must be set before SendDataToServer so the response does not replace the chosen
                // video.
                repeat = true;
                MyPlaylistID = myIntent.getStringExtra("pid");
                MyPlaylistURL = MyPlaylistURL + MyPlaylistID + "&key=" + DEVELOPER_KEY;
                YOUTUBE_VIDEO_CODE = myIntent.getStringExtra("vid_id");
                // The player starts here because the video is already known; in "pl_id" mode
                // doTask starts it once the first item is known.
                youTubeView = findViewById(R.id.youtube_player_view);
                youTubeView.initialize(DEVELOPER_KEY, Youtube.this);
                SendDataToServer();
            } else if (myIntent.hasExtra("mylist")) {
                // The list comes from the parcelled extras, so no request is sent in this mode.
                videosModels = myIntent.getExtras().getParcelableArrayList("mylist");
                YOUTUBE_VIDEO_CODE = myIntent.getStringExtra("vid");
                youTubeView = findViewById(R.id.youtube_player_view);
                youTubeView.initialize(DEVELOPER_KEY, this);
                reSetupRV(videosModels);
            }
        }
        // Runs after the request is queued, yet before any use: Volley hands responses to the main
        // thread, which cannot run them until onCreate returns.
        initDB();
    }

    private void initDB() {
        myDB = new MyDB(this);
    }

    /**
     * Copies each VideosModel into the adapter's model; position is always 0 and the date, channel
     * title and playlist id stay unset.
     */
    private void reSetupRV(final ArrayList<VideosModel> videosModels) {
        arrayList = new ArrayList<>();
        for (VideosModel v : videosModels) {
            PlaylistVideosModel pvm = new PlaylistVideosModel();
            pvm.setVideoID(v.getVideoId());
            pvm.setVidPosition(0);
            pvm.setChannelID(v.getChannelID());
            pvm.setImg(v.getImg());
            pvm.setTitle(v.getTitle());
            arrayList.add(pvm);
        }
        recyclerView = findViewById(R.id.listV);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        playlistVideosAdapter = new PlaylistVideosAdapter(Youtube.this, arrayList);
        playlistVideosAdapter.setItemClickListener(new PlaylistVideosAdapter.ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                try {
                    // A database failure only shows a toast; the new screen still opens.
                    myDB.insertVal(arrayList.get(position).getTitle(), arrayList.get(position).getVideoID(), arrayList.get(position).getImg());
                } catch (Exception ex) {
                    Toast.makeText(Youtube.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

                Bundle bundle = new Bundle();
                // The whole original list is passed on so the new instance shows the same list,
                // now playing the tapped video.
                bundle.putParcelableArrayList("mylist", videosModels);
                bundle.putString("vid", arrayList.get(position).getVideoID());
                startActivity(new Intent(Youtube.this, Youtube.class).putExtras(bundle));
                // Finishing keeps only one player screen on the back stack per tap.
                finish();
            }
        });
        recyclerView.setAdapter(playlistVideosAdapter);
    }

    public void SendDataToServer() {
        // A new queue for each call; both callbacks stop it after the single request ends.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, MyPlaylistURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                doTask(response);
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the queue stops and nothing else happens: no player,
                // no list, no message.
                requestQueue.stop();
            }
        });
        requestQueue.add(request);
    }

    /**
     * Each field falls back to "" or 0 on its own, so one missing key keeps the rest of the item.
     * Only a response without "items" or with bad JSON aborts, leaving the list unset and toasting
     * the error.
     */
    private void doTask(String string) {
        // Replaced before parsing, so a parse failure leaves a fresh empty list rather than the
        // old one.
        arrayList = new ArrayList<>();
        try {
            rootObject = new JSONObject(string);
            // Throws JSONException when "items" is missing, which the outer catch turns into a
            // toast.
            jsonArray = rootObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                playlistVideosModel = new PlaylistVideosModel();
                jsonObject = jsonArray.getJSONObject(i);
                try {
                    playlistVideosModel.setPubDate(jsonObject.getJSONObject("snippet").getString("publishedAt"));
                } catch (Exception ex) {
                    playlistVideosModel.setPubDate("");
                }
                try {
                    playlistVideosModel.setChannelID(jsonObject.getJSONObject("snippet").getString("channelId"));
                } catch (Exception ex) {
                    playlistVideosModel.setChannelID("");
                }
                try {
                    playlistVideosModel.setTitle(jsonObject.getJSONObject("snippet").getString("title"));
                } catch (Exception ex) {
                    playlistVideosModel.setTitle("");
                }
                try {
                    playlistVideosModel.setImg(jsonObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                } catch (Exception ex) {
                    playlistVideosModel.setImg("");
                }
                try {
                    playlistVideosModel.setChannelTitle(jsonObject.getJSONObject("snippet").getString("channelTitle"));
                } catch (Exception ex) {
                    playlistVideosModel.setChannelTitle("");
                }
                try {
                    playlistVideosModel.setPlaylistID(jsonObject.getJSONObject("snippet").getString("playlistId"));
                } catch (Exception ex) {
                    playlistVideosModel.setPlaylistID("");
                }
                try {
                    // Kept as a number; a missing or non-numeric "position" becomes 0.
                    playlistVideosModel.setVidPosition(jsonObject.getJSONObject("snippet").getInt("position"));
                } catch (Exception ex) {
                    playlistVideosModel.setVidPosition(0);
                }
                try {
                    // A missing resourceId leaves an empty video id, which the list still shows
                    // and a tap passes on.
                    playlistVideosModel.setVideoID(jsonObject.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId"));
                } catch (Exception ex) {
                    playlistVideosModel.setVideoID("");
                }
                arrayList.add(playlistVideosModel);
            }
            // In "pl_id" mode an empty playlist means the player is never set up.
            if (!repeat && !arrayList.isEmpty()) {
                youTubeView = findViewById(R.id.youtube_player_view);
                youTubeView.initialize(DEVELOPER_KEY, Youtube.this);
                // The first item becomes the current video and is recorded in the database like a
                // tapped item.
                YOUTUBE_VIDEO_CODE = arrayList.get(0).getVideoID();
                try {
                    myDB.insertVal(arrayList.get(0).getTitle(), arrayList.get(0).getVideoID(), arrayList.get(0).getImg());
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs in every mode that reaches here, including repeat, so the list always reflects
            // the fetched playlist.
            setupRV(arrayList);
        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRV(final ArrayList<PlaylistVideosModel> arrayList) {
        recyclerView = findViewById(R.id.listV);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        playlistVideosAdapter = new PlaylistVideosAdapter(Youtube.this, arrayList);
        playlistVideosAdapter.setItemClickListener(new PlaylistVideosAdapter.ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                try {
                    myDB.insertVal(arrayList.get(position).getTitle(), arrayList.get(position).getVideoID(), arrayList.get(position).getImg());
                } catch (Exception ex) {
                    Toast.makeText(Youtube.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Passing "vid_id" plus "pid" makes the new instance play this video and fetch the
                // same playlist again for its list.
                startActivity(new Intent(Youtube.this, Youtube.class).putExtra("vid_id", arrayList.get(position).getVideoID()).putExtra("pid", MyPlaylistID));
                finish();
            }
        });
        recyclerView.setAdapter(playlistVideosAdapter);
    }

    /**
     * Returns the same view the player was set up on, so a retry reuses it.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_player_view);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only when not fullscreen does it close the screen.
        // fullscreenflag can only become true after myPlayer is set, so the call finds a player.
        if (fullscreenflag)
            myPlayer.setFullscreen(false);
        else
            finish();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the library's dialog, whose result comes back to
        // onActivityResult; others only toast the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so only a fresh one loads the video and gets the
        // listener and myPlayer.
        if (!wasRestored) {

            // loadVideo() will auto play video
            // Use cueVideo() method, if you don't want to play it automatically
            player.loadVideo(YOUTUBE_VIDEO_CODE);
            player.setFullscreenControlFlags(2);
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean _isFullScreen) {
                    // Updated on every enter and exit, by the player or the user.
                    fullscreenflag = _isFullScreen;
                }
            });

            myPlayer = player;

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored: any return from the recovery dialog triggers one more
        // attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after returning from the recovery dialog
            getYouTubePlayerProvider().initialize(DEVELOPER_KEY, this);
        }
    }

    public void onVideoActionClick(View view) {
        // Shared click handler for the three action views; any other id does nothing.
        switch (view.getId()) {
            case R.id.rIVShare:
                sharePlease(YOUTUBE_VIDEO_CODE);
                break;
            case R.id.rIVYT:
                openYTPlease(YOUTUBE_VIDEO_CODE);
                break;
            case R.id.rIvCopy:
                copyPlease(YOUTUBE_VIDEO_CODE);
                break;
        }
    }

    private void sharePlease(String videoCode) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setType("text/plain");
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing...");
            // Config.getURL builds the link from the code, followed by a promotional line and the
            // store page.
            sendIntent.putExtra(Intent.EXTRA_TEXT, Config.getURL(videoCode) + "\n" + "Watch this amazing video of *Best of YouTube App*.\n\n" + "https://play.google.com/store/apps/details?id=com.briveren.videos.bestofyoutube \n");
            startActivity(Intent.createChooser(sendIntent, "Select one of the options"));
        } catch (Exception ex) {

        }
    }

    /**
     * Checks by package name: a found package gives true, NameNotFoundException gives false.
     */
    private boolean appInstalledOrNot(String uri, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void openYTPlease(String Video_Code) {
        Intent ytIntent = new Intent(Intent.ACTION_VIEW);
        ytIntent.setData(Uri.parse("http://www.youtube.com/watch?v=" + Video_Code));
        // Targets the YouTube app's watch screen directly; the plain browserIntent serves when the
        // app is absent or that screen cannot be found.
        ytIntent.setClassName("com.google.android.youtube", "com.google.android.youtube.WatchActivity");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + Video_Code));

        try {
            if (appInstalledOrNot("com.google.android.youtube", this)) {
                startActivity(ytIntent);
            } else {
                startActivity(browserIntent);
            }
        } catch (ActivityNotFoundException ex) {

            startActivity(browserIntent);
        }
    }

    private void copyPlease(String Video_id) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The copied text is the same link that sharing sends, built by Config.getURL.
        clipboard.setText(Config.getURL(Video_id));
        ToastIT("Video link copied to the clipboard!");
    }

    /**
     * Short toast helper for messages from this screen.
     */
    public void ToastIT(String ToastMy) {
        Toast.makeText(this, ToastMy, Toast.LENGTH_SHORT).show();
    }

}
