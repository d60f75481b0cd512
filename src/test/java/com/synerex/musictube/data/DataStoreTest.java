/*
 * Exercises the app's local stores against Robolectric's application context. It covers duplicate
 * and removal rules for FavoriteDB and HistoryDB, insert, update and delete in SearchDB, and the
 * preference helpers' text-backed ints and null-context defaults. It also checks
 * ShareObjectCountry's saved objects and SharedpreferencePlaylist songs following a playlist
 * rename. Each test begins by asserting that its store is empty, and relies on Robolectric giving
 * every test a fresh application.
 */
package com.synerex.musictube.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Playlist;
import com.synerex.musictube.object.Search;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.CacheStatusPlayVideo;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;
import com.synerex.musictube.sharedpreference.SharedpreferencePlaylist;
import com.synerex.musictube.sharedpreference.TypeSearchSharePreFerence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The app's local stores: favourites, history, search history, preferences and playlists. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The two videos differ in id, thumbnail and name, so each duplicate rule below can be told
     * apart.
     */
    private final Videos first = new Videos("vid00000001", "img1", "Song One", "Album", "Artist", "1", "Pop");
    private final Videos second = new Videos("vid00000002", "img2", "Song Two", "Album", "Artist", "1", "Pop");

    @Test
    public void favouritesKeepOneOfEachNameAndRemoveById() {
        FavoriteDB db = new FavoriteDB();
        assertEquals(0, db.count(context));
        // On an empty store getObject gives null, removals do nothing, and getFavoriteMusic gives
        // null rather than an empty list.
        assertNull(db.getObject(context));
        db.removeFavoriteMusic(context, first);
        db.removeAllFavoriteMusic(context);
        assertNull(db.getFavoriteMusic(context));

        db.addFavoriteMusic(context, first);
        db.addFavoriteMusic(context, second);
        // Same name as first but a different id: it is not added, so favourites keep one entry per
        // name and the count stays 2.
        db.addFavoriteMusic(context, new Videos("other-id", "img", "Song One", "", "", "", ""));
        assertEquals(2, db.count(context));
        // Adding a favourite shows a toast; only the latest toast's text is checked here.
        assertEquals("Video đã được lưu!", ShadowToast.getTextOfLatestToast());
        assertEquals("vid00000001", db.getObject(context).getIdVideo());
        // Removing an id that is not stored leaves both entries in place.
        db.removeFavoriteMusic(context, new Videos("not-stored", "", "", "", "", "", ""));
        assertEquals(2, db.count(context));

        db.removeFavoriteMusic(context, first);
        // Once first is removed, getObject returns the remaining entry, second.
        assertEquals("vid00000002", db.getObject(context).getIdVideo());
        db.removeAllFavoriteMusic(context);
        // After removeAllFavoriteMusic the list is empty rather than null, unlike its state before
        // anything was added.
        assertTrue(db.getFavoriteMusic(context).isEmpty());
        assertNull(db.getObject(context));
    }

    @Test
    public void historyKeepsOneOfEachIdAndRemovesById() {
        HistoryDB db = new HistoryDB();
        db.removeHistoryMusic(context, first);
        assertEquals(0, db.count(context));
        db.addHistoryMusic(context, first);
        db.addHistoryMusic(context, second);
        // Adding first again does not grow the store, so history keeps one entry per id.
        db.addHistoryMusic(context, first);
        assertEquals(2, db.count(context));
        assertEquals("Song One", db.getObject(context).getNameVideo());

        db.removeHistoryMusic(context, first);
        // Removal is by id, which leaves only second.
        assertEquals(1, db.count(context));
        assertEquals("Song Two", db.getObject(context).getNameVideo());
        db.removeAllHistoryMusic(context);
        assertEquals(0, db.count(context));
        assertTrue(db.getHistoryMusic(context).isEmpty());
        assertNull(db.getObject(context));
    }

    @Test
    public void searchHistoryAddsListsUpdatesAndDeletes() {
        SearchDB db = new SearchDB(context);
        db.addSearchHistory(new Search("love"));
        db.addSearchHistory(new Search("rock"));
        List<Search> all = db.getAllSearchHistory();
        assertEquals(2, all.size());
        // Entries come back in insertion order.
        assertEquals("love", all.get(0).getName());

        Search love = all.get(0);
        love.setName("lovely");
        // Adding a search that already exists does not add a row: the count below stays 2.
        // updateSearchHistory then reports one row changed.
        db.addSearchHistory(love);
        assertEquals(1, db.updateSearchHistory(love));
        all = db.getAllSearchHistory();
        assertEquals(2, all.size());
        assertEquals("lovely", all.get(0).getName());

        // Deleting the first entry leaves only "rock".
        db.deleteSearchHistory(all.get(0));
        all = db.getAllSearchHistory();
        assertEquals(1, all.size());
        assertEquals("rock", all.get(0).getName());
    }

    @Test
    public void preferenceIntsAreStoredAsTextAndReadBack() {
        assertTrue(TypeSearchSharePreFerence.setIntValue(context, "n", 42));
        // The stored int reads back; the default of 7 is ignored because the key exists.
        assertEquals(42, TypeSearchSharePreFerence.getIntValue(context, "n", 7));
        // both helpers share one file
        assertEquals("42", CacheStatusPlayVideo.getStringValue(context, "n"));
        // A key that was never stored returns the caller's default.
        assertEquals(7, TypeSearchSharePreFerence.getIntValue(context, "unset", 7));
        CacheStatusPlayVideo.setIntValue(context, "n", -3);
        // Negative values round-trip through the text form.
        assertEquals(-3, CacheStatusPlayVideo.getIntValue(context, "n", 5));
        TypeSearchSharePreFerence.setStringValue(context, "n", "5x");
        // "5x" does not parse as an int, so the default of 9 comes back.
        assertEquals(9, TypeSearchSharePreFerence.getIntValue(context, "n", 9));

        // With a null context the setter returns false, and the getters return their defaults (""
        // for strings).
        assertFalse(TypeSearchSharePreFerence.setIntValue(null, "n", 1));
        assertEquals(3, CacheStatusPlayVideo.getIntValue(null, "n", 3));
        assertEquals("", TypeSearchSharePreFerence.getStringValue(null, "n"));
        assertTrue(CacheStatusPlayVideo.getBooleanValue(null, "b", true));
    }

    @Test
    public void savedObjectsReadBackAndAreNullBeforeSaving() {
        // Both getters give null before anything has been saved.
        assertNull(ShareObjectCountry.getObjectCountry(context));
        assertNull(ShareObjectCountry.getObjectVideos(context));
        // The arguments map to id 2, a flag image URL, the name, and genre id 2, as the getters
        // below read them back.
        ShareObjectCountry.saveObjectCountry(context, new Country(2, "http://img.example/flags/us.png", "United States", 2));
        Country back = ShareObjectCountry.getObjectCountry(context);
        assertEquals(2, back.getIdCountry());
        assertEquals("United States", back.getNameCountry());
        assertEquals(2, back.getGenreIdCountry());
        ShareObjectCountry.saveObjectVideos(context, second);
        assertEquals("vid00000002", ShareObjectCountry.getObjectVideos(context).getIdVideo());
    }

    @Test
    public void playlistsKeepSongsOnceAndFollowRenames() {
        assertTrue(SharedpreferencePlaylist.getPlaylistItems(context).isEmpty());
        SharedpreferencePlaylist.addPlaylistItem(context, new Playlist("Mine", 0, "", "0 "));
        SharedpreferencePlaylist.addPlaylistItem(context, new Playlist("Road", 0, "", "0 "));
        SharedpreferencePlaylist.addSongToPlaylist(context, first, "Mine");
        // Adding the same song twice keeps one copy, so "Mine" ends with 2 songs.
        SharedpreferencePlaylist.addSongToPlaylist(context, first, "Mine");
        SharedpreferencePlaylist.addSongToPlaylist(context, second, "Mine");
        int count = SharedpreferencePlaylist.getSongsInPlaylist(context, "Mine").size();
        // A playlist's track count is stored separately from its songs, so it is set from the real
        // number of songs at index 0.
        SharedpreferencePlaylist.editPlaylistItemNumTracks(context, 0, count);
        assertEquals(2, SharedpreferencePlaylist.getPlaylistItems(context).get(0).getCount());

        // Renaming by index moves the songs to the new name, leaving the old name with none.
        SharedpreferencePlaylist.editPlaylistItemName(context, 0, "Ours");
        assertEquals("Ours", SharedpreferencePlaylist.getPlaylistItems(context).get(0).getName());
        assertEquals(2, SharedpreferencePlaylist.getSongsInPlaylist(context, "Ours").size());
        assertTrue(SharedpreferencePlaylist.getSongsInPlaylist(context, "Mine").isEmpty());

        SharedpreferencePlaylist.removeAllSongInPlaylist(context, "Ours");
        // Removing index 0 shifts "Road" down to index 0, and the songs cleared beforehand leave
        // nothing under "Ours".
        SharedpreferencePlaylist.removePlaylistItem(context, 0);
        List<Playlist> left = SharedpreferencePlaylist.getPlaylistItems(context);
        assertEquals(1, left.size());
        assertEquals("Road", left.get(0).getName());
        assertTrue(SharedpreferencePlaylist.getSongsInPlaylist(context, "Ours").isEmpty());
    }
}
