/*
 * Shows one category of channels as a three-column staggered grid and opens HomeAct with the id of
 * the tapped channel. onCreate reads the "type" extra, sets the title and a static id list, then
 * attaches a live Firebase listener to that category; each change rebuilds the list and the
 * adapter. Other listeners on the shared "briveren" node act as remote switches: one can close the
 * screen, one can show a notice card, one can show an update dialog, and one decides whether an ad
 * plays before a channel opens. One CardDrawerLayout carries two drawers: the start drawer
 * restarts this activity with another type, and the end drawer lists MyDB rows that open in
 * Youtube. onDestroy detaches the five listeners and stops the banner refresh loop.
 */
package com.briveren.videos.bestofyoutube;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briveren.videos.bestofyoutube.adapters.PlaylistAdapter;
import com.briveren.videos.bestofyoutube.ads.MyAdds;
import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.PlaylistModel;
import com.briveren.videos.bestofyoutube.models.VideosModel;
import com.rupins.drawercardbehaviour.CardDrawerLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lists the channels of one category in a three-column grid. The category comes from the "type"
 * extra, and the list is loaded from the Firebase node BOY/content/<type>. Remote flags under
 * "briveren" control the notice card, a forced update prompt, whether this screen stays open,
 * and whether ads are shown on item click. A left drawer switches category, and a right drawer
 * lists rows from MyDB.
 */
public class ChannelListAct extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    /**
     * Shared database handle; initFirebase derives the category root from it, so it must be set
     * before onCreate calls initFirebase.
     */
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    PlaylistAdapter playlistAdapter;
    PlaylistModel playlistModel;
    /**
     * Backing list for the grid. loadData clears and refills it on each snapshot, doTask appends
     * to it, and setupRV hands this same list to every new adapter, so the click position indexes
     * it.
     */
    ArrayList<PlaylistModel> arrayList;
    /**
     * Static channel ids copied from Data in onCreate for the chosen category; only
     * SendDataToServer walks it, using counter as the index.
     */
    List<String> youtubeData;
    ProgressDialog progressDialog;
    /**
     * fetchLink holds the URL most recently built by SendDataToServer.
     */
    String C_ID = "", fetchLink;
    /**
     * Index in youtubeData of the id whose response is awaited; the success path of
     * SendDataToServer advances it and stops once it reaches youtubeData.size().
     */
    int counter = 0;
    CardDrawerLayout drawer;
    MyDB myDB;
    /**
     * Reassigned by initDB, initRightDrawer and doForRightDrawer, each with a fresh query from
     * MyDB.getAllData.
     */
    Cursor recentCursor;
    VideosModel videosModel;
    /**
     * Rows of the end drawer in reverse cursor order. The click listener built in doForRightDrawer
     * reads this field at click time, so it sees the list that was built last.
     */
    ArrayList<VideosModel> videosModelArrayList;
    NavigationView navigationViewNoti;
    /**
     * initLife and initNotice both point drNotice at "briveren", so onDestroy can detach both of
     * their listeners from it. initRedirect replaces drRedirect on every call.
     */
    DatabaseReference drNotice, drRedirect;
    /**
     * Kept so that onDestroy can detach each listener; redirectListener is also swapped out on
     * each initRedirect call.
     */
    ValueEventListener listListener, lifeListener, noticeListener, adFlagListener, redirectListener;
    AdView mAdViewBottom;
    /**
     * Main-thread handler that schedules the banner reload; onDestroy clears all of its pending
     * callbacks.
     */
    Handler adHandler = new Handler();
    MyAdds myAdds;

    /**
     * Root of the remote switches; initAds reads adshowflag/boy from it.
     */
    DatabaseReference drAd = FirebaseDatabase.getInstance().getReference("briveren");
    /**
     * "1" turns on an ad before a channel opens. It starts as "0", so no ad shows until the first
     * snapshot arrives. A missing child makes it null, and "1".equalsIgnoreCase(null) is false, so
     * null also means no ad.
     */
    String adShowFlag = "0";

    /**
     * Scratch objects for doTask: jsonObject first holds the whole response and then the first
     * item.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;

    /**
     * Key of the current category. loadData uses it to pick the Firebase child, and onDestroy uses
     * it again to find the listener, so it must stay unchanged after loadData runs.
     */
    String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_channel_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Sets databaseReference, which loadData needs further down.
        initFirebase();

        // The dialog stays up until the first category snapshot arrives or setupRV runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        arrayList = new ArrayList<>();
        youtubeData = new ArrayList<>();

        Intent mIntent = getIntent();
        // Without the extra the screen falls back to Motivational. If an extra matches no case,
        // type stays the empty string and youtubeData stays empty.
        if (mIntent.hasExtra("type")) {
            String mType = getIntent().getStringExtra("type");
            switch (mType) {
                case "moti":
                    try {
                        // Each try block swallows the exception from a null action bar, so a
                        // missing bar costs only the title.
                        getSupportActionBar().setTitle("Motivational");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.data));
                    type = "moti";
                    break;
                case "educational":
                    try {
                        getSupportActionBar().setTitle("Educational");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.data));
                    type = "educational";
                    break;
                case "music":
                    try {
                        getSupportActionBar().setTitle("Music");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataSongs));
                    type = "music";
                    break;
                case "tech":
                    try {
                        getSupportActionBar().setTitle("Tech");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataTech));
                    type = "tech";
                    break;
                case "arts":
                    try {
                        getSupportActionBar().setTitle("Arts");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataArts));
                    type = "arts";
                    break;
                case "funny":
                    try {
                        getSupportActionBar().setTitle("Funny");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataFunny));
                    type = "funny";
                    break;
                case "pranks":
                    try {
                        getSupportActionBar().setTitle("Pranks");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataPranks));
                    type = "pranks";
                    break;
                case "roasts":
                    try {
                        getSupportActionBar().setTitle("Roasts");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataRoasts));
                    type = "roasts";
                    break;
                case "movies":
                    try {
                        getSupportActionBar().setTitle("Movies");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataMovies));
                    type = "movies";
                    break;
                case "travel":
                    try {
                        getSupportActionBar().setTitle("Travel");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataTravel));
                    type = "travel";
                    break;
                case "food":
                    try {
                        getSupportActionBar().setTitle("Food");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataFood));
                    type = "food";
                    break;
                case "news":
                    try {
                        getSupportActionBar().setTitle("News");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataNews));
                    type = "news";
                    break;
                case "was":
                    try {
                        getSupportActionBar().setTitle("WAStatus");
                    } catch (Exception e) {
                    }
                    youtubeData.addAll(Arrays.asList(Data.dataWAS));
                    type = "was";
                    break;
            }
        } else {
            try {
                getSupportActionBar().setTitle("Motivational");
            } catch (Exception e) {
            }
            type = "moti";
            youtubeData.addAll(Arrays.asList(Data.dataMoti));
        }

        // Depends on type being set by the branch above. The listener stays attached until
        // onDestroy, so onDataChange runs again on every remote change to this category.
        loadData(type);

        // Needs the toolbar already installed as the support action bar, because the drawer toggle
        // binds to it.
        iniDrawer(toolbar);
        // Fills the end drawer only when MyDB already holds rows.
        initDB();

        // May finish the screen as soon as the first remote snapshot arrives.
        initLife();

        loadBanner();
        initNotice();
        initRedirect();

    }

    /**
     * Watches redirect/boy. Any value other than "none" opens a dialog whose buttons both open
     * that value as a link. A missing value gives null, which throws inside the try, so no dialog
     * is shown. The listener of an earlier call is removed first, so one dialog shows per value.
     */
    private void initRedirect() {
        if (redirectListener != null) {
            drRedirect.removeEventListener(redirectListener);
        }
        // The removal above used the previous reference, which points at this same path, so only
        // one redirect listener is attached at a time.
        drRedirect = FirebaseDatabase.getInstance().getReference("briveren");
        // Firebase delivers the current value to every newly added listener. Because onResume and
        // onRestart re-add this one, a value other than "none" shows the dialog again each time
        // the screen comes back.
        redirectListener = drRedirect.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // mVal is effectively final, which lets the button listeners capture it.
                    String mVal = dataSnapshot.child("redirect").child("boy").getValue(String.class);
                    if (!mVal.equalsIgnoreCase("none")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChannelListAct.this).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openPlay(mVal);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openPlay(mVal);
                            }
                        }).setMessage("New Update Available You Must Update Now!");
                        builder.show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Closes this screen when live/boy holds anything but "1", compared without case. The first
     * snapshot counts as well, so the screen can finish right after onCreate. A missing value
     * throws inside the try and leaves the screen open.
     */
    private void initLife() {
        drNotice = FirebaseDatabase.getInstance().getReference("briveren");
        lifeListener = drNotice.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    String mVal = dataSnapshot.child("live").child("boy").getValue(String.class);
                    if (!mVal.equalsIgnoreCase("1")) {
                        ChannelListAct.this.finish();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Sets up the bottom banner and its refresh loop, then starts the ad-flag listener. An
     * exception anywhere in the block also skips initAds.
     */
    private void loadBanner() {
        try {

            mAdViewBottom = findViewById(R.id.adViewBottom);

            mAdViewBottom.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Each successful load schedules the next one 2000 ms later, so the banner
                    // keeps refreshing every 2 s. Because onAdFailedToLoad does nothing, the first
                    // failure ends the cycle, and so does onDestroy.
                    adHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each refresh builds a new AdRequest and reloads the same view.
                            mAdViewBottom.loadAd(new AdRequest.Builder().build());
                        }
                    }, 2000);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

            // This first load starts the refresh cycle that onAdLoaded keeps going.
            mAdViewBottom.loadAd(new AdRequest.Builder().build());


            initAds();
        } catch (Exception e) {

        }
    }

    /**
     * Creates MyAdds before the flag listener, so the grid's click handler can use it once the
     * flag reads "1".
     */
    private void initAds() {
        myAdds = new MyAdds(this);
        adFlagListener = drAd.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Replaced on every change; a missing child stores null, which the click handler
                // treats as off.
                adShowFlag = dataSnapshot.child("adshowflag").child("boy").getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Opens the link with an ACTION_VIEW intent; the redirect dialog and the notice card both call
     * it with the value read from Firebase.
     */
    public void openPlay(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        }
    }

    /**
     * Shows the notice card when noticeboard/boy holds anything other than "none" and hides the
     * text and the card on "none".
     */
    private void initNotice() {
        drNotice = FirebaseDatabase.getInstance().getReference("briveren");
        noticeListener = drNotice.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The views are looked up again on every change instead of being cached.
                    final TextView textView = findViewById(R.id.noticeBoardTV);
                    CardView cardView = findViewById(R.id.noticeBoardCV);
                    GifImageView loginGif = findViewById(R.id.loginGif);
                    // A missing value throws inside the try, so visibility stays as it was.
                    String mVal = dataSnapshot.child("noticeboard").child("boy").getValue(String.class);
                    if (!mVal.equalsIgnoreCase("none")) {
                        textView.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.VISIBLE);
                        loginGif.setVisibility(View.VISIBLE);
                        textView.setText("New Update From Developer Click Here!");
                        // The text and the GIF both open the value from this snapshot; the next
                        // change replaces both click listeners.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPlay(mVal);
                            }
                        });
                        loginGif.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPlay(mVal);
                            }
                        });

                    } else {
                        textView.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * On an empty table or a null cursor the end drawer's menu is left untouched at start.
     */
    private void initDB() {
        myDB = new MyDB(this);
        recentCursor = myDB.getAllData();
        if (recentCursor != null) {
            if (recentCursor.getCount() > 0) {
                // initRightDrawer runs its own query, so the cursor read here serves only for the
                // row count.
                initRightDrawer();
            }
        }

    }

    /**
     * Rebuilds the end drawer's titles from every MyDB row, in reverse cursor order. It sets no
     * item listener; only doForRightDrawer does that.
     */
    private void initRightDrawer() {
        recentCursor = myDB.getAllData();
        navigationViewNoti = findViewById(R.id.nav_view_notification);
        // Clearing first lets repeated calls, such as every opening of the end drawer, avoid
        // duplicate entries.
        navigationViewNoti.getMenu().clear();
        videosModelArrayList = new ArrayList<>();
        try {
            // A null cursor throws here inside the try, which leaves the menu empty after the
            // clear.
            while (recentCursor.moveToNext()) {
                videosModel = new VideosModel();
                videosModel.setTitle(recentCursor.getString(recentCursor.getColumnIndex("title")));
                videosModel.setVideoId(recentCursor.getString(recentCursor.getColumnIndex("vid")));
                videosModel.setImg(recentCursor.getString(recentCursor.getColumnIndex("img")));
                videosModelArrayList.add(videosModel);
            }
            // Reversal puts the last cursor row first; with rows A, B, C the menu reads C, B, A.
            Collections.reverse(videosModelArrayList);
            for (VideosModel mVModel : videosModelArrayList
                    ) {

                // Only the title goes into the menu, so the title is the only key a click can be
                // matched by.
                navigationViewNoti.getMenu().add(mVModel.getTitle()).setIcon(R.drawable.channel);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Each child of BOY/content/<type> maps to one PlaylistModel, in the order Firebase returns
     * them, rebuilt on every change. A failed or cancelled read shows a toast, and the progress
     * dialog stays up.
     */
    private void loadData(String type) {
        // The listener is stored so onDestroy can remove it from the same child.
        listListener = databaseReference.child(type).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the list rather than add to it.
                arrayList.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()
                        ) {
                    playlistModel = ds.getValue(PlaylistModel.class);
                    arrayList.add(playlistModel);
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // Builds a new layout manager and a new adapter on every change, not just the
                // first one.
                setupRV(arrayList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(ChannelListAct.this, "Failed to load!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Root of all category lists; loadData appends the type child.
     */
    private void initFirebase() {
        databaseReference = firebaseDatabase.getReference("BOY").child("content");
    }

    private void iniDrawer(Toolbar toolbar) {
        drawer = findViewById(R.id.drawer_layout);
        // The overridden callback refreshes the end drawer; the toggle itself drives the toolbar's
        // start drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // onDrawerOpened fires for either drawer, and this check limits the rebuild to the
                // end drawer, so opening it always shows the current MyDB rows.
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    initRightDrawer();
                }
            }
        };
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to whether the drawer is currently open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        //New User
        if (Storage.isFirstTime(this)) {
            // After 8000 ms the start drawer opens for a first-time user. The flag is stored only
            // when this actually opens the drawer, so if the user has already opened it, the
            // prompt runs again on a later launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.openDrawer(GravityCompat.START);
                        Storage.setFirstTimeFlag(ChannelListAct.this);
                    }
                }
            }, 8000);
        }

        navigationView.setNavigationItemSelectedListener(this);
        disableNavigationViewScrollbars(navigationView);

        // Sets up the card effect the layout applies on the start side: 0.90 scale, radius 35 and
        // elevation 20.
        drawer.setViewScale(Gravity.START, 0.90f);
        drawer.setRadius(Gravity.START, 35);
        drawer.setViewElevation(Gravity.START, 20);


    }

    /**
     * Hides the drawer menu's vertical scrollbar. It depends on child 0 of NavigationView being
     * its NavigationMenuView; the null checks cover a missing view or an empty layout.
     */
    private void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Fetches channel snippets one id at a time. Each success parses the reply through doTask and
     * then requests the id at counter; after the last one it builds the grid. A failed request
     * only stops its queue, so the chain ends there and setupRV is not reached from this path.
     */
    public void SendDataToServer(String id) {

        // The id goes into the query string as it is.
        fetchLink = Config.getApiBase() + "channels?part=snippet&id=" + id + "&key=YOUR_YOUTUBE_API_KEY";

        // Each request gets its own queue, which is stopped once that request succeeds or fails.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, fetchLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        doTask(response);
                        requestQueue.stop();
                        // Example: with three ids, the caller passes youtubeData.get(0) while
                        // counter is 0. The replies raise counter to 1, then 2, then 3, and at 3
                        // the test 3 < 3 fails and the grid is built. Starting with counter at any
                        // other value would skip ids or repeat them.
                        counter++;
                        if (counter < youtubeData.size()) {

                            SendDataToServer(youtubeData.get(counter));
                        } else {
                            //setup rv
                            setupRV(arrayList);

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * Builds one PlaylistModel from the first element of "items" only. The snippet title fills
     * both the title and the channel title, and the channel id is left empty. An empty or missing
     * "items" throws JSONException, which shows a toast and appends nothing.
     */
    private void doTask(String response) {
        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("items");

            playlistModel = new PlaylistModel();
            jsonObject = jsonArray.getJSONObject(0);

            playlistModel.setId(jsonObject.getString("id"));
            playlistModel.setPubDate(jsonObject.getJSONObject("snippet").getString("publishedAt"));
            playlistModel.setChannelID("");
            playlistModel.setTitle(jsonObject.getJSONObject("snippet").getString("title"));
            try {
                // A missing medium thumbnail stores an empty image and a toast, but the model is
                // still added.
                playlistModel.setImg(jsonObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
            } catch (Exception e) {
                playlistModel.setImg("");
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            playlistModel.setChannelTitle(jsonObject.getJSONObject("snippet").getString("title"));
            arrayList.add(playlistModel);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses the loading dialog and replaces the adapter with one over the given list, laid out
     * as three vertical staggered columns.
     */
    private void setupRV(final ArrayList<PlaylistModel> arrayList) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        recyclerView = findViewById(R.id.rvPL2);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        playlistAdapter = new PlaylistAdapter(this, arrayList);
        playlistAdapter.setItemClickListener(new PlaylistAdapter.ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                // The ad shows just before HomeAct starts; the flag is read at click time, so
                // remote changes apply right away.
                if ("1".equalsIgnoreCase(adShowFlag)) {
                    myAdds.showAds();
                }
                // The position indexes the list captured when this adapter was built. That is the
                // shared arrayList, which loadData refills in place.
                startActivity(new Intent(getApplicationContext(), HomeAct.class).putExtra("c_id", arrayList.get(position).getId()));

            }
        });
        recyclerView.setAdapter(playlistAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // This screen keeps the shared menu minus the playlist and more-apps entries.
        menu.removeItem(R.id.playlist);
        menu.removeItem(R.id.moreapps);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.playlist:

                break;
            case R.id.rate:
                String appPackageName = "com.briveren.videos.bestofyoutube";
                // Opens this package's store page, first through the market scheme and then
                // through the web.
                open(appPackageName);

                break;
            case R.id.info:
                // Refreshes the end drawer from MyDB and opens it.
                doForRightDrawer();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.shareWA:
                shareOnWhatsApp();
                break;
            case R.id.moreapps:
                // The tag check stops a second MoreAppsFrag from being added while one is showing.
                if (getFragmentManager().findFragmentByTag("frag1") == null) {
                    showMoreApps();
                }
                break;

        }

        return true;
    }

    /**
     * Writes a bundled image to the external cache as JPEG at quality 100, wraps it in a content
     * URI and shares it together with the promo text. Nothing is shared when the resource fails to
     * decode.
     */
    public void shareOnWhatsApp() {
        String ShareText;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shareimg);
        if (bitmap != null) {
            File file = new File(this.getExternalCacheDir() + "Image.jpg");
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(String.valueOf(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            // The authority is the package name plus ".provider"; it has to match a provider
            // declared for this app, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);

            ShareText = "\nTry *Best of Youtube* App to watch amazing videos of *YouTube*" +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + "com.briveren.videos.bestofyoutube" + " \n\n";

            ShareText += "_Video Categories_ :\n";
            ShareText += "*\u2022 Motivational*\n";
            ShareText += "*\u2022 Educational*\n";
            ShareText += "*\u2022 Technology*\n";
            ShareText += "*\u2022 Music*\n";
            ShareText += "*\u2022 Arts*\n";
            ShareText += "*\u2022 Funny*\n";
            ShareText += "*\u2022 Pranks*\n";
            ShareText += "*\u2022 Roasts*\n";
            ShareText += "*\u2022 Movies*\n";
            ShareText += "*\u2022 Travel*\n";
            ShareText += "*\u2022 Food*\n";
            ShareText += "*\u2022 News*\n";
            ShareText += "*\u2022 WhatsApp Status*\n";

            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // setPackage limits the share to that one app package, and the chooser wraps this
                // single target.
                intent.setPackage("com.whatsapp");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, ShareText);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        }
    }

    /**
     * Swaps the main container for the fragment container and adds MoreAppsFrag under tag "frag1"
     * on the back stack. onBackPressed finds it by that tag, swaps the containers back and pops
     * it.
     */
    private void showMoreApps() {
        findViewById(R.id.mainContainer).setVisibility(View.GONE);
        findViewById(R.id.frag_container).setVisibility(View.VISIBLE);
        MoreAppsFrag myappsFrag = new MoreAppsFrag();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frag_container, myappsFrag, "frag1");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Builds the same menu as initRightDrawer, adds the click handling, and then opens the end
     * drawer even when MyDB has no rows. Opening it fires onDrawerOpened, which rebuilds the menu
     * and the list again; the listener set here stays attached.
     */
    private void doForRightDrawer() {
        recentCursor = myDB.getAllData();
        if (recentCursor != null) {
            if (recentCursor.getCount() > 0) {
                navigationViewNoti = findViewById(R.id.nav_view_notification);
                navigationViewNoti.getMenu().clear();
                videosModelArrayList = new ArrayList<>();

                while (recentCursor.moveToNext()) {
                    videosModel = new VideosModel();
                    videosModel.setTitle(recentCursor.getString(recentCursor.getColumnIndex("title")));
                    videosModel.setVideoId(recentCursor.getString(recentCursor.getColumnIndex("vid")));
                    videosModel.setImg(recentCursor.getString(recentCursor.getColumnIndex("img")));
                    videosModelArrayList.add(videosModel);
                }
                Collections.reverse(videosModelArrayList);
                for (VideosModel mVModel : videosModelArrayList
                        ) {
                    navigationViewNoti.getMenu().add(mVModel.getTitle()).setIcon(R.drawable.channel);
                }
                navigationViewNoti.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        for (VideosModel mVModel : videosModelArrayList
                                ) {
                            // Titles are compared without case. Every matching row starts its own
                            // Youtube activity, so two rows with the same title launch two
                            // screens.
                            if (mVModel.getTitle().equalsIgnoreCase(item.getTitle().toString())) {
                                Intent i = new Intent(ChannelListAct.this, Youtube.class);
                                Bundle bundle = new Bundle();
                                // The whole list goes along with the chosen video id, so the next
                                // screen gets every saved row.
                                bundle.putParcelableArrayList("mylist", videosModelArrayList);
                                bundle.putString("vid", mVModel.getVideoId());
                                i.putExtras(bundle);
                                startActivity(i);
                            }
                        }

                        return true;
                    }
                });

            }

        }

        drawer.openDrawer(GravityCompat.END);

    }

    private void ToastPlease(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the promo text as plain text through a chooser; any exception is swallowed without
     * feedback.
     */
    public void shareApp() {
        try {
            String strShareMessage = "\nTry *Best of Youtube* App to watch amazing videos of *YouTube*" +
                    "\n\nhttps://play.google.com/store/apps/details?id=" + "com.briveren.videos.bestofyoutube" + " \n\n";

            strShareMessage += "_Video Categories_ :\n";
            strShareMessage += "*\u2022 Motivational*\n";
            strShareMessage += "*\u2022 Educational*\n";
            strShareMessage += "*\u2022 Technology*\n";
            strShareMessage += "*\u2022 Music*\n";
            strShareMessage += "*\u2022 Arts*\n";
            strShareMessage += "*\u2022 Funny*\n";
            strShareMessage += "*\u2022 Pranks*\n";
            strShareMessage += "*\u2022 Roasts*\n";
            strShareMessage += "*\u2022 Movies*\n";
            strShareMessage += "*\u2022 Travel*\n";
            strShareMessage += "*\u2022 Food*\n";
            strShareMessage += "*\u2022 News*\n";
            strShareMessage += "*\u2022 WhatsApp Status*\n";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Best of YouTube");
            sendIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Tries the market: URI first; when no activity handles it, ActivityNotFoundException switches
     * to the web store page for the same package id.
     */
    public void open(String str) {
        try {
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + str));

            startActivity(viewIntent);
        } catch (ActivityNotFoundException anfe) {
            String url = "https://play.google.com/store/apps/details?id=" + str;
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
            startActivity(viewIntent);
        }
    }

    /**
     * Each category item starts a fresh ChannelListAct with its type and finishes this one, so
     * only one list screen stays on the stack. The query item instead opens RequestFrag with type
     * "issue".
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.motivational:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "moti"));
                ChannelListAct.this.finish();
                break;
            case R.id.educational:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "educational"));
                ChannelListAct.this.finish();
                break;
            case R.id.music:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "music"));
                ChannelListAct.this.finish();
                break;
            case R.id.technology:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "tech"));
                ChannelListAct.this.finish();
                break;
            case R.id.arts:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "arts"));
                ChannelListAct.this.finish();
                break;
            case R.id.funny:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "funny"));
                ChannelListAct.this.finish();
                break;
            case R.id.pranks:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "pranks"));
                ChannelListAct.this.finish();
                break;
            case R.id.roasts:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "roasts"));
                ChannelListAct.this.finish();
                break;
            case R.id.movies:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "movies"));
                ChannelListAct.this.finish();
                break;
            case R.id.travel:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "travel"));
                ChannelListAct.this.finish();
                break;
            case R.id.news:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "news"));
                ChannelListAct.this.finish();
                break;
            case R.id.food:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "food"));
                ChannelListAct.this.finish();
                break;
            case R.id.whatsappstatus:
                startActivity(new Intent(ChannelListAct.this, ChannelListAct.class).putExtra("type", "was"));
                ChannelListAct.this.finish();
                break;
            case R.id.query:
                Bundle bundle = new Bundle();
                bundle.putString("type", "issue");
                RequestFrag f = new RequestFrag();
                f.setArguments(bundle);
                f.show(getFragmentManager(), "RequestFrag");
                break;

        }
        // Runs for every item, including after finish() has been called.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        // Re-registers the redirect listener, which leads Firebase to deliver the current value
        // again.
        super.onResume();
        initRedirect();
    }

    @Override
    protected void onRestart() {
        // onResume follows onRestart, so after a restart initRedirect runs twice; the second call
        // removes the listener the first one added.
        super.onRestart();
        initRedirect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen stops following the database and reloading its banner.
        databaseReference.child(type).removeEventListener(listListener);
        drNotice.removeEventListener(lifeListener);
        drNotice.removeEventListener(noticeListener);
        drAd.removeEventListener(adFlagListener);
        drRedirect.removeEventListener(redirectListener);
        adHandler.removeCallbacksAndMessages(null);
        mAdViewBottom.destroy();
    }


    /**
     * Back closes the start drawer first, then the end drawer, then the more-apps fragment. Only
     * when none of these is open does it show MyAppsDialog instead of calling super, so back alone
     * never closes this screen here.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                if (getFragmentManager().findFragmentByTag("frag1") != null) {
                    findViewById(R.id.frag_container).setVisibility(View.GONE);
                    findViewById(R.id.mainContainer).setVisibility(View.VISIBLE);
                    // super pops the back-stack entry that showMoreApps added, which removes the
                    // fragment.
                    super.onBackPressed();
                } else {
                    MyAppsDialog frag = new MyAppsDialog();
                    frag.show(getFragmentManager(), "MyAppsFrag");
                }

            }
        }

    }
}
