/*
 * Robolectric tests for the Search tab. search opens the tab, picks a page by its tab title and
 * submits queries through the box's IME search action. Replies come later on the main looper, so
 * replies runs it for one second of real time. albums, list and results read a page once its rows
 * exist. The tests check match counts, the player intent, and detail screens opened from a row.
 * They also check that BACK returns to Search with its list unchanged, that one update receiver
 * stays registered, and that late replies after the activity ends do no harm.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Search tab: the query box and its Videos, Albums and Artists pages with their details. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void emptyQueryOnlyToasts() throws Exception {
        MainActivity a = TestSupport.startApp();
        search(a, "Videos", "");
        assertEquals("Nhập từ cần tìm kiếm!", ShadowToast.getTextOfLatestToast());
        // No adapter was ever set, which shows the empty query started no search.
        assertNull(list(a, R.id.rv_search_videos).getAdapter());
    }

    @Test
    public void videosListMatchesAndATapPlaysIt() throws Exception {
        MainActivity a = TestSupport.startApp();
        search(a, "Videos", "love");
        RecyclerView rv = results(a, R.id.rv_search_videos);
        // "love" matches 13 videos, and Love in Da Lat comes first.
        assertEquals(13, rv.getAdapter().getItemCount());
        assertEquals("Love in Da Lat", TestSupport.texts(rv.getChildAt(0)).get(0));

        // Tapping the second row must pass position 1 and that row's video.
        TestSupport.tap(rv.getChildAt(1));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayVideoMusicActivity.class.getName(), play.getComponent().getClassName());
        Videos tapped = (Videos) play.getSerializableExtra("videoID");
        assertEquals(TestSupport.texts(rv.getChildAt(1)).get(0), tapped.getNameVideo());
        assertEquals(1, play.getIntExtra("position", -1));
        // The whole result list of 13 goes to the player, not just the tapped video.
        assertEquals(13, ((List<?>) play.getSerializableExtra("listVideo")).size());
        // HistoryDB's latest entry is the tapped video.
        assertEquals(tapped.getIdVideo(), new HistoryDB().getObject(a).getIdVideo());

        // back from the player, twice: Search resumes and keeps a single receiver of its own
        TestSupport.app().pause().resume().pause().resume();
        TestSupport.awaitSerialTasks();
        replies();
        assertEquals(1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent("android.intent.action.updateSeach")).size());
    }

    /** Run with the United States saved: its genre id (2) must not page the matches away. */
    @Test
    public void albumsListMatchesAndATapShowsTheAlbumSongs() throws Exception {
        // The country is saved before the app starts, so the search runs with it. The field the
        // test calls the genre id is 2.
        ShareObjectCountry.saveObjectCountry(RuntimeEnvironment.getApplication(),
                new Country(2, "http://img.example/flags/us.png", "United States", 2));
        MainActivity a = TestSupport.startApp();
        search(a, "Albums", "love");
        RecyclerView rv = list(a, R.id.rv_search_albums);
        View progress = TestSupport.page(a, R.id.viewpager1).getView().findViewById(R.id.mProgress);
        // The progress view turning GONE marks the albums reply as handled.
        TestSupport.waitFor("the albums reply", () -> progress.getVisibility() == View.GONE);
        View lovesick = TestSupport.row(rv, "Lovesick Highway");
        assertEquals(3, rv.getAdapter().getItemCount());

        TestSupport.tap(lovesick);
        assertTrue(TestSupport.shown(a) instanceof FragmentSearchAlbumsDetails);
        RecyclerView songs = results(a, R.id.rv_search_albums_delails);
        TestSupport.row(songs, "Lovesick Highway");
        assertEquals("Ada Lovelace Band", TestSupport.texts(a.findViewById(R.id.tv_name_artist)).get(0));
        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentSearch);
        // After BACK, the Albums page still holds 3 rows, not a second copy of them.
        assertEquals(3, albums(a).size());
    }

    /** The earlier visit's Albums page still gets the query: it must not fill this visit's list. */
    @Test
    public void albumsSearchedAgainAfterLeavingSearchListEachMatchOnce() throws Exception {
        MainActivity a = TestSupport.startApp();
        search(a, "Albums", "love");
        List<String> first = albums(a);
        assertEquals("[Love Letters, Saigon Nights, Lovesick Highway]", first.toString());

        TestSupport.click(a, R.id.mrl_top);
        TestSupport.tap(a.findViewById(R.id.mrl_search));
        // Coming back to Search shows the same albums as before.
        assertEquals(first, albums(a));
        // Two queries go out with no reply handled between them. Only the last one, "saigon", may
        // fill the list.
        submit(a, "love", "saigon");
        assertEquals("[Saigon Nights]", albums(a).toString());

        // the app ends before a reply comes: the late reply must not crash it
        submit(a, "love");
        // The activity is destroyed while a reply is in flight. replies then runs the looper, and
        // it must not throw.
        TestSupport.app().pause().stop().destroy();
        replies();
    }

    @Test
    public void artistsListMatchesAndOpenTheirAlbumsAndAlbumSongs() throws Exception {
        MainActivity a = TestSupport.startApp();
        // Two queries are sent in a row. The two expected rows are the matches for "love", the
        // last query.
        search(a, "Artists", "ada", "love");
        replies();
        RecyclerView rv = results(a, R.id.rv_search_arlists);
        List<String> shown = TestSupport.texts(rv);
        assertEquals(shown.toString(), 2, rv.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.contains("Linh Lovely") && shown.contains("Ada Lovelace Band"));

        List<Fragment> opened = new ArrayList<>();
        // Counts every artist details fragment created, so a tap that opens two screens is caught.
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle state) {
                if (f instanceof FragmentSearchArlistsDetails) {
                    opened.add(f);
                }
            }
        }, false);
        TestSupport.tap(TestSupport.row(rv, "Ada Lovelace Band"));
        assertEquals("artist screens opened by one tap", 1, opened.size());
        assertTrue(TestSupport.shown(a) instanceof FragmentSearchArlistsDetails);
        assertEquals("Ada Lovelace Band", TestSupport.texts(a.findViewById(R.id.tv_search_artist_name)).get(0));
        RecyclerView albums = results(a, R.id.rcl_album);
        assertEquals(1, albums.getAdapter().getItemCount());
        TestSupport.tap(TestSupport.row(albums, "Lovesick Highway"));
        assertTrue(TestSupport.shown(a) instanceof FragmentSearchArtistAlbumsDetails);
        RecyclerView songs = results(a, R.id.rv_search_albums_delails);
        TestSupport.row(songs, "Lovesick Highway");
        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentSearchArlistsDetails);
        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentSearch);
        replies();
        // After both BACK presses and the late replies, the artist list still holds 2 rows.
        assertEquals(2, list(a, R.id.rv_search_arlists).getAdapter().getItemCount());
    }

    /** Opens Search, selects the page by its tab title (Videos after Albums) and submits the queries. */
    private static void search(MainActivity a, String tab, String... queries) {
        TestSupport.tap(a.findViewById(R.id.mrl_search));
        TestSupport.idleFor(500);
        // Albums is tapped first so that tapping Videos is a real change of tab.
        if (tab.equals("Videos")) {
            TestSupport.tapTab(a, R.id.tabs, "Albums");
        }
        TestSupport.tapTab(a, R.id.tabs, tab);
        submit(a, queries);
    }

    /** Submits each query in turn, no reply let in between, then delivers their broadcasts. */
    private static void submit(MainActivity a, String... queries) {
        EditText box = (EditText) a.findViewById(R.id.edt_search);
        for (String query : queries) {
            box.setText(query);
            // IME_ACTION_SEARCH starts the search the way the keyboard's search key would.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // The looper runs only after all queries are in, so no reply is handled between them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for one second of real time, so that every reply in flight comes. */
    private static void replies() {
        // The deadline is wall-clock time, and waitFor keeps running the looper until it passes.
        long until = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("the replies", () -> System.currentTimeMillis() > until);
    }

    /** The Albums page's titles once every reply in flight has come. */
    private static List<String> albums(MainActivity a) {
        replies();
        List<String> titles = new ArrayList<>();
        RecyclerView rv = list(a, R.id.rv_search_albums);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // RecyclerView binds only rows near the screen. Scrolling and idling first means
            // findViewHolderForAdapterPosition finds a bound holder.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            titles.add(TestSupport.texts(rv.findViewHolderForAdapterPosition(p).itemView).get(0));
        }
        return titles;
    }

    private static RecyclerView list(MainActivity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static RecyclerView results(MainActivity a, int id) {
        // Waits until the list exists and has laid out a row. The list's resource name goes into
        // the failure message.
        TestSupport.waitFor("rows of " + a.getResources().getResourceEntryName(id), () -> {
            RecyclerView rv = list(a, id);
            return rv != null && rv.getChildCount() > 0;
        });
        // The extra idle lets the remaining rows bind before the list is returned.
        TestSupport.idleFor(500);
        return list(a, id);
    }
}
