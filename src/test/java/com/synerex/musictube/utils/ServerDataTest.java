/*
 * Exercises the data and config layers against the server started in setUp. It covers ServerConfig
 * loading with the AdsManager interstitial path, ReadWriteData's fetches and parsers for
 * countries, videos, albums, artists and genres, DataTemp's genre lists, and SearchData's search
 * call. Each fetch completes asynchronously and stores its reply. The tests therefore call a get
 * method, poll the matching read method with TestSupport.waitFor, and only then parse. The
 * expected counts all depend on the fixed data the server returns.
 */
package com.synerex.musictube.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synerex.musictube.TestSupport;
import com.synerex.musictube.object.Album;
import com.synerex.musictube.object.Artist;
import com.synerex.musictube.object.Country;
import com.synerex.musictube.object.Genre;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.serverads.AdsManager;
import com.synerex.musictube.serverads.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The calls that reach the music API and the config server (the stand-in of stubs/). */
@RunWith(RobolectricTestRunner.class)
public class ServerDataTest {
    /**
     * A bare Activity, built again for every test, is passed as the context and host for the
     * fetches and the ads.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any test sends a request.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void serverConfigLoadsAndTheInterstitialShows() {
        assertTrue(ServerConfig.loadConfigFromServer(RuntimeEnvironment.getApplication()));
        assertEquals("admob", ServerConfig.item.sInterstitialType);
        assertTrue(ServerConfig.item.sMarketUrl.startsWith("market://"));
        // a second read comes from the stored copy
        ServerConfig.item = new ServerConfig.ServerConfigItem();
        // Because item was replaced just before, the id checked next must have been filled in by
        // loadConfig.
        assertTrue(ServerConfig.loadConfig(RuntimeEnvironment.getApplication()));
        assertEquals("test-interstitial-id", ServerConfig.item.sInterstitialId);

        AdsManager.sharedInstance().init(activity, ServerConfig.item.sInterstitialType, ServerConfig.item.sInterstitialId);
        assertTrue(AdsManager.sharedInstance().show());
        AdsManager.sharedInstance().init(activity, "mopub", "unit");
        assertTrue(AdsManager.sharedInstance().show());
        // show is expected to succeed for both the admob and mopub types after init, while a new
        // AdsManager that was never initialised returns false.
        assertFalse(new AdsManager().show());
    }

    @Test
    public void countryListsAreFetchedReadAndParsed() throws Exception {
        final ReadWriteData data = new ReadWriteData();
        List<Country> countries = data.parseDataCountry(data.readCountryData());
        // The fixed country list holds 5 entries, and index 1 is expected to be the United States.
        assertEquals(5, countries.size());
        Country us = countries.get(1);
        assertEquals("United States", us.getNameCountry());

        // All four fetches start before any wait. Each stored reply is checked for a marker
        // string, so the wait ends only after all four have arrived.
        data.getNewVideo(activity, 0, us.getIdCountry(), us.getGenreIdCountry(), 2, 10);
        data.getNewAlbum(activity, 1, us.getIdCountry(), us.getGenreIdCountry(), 1, 10);
        data.getNewArtist(activity, 2, us.getIdCountry(), us.getGenreIdCountry(), 1, 10);
        data.getNewGenre(activity, 1, 10, us.getIdCountry());
        TestSupport.waitFor("four lists", () -> data.readVideoData().contains("Rock") && data.readAlbumData().contains("Rock")
                && data.readArtistData().contains("US") && data.readGenreData().contains("Hip Hop"));

        // page 2 of the twelve US rock songs holds the last two
        List<Videos> videos = data.parseDataVideo(data.readVideoData());
        assertEquals(2, videos.size());
        assertEquals("Rock", videos.get(0).getGeme());
        List<Album> albums = data.parseDataAlbum(data.readAlbumData());
        assertEquals(3, albums.size());
        List<Artist> artists = data.parseDataArtist(data.readArtistData());
        assertEquals(2, artists.size());
        List<Genre> genres = data.parseDataGenre(data.readGenreData());
        assertEquals(2, genres.size());
        assertEquals("Rock", genres.get(0).getNameGenre());
        // getTotalSong returns a String, so the count is compared as "12" and not as a number.
        assertEquals("12", genres.get(0).getTotalSong());
        // An empty reply parses to an empty list and does not throw.
        assertTrue(data.parseDataVideo("").isEmpty());

        // The artist id is kept as a String and parsed for the request, so an id that is not
        // numeric would throw NumberFormatException here.
        data.getNewVideoInArlists(activity, Integer.parseInt(artists.get(0).getArtistId()), 1, 100);
        data.getNewAlbumInArlists(activity, Integer.parseInt(artists.get(0).getArtistId()), 1, 100);
        TestSupport.waitFor("the artist's lists", () -> !data.readVideoInArlists().isEmpty() && !data.readAlbumInArlists().isEmpty());
        for (Videos video : data.parseDataVideo(data.readVideoInArlists())) {
            // Every video fetched for the artist must carry that artist's name.
            assertEquals(artists.get(0).getNameArtist(), video.getArtists());
        }
        // The number of albums fetched must match the artist's stored album total, compared as
        // strings.
        assertEquals(artists.get(0).getTotalAlbums(), String.valueOf(data.parseDataAlbum(data.readAlbumInArlists()).size()));
    }

    @Test
    public void genreListsAreFetchedForTheDetailsScreen() throws Exception {
        // DataTemp keeps its own stored replies, apart from ReadWriteData's, which are parsed
        // below with ReadWriteData's parsers.
        final DataTemp temp = new DataTemp();
        temp.getNewVideoGenre(activity, 0, 1, 3, 1, 100);
        temp.getNewAlbumGenre(activity, 1, 1, 3, 1, 100);
        TestSupport.waitFor("the genre's lists", () -> temp.readVideoData().contains("Ballad") && temp.readAlbumData().contains("Ballad"));
        ReadWriteData data = new ReadWriteData();
        assertEquals(3, data.parseDataVideo(temp.readVideoData()).size());
        // Genre 3 is expected to give 3 songs and 1 album.
        assertEquals(1, data.parseDataAlbum(temp.readAlbumData()).size());
    }

    @Test
    public void searchDataReachesTheSuggestions() {
        // Clearing the log first means only this search's entries can match. The reply is then
        // read back from the log entries under that tag.
        ShadowLog.clear();
        new SearchData().searchAlbum(activity, 1, 1, 1, 1, 10, "love");
        TestSupport.waitFor("the suggestions", () -> !ShadowLog.getLogsForTag("@@@@@@@@@@@@").isEmpty());
        String reply = ShadowLog.getLogsForTag("@@@@@@@@@@@@").get(0).msg;
        assertTrue(reply, reply.contains("Lovesick Highway") && reply.contains("Love Letters"));
    }
}
