/*
 * Robolectric tests for the country picker that the flag button opens. Each test starts a fresh
 * app, opens the dialog, and may type into its search box before tapping a country row. It then
 * checks three things: the country saved in ShareObjectCountry, the lists that ReadWriteData
 * stored for that country, and which fragment and rows are shown. rows reads the dialog's list
 * back as texts. filter finds the search box by id on the activity, so it works only while the
 * dialog is open.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.utils.ReadWriteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The flag button's country picker: prefix filter, and a pick that reloads the lists. */
@RunWith(RobolectricTestRunner.class)
public class CountryPickerTest {

    /**
     * The expected order is the dialog's own order, not alphabetical. Matching ignores case on a
     * name prefix: "uni" keeps both United rows, "vi" keeps only Vietnam, and an empty query
     * brings back all five.
     */
    @Test
    public void flagDialogFiltersCountriesByNamePrefix() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.btn_rl_flags, 100);
        assertEquals("[Vietnam, United States, United Kingdom, Japan, Bolivia]", rows(a).toString());

        assertEquals("[United States, United Kingdom]", filter(a, "uni").toString());
        assertEquals("[Vietnam]", filter(a, "vi").toString());
        assertEquals("[Vietnam, United States, United Kingdom, Japan, Bolivia]", filter(a, "").toString());

        // Android filters on a worker thread (Robolectric's Filter runs inline): that thread must not
        // change the list the rows show, so a tap on a row still shown picks its country.
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_flags);
        // performFiltering is called directly on another thread, and publishResults is never
        // called. The rows on screen stay those of the last query, the empty one.
        Thread worker = new Thread(() -> ((FragmentHome.DailogFlagsAdapter.CustomFilter)
                ((FragmentHome.DailogFlagsAdapter) list.getAdapter()).getFilter()).performFiltering("uni"));
        worker.start();
        worker.join();
        // Japan is still shown because the last published query was empty. Tapping it must save
        // Japan, which shows the worker's filtering did not replace the list the adapter reads
        // positions from.
        TestSupport.tap(TestSupport.row(list, "Japan"));
        assertEquals("Japan", ShareObjectCountry.getObjectCountry(a).getNameCountry());
    }

    /** The row tapped in a filtered list is the country picked (United States, not the first country). */
    @Test
    public void pickReloadsTopForTheCountryAndClosesTheDialog() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.btn_rl_flags, 100);
        filter(a, "uni");
        // In the filtered list United States is at position 0, where the full list has Vietnam.
        // The tap therefore tells a filtered position apart from a full-list position.
        TestSupport.tapRow(a.findViewById(R.id.lv_flags), "United States");

        ReadWriteData data = new ReadWriteData();
        // All three stored lists must hold the United States entries (a video, an album and an
        // artist). Only then has the reload for the new country written its data.
        TestSupport.waitFor("United States' lists", () -> data.readVideoData().contains("Lovesick Highway")
                && data.readAlbumData().contains("Rust Belt Radio") && data.readArtistData().contains("The Iron Roads"));
        // The idle lets the dialog dismiss and the Top pager rebind before anything is read.
        TestSupport.idleFor(2000);
        // A null lookup means the dialog's list has left the window, so the dialog closed.
        assertNull(a.findViewById(R.id.lv_flags));
        assertEquals("United States", ShareObjectCountry.getObjectCountry(a).getNameCountry());
        List<String> videos = TestSupport.pageTexts(a, R.id.pager_top);
        assertTrue(videos.toString(), videos.contains("Lovesick Highway") && videos.contains("Ada Lovelace Band"));
        // Love in Da Lat belongs to the starting country's videos. Its absence shows the page was
        // replaced, not added to.
        assertFalse(videos.toString(), videos.contains("Love in Da Lat"));
    }

    /** From the Genres tab a pick reopens Genres with the new country's genres. */
    @Test
    public void pickOnTheGenresTabReopensGenresForTheCountry() throws Exception {
        MainActivity a = TestSupport.startApp();
        // The Genres tab is opened first, so the pick must keep the user on Genres rather than go
        // back to Top.
        TestSupport.click(a, R.id.mrl_gernes, 100);
        TestSupport.click(a, R.id.btn_rl_flags, 100);
        TestSupport.tapRow(a.findViewById(R.id.lv_flags), "United Kingdom");

        ReadWriteData data = new ReadWriteData();
        // Rock marks the United Kingdom genres as stored, because the starting country lists Pop
        // and Ballad.
        TestSupport.waitFor("United Kingdom's genres", () -> data.readGenreData().contains("Rock"));
        TestSupport.idleFor(2000);
        assertTrue(TestSupport.shown(a) instanceof FragmentGernes);
        assertEquals("[Rock, Ballad]", TestSupport.texts(a.findViewById(R.id.rcl_genre)).toString());
    }

    private static List<String> rows(MainActivity a) {
        return TestSupport.texts(a.findViewById(R.id.lv_flags));
    }

    /** Types the query (Robolectric runs the filter inline, Android on a worker thread), then the list is laid out again. */
    private static List<String> filter(MainActivity a, String query) throws InterruptedException {
        ((EditText) a.findViewById(R.id.edt_search_flags)).setText(query);
        // Real time passes first, and then the main looper runs. Any results posted back by the
        // filter are applied before the rows are read.
        Thread.sleep(300);
        TestSupport.idleFor(100);
        return rows(a);
    }
}
