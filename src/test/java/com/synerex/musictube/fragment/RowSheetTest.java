/*
 * Robolectric tests for the sheets opened by a video row's more button in three places: Top's
 * Videos page, History and Favourites. more finds the row through list, clicks its
 * btn_more_vertical and idles so the sheet is laid out. list uses Top's list when given
 * recycler_view, and otherwise searches the shown fragment's view. Results are checked in
 * FavoriteDB, SharedpreferencePlaylist and the Playlist tab's rows, and sharing through
 * TestSupport.assertShareChooser. While no playlist exists, Add to playlist shows a toast and
 * opens no chooser.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The more-button sheets of video rows: Top's Videos page (dialog_videos_more), History
 * (item_dialog_history) and Favourites (item_dialog_favorite). Phone-sized screen for the Playlist tab's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RowSheetTest {

    @Test
    public void videoSheetFavouritesTheRowsVideoAndSharesTheApp() throws Exception {
        MainActivity a = TestSupport.startApp();
        more(a, R.id.recycler_view, "Paper Hearts");
        TestSupport.click(a, R.id.btn_favourite);
        // The favourites must hold exactly the row's video.
        assertEquals("[Paper Hearts]", names(new FavoriteDB(), a));
        // Favouriting also closes the sheet.
        assertNull("the sheet is closed", a.findViewById(R.id.btn_favourite));

        more(a, R.id.recycler_view, "Paper Hearts");
        TestSupport.click(a, R.id.btn_share);
        TestSupport.assertShareChooser(a);
    }

    /** Two playlists: the tapped one gets the song and its count, the other keeps 0. */
    @Test
    public void videoSheetAsksForAPlaylistFirstThenAddsToTheTappedOne() throws Exception {
        MainActivity a = TestSupport.startApp();
        more(a, R.id.recycler_view, "Paper Hearts");
        TestSupport.click(a, R.id.btn_add_playlist);
        // Before any playlist exists, a toast is shown and no dialog is created.
        assertEquals("Bạn hãy tạo PLaylist cần thêm!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "Mine");
        TestSupport.createPlaylist(a, "Road");
        TestSupport.click(a, R.id.mrl_top);
        more(a, R.id.recycler_view, "Paper Hearts");
        TestSupport.click(a, R.id.btn_add_playlist);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic);
        // The chooser lists playlists in the order they were created.
        assertEquals("[Mine, Road]", TestSupport.texts(choices).toString());
        TestSupport.tapRow(choices, "Road");
        // Tapping a playlist closes the chooser.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.click(a, R.id.mrl_playlist);
        // Only Road gets the video and its count of 1; Mine stays at 0.
        assertEquals("[[Mine, 0 videos], [Road, 1 videos]]", TestSupport.playlistRows(a).toString());
        assertEquals("Paper Hearts", SharedpreferencePlaylist.getSongsInPlaylist(a, "Road").get(0).getNameVideo());
    }

    @Test
    public void historySheetAddsToFavouritesAndToAPlaylistAndShares() throws Exception {
        MainActivity a = TestSupport.startApp();
        // Playing the video puts it in History, which the sheet is opened from next.
        TestSupport.row(TestSupport.topVideos(a), "Paper Hearts").performClick();
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "Mine");
        TestSupport.click(a, R.id.ll_btn_history);

        more(a, R.id.rv_history, "Paper Hearts");
        // History's sheet uses the id btn_add_favorite, not the btn_favourite of Top's sheet.
        TestSupport.click(a, R.id.btn_add_favorite);
        assertEquals("[Paper Hearts]", names(new FavoriteDB(), a));
        more(a, R.id.rv_history, "Paper Hearts");
        TestSupport.click(a, R.id.btn_add_playlist);
        TestSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic), "Mine");
        more(a, R.id.rv_history, "Paper Hearts");
        TestSupport.click(a, R.id.btn_share);
        TestSupport.assertShareChooser(a);

        // btn_back returns from History to the Playlist tab, whose rows are read next.
        TestSupport.click(a, R.id.btn_back);
        assertEquals("[[Mine, 1 videos]]", TestSupport.playlistRows(a).toString());
        assertEquals("Paper Hearts", SharedpreferencePlaylist.getSongsInPlaylist(a, "Mine").get(0).getNameVideo());
    }

    @Test
    public void favouriteSheetAsksForAPlaylistFirstThenAddsAndShares() throws Exception {
        MainActivity a = TestSupport.startApp();
        more(a, R.id.recycler_view, "Paper Hearts");
        TestSupport.click(a, R.id.btn_favourite);
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.click(a, R.id.ll_favorite);

        more(a, R.id.rv_favorite, "Paper Hearts");
        TestSupport.click(a, R.id.btn_add_playlist);
        // Favourites' sheet gives the same toast while no playlist exists.
        assertEquals("Bạn hãy tạo PLaylist cần thêm!", ShadowToast.getTextOfLatestToast());
        more(a, R.id.rv_favorite, "Paper Hearts");
        TestSupport.click(a, R.id.btn_share);
        TestSupport.assertShareChooser(a);

        TestSupport.click(a, R.id.btn_back);
        // The playlist is made on the Playlist tab, and then Favourites is opened again.
        TestSupport.createPlaylist(a, "Mine");
        TestSupport.click(a, R.id.ll_favorite);
        more(a, R.id.rv_favorite, "Paper Hearts");
        TestSupport.click(a, R.id.btn_add_playlist);
        TestSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic), "Mine");
        TestSupport.click(a, R.id.btn_back);
        assertEquals("[[Mine, 1 videos]]", TestSupport.playlistRows(a).toString());
    }

    /**
     * Joins the favourite names the way List.toString does, so they compare with the same string
     * form; an empty database gives "[]".
     */
    private static String names(FavoriteDB db, MainActivity a) {
        StringBuilder out = new StringBuilder();
        for (com.synerex.musictube.object.Videos v : db.getFavoriteMusic(a)) {
            out.append(out.length() == 0 ? "" : ", ").append(v.getNameVideo());
        }
        return "[" + out + "]";
    }

    /** Top's Videos list, or the list by id of the screen shown (History, Favourites). */
    private static View list(MainActivity a, int listId) {
        // Only recycler_view means Top's list. Any other id is searched in the shown fragment's
        // view, so a list with that id left in another screen is not picked up.
        return listId == R.id.recycler_view ? TestSupport.topVideos(a) : TestSupport.shown(a).getView().findViewById(listId);
    }

    /** The row's more button: opens its sheet. */
    private static void more(MainActivity a, int listId, String name) {
        TestSupport.row(list(a, listId), name).findViewById(R.id.btn_more_vertical).performClick();
        // The idle lets the sheet open before its buttons are looked up by id.
        TestSupport.idleFor(1000);
    }
}
