package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.utils.ReadWriteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Top's Videos / Albums / Artists pages and the album and artist screens they open. Its list and tab
 * helpers are also used by CountryPickerTest and GenresTest.
 */
@RunWith(RobolectricTestRunner.class)
public class TopTest {

    @Test
    public void topPagesShowTheSavedCountrysSongsAlbumsAndArtists() throws Exception {
        MainActivity a = TestSupport.startApp();
        List<String> videos = pageTexts(a, R.id.pager_top);
        assertTrue(videos.toString(), videos.contains("Love in Da Lat") && videos.contains("Linh Lovely"));
        assertFalse(videos.toString(), videos.contains("Lovesick Highway"));

        tapTab(a, R.id.tabs_top, "Albums");
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentAlbums);
        List<String> albums = pageTexts(a, R.id.pager_top);
        assertTrue(albums.toString(), albums.contains("Love Letters") && albums.contains("Saigon Nights"));
        assertFalse(albums.toString(), albums.contains("Rain on Hanoi") || albums.contains("Lovesick Highway"));

        tapTab(a, R.id.tabs_top, "Artists");
        assertEquals("[Linh Lovely]", pageTexts(a, R.id.pager_top).toString());
    }

    @Test
    public void albumOpensItsSongsAndBackReturnsToTopsAlbumsPage() throws Exception {
        MainActivity a = TestSupport.startApp();
        tapTab(a, R.id.tabs_top, "Albums");
        tapRow(TestSupport.page(a, R.id.pager_top).getView(), "Saigon Nights");

        assertTrue(TestSupport.shown(a) instanceof FragmentAlbumDetails);
        View details = TestSupport.shown(a).getView();
        TestSupport.waitFor("the album's songs", () -> TestSupport.texts(details).contains("Neon River"));
        List<String> texts = TestSupport.texts(details.findViewById(R.id.rcy_song_album));
        assertTrue(texts.toString(), texts.get(0).equals("Neon River") && texts.contains("Midnight Market"));
        assertEquals(3, findList(details).getAdapter().getItemCount());

        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentTop);
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentAlbums);
        assertTrue(pageTexts(a, R.id.pager_top).contains("Love Letters"));
    }

    /** Also album details opened from the artist's Albums page: BACK returns there (check 1). */
    @Test
    public void artistOpensItsVideosAndAlbumsAndBackReturnsToTopsArtistsPage() throws Exception {
        MainActivity a = TestSupport.startApp();
        tapTab(a, R.id.tabs_top, "Artists");
        tapRow(TestSupport.page(a, R.id.pager_top).getView(), "Linh Lovely");

        assertTrue(TestSupport.shown(a) instanceof FragmentArtistDetails);
        List<String> header = TestSupport.texts(TestSupport.shown(a).getView());
        assertTrue(header.toString(), header.contains("Linh Lovely") && header.contains("7 songs · 2 albums"));
        ReadWriteData data = new ReadWriteData();
        TestSupport.waitFor("the artist's lists", () -> !data.readVideoInArlists().isEmpty() && !data.readAlbumInArlists().isEmpty());
        TestSupport.idleFor(2000);
        List<String> videos = pageTexts(a, R.id.pager_artist);
        assertTrue(videos.toString(), videos.contains("Love in Da Lat") && videos.contains("Paper Hearts"));
        assertEquals(7, findList(TestSupport.page(a, R.id.pager_artist).getView()).getAdapter().getItemCount());

        tapTab(a, R.id.tabs_artist, "Albums");
        List<String> albums = pageTexts(a, R.id.pager_artist);
        assertTrue(albums.toString(), albums.contains("Love Letters") && albums.contains("Saigon Nights"));

        tapRow(TestSupport.page(a, R.id.pager_artist).getView(), "Love Letters");
        assertTrue(TestSupport.shown(a) instanceof FragmentAlbumDetails);
        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentArtistDetails);
        assertTrue(TestSupport.page(a, R.id.pager_artist) instanceof FragmentAlbums);
        TestSupport.idleFor(2000);
        List<String> back = TestSupport.texts(TestSupport.shown(a).getView());
        assertTrue(back.toString(), back.contains("7 songs · 2 albums") && back.contains("Saigon Nights"));

        TestSupport.back(a);
        assertTrue(TestSupport.shown(a) instanceof FragmentTop);
        assertTrue(TestSupport.page(a, R.id.pager_top) instanceof FragmentArlists);
        assertEquals("[Linh Lovely]", pageTexts(a, R.id.pager_top).toString());
    }

    static List<String> pageTexts(MainActivity a, int pagerId) {
        return TestSupport.texts(TestSupport.page(a, pagerId).getView());
    }

    /** Taps the SlidingTabLayout tab with that title and lets the page scroll in. */
    static void tapTab(MainActivity a, int tabsId, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(tabsId)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (TestSupport.texts(strip.getChildAt(i)).contains(title)) {
                strip.getChildAt(i).performClick();
                // the pager scrolls as frames draw it; only this screen is drawn (Robolectric runs the
                // screens' exit animations without drawing, so their old views linger undrawable)
                View screen = (View) a.findViewById(tabsId).getParent();
                Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
                screen.draw(canvas);
                TestSupport.idleFor(700);
                screen.draw(canvas);
                screen.draw(canvas);
                TestSupport.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** Taps the row of the list under that view that shows the text. */
    static void tapRow(View under, String text) {
        RecyclerView list = findList(under);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                TestSupport.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + TestSupport.texts(list));
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
