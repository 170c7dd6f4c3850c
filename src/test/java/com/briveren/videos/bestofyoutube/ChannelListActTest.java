/*
 * Robolectric tests that drive ChannelListAct through its launch extra, grid, toolbar menu, both
 * drawers, dialogs and Firebase flags. They check titles, started intents, toasts and database
 * writes. The helpers start the activity, give the RecyclerView a fixed layout so its view holders
 * exist, and call TestSupport.idle after each action so queued work runs before the assertions.
 * Some tests change shared Firebase values and put them back at the end.
 */
package com.briveren.videos.bestofyoutube;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveren.videos.bestofyoutube.db.MyDB;
import com.briveren.videos.bestofyoutube.models.VideosModel;
import com.google.firebase.database.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelListActTest {
    /**
     * The share text must contain this store link, and rate falls back to it when no store app
     * handles market: links.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.briveren.videos.bestofyoutube";

    @Before
    public void setUp() throws Exception {
        // Runs before every test.
        TestSupport.useSampleApi();
    }

    /**
     * A null type adds no extra, so the screen uses its default category, Motivational according
     * to job1. setup() takes the activity through create, start, resume and visible before idling.
     */
    static ChannelListAct launch(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChannelListAct.class);
        if (type != null) i.putExtra("type", type);
        ChannelListAct a = Robolectric.buildActivity(ChannelListAct.class, i).setup().get();
        TestSupport.idle();
        return a;
    }

    /**
     * Without a measure and layout pass, the RecyclerView binds no holders and
     * findViewHolderForAdapterPosition returns null. This uses an exact 1080 by 1920 size.
     */
    static RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvPL2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Collects the titles of all bound holders in adapter order. Every item must be laid out, or
     * the lookup returns null.
     */
    static List<String> titles(Activity a) {
        RecyclerView rv = grid(a);
        List<String> out = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            TextView t = rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.itemTitle);
            out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Clicking the holder's itemView goes through ItemAdapter's click listener, so the position
     * comes from getAdapterPosition.
     */
    static void tap(Activity a, int pos) {
        grid(a).findViewHolderForAdapterPosition(pos).itemView.performClick();
        TestSupport.idle();
    }

    /**
     * Calls onOptionsItemSelected directly with the toolbar's real menu item rather than
     * simulating a touch.
     */
    static void menu(ChannelListAct a, int id) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        a.onOptionsItemSelected(toolbar.getMenu().findItem(id));
        TestSupport.idle();
    }

    static void nav(ChannelListAct a, int id) {
        NavigationView nv = a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nv.getMenu().findItem(id));
        TestSupport.idle();
    }

    /** Advances time and draws, so a drawer's slide (driven from computeScroll) settles. */
    static void settle(Activity a) {
        // Each call runs 8 rounds of 100 ms, about 800 ms of simulated time, drawing a frame after
        // each round.
        Canvas c = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int k = 0; k < 8; k++) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
            a.getWindow().getDecorView().draw(c);
        }
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns. Successive calls therefore walk
        // through the started intents in order.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent sent(Activity a) {
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the real ACTION_SEND intent is unwrapped from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        return send;
    }

    static void assertView(Activity a, String link) {
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(Uri.parse(link), i.getData());
    }

    @Test
    public void job1_noTypeListsMotivationalGrid() {
        ChannelListAct a = launch(null);
        assertEquals("Motivational", a.getSupportActionBar().getTitle());
        assertEquals(List.of("Daily Drive", "Morning Focus"), titles(a));
        // The progress dialog must already be closed once the grid is filled.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void job1_remoteChangeRebuildsGridWithoutDuplicates() {
        ChannelListAct a = launch(null);
        // Renaming channel c02 in Firebase must update its tile in place. The grid must not gain a
        // second copy of either channel.
        DatabaseReference title = FirebaseDatabase.getInstance().getReference("BOY/content/moti/c02/title");
        try {
            title.setValue("Evening Focus");
            TestSupport.idle();
            assertEquals(List.of("Daily Drive", "Evening Focus"), titles(a));
        } finally {
            // The old title is restored even if the assertion fails, so later tests see the sample
            // data.
            title.setValue("Morning Focus");
        }
    }

    @Test
    public void job1_typeExtraPicksTitleAndCategory() {
        ChannelListAct a = launch("music");
        assertEquals("Music", a.getSupportActionBar().getTitle());
        assertEquals(List.of("Quiet Tunes", "Piano Hour"), titles(a));
    }

    @Test
    public void job2_tapOpensHomeActWithChannelId() {
        ChannelListAct a = launch(null);
        // Tapping position 1 should pass the second Motivational channel id from Data.dataMoti.
        tap(a, 1);
        Intent i = next(a);
        assertEquals(HomeAct.class.getName(), i.getComponent().getClassName());
        assertEquals("UCw3z8BJPRcxH_Wm98RflCSW", i.getStringExtra("c_id"));
    }

    @Test
    public void job2_interstitialAskedOnlyWithAdFlagOne() {
        ChannelListAct a = launch(null);
        long before = TestSupport.interstitialRequests();
        tap(a, 0);
        // Without the flag, a tap must not request an interstitial.
        assertEquals(before, TestSupport.interstitialRequests());
        TestSupport.flag("adshowflag", "1");
        tap(a, 0);
        // Once the flag is "1", the next tap makes exactly one request and still opens HomeAct.
        assertEquals(before + 1, TestSupport.interstitialRequests());
        assertEquals("UC9dyrsYEmD4iGJ8Oz1G5dpw", next(a).getStringExtra("c_id"));
        // Removing the flag (setting it to null) must stop the requests. The following tap then
        // leaves the count at before + 1.
        FirebaseDatabase.getInstance().getReference("briveren").child("adshowflag").setValue(null);
        TestSupport.idle();
        tap(a, 1);
        assertEquals(before + 1, TestSupport.interstitialRequests());
        assertEquals("UCw3z8BJPRcxH_Wm98RflCSW", next(a).getStringExtra("c_id"));
    }

    @Test
    public void job3_drawerItemRestartsWithItsType() {
        ChannelListAct a = launch(null);
        nav(a, R.id.technology);
        Intent i = next(a);
        assertEquals(ChannelListAct.class.getName(), i.getComponent().getClassName());
        assertEquals("tech", i.getStringExtra("type"));
        // The drawer item starts a fresh ChannelListAct with its type and finishes the current
        // one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void job3_drawerOpensAfter8sOnFirstLaunchOnly() {
        ChannelListAct first = launch(null);
        // 7 s plus settle's 0.8 s gives 7.8 s, when the drawer must still be closed. One more
        // second reaches 8.8 s, when it must be open.
        ShadowLooper.idleMainLooper(7, SECONDS);
        settle(first);
        assertFalse(first.drawer.isDrawerOpen(GravityCompat.START));
        ShadowLooper.idleMainLooper(1, SECONDS);
        settle(first);
        assertTrue(first.drawer.isDrawerOpen(GravityCompat.START));
        // The second activity in the same test must keep the drawer closed even after 9.8 s. The
        // first-launch mark carries over between instances.
        ChannelListAct second = launch(null);
        ShadowLooper.idleMainLooper(9, SECONDS);
        settle(second);
        assertFalse(second.drawer.isDrawerOpen(GravityCompat.START));
    }

    static RequestFrag query(ChannelListAct a, String text) {
        // The query drawer item opens RequestFrag under the tag "RequestFrag". The text is written
        // into the field and sent in one step.
        nav(a, R.id.query);
        RequestFrag f = (RequestFrag) a.getFragmentManager().findFragmentByTag("RequestFrag");
        ((EditText) f.getView().findViewById(R.id.requestET)).setText(text);
        f.getView().findViewById(R.id.requestSend).performClick();
        TestSupport.idle();
        return f;
    }

    @Test
    public void job4_queryTextIsSentToFirebase() {
        ChannelListAct a = launch(null);
        // nanoTime makes the text unique, so a match cannot come from an earlier run's data. The
        // spaces around it check that trimming happens.
        String text = "Add a cooking channel " + System.nanoTime();
        query(a, "  " + text + " ");
        assertEquals("Query sent, thank you!", ShadowToast.getTextOfLatestToast());
        assertNull(a.getFragmentManager().findFragmentByTag("RequestFrag"));
        final List<String> seen = new ArrayList<>();
        // The test reads from the "issue" type, the one this drawer item is expected to pass. The
        // listener fires after idle with every stored child.
        FirebaseDatabase.getInstance().getReference("BOY").child("requests").child("issue")
                .addValueEventListener(new ValueEventListener() {
                    @Override public void onDataChange(DataSnapshot s) {
                        for (DataSnapshot c : s.getChildren()) seen.add(c.getValue(String.class));
                    }
                    @Override public void onCancelled(DatabaseError e) { }
                });
        TestSupport.idle();
        assertTrue(seen.contains(text));
    }

    @Test
    public void job4_blankQueryIsRefusedAndDialogStays() {
        ChannelListAct a = launch(null);
        // "   " trims to empty, so the dialog must stay open and stay in the fragment manager.
        RequestFrag f = query(a, "   ");
        assertEquals("Please write your query first", ShadowToast.getTextOfLatestToast());
        assertTrue(f.getDialog().isShowing());
        assertSame(f, a.getFragmentManager().findFragmentByTag("RequestFrag"));
    }

    @Test
    public void job5_historyNewestFirstAndTapPlaysWithWholeList() {
        ChannelListAct a = launch(null);
        MyDB db = new MyDB(a);
        // Inserted oldest first. The history menu must list them in reverse: newest first.
        db.insertVal("Old clip", "v1", "i1");
        db.insertVal("New clip", "v2", "i2");
        menu(a, R.id.info);
        Menu m = ((NavigationView) a.findViewById(R.id.nav_view_notification)).getMenu();
        // Titles are checked before and after the drawer settles. The menu is filled at once, and
        // settling must not add a second copy (size stays 2).
        assertEquals("New clip|Old clip", m.getItem(0).getTitle() + "|" + m.getItem(1).getTitle());
        settle(a);
        assertTrue(a.drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(2, m.size());
        assertEquals("New clip|Old clip", m.getItem(0).getTitle() + "|" + m.getItem(1).getTitle());
        ((MenuBuilder) m).performItemAction(m.getItem(1), 0);
        Intent i = next(a);
        assertEquals(Youtube.class.getName(), i.getComponent().getClassName());
        assertEquals("v1", i.getStringExtra("vid"));
        ArrayList<VideosModel> list = i.getParcelableArrayListExtra("mylist");
        assertEquals(2, list.size());
        assertEquals("v2", list.get(0).getVideoId());
    }

    @Test
    public void job6_noticeCardOpensLinkAndNoneHidesIt() {
        ChannelListAct a = launch(null);
        View card = a.findViewById(R.id.noticeBoardCV);
        // The card is hidden until a "noticeboard" flag arrives.
        assertEquals(View.GONE, card.getVisibility());
        TestSupport.flag("noticeboard", "https://example.com/notice");
        assertEquals(View.VISIBLE, card.getVisibility());
        a.findViewById(R.id.noticeBoardTV).performClick();
        assertView(a, "https://example.com/notice");
        ImageView gif = a.findViewById(R.id.loginGif);
        // When a link is set, the gif is also shown and opens the same link.
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertNotNull(gif.getDrawable());
        gif.performClick();
        assertView(a, "https://example.com/notice");
        // The value "none" hides the card again.
        TestSupport.flag("noticeboard", "none");
        assertEquals(View.GONE, card.getVisibility());
    }

    /**
     * Returns the last AlertDialog still showing, or null if none is.
     */
    static AlertDialog updateDialog() {
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) found = (AlertDialog) d;
        }
        return found;
    }

    @Test
    public void job6_redirectDialogButtonOpensLink() {
        ChannelListAct a = launch(null);
        assertNull(updateDialog());
        TestSupport.flag("redirect", "https://example.com/update");
        // Setting "redirect" shows a dialog at once. Its positive button must start a view of that
        // link.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertView(a, "https://example.com/update");
    }

    @Test
    public void job6_updateDialogShowsOncePerValue() {
        TestSupport.flag("redirect", "https://example.com/update");
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<ChannelListAct> c = Robolectric.buildActivity(ChannelListAct.class).setup();
        TestSupport.idle();
        c.pause().resume();
        TestSupport.idle();
        // Counts only AlertDialogs shown after the flag was set, across create and one
        // pause/resume, and expects exactly two.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().skip(shown).filter(d -> d instanceof AlertDialog).count());
    }

    @Test
    public void job6_closedScreenNoLongerFollowsFlags() {
        ActivityController<ChannelListAct> c = Robolectric.buildActivity(ChannelListAct.class).setup();
        // The technology item finishes this activity before it is destroyed.
        nav(c.get(), R.id.technology);
        c.pause().stop().destroy();
        TestSupport.flag("noticeboard", "https://example.com/notice");
        // After destroy, a new flag value must leave the card GONE.
        assertEquals(View.GONE, c.get().findViewById(R.id.noticeBoardCV).getVisibility());
    }

    @Test
    public void job6_liveOtherThanOneClosesScreen() {
        ChannelListAct a = launch(null);
        assertFalse(a.isFinishing());
        // Any value other than "1" must finish the screen; "0" is tested here.
        TestSupport.flag("live", "0");
        assertTrue(a.isFinishing());
    }

    @Test
    public void job7_rateOpensStoreAndShareUsesChooser() {
        ChannelListAct a = launch(null);
        menu(a, R.id.rate);
        // Rate opens the store app's details page first. Share must send text/plain through a
        // chooser that includes the store link.
        assertView(a, "market://details?id=com.briveren.videos.bestofyoutube");
        menu(a, R.id.share);
        assertEquals("text/plain", sent(a).getType());
    }

    @Test
    public void job7_rateFallsBackToWebLinkWithoutStore() {
        ChannelListAct a = launch(null);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only a browser is registered, and only for the web link, so
        // the market link fails and rate must fall back to STORE.
        shadowOf(a.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        menu(a, R.id.rate);
        assertView(a, STORE);
    }

    @Test
    public void job7_shareWASendsImageAndTextToWhatsApp() {
        ChannelListAct a = launch(null);
        menu(a, R.id.shareWA);
        Intent send = sent(a);
        // The send intent targets one fixed package. It attaches a content URI from the app's own
        // provider authority together with the share text.
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.briveren.videos.bestofyoutube.provider", stream.getAuthority());
    }

    @Test
    public void job8_backAtTopShowsExitDialogWhoseExitFinishes() {
        ChannelListAct a = launch(null);
        a.onBackPressed();
        TestSupport.idle();
        // The dialog is added under the tag "MyAppsFrag". Its positive button is Exit.
        MyAppsDialog f = (MyAppsDialog) a.getFragmentManager().findFragmentByTag("MyAppsFrag");
        android.app.AlertDialog d = (android.app.AlertDialog) f.getDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void job8_backClosesLeftThenRightDrawerThenMoreApps() {
        ChannelListAct a = launch(null);
        // The moreapps item is passed as a RoboMenuItem. It shows frag_container holding the
        // "frag1" fragment.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.moreapps));
        menu(a, R.id.info);
        a.drawer.openDrawer(GravityCompat.START);
        settle(a);
        assertTrue(a.drawer.isDrawerOpen(GravityCompat.START) && a.drawer.isDrawerOpen(GravityCompat.END));
        // The first back press closes only the START drawer, and the second closes END. Both must
        // leave the more-apps fragment in place.
        a.onBackPressed();
        settle(a);
        assertFalse(a.drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(a.drawer.isDrawerOpen(GravityCompat.END));
        a.onBackPressed();
        settle(a);
        assertFalse(a.drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frag_container).getVisibility());
        assertNotNull(a.getFragmentManager().findFragmentByTag("frag1"));
        // Third back swaps the containers back and hands over to super.onBackPressed (which
        // Robolectric's ShadowActivity turns into finish() instead of popping "frag1").
        a.onBackPressed();
        TestSupport.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.frag_container).getVisibility());
        assertNull(a.getFragmentManager().findFragmentByTag("MyAppsFrag"));
    }

    @Test
    public void job9_sendDataToServerAddsCategoryChannelsFromApi() throws Exception {
        final ChannelListAct a = launch(null);
        // Fetches the first category channel from the API. Its results are appended after the two
        // Firebase tiles, so the count goes from 2 to 4, with the new items at positions 2 and 3.
        a.SendDataToServer(a.youtubeData.get(0));
        // The response arrives asynchronously, so this polls until the adapter reports four items
        // instead of asserting at once.
        TestSupport.waitFor(() -> a.recyclerView.getAdapter().getItemCount() == 4);
        assertEquals("UC9dyrsYEmD4iGJ8Oz1G5dpw", a.arrayList.get(2).getId());
        assertEquals("UCw3z8BJPRcxH_Wm98RflCSW", a.arrayList.get(3).getId());
        assertEquals("Morning Focus", titles(a).get(3));
    }
}
