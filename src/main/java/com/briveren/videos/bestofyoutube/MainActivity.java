/*
 * Shows one channel's playlists in a three-column grid and opens Youtube with the tapped
 * playlist's "pl_id". onCreate saves any incoming "c_id" through MyPrefs and then reads the saved
 * id back, so the request always uses what MyPrefs holds. The screen and the adapter share one
 * list. doTask appends the parsed playlists to that list and then notifies the adapter. Each fetch
 * creates its own Volley queue and stops it in both the success listener and the error listener.
 */
package com.briveren.videos.bestofyoutube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.briveren.videos.bestofyoutube.adapters.PlaylistAdapter;
import com.briveren.videos.bestofyoutube.models.PlaylistModel;
import com.briveren.videos.bestofyoutube.prefs.MyPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the playlists of the channel kept with MyPrefs; a given "c_id" is stored first. A tap
 * plays the playlist in Youtube.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    PlaylistAdapter playlistAdapter;
    /**
     * This is the same list object handed to playlistAdapter. doTask adds to it, and the click
     * handler reads ids from it by adapter position.
     */
    ArrayList<PlaylistModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // getSupportActionBar returns null when the theme has no action bar. The exception
            // that follows is caught, so the title is simply left unset.
            getSupportActionBar().setTitle("Playlists");
        } catch (Exception e) {
        }
        // Only a non-null extra replaces the saved channel. Without one, the screen reloads the
        // channel MyPrefs kept from an earlier launch.
        if (getIntent().getStringExtra("c_id") != null) {
            MyPrefs.store(this, getIntent().getStringExtra("c_id"));
        }
        arrayList = new ArrayList<>();
        recyclerView = findViewById(R.id.rvPlaylists);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        playlistAdapter = new PlaylistAdapter(this, arrayList);
        playlistAdapter.setItemClickListener(new PlaylistAdapter.ClickListener() {
            @Override
            public void itemclicked(View view, int position) {
                startActivity(new Intent(MainActivity.this, Youtube.class).putExtra("pl_id", arrayList.get(position).getId()));
            }
        });
        recyclerView.setAdapter(playlistAdapter);
        // This read comes after the store above, so a new "c_id" takes effect on this launch.
        SendDataToServer(MyPrefs.read(this));
    }

    public void SendDataToServer(String c_id) {
        // No page token is sent, so only the first page is shown, at most 50 playlists.
        String fetchLink = Config.getApiBase() + "playlists?part=snippet&channelId=" + c_id + "&maxResults=50&key=YOUR_YOUTUBE_API_KEY";
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new StringRequest(Request.Method.GET, fetchLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                doTask(response);
                // The queue is stopped only after doTask has filled the list. The error path stops
                // it too, and it leaves the grid unchanged.
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        }));
    }

    // Each field falls back to "" on its own, as in the other screens' parsers.
    private void doTask(String response) {
        try {
            // A body without "items" throws here. The catch below shows the message in a toast,
            // and the adapter is still notified.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                PlaylistModel playlistModel = new PlaylistModel();
                playlistModel.setId(item.optString("id"));
                JSONObject snippet = item.optJSONObject("snippet");
                // When the snippet is missing, an empty object stands in, so each optString below
                // yields "".
                if (snippet == null) {
                    snippet = new JSONObject();
                }
                playlistModel.setPubDate(snippet.optString("publishedAt"));
                playlistModel.setChannelID(snippet.optString("channelId"));
                playlistModel.setTitle(snippet.optString("title"));
                playlistModel.setChannelTitle(snippet.optString("channelTitle"));
                try {
                    // If any level of thumbnails.medium.url is absent, the image is set to "".
                    // ItemAdapter then skips loading and leaves the tile blank.
                    playlistModel.setImg(snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                } catch (JSONException e) {
                    playlistModel.setImg("");
                }
                // Items are appended to whatever the list already holds. Nothing is cleared first.
                arrayList.add(playlistModel);
            }
        } catch (JSONException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs after a parse failure as well, so any playlists added before the failure still
        // appear.
        playlistAdapter.notifyDataSetChanged();
    }
}
