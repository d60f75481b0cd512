package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
        click(a, R.id.btn_favourite);
        assertEquals("[Paper Hearts]", names(new FavoriteDB(), a));
        assertNull("the sheet is closed", a.findViewById(R.id.btn_favourite));

        more(a, R.id.recycler_view, "Paper Hearts");
        click(a, R.id.btn_share);
        assertShare(a);
    }

    /** Two playlists: the tapped one gets the song and its count, the other keeps 0. */
    @Test
    public void videoSheetAsksForAPlaylistFirstThenAddsToTheTappedOne() throws Exception {
        MainActivity a = TestSupport.startApp();
        more(a, R.id.recycler_view, "Paper Hearts");
        click(a, R.id.btn_add_playlist);
        assertEquals("Bạn hãy tạo PLaylist cần thêm!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(a, R.id.mrl_playlist);
        create(a, "Mine");
        create(a, "Road");
        click(a, R.id.mrl_top);
        more(a, R.id.recycler_view, "Paper Hearts");
        click(a, R.id.btn_add_playlist);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic);
        assertEquals("[Mine, Road]", TestSupport.texts(choices).toString());
        tapRow(choices, "Road");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(a, R.id.mrl_playlist);
        assertEquals("[Mine, 0 videos, Road, 1 videos]", playlistRows(a));
        assertEquals("Paper Hearts", SharedpreferencePlaylist.getSongsInPlaylist(a, "Road").get(0).getNameVideo());
    }

    @Test
    public void historySheetAddsToFavouritesAndToAPlaylistAndShares() throws Exception {
        MainActivity a = TestSupport.startApp();
        song(a, R.id.recycler_view, "Paper Hearts").performClick();
        click(a, R.id.mrl_playlist);
        create(a, "Mine");
        click(a, R.id.ll_btn_history);

        more(a, R.id.rv_history, "Paper Hearts");
        click(a, R.id.btn_add_favorite);
        assertEquals("[Paper Hearts]", names(new FavoriteDB(), a));
        more(a, R.id.rv_history, "Paper Hearts");
        click(a, R.id.btn_add_playlist);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic), "Mine");
        more(a, R.id.rv_history, "Paper Hearts");
        click(a, R.id.btn_share);
        assertShare(a);

        click(a, R.id.btn_back);
        assertEquals("[Mine, 1 videos]", playlistRows(a));
        assertEquals("Paper Hearts", SharedpreferencePlaylist.getSongsInPlaylist(a, "Mine").get(0).getNameVideo());
    }

    @Test
    public void favouriteSheetAsksForAPlaylistFirstThenAddsAndShares() throws Exception {
        MainActivity a = TestSupport.startApp();
        more(a, R.id.recycler_view, "Paper Hearts");
        click(a, R.id.btn_favourite);
        click(a, R.id.mrl_playlist);
        click(a, R.id.ll_favorite);

        more(a, R.id.rv_favorite, "Paper Hearts");
        click(a, R.id.btn_add_playlist);
        assertEquals("Bạn hãy tạo PLaylist cần thêm!", ShadowToast.getTextOfLatestToast());
        more(a, R.id.rv_favorite, "Paper Hearts");
        click(a, R.id.btn_share);
        assertShare(a);

        click(a, R.id.btn_back);
        create(a, "Mine");
        click(a, R.id.ll_favorite);
        more(a, R.id.rv_favorite, "Paper Hearts");
        click(a, R.id.btn_add_playlist);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic), "Mine");
        click(a, R.id.btn_back);
        assertEquals("[Mine, 1 videos]", playlistRows(a));
    }

    private static void assertShare(MainActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://store.example/market/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static String names(FavoriteDB db, MainActivity a) {
        StringBuilder out = new StringBuilder();
        for (com.synerex.musictube.object.Videos v : db.getFavoriteMusic(a)) {
            out.append(out.length() == 0 ? "" : ", ").append(v.getNameVideo());
        }
        return "[" + out + "]";
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idleFor(1000);
    }

    /** The row showing the song in the shown list (Top's Videos page, History or Favourites). */
    private static View song(MainActivity a, int listId, String name) {
        View screen = listId == R.id.recycler_view ? TestSupport.page(a, R.id.pager_top).getView() : TestSupport.shown(a).getView();
        ViewGroup list = (ViewGroup) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no song " + name + " in " + TestSupport.texts(list));
    }

    /** The row's more button: opens its sheet. */
    private static void more(MainActivity a, int listId, String name) {
        song(a, listId, name).findViewById(R.id.btn_more_vertical).performClick();
        TestSupport.idleFor(1000);
    }

    private static void create(MainActivity a, String name) {
        click(a, R.id.btn_add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(500);
    }

    private static void tapRow(ListView list, String text) {
        TestSupport.idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                TestSupport.tap(list.getChildAt(i));
                TestSupport.idleFor(500);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The Playlist tab's rows under its History/Favourites header. */
    private static String playlistRows(MainActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_playlist);
        TestSupport.idleFor(100);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition(); i < list.getChildCount(); i++) {
            texts.addAll(TestSupport.texts(list.getChildAt(i)));
        }
        return texts.toString();
    }
}
