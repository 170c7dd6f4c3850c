/*
 * Robolectric tests of the Youtube player screen, which either fetches a playlist ("pl_id", or
 * "vid_id" with "pid") or receives a ready list in "mylist" with the video to play in "vid". The
 * stubbed player logs each loadVideo under the tag YouTubePlayer, which played() reads, and
 * stored() reads the vid column of MyDB. The tests check what plays, what is stored, the relaunch
 * intent a tap builds, the three link buttons, back in fullscreen, and items with missing fields.
 */
package com.briveren.videos.bestofyoutube;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.PlaylistVideosModel;
import com.briveren.videos.bestofyoutube.models.VideosModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {
    private static final String PL = "PLZXx8QjqLBYQlCrHg";

    @Before
    public void setUp() throws Exception {
        TestSupport.useSampleApi();
    }

    /**
     * The wait ends once playlistVideosAdapter is no longer null; callers idle once more so posted
     * work such as the player start runs.
     */
    private Youtube fetching(Intent i) throws Exception {
        Youtube a = Robolectric.buildActivity(Youtube.class, i).setup().get();
        TestSupport.waitFor(() -> a.playlistVideosAdapter != null);
        return a;
    }

    /**
     * Three models with ids a1, a2 and a3 are passed with the video to play; no server answer is
     * awaited, so one idle runs the posted player start.
     */
    private Youtube fromList(String vid) {
        ArrayList<VideosModel> list = new ArrayList<>();
        for (String id : new String[]{"a1", "a2", "a3"}) {
            list.add(new VideosModel(id, "P", "C", "T" + id, "", "Ch"));
        }
        Intent i = new Intent().putParcelableArrayListExtra("mylist", list).putExtra("vid", vid);
        Youtube a = Robolectric.buildActivity(Youtube.class, i).setup().get();
        TestSupport.idle();
        return a;
    }

    /**
     * Each loadVideo logs "loadVideo <id>", so this lists the videos started, in order.
     */
    private static List<String> played() {
        return ShadowLog.getLogsForTag("YouTubePlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Rows come in getAllData order; the cursor is closed by try-with-resources before the
     * database is.
     */
    private static List<String> stored(Context c) {
        List<String> out = new ArrayList<>();
        MyDB db = new MyDB(c);
        try (Cursor k = db.getAllData()) {
            while (k.moveToNext()) {
                out.add(k.getString(k.getColumnIndex("vid")));
            }
        }
        db.close();
        return out;
    }

    @Test
    public void playlistPlaysAndStoresFirstAndTapReopensWithVideoAndPlaylist() throws Exception {
        Youtube a = fetching(new Intent().putExtra("pl_id", PL));
        TestSupport.idle();
        assertEquals(4, a.playlistVideosAdapter.getItemCount());
        // Opening by playlist plays its first video and stores it.
        assertEquals(Arrays.asList("loadVideo 3U_YMhgJYjq"), played());
        assertEquals(Arrays.asList("3U_YMhgJYjq"), stored(a));
        // Tapping position 2 stores that video too and restarts the screen with "vid_id" and the
        // playlist in "pid", finishing this one.
        HomeActTest.tap(a.recyclerView, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Youtube.class.getName(), next.getComponent().getClassName());
        assertEquals("t0UrCM0ea6g", next.getStringExtra("vid_id"));
        assertEquals(PL, next.getStringExtra("pid"));
        assertEquals(Arrays.asList("3U_YMhgJYjq", "t0UrCM0ea6g"), stored(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void chosenVideoPlaysWithItsPlaylistAndIsNotStored() throws Exception {
        // A chosen video with its playlist: 3 items listed, the chosen one plays, and nothing is
        // stored.
        Youtube a = fetching(new Intent().putExtra("vid_id", "i0ZVY4zR9MO").putExtra("pid", "PLei88n1bKsECrbbPP"));
        TestSupport.idle();
        assertEquals(3, a.playlistVideosAdapter.getItemCount());
        assertEquals("XRRJTJvMD4X", a.arrayList.get(0).getVideoID());
        assertEquals(Arrays.asList("loadVideo i0ZVY4zR9MO"), played());
        assertTrue(stored(a).isEmpty());
    }

    @Test
    public void passedListPlaysVidAndTapStoresAndReopensWithSameList() {
        Youtube a = fromList("a2");
        assertEquals(Arrays.asList("loadVideo a2"), played());
        assertEquals(3, a.playlistVideosAdapter.getItemCount());
        // The tap stores only the tapped video, as the start video was not stored, and the
        // relaunch carries the same three items.
        HomeActTest.tap(a.recyclerView, 2);
        assertEquals(Arrays.asList("a3"), stored(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("a3", next.getStringExtra("vid"));
        ArrayList<VideosModel> list = next.getParcelableArrayListExtra("mylist");
        assertEquals(Arrays.asList("a1", "a2", "a3"),
                list.stream().map(VideosModel::getVideoId).collect(Collectors.toList()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buttonsShareOpenAndCopyThePlayingVideo() {
        Youtube a = fromList("a2");
        // Share wraps an intent whose EXTRA_TEXT holds this link; the YouTube button fires an
        // implicit ACTION_VIEW, shown by its null component; copy puts the link on the clipboard
        // and toasts.
        String link = Config.getURL("a2");
        a.findViewById(R.id.rIVShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        a.findViewById(R.id.rIVYT).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=a2"), view.getData());
        assertNull(view.getComponent());
        a.findViewById(R.id.rIvCopy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getText().toString());
        assertEquals("Video link copied to the clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesFullscreenFirstThenCloses() {
        Youtube a = fromList("a1");
        // The stubbed player calls its fullscreen listener only on a change, which sets
        // fullscreenflag; the first back clears it and stays, the second finishes.
        a.myPlayer.setFullscreen(true);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertFalse(a.fullscreenflag);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playlistItemWithoutResourceIdGetsEmptyVideoId() throws Exception {
        // An item with no resourceId or thumbnails still gives a model: id, image and channel read
        // as empty, position 3 kept.
        HttpServer s = TestSupport.serve("{\"items\":[{\"snippet\":{\"title\":\"One\",\"position\":3}}]}");
        try {
            Youtube a = fetching(new Intent().putExtra("pl_id", "X"));
            PlaylistVideosModel m = a.arrayList.get(0);
            assertEquals("", m.getVideoID());
            assertEquals("One", m.getTitle());
            assertEquals(3, m.getVidPosition());
            assertEquals("", m.getImg());
            assertEquals("", m.getChannelID());
        } finally {
            s.stop(0);
        }
    }
}
