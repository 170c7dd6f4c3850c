/*
 * Robolectric tests of HomeAct, the screen listing one channel's videos, run against the sample
 * Data API server that setUp starts through TestSupport.useSampleApi, which also resets the remote
 * flags. Each test launches the activity with a channel id in the "c_id" extra and idles the main
 * looper until Volley's answer fills arrayList. The tests cover paging, the "Last Page" toast, a
 * failed request, items with missing fields, tapping a video, and the playlist menu with and
 * without an interstitial request.
 */
package com.briveren.videos.bestofyoutube;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.VideosModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActTest {
    /**
     * Default channel; in the sample data its first page holds 50 videos and its next page 7, as
     * the tests below assert.
     */
    private static final String DD = "UC9dyrsYEmD4iGJ8Oz1G5dpw";

    @Before
    public void setUp() throws Exception {
        TestSupport.useSampleApi();
    }

    private HomeAct open() throws Exception {
        return open(DD);
    }

    /**
     * Runs the activity through create, start and resume, then idles the main looper until
     * arrayList has an item; waitFor fails the test after 10 s if it stays empty.
     */
    private HomeAct open(String channel) throws Exception {
        HomeAct a = Robolectric.buildActivity(HomeAct.class, new Intent().putExtra("c_id", channel)).setup().get();
        TestSupport.waitFor(() -> !a.arrayList.isEmpty());
        return a;
    }

    /**
     * Shared with MainActivityTest and YoutubeTest. When row i has no view holder yet, the list is
     * measured and laid out at exactly 1080 by 1920 px, which binds the rows that fit; a position
     * beyond those still gives null and the click throws.
     */
    static void tap(RecyclerView rv, int i) {
        TestSupport.idle();
        if (rv.findViewHolderForAdapterPosition(i) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        }
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /**
     * The assertion fails unless the toolbar's menu reports the item with this id as performed.
     */
    private static void menu(HomeAct a, int id) {
        Toolbar bar = a.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void firstPageIsTheChannelsNewestFifty() throws Exception {
        HomeAct a = open();
        assertEquals(50, a.videosAdapter.getItemCount());
        VideosModel first = a.arrayList.get(0);
        assertEquals("3U_YMhgJYjq", first.getVideoId());
        assertEquals("Daily Drive #57", first.getTitle());
        assertEquals(DD, first.getChannelID());
        assertEquals("33nBei3P85C", a.arrayList.get(49).getVideoId());
        assertFalse(a.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void smallChannelListsAllItsVideos() throws Exception {
        HomeAct a = open("UC1QDxwpjX-D8UT8PDQSXrPV");
        assertEquals(3, a.videosAdapter.getItemCount());
        assertEquals("Study Corner #3", a.arrayList.get(0).getTitle());
        assertEquals("Study Corner #1", a.arrayList.get(2).getTitle());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Refresh replaces the list rather than appending, so 50 items become the next page's 7,
     * newest first; a refresh on that last page keeps the 7 items and only toasts "Last Page".
     */
    @Test
    public void refreshShowsNextPageThenKeepsItAndToastsLastPage() throws Exception {
        HomeAct a = open();
        a.onRefresh();
        TestSupport.waitFor(() -> a.arrayList.size() == 7);
        assertEquals("Daily Drive #7", a.arrayList.get(0).getTitle());
        assertEquals("Daily Drive #1", a.arrayList.get(6).getTitle());
        assertNull(ShadowToast.getTextOfLatestToast());
        a.onRefresh();
        TestSupport.waitFor(() -> "Last Page".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, a.arrayList.size());
        assertEquals("Daily Drive #7", a.arrayList.get(0).getTitle());
    }

    @Test
    public void pageWithoutTokenIsListedAndToastsLastPage() throws Exception {
        // Every request gets this one-item body without nextPageToken, so the first page is
        // already the last.
        HttpServer s = TestSupport.serve("{\"items\":[{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"title\":\"One\"}}]}");
        try {
            HomeAct a = open();
            assertEquals("One", a.arrayList.get(0).getTitle());
            assertEquals("Last Page", ShadowToast.getTextOfLatestToast());
        } finally {
            s.stop(0);
        }
    }

    @Test
    public void failedRequestStopsTheSpinner() throws Exception {
        // Swaps the /youtube/v3/ part of the base for /none/ so the request leaves the API path;
        // the next setUp restores the base. The test passes once the spinner stops within 10 s.
        System.setProperty("youtube.api.base", Config.getApiBase().replace("/youtube/v3/", "/none/"));
        HomeAct a = Robolectric.buildActivity(HomeAct.class, new Intent().putExtra("c_id", DD)).setup().get();
        TestSupport.waitFor(() -> !a.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void tapStoresVideoAndPlaysItWithThePage() throws Exception {
        HomeAct a = open();
        // Position 1 is the page's second video: the player gets its id in "vid" and the whole
        // 50-item page in "mylist", and it is the only row in MyDB.
        tap(a.recyclerView, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Youtube.class.getName(), next.getComponent().getClassName());
        assertEquals("fyqyvDFNsJJ", next.getStringExtra("vid"));
        ArrayList<VideosModel> list = next.getParcelableArrayListExtra("mylist");
        assertEquals(50, list.size());
        assertEquals("3U_YMhgJYjq", list.get(0).getVideoId());
        MyDB db = new MyDB(a);
        try (Cursor c = db.getAllData()) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("fyqyvDFNsJJ", c.getString(c.getColumnIndex("vid")));
            assertEquals("Daily Drive #56", c.getString(c.getColumnIndex("title")));
        }
        db.close();
    }

    @Test
    public void playlistMenuOpensPlaylistsOfTheChannelWithoutAd() throws Exception {
        HomeAct a = open();
        // Counted after open so only requests made by the menu action are compared; useSampleApi
        // set "adshowflag" to "0".
        long ads = TestSupport.interstitialRequests();
        menu(a, R.id.playlist);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DD, next.getStringExtra("c_id"));
        assertEquals(ads, TestSupport.interstitialRequests());
    }

    @Test
    public void playlistMenuAsksForInterstitialWhenAdFlagIsOne() throws Exception {
        HomeAct a = open();
        // flag writes the value and idles the looper, so the activity sees "1" before the menu is
        // used.
        TestSupport.flag("adshowflag", "1");
        long ads = TestSupport.interstitialRequests();
        menu(a, R.id.playlist);
        assertEquals(ads + 1, TestSupport.interstitialRequests());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFieldsOfAnItemFallBackToEmpty() throws Exception {
        // The first item lacks title and thumbnails, the second lacks its id; both are still
        // listed, the missing strings read as empty.
        HttpServer s = TestSupport.serve("{\"nextPageToken\":\"T\",\"items\":["
                + "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"channelId\":\"C\",\"publishedAt\":\"P\"}},"
                + "{\"snippet\":{\"title\":\"Two\"}}]}");
        try {
            HomeAct a = open();
            assertEquals(2, a.arrayList.size());
            VideosModel v = a.arrayList.get(0);
            assertEquals("v1", v.getVideoId());
            assertEquals("C", v.getChannelID());
            assertEquals("", v.getTitle());
            assertEquals("", v.getImg());
            assertEquals("", a.arrayList.get(1).getVideoId());
            assertEquals("Two", a.arrayList.get(1).getTitle());
        } finally {
            s.stop(0);
        }
    }
}
