/*
 * Robolectric tests for the Playlist tab on a phone-sized screen. Playlists are made with
 * TestSupport.createPlaylist and read back from the tab's rows and from SharedpreferencePlaylist,
 * so each check covers both the screen and storage. Videos reach a playlist, History or Favourites
 * only through a Top row or its more sheet, so most tests visit Top first. menu taps a playlist
 * row and then a button of the dialog it opens. key sends hardware key events for the focus test.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.activity.PlayVideoMusicActivity;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.List;

/**
 * The Playlist tab: playlists made with +, their View / Rename / Delete menu, History and Favourites.
 * A phone-sized screen: on the default 470dp one the History/Favourites header fills the whole list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PlaylistTest {

    /**
     * Names are stored with their first letter capitalised, so "road trip" becomes "Road trip".
     */
    @Test
    public void plusCreatesCapitalisedPlaylistsAndRefusesEmptyOrDuplicateNames() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "road trip");
        assertEquals("[[Road trip, 0 videos]]", TestSupport.playlistRows(a).toString());

        // An empty name gives a toast and creates nothing.
        TestSupport.createPlaylist(a, "");
        assertEquals("Điền thông tin!", ShadowToast.getTextOfLatestToast());
        // Names are compared ignoring case, so "ROAD TRIP" clashes with "Road trip".
        TestSupport.createPlaylist(a, "ROAD TRIP");
        assertEquals("Playlist name is existed!", ShadowToast.getTextOfLatestToast());
        assertEquals("[[Road trip, 0 videos]]", TestSupport.playlistRows(a).toString());
        // The stored count of 1 shows neither refused name reached storage.
        assertEquals(1, SharedpreferencePlaylist.getPlaylistItems(a).size());
    }

    /** Two playlists, so the menu must act on the tapped one (the list's header shifts positions). */
    @Test
    public void playlistMenuViewsRenamesAndDeletesTheTappedPlaylist() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "mine");
        TestSupport.createPlaylist(a, "road");
        TestSupport.click(a, R.id.mrl_top);
        TestSupport.row(TestSupport.topVideos(a), "Paper Hearts").findViewById(R.id.btn_more_vertical).performClick();
        TestSupport.click(a, R.id.btn_add_playlist);
        // Paper Hearts goes into Road, the second playlist. A menu acting on the wrong row would
        // therefore show up.
        TestSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_addPlaymusic), "Road");
        TestSupport.click(a, R.id.mrl_playlist);

        // View starts the player on Road's only video at position 0 and passes the whole playlist
        // as listVideo.
        menu(a, "Road", R.id.ll_btn_menu_View);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayVideoMusicActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Paper Hearts", ((Videos) play.getSerializableExtra("videoID")).getNameVideo());
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals(1, ((List<?>) play.getSerializableExtra("listVideo")).size());

        menu(a, "Road", R.id.ll_btn_menu_Rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.edt_nameMusic);
        // The rename dialog opens filled with the playlist's current name.
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        rename.findViewById(R.id.tv_btn_accept).performClick();
        TestSupport.idleFor(500);
        // The renamed playlist keeps its place after Mine and keeps its one video.
        assertEquals("[[Mine, 0 videos], [Trip, 1 videos]]", TestSupport.playlistRows(a).toString());
        // The songs are stored under the new name.
        assertEquals("Paper Hearts", SharedpreferencePlaylist.getSongsInPlaylist(a, "Trip").get(0).getNameVideo());

        menu(a, "Trip", R.id.ll_btn_menu_Delete);
        assertEquals("[[Mine, 0 videos]]", TestSupport.playlistRows(a).toString());
        // After the delete, looking up the songs under that name gives an empty list.
        assertTrue(SharedpreferencePlaylist.getSongsInPlaylist(a, "Trip").isEmpty());
    }

    /** Fails on the first commit: `videos` is never null, so get(0) throws and is swallowed. */
    @Test
    public void viewOfAnEmptyPlaylistSaysThereIsNoData() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "mine");
        menu(a, "Mine", R.id.ll_btn_menu_View);
        // Viewing an empty playlist starts no activity and shows a toast instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Không có data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerRowsOpenHistoryAndFavouritesOfWhatWasPlayedAndFavourited() throws Exception {
        MainActivity a = TestSupport.startApp();
        // Playing a Top row records it in History.
        TestSupport.row(TestSupport.topVideos(a), "Paper Hearts").performClick();
        assertEquals(PlayVideoMusicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Love in Da Lat is favourited but never played, so it must appear only in Favourites.
        TestSupport.row(TestSupport.topVideos(a), "Love in Da Lat").findViewById(R.id.btn_more_vertical).performClick();
        TestSupport.click(a, R.id.btn_favourite);

        TestSupport.click(a, R.id.mrl_playlist);
        List<String> head = TestSupport.texts(a.findViewById(R.id.ll_btn_history));
        // Each header row shows its label, its latest video's name and its count.
        assertEquals("[History, Paper Hearts, 1 videos]", head.toString());
        head = TestSupport.texts(a.findViewById(R.id.ll_favorite));
        assertEquals("[Favourites, Love in Da Lat, 1 videos]", head.toString());

        TestSupport.click(a, R.id.ll_btn_history);
        assertTrue(TestSupport.shown(a) instanceof FragmentHistory);
        List<String> listed = TestSupport.texts(a.findViewById(R.id.rv_history));
        // History holds only the played video, not the favourited one.
        assertTrue(listed.toString(), listed.contains("Paper Hearts") && !listed.contains("Love in Da Lat"));
        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentPlaylist);

        TestSupport.click(a, R.id.ll_favorite);
        assertTrue(TestSupport.shown(a) instanceof FragmentFavorite);
        listed = TestSupport.texts(a.findViewById(R.id.rv_favorite));
        assertTrue(listed.toString(), listed.contains("Love in Da Lat") && !listed.contains("Paper Hearts"));
        // Favourites returns through its own back button, not the system BACK.
        TestSupport.click(a, R.id.btn_back);
        assertTrue(TestSupport.shown(a) instanceof FragmentPlaylist);
    }

    /** Fails on the first commit: setHead fills the History row only when a favourite exists. */
    @Test
    public void historyRowShowsThePlayedVideoWithoutAnyFavourite() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.row(TestSupport.topVideos(a), "Paper Hearts").performClick();
        TestSupport.click(a, R.id.mrl_playlist);
        // The History row is filled even though no favourite exists.
        assertEquals("Paper Hearts", ((TextView) a.findViewById(R.id.tv_name_history)).getText().toString());
        assertEquals("1 videos", ((TextView) a.findViewById(R.id.tv_count_history)).getText().toString());
    }

    /** ENTER on the list's first selection opens the first playlist's menu, never one for the header (index -1). */
    @Test
    public void enterOnThePlaylistListOpensAPlaylistsMenuNeverTheHeaders() throws Exception {
        MainActivity a = TestSupport.startApp();
        TestSupport.click(a, R.id.mrl_playlist);
        TestSupport.createPlaylist(a, "mine");
        ListView list = (ListView) a.findViewById(R.id.lv_playlist);
        // the window has its focus back once the dialog is gone; a key leaves touch mode; focus moves to the list
        ((ShadowViewRootImpl) Shadow.extract(list.getViewRootImpl())).callWindowFocusChanged(true);
        // DPAD_UP is sent only to leave touch mode, so the list can take focus and a selection.
        key(KeyEvent.KEYCODE_DPAD_UP);
        list.requestFocus();
        key(KeyEvent.KEYCODE_ENTER);
        // The Rename dialog showing Mine proves ENTER opened the menu for the first playlist, not
        // for the header.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn_menu_Rename).performClick();
        assertEquals("Mine", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_nameMusic)).getText().toString());
    }

    /** A key press as a keyboard gives it: down then up. */
    private static void key(int code) {
        // ListView acts on ENTER when the key is released, so both halves of the press are sent.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestSupport.idleFor(100);
    }

    /** Taps a playlist row and a button of its dialog_playlist menu. */
    private static void menu(MainActivity a, String playlist, int button) {
        TestSupport.tapRow(a.findViewById(R.id.lv_playlist), playlist);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The idle lets the dialog's action and the list refresh finish before the next check.
        TestSupport.idleFor(1000);
    }
}
