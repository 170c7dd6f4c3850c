/*
 * Robolectric tests of MainActivity, which lists a channel's playlists, against the sample API
 * that setUp starts; open launches with the given intent and waits until arrayList has an item.
 */
package com.briveren.videos.bestofyoutube;

import android.content.Intent;

import com.briveren.videos.bestofyoutube.prefs.MyPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.useSampleApi();
    }

    private MainActivity open(Intent i) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        TestSupport.waitFor(() -> !a.arrayList.isEmpty());
        return a;
    }

    @Test
    public void defaultChannelsPlaylistsListedAndTapPlaysOne() throws Exception {
        // With no "c_id" extra a default channel is used; its two playlists are listed and tapping
        // the second opens the player with that playlist's id in "pl_id".
        MainActivity a = open(new Intent());
        assertEquals(2, a.playlistAdapter.getItemCount());
        assertEquals("PLZXx8QjqLBYQlCrHg", a.arrayList.get(0).getId());
        assertEquals("Best of Daily Drive", a.arrayList.get(0).getTitle());
        HomeActTest.tap(a.recyclerView, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Youtube.class.getName(), next.getComponent().getClassName());
        assertEquals("PLei88n1bKsECrbbPP", next.getStringExtra("pl_id"));
    }

    @Test
    public void givenChannelIsKeptAndItsPlaylistsListed() throws Exception {
        String id = "UC1QDxwpjX-D8UT8PDQSXrPV";
        MainActivity a = open(new Intent().putExtra("c_id", id));
        // A passed channel id is saved through MyPrefs, and its single playlist carries that id.
        assertEquals(id, MyPrefs.read(a));
        assertEquals(1, a.arrayList.size());
        assertEquals("PLeOfOGncai3aO3PXt", a.arrayList.get(0).getId());
        assertEquals(id, a.arrayList.get(0).getChannelID());
    }
}
