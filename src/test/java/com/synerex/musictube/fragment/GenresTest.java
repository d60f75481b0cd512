/*
 * A single Robolectric test walks the whole Genres flow: the genre list, then a genre's details
 * with its Videos and Albums tabs, then an album's details, then two BACK presses. DataTemp's
 * stored lists show when the genre's data has arrived. The test then idles so the pager's pages
 * bind before their texts are read. Each BACK must return to the previous screen unchanged,
 * including the tab the genre pager had selected.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.utils.DataTemp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Genres tab, a genre's Videos / Albums pages, and the way back from an album and the genre. */
@RunWith(RobolectricTestRunner.class)
public class GenresTest {

    @Test
    public void genreOpensItsVideosAndAlbumsAndBackReturnsToTheGenreList() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.mrl_gernes, 100);
        assertEquals("[Pop, Ballad]", TestSupport.texts(a.findViewById(R.id.rcl_genre)).toString());

        TestSupport.tapRow(a.findViewById(R.id.rcl_genre), "Ballad");
        assertTrue(TestSupport.shown(a) instanceof FragmentGerneDetails);
        List<String> header = TestSupport.texts(TestSupport.shown(a).getView());
        assertTrue(header.toString(), header.contains("Ballad") && header.contains("3 songs · 1 albums"));
        DataTemp data = new DataTemp();
        // Both lists stay empty until the genre's data has been fetched. Reading the pager earlier
        // would find no rows.
        TestSupport.waitFor("the genre's lists", () -> !data.readVideoData().isEmpty() && !data.readAlbumData().isEmpty());
        TestSupport.idleFor(1500);
        List<String> videos = TestSupport.pageTexts(a, R.id.pager_genre);
        // Linh Lovely is shown on the Top lists but is not a Ballad video. Its absence shows the
        // page holds only this genre.
        assertTrue(videos.toString(), videos.contains("Rain on Hanoi") && videos.contains("Minh Anh") && !videos.contains("Linh Lovely"));
        // The adapter's three items match the "3 songs" in the header.
        assertEquals(3, ((RecyclerView) TestSupport.list(TestSupport.page(a, R.id.pager_genre).getView())).getAdapter().getItemCount());

        TestSupport.tapTab(a, R.id.tabs_genre, "Albums");
        assertEquals("[Rain on Hanoi, Minh Anh, Ballad]", TestSupport.pageTexts(a, R.id.pager_genre).toString());

        // album details from a genre: its songs, and BACK to the genre's Albums page
        TestSupport.tapRow(TestSupport.page(a, R.id.pager_genre).getView(), "Rain on Hanoi");
        assertTrue(TestSupport.shown(a) instanceof FragmentAlbumDetails);
        View details = TestSupport.shown(a).getView();
        TestSupport.waitFor("the album's songs", () -> TestSupport.texts(details).contains("West Lake Love"));
        TestSupport.back(a);
        // After BACK from the album, the genre details must come back with its header.
        assertTrue(TestSupport.shown(a) instanceof FragmentGerneDetails);
        assertTrue(TestSupport.texts(TestSupport.shown(a).getView()).contains("3 songs · 1 albums"));
        // The pager must still be on its Albums page, not reset to Videos.
        assertTrue(TestSupport.page(a, R.id.pager_genre) instanceof FragmentAlbums);
        TestSupport.idleFor(1500);
        // After the idle, the Albums page must hold the same three rows as before, with none lost
        // or added.
        assertEquals("[Rain on Hanoi, Minh Anh, Ballad]", TestSupport.pageTexts(a, R.id.pager_genre).toString());

        TestSupport.back(a);
        // A second BACK leaves the genre and shows the genre list with its two rows.
        assertTrue(TestSupport.shown(a) instanceof FragmentGernes);
        assertEquals("[Pop, Ballad]", TestSupport.texts(a.findViewById(R.id.rcl_genre)).toString());
    }
}
