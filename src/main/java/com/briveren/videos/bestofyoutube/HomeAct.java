/*
 * Shows a three-column grid of the newest videos of one YouTube channel, whose id arrives as the
 * c_id intent extra, and moves one results page further on each swipe-to-refresh. SendDataToServer
 * sends a Volley GET for nextPageLink. doTask parses the JSON reply into VideosModel items,
 * refills the list the adapter shares, and builds the link for the following page. A bottom banner
 * reloads itself, and a Firebase value decides whether the playlist menu item shows an ad first.
 * Tapping a video records it through MyDB and opens the Youtube activity with the current page;
 * other menu items rate or share the app.
 */
package com.briveren.videos.bestofyoutube;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.briveren.videos.bestofyoutube.adapters.VideosAdapter;
import com.briveren.videos.bestofyoutube.ads.MyAdds;
import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.VideosModel;
import com.briveren.videos.bestofyoutube.utilities.toastMaker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so a pull gesture on the swiper calls onRefresh and loads the
 * next page.
 */
public class HomeAct extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    DatabaseReference databaseReference;
    RecyclerView recyclerView;
    VideosAdapter videosAdapter;
    ArrayList<VideosModel> arrayList;
    VideosModel videosModel;
    SwipeRefreshLayout swipeRefreshLayout;
    DatabaseReference drAd = FirebaseDatabase.getInstance().getReference("briveren");
    /**
     * Stays "0", so no ad is shown, until the first Firebase callback replaces it.
     */
    String adShowFlag="0";
    AdView mAdViewBottom;
    Handler adHandler = new Handler();
    ValueEventListener adFlagListener;
    MyDB myDB;
    /**
     * fetchLink and fetchLinkNext are built once in onCreate; nextPageLink is the URL the next
     * request uses, rebuilt from fetchLinkNext by doTask after every reply.
     */
    String c_id,fetchLink,fetchLinkNext,nextPageLink;
    String nextPageToken="";
    JSONObject jsonObject;
    JSONArray jsonArray;
    /**
     * Both loads started in this class set this to true first; only while it is false does
     * SendDataToServer switch to fetchLink.
     */
    boolean isRefreshed=false;
    MyAdds myAdds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        try{
            // Any exception while setting the title, such as a null action bar, is ignored.
            getSupportActionBar().setTitle("Videos");
        }catch (Exception e)
        {
        }
        c_id=getIntent().getStringExtra("c_id");
        // Asks for up to 50 results, newest first; a missing c_id extra puts the text "null" into
        // channelId through string concatenation.
        fetchLink=Config.getApiBase() + "search?key=YOUR_YOUTUBE_API_KEY&channelId="+c_id+"&part=snippet,id&order=date&maxResults=50";
        // The same query ending in an empty pageToken parameter: doTask appends a token to it, and
        // used unchanged it sends an empty token.
        fetchLinkNext=Config.getApiBase() + "search?key=YOUR_YOUTUBE_API_KEY&channelId="+c_id+"&part=snippet,id&order=date&maxResults=50&pageToken=";
        nextPageLink=fetchLinkNext;
        // Must exist before setupRV, because the adapter keeps this same list object and doTask
        // changes it in place.
        arrayList=new ArrayList<>();
        setupRV();
        swipeRefreshLayout =findViewById(R.id.swiper);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,android.R.color.holo_orange_dark,android.R.color.holo_blue_dark);
        initFirebase();
        loadBanner();
        // Posting defers the first load until the layout is attached, so the spinner set here is
        // visible while the request runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                isRefreshed=true;
                SendDataToServer();
            }
        });


    }
    private void loadBanner() {
        try {
            mAdViewBottom = findViewById(R.id.adViewBottom2);
            mAdViewBottom.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Every successful load schedules another load 2000 ms later, so the banner
                    // keeps reloading while loads succeed. A failed load ends the cycle, and so
                    // does onDestroy.
                    adHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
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
            // If anything above throws, initAds is skipped and myAdds and adFlagListener stay
            // null.
            mAdViewBottom.loadAd(new AdRequest.Builder().build());
            initAds();


        } catch (Exception ex) {

        }
    }

    private void initAds() {
        myAdds=new MyAdds(this);
        // The returned listener is kept so onDestroy can detach it; it fires once with the current
        // value and again on every change.
        adFlagListener = drAd.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The value at briveren/adshowflag/boy decides whether the "playlist" menu item
                // shows an ad first. A missing node gives null, and "1".equalsIgnoreCase(null) is
                // false, so no ad is shown.
                adShowFlag=dataSnapshot.child("adshowflag").child("boy").getValue(String.class);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void SendDataToServer() {
        // A new queue is made for each call and stopped in whichever callback ends its single
        // request.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Because both callers set isRefreshed first, the request goes to nextPageLink: on the
        // first load that is fetchLinkNext with an empty token, later the link doTask built.
        if(isRefreshed==false){
            nextPageLink=fetchLink;
        }
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, nextPageLink,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            doTask(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestQueue.stop();
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error nextPageLink is left unchanged, so the next
                        // pull retries the same page.
                        swipeRefreshLayout.setRefreshing(false);
                        requestQueue.stop();

                    }
                }

        );



        requestQueue.add(stringRequest);
    }
    private void doTask(String serverResponse) throws JSONException {
        // Resetting to the base link first keeps tokens from piling up: with token "CAE" the next
        // link is fetchLinkNext + "CAE", not the old link plus "CAE". If the reply is not valid
        // JSON, this reset still stands and the next pull sends an empty token.
        nextPageLink=fetchLinkNext;
        nextPageToken="";
        try {
            jsonObject = new JSONObject(serverResponse);
            try{
                nextPageToken=jsonObject.optString("nextPageToken");
                // A response without a token is the last page: it toasts "Last Page", its items
                // are still listed, and only an empty one keeps the previous page on screen. Each
                // page replaces the list rather than adding to it.
                if(!nextPageToken.isEmpty() || jsonObject.getJSONArray("items").length()>0)
                {
                    arrayList.clear();
                }
                // With no token nextPageLink stays the base link with an empty pageToken, so the
                // pull after the last page sends the same request as the first load.
                if(!nextPageToken.isEmpty())
                {
                    nextPageLink+=nextPageToken;
                }
                else
                {
                    toastMaker.makeToast("Last Page", this);
                }
                // The items array and the token are both read from the response before the loop
                // reuses jsonObject for each item.
                jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    videosModel = new VideosModel();
                    // Overwrites the response object with the current item; nothing after this
                    // point needs the whole reply.
                    jsonObject = jsonArray.getJSONObject(i);
                    try{
                        // Each field is read in its own try, so a missing key blanks only that
                        // field to an empty string and the item is still added.
                        videosModel.setVideoId(jsonObject.getJSONObject("id").getString("videoId"));

                    }catch (Exception e)
                    {
                        videosModel.setVideoId("");
                    }
                    try{
                        videosModel.setPubDate(jsonObject.getJSONObject("snippet").getString("publishedAt"));

                    }catch (Exception e)
                    {
                        videosModel.setPubDate("");
                    }
                    try{
                        videosModel.setChannelID(jsonObject.getJSONObject("snippet").getString("channelId"));

                    }catch (Exception e)
                    {
                        videosModel.setChannelID("");
                    }
                    try{
                        videosModel.setTitle(jsonObject.getJSONObject("snippet").getString("title"));

                    }catch (Exception e)
                    {
                        videosModel.setTitle("");
                    }
                    try {
                        // Takes the medium-size thumbnail URL; a missing snippet, thumbnails or
                        // medium node leaves the image empty.
                        videosModel.setImg(jsonObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                    } catch (Exception e) {
                        videosModel.setImg("");
                    }
                    try{
                        videosModel.setChannelTitle(jsonObject.getJSONObject("snippet").getString("channelTitle"));

                    }catch (Exception e)
                    {
                        videosModel.setChannelTitle("");
                    }

                    try{
                        arrayList.add(videosModel);
                    }catch (Exception e)
                    {
                        toastMaker.makeToast("Last Page", this);
                        break;

                    }

                }
            }catch (Exception e)
            {
                // a response without items (or a broken item) means there is no further page
                toastMaker.makeToast("Last Page", this);
            }

            // Runs whether or not the inner block failed, so the grid redraws with whatever the
            // list now holds and the spinner stops.
            videosAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        } catch (JSONException e) {

            // Only a reply that is not a JSON object reaches here; the list keeps its previous
            // contents and the parser's message is toasted.
            swipeRefreshLayout.setRefreshing(false);
            toastMaker.makeToast(e.getMessage(), this);

        }
    }

    private void initFirebase() {
        databaseReference=firebaseDatabase.getReference("BOY").child("content");
    }

    private void setupRV() {
        myDB=new MyDB(this);
        recyclerView=findViewById(R.id.rvPL2);
        // Three columns stacked vertically, with item heights free to differ per column.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter holds arrayList itself, which is why doTask clears and refills that list
        // instead of assigning a new one.
        videosAdapter=new VideosAdapter(this,arrayList);
        videosAdapter.setItemClickListener(new VideosAdapter.ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                try{
                    // A failure to record the video only toasts its message; the player still
                    // opens.
                    myDB.insertVal(arrayList.get(position).getTitle(),arrayList.get(position).getVideoId(),arrayList.get(position).getImg());
                }catch (Exception e)
                {
                    Toast.makeText(HomeAct.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Intent i = new Intent(HomeAct.this, Youtube.class);
                Bundle bundle = new Bundle();
                // Passes the whole current page along with the tapped video's id;
                // putParcelableArrayList compiles only because VideosModel is Parcelable.
                bundle.putParcelableArrayList("mylist", arrayList);
                bundle.putString("vid", arrayList.get(position).getVideoId());
                i.putExtras(bundle);
                startActivity(i);
            }
        });
        recyclerView.setAdapter(videosAdapter);




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed screen stops following the ad flag and reloading its banner.
        drAd.removeEventListener(adFlagListener);
        // Passing null clears every pending runnable and message on adHandler, including a banner
        // reload already scheduled.
        adHandler.removeCallbacksAndMessages(null);
        mAdViewBottom.destroy();
    }

    @Override
    public void onRefresh() {
        // Each pull requests nextPageLink, so it moves one page on rather than reloading the page
        // on screen.
        isRefreshed=true;
        SendDataToServer();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The inflated menu resource also holds info and moreapps, which this screen drops.
        menu.removeItem(R.id.info);
        menu.removeItem(R.id.moreapps);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including any not handled below.
        switch (item.getItemId()) {

            case R.id.rate:
                open("com.briveren.videos.bestofyoutube");
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.shareWA:
                shareOnWhatsApp();
                break;
            case R.id.playlist:
                // The ad call does not block: MainActivity starts right after, with the c_id this
                // activity was given.
                if("1".equalsIgnoreCase(adShowFlag)){
                    myAdds.showAds();
                }
                startActivity(new Intent(this,MainActivity.class)
                        .putExtra("c_id", getIntent().getStringExtra("c_id")));
                break;

        }

        return true;
    }
    public void shareOnWhatsApp() {
        Bitmap bitmap= BitmapFactory. decodeResource(getResources(),R.drawable.shareimg);
        if (bitmap != null) {
            // The bitmap is written as a JPEG at quality 100; a write failure is only printed, and
            // sharing goes on with whatever the file holds.
            File file = new File(this.getExternalCacheDir() + "Image.jpg");
            FileOutputStream fOut;
            try {

                fOut = new FileOutputStream(file.toString());
                bitmap.compress
                        (Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // FileProvider turns the file into a content URI under the authority packageName +
            // ".provider", so the receiving app can read the image.
            Uri applicationURI = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    file);
            String appurl="https://play.google.com/store/apps/details?id="+"com.briveren.videos.bestofyoutube"+" \n\n";
            String appname="\nTry *Best of Youtube* App to watch amazing videos of *YouTube*\n\n";
            appname+=appurl;
            appname+="_Video Categories_ :\n" +
                    "*• Motivational*\n" +
                    "*• Educational*\n" +
                    "*• Technology*\n" +
                    "*• Music*\n" +
                    "*• Arts*\n" +
                    "*• Funny*\n" +
                    "*• Pranks*\n" +
                    "*• Roasts*\n" +
                    "*• Movies*\n" +
                    "*• Travel*\n" +
                    "*• Food*\n" +
                    "*• News*\n" +
                    "*• WhatsApp Status*\n";


            if (applicationURI != null) {
                // Aimed at the WhatsApp package; the asterisks and underscores in the text are its
                // bold and italic markers.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, appname);
                intent.putExtra(Intent.EXTRA_STREAM, applicationURI);
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        }
    }
    public void shareApp() {
        // Any failure building or starting the chooser is ignored, so the menu tap simply does
        // nothing.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            // Plain text only, so any app that accepts text can take it from the chooser.
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Best of YouTube");
            String sAux = "\nTry *Best of Youtube* App to watch amazing videos of *YouTube*\n\n";


            sAux+="https://play.google.com/store/apps/details?id="+"com.briveren.videos.bestofyoutube"+" \n\n";
            sAux+="_Video Categories_ :\n" +
                    "*• Motivational*\n" +
                    "*• Educational*\n" +
                    "*• Technology*\n" +
                    "*• Music*\n" +
                    "*• Arts*\n" +
                    "*• Funny*\n" +
                    "*• Pranks*\n" +
                    "*• Roasts*\n" +
                    "*• Movies*\n" +
                    "*• Travel*\n" +
                    "*• Food*\n" +
                    "*• News*\n" +
                    "*• WhatsApp Status*\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "choose one"));


        } catch (Exception e) {
        }
    }
    public void open(String packageName) {
        try {
            // Tries the market: scheme first; when no installed app handles it, the
            // ActivityNotFoundException falls back to the store's web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
