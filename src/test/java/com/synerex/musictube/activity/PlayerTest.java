/*
 * Starts the app, taps the second row of the main list, and checks the intent that tap produces.
 * It then builds PlayVideoMusicActivity from that intent and checks several things: the title and
 * artist texts, the WebView's embed URL, and the row list. A row tap must switch the video and
 * record it in the saved object and in history. The row's more button must add a favourite without
 * changing the playing video. Finally, the list is re-bound through PlayVideoAdapter's list-only
 * constructor.
 */
package com.synerex.musictube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.adapter.PlayVideoAdapter;
import com.synerex.musictube.data.FavoriteDB;
import com.synerex.musictube.data.HistoryDB;
import com.synerex.musictube.object.Videos;
import com.synerex.musictube.sharedpreference.ShareObjectCountry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The player, started as Top's Videos page starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playerShowsAndPlaysTheTappedVideoItsRowsAndFavourites() throws Exception {
        MainActivity a = TestSupport.startApp();
        // the interstitial is prepared when the start's config task ends (AsyncTask's serial executor)
        TestSupport.awaitSerialTasks();
        TestSupport.waitFor("Top's Videos page", () -> {
            RecyclerView top = (RecyclerView) a.findViewById(R.id.recycler_view);
            return top != null && top.getChildCount() > 1;
        });
        // Child 1 is the second laid-out row, which matches the position extra of 1 asserted
        // below.
        TestSupport.tap(((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(1));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals("Paper Hearts", ((Videos) play.getSerializableExtra("videoID")).getNameVideo());
        assertEquals(1, play.getIntExtra("position", -1));
        // The whole fetched list of 7 videos travels in the intent with the tapped one.
        assertEquals(7, ((List<?>) play.getSerializableExtra("listVideo")).size());

        // Clearing logs first means only the player's own InterstitialAd entries are counted.
        ShadowLog.clear();
        // Building from the captured intent starts the player the way Android would after
        // startActivity.
        PlayVideoMusicActivity p = Robolectric.buildActivity(PlayVideoMusicActivity.class, play).setup().get();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("Paper Hearts", text(p, R.id.tv_play_name_video));
        assertEquals("Linh Lovely", text(p, R.id.tv_play_artist));
        WebView web = (WebView) p.findViewById(R.id.wv_play_video);
        // The WebView's last loaded URL must be the embed page for the tapped video's id.
        assertEquals("https://www.youtube.com/embed/0tmKXPDZpAe", shadowOf(web).getLastLoadedUrl());

        RecyclerView rows = (RecyclerView) p.findViewById(R.id.rv_play_list);
        TestSupport.waitFor("the player's list", () -> rows.getChildCount() > 1);
        assertEquals(7, rows.getAdapter().getItemCount());
        // Tapping the first row switches the video within the same activity, with no new start.
        TestSupport.tap(rows.getChildAt(0));
        assertEquals("Love in Da Lat", text(p, R.id.tv_play_name_video));
        assertEquals("https://www.youtube.com/embed/rhTuvqCdmPG", shadowOf(web).getLastLoadedUrl());
        // The newly played video must be both the saved video object and the newest history entry.
        assertEquals("rhTuvqCdmPG", ShareObjectCountry.getObjectVideos(p).getIdVideo());
        List<Videos> history = new HistoryDB().getHistoryMusic(p);
        assertEquals("rhTuvqCdmPG", history.get(history.size() - 1).getIdVideo());

        // The tap lands on the more button of row 1; the title checked afterwards stays the same,
        // so this tap adds a favourite but does not play that row.
        TestSupport.tap(rows.getChildAt(1).findViewById(R.id.btn_more_vertical));
        assertEquals(1, new FavoriteDB().count(p));
        assertEquals("0tmKXPDZpAe", new FavoriteDB().getObject(p).getIdVideo());
        assertEquals("Love in Da Lat", text(p, R.id.tv_play_name_video));

        // the adapter's list-only constructor binds rows with images too
        rows.setAdapter(new PlayVideoAdapter((List<Videos>) play.getSerializableExtra("listVideo")));
        TestSupport.waitFor("the list-only adapter's rows", () -> rows.getChildCount() > 1);
    }

    private static String text(PlayVideoMusicActivity p, int id) {
        List<String> texts = TestSupport.texts(p.findViewById(id));
        // Requires exactly one visible text under the view, so a missing or duplicated text fails
        // the test with the view's resource name.
        assertTrue("no text in " + p.getResources().getResourceEntryName(id), texts.size() == 1);
        return texts.get(0);
    }
}
