/*
 * Drives the app under Robolectric through the TestSupport helpers: each test starts MainActivity,
 * taps tabs and rows in the Top screen's pager, and then checks which fragment is shown and which
 * row texts appear. The expected titles and counts are tied to the fixed test data, so the
 * assertions only hold for that data. The navigation checks rely on the back stack. Album and
 * artist detail screens are pushed on top, and BACK must bring back the page that was selected
 * before.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.utils.ReadWriteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Top's Videos / Albums / Artists pages and the album and artist screens they open. */
@RunWith(RobolectricTestRunner.class)
public class TopTest {

    @Test
    public void topPagesShowTheSavedCountrysSongsAlbumsAndArtists() throws Exception {
        MainActivity a = TestSupport.startApp();
        List<String> videos = TestSupport.pageTexts(a, R.id.pager_top);
        assertTrue(videos.toString(), videos.contains("Love in Da Lat") && videos.contains("Linh Lovely"));
        // Lovesick Highway must not appear, so the Videos page is filtered to the saved country
        // and does not list every song.
        assertFalse(videos.toString(), videos.contains("Lovesick Highway"));

        TestSupport.tapTab(a, R.id.tabs_top, "Albums");
        // The tap must switch the pager's current page to a FragmentAlbums before its texts are
        // read.
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentAlbums);
        List<String> albums = TestSupport.pageTexts(a, R.id.pager_top);
        assertTrue(albums.toString(), albums.contains("Love Letters") && albums.contains("Saigon Nights"));
        assertFalse(albums.toString(), albums.contains("Rain on Hanoi") || albums.contains("Lovesick Highway"));

        TestSupport.tapTab(a, R.id.tabs_top, "Artists");
        // Comparing the whole list's string checks that there is exactly one artist, so an extra
        // or a missing row both fail.
        assertEquals("[Linh Lovely]", TestSupport.pageTexts(a, R.id.pager_top).toString());
    }

    @Test
    public void albumOpensItsSongsAndBackReturnsToTopsAlbumsPage() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.tapTab(a, R.id.tabs_top, "Albums");
        TestSupport.tapRow(TestSupport.page(a, R.id.pager_top).getView(), "Saigon Nights");

        // Tapping an album row replaces the shown fragment with the album details screen.
        assertTrue(TestSupport.shown(a) instanceof FragmentAlbumDetails);
        View details = TestSupport.shown(a).getView();
        // The song list fills after a load, so the test waits for a known title before reading the
        // rows.
        TestSupport.waitFor("the album's songs", () -> TestSupport.texts(details).contains("Neon River"));
        List<String> texts = TestSupport.texts(details.findViewById(R.id.rcy_song_album));
        // Neon River must be the first row, which checks the order as well as the presence of the
        // songs.
        assertTrue(texts.toString(), texts.get(0).equals("Neon River") && texts.contains("Midnight Market"));
        // The adapter count checks all 3 songs, including rows the RecyclerView has not laid out.
        assertEquals(3, ((RecyclerView) TestSupport.list(details)).getAdapter().getItemCount());

        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentTop);
        // BACK must keep the Albums page selected and must not reset the pager to its first page.
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentAlbums);
        assertTrue(TestSupport.pageTexts(a, R.id.pager_top).contains("Love Letters"));
    }

    /** Also album details opened from the artist's Albums page: BACK returns there (check 1). */
    @Test
    public void artistOpensItsVideosAndAlbumsAndBackReturnsToTopsArtistsPage() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.tapTab(a, R.id.tabs_top, "Artists");
        TestSupport.tapRow(TestSupport.page(a, R.id.pager_top).getView(), "Linh Lovely");

        assertTrue(TestSupport.shown(a) instanceof FragmentArtistDetails);
        List<String> header = TestSupport.texts(TestSupport.shown(a).getView());
        // The header shows the artist's totals as text, here 7 songs and 2 albums.
        assertTrue(header.toString(), header.contains("Linh Lovely") && header.contains("7 songs · 2 albums"));
        ReadWriteData data = new ReadWriteData();
        // The artist's lists arrive asynchronously, so a fresh ReadWriteData is polled until both
        // stored lists are non-empty. The extra idle then lets the pager pages render them.
        TestSupport.waitFor("the artist's lists", () -> !data.readVideoInArlists().isEmpty() && !data.readAlbumInArlists().isEmpty());
        TestSupport.idleFor(2000);
        List<String> videos = TestSupport.pageTexts(a, R.id.pager_artist);
        assertTrue(videos.toString(), videos.contains("Love in Da Lat") && videos.contains("Paper Hearts"));
        // The 7 rows match the song total shown in the header.
        assertEquals(7, ((RecyclerView) TestSupport.list(TestSupport.page(a, R.id.pager_artist).getView())).getAdapter().getItemCount());

        TestSupport.tapTab(a, R.id.tabs_artist, "Albums");
        List<String> albums = TestSupport.pageTexts(a, R.id.pager_artist);
        assertTrue(albums.toString(), albums.contains("Love Letters") && albums.contains("Saigon Nights"));

        TestSupport.tapRow(TestSupport.page(a, R.id.pager_artist).getView(), "Love Letters");
        assertTrue(TestSupport.shown(a) instanceof FragmentAlbumDetails);
        TestSupport.back(a);
        // BACK from album details opened here lands on the artist screen, not on Top, and the
        // artist's Albums tab stays selected.
        assertTrue(TestSupport.shown(a) instanceof FragmentArtistDetails);
        assertTrue(TestSupport.page(a, R.id.pager_artist) instanceof FragmentAlbums);
        TestSupport.idleFor(2000);
        List<String> back = TestSupport.texts(TestSupport.shown(a).getView());
        // The header total and an album title are both read from the shown fragment's whole view
        // after it settles.
        assertTrue(back.toString(), back.contains("7 songs · 2 albums") && back.contains("Saigon Nights"));

        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentTop);
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentArlists);
        // A second BACK leaves the artist screen and returns to Top's Artists page.
        assertEquals("[Linh Lovely]", TestSupport.pageTexts(a, R.id.pager_top).toString());
    }
}
