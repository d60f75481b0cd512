/*
 * Shared helpers for Robolectric tests of the app. startServer runs the Python server script once
 * per JVM on the http.proxyPort system property. startApp clears static String caches, ends the
 * previous test's activity, starts MainActivity and pumps the main looper through waitFor until
 * the data is fetched. The other helpers drive the UI as a user would (dispatched taps, clicks,
 * BACK key pairs, tab and row lookups) and then advance the paused looper clock with idleFor so
 * posted work runs. The static fields server and last carry state between tests that share one
 * JVM.
 */
package com.synerex.musictube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.utils.ReadWriteData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: starts the stand-in server of stubs/ once per test JVM on the proxy port the build
 * gives the app, runs the main looper while the app's requests are answered, and works the screens
 * as the tests do (clicks, taps on list rows and tabs, playlists, the share chooser).
 */
public final class TestSupport {
    /**
     * Stays null when the port was already answering, since in that case this JVM started no
     * process.
     */
    private static Process server;
    /**
     * Controller of the activity started most recently; startApp ends it before starting the next
     * one, and app() exposes it.
     */
    private static ActivityController<MainActivity> last;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        // The http.proxyPort property must be set; when it is missing, Integer.getInteger returns
        // null and unboxing it throws.
        int port = Integer.getInteger("http.proxyPort");
        // Returns early if this JVM already started the server, or if something is already
        // listening on the port.
        if (server != null || portOpen(port)) {
            return;
        }
        // Merging stderr into stdout lets an error message become the first line read below, so it
        // appears in the exception text.
        server = new ProcessBuilder("python3", System.getProperty("stub.dir") + "/server.py", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the script prints its first line or exits; the script signals readiness
        // with a line starting "ready".
        String line = out.readLine();
        if (line == null || !line.startsWith("ready")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
        final Process started = server;
        // The process is destroyed when the JVM exits, so no server outlives the test run.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    private static boolean portOpen(int port) {
        // The connect succeeds only if something listens on the port; any exception, such as a
        // refused connection, counts as closed.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper in real time until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // after one final idle.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle runs the main-thread tasks due now; the 20 ms real sleep gives background
            // threads (such as the network fetches) time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs whatever work was posted alongside the change that made the condition
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own delays (postDelayed) pass. */
    public static void idleFor(long millis) {
        // Advances the paused looper's clock by millis and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Launches MainActivity as Android does, waits for its four fetches and its 2000 ms wait, and
     * returns it showing FragmentHome.
     */
    public static MainActivity startApp() throws Exception {
        // The server must be up before setup, because the activity starts fetching while it is
        // being created.
        startServer();
        // the fetched texts are static: a new start must not find an earlier test's
        for (Class<?> store : new Class<?>[] {ReadWriteData.class, DataTemp.class}) {
            for (Field field : store.getDeclaredFields()) {
                // Only non-final static String fields are reset; setting a static final field
                // through reflection throws, even after setAccessible.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, "");
                }
            }
        }
        // screens keep static state (the page to open next): end the previous test's app
        if (last != null && !last.get().isDestroyed()) {
            // Pause, stop and destroy run in the order Android uses, so the old activity's
            // teardown callbacks run before the new one starts.
            last.pause().stop().destroy();
        }
        // setup drives create, start, resume and visible on the new activity.
        last = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = last.get();
        final ReadWriteData data = new ReadWriteData();
        // Waits, for up to 15 s, until all four stores read back as non-empty.
        waitFor("the start's fetches", () -> !data.readVideoData().isEmpty() && !data.readAlbumData().isEmpty()
                && !data.readArtistData().isEmpty() && !data.readGenreData().isEmpty());
        // 2000 ms of looper time lets the activity's own delayed step run.
        idleFor(2000);
        // FragmentHome is considered shown once its rl_fragment container exists in the view tree.
        waitFor("FragmentHome", () -> activity.findViewById(R.id.rl_fragment) != null);
        return activity;
    }

    /** The running app's controller, to pause, resume or end it as Android does. */
    public static ActivityController<MainActivity> app() {
        return last;
    }

    /** A tap as a finger gives it: down then up on the view's centre. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        ViewGroup root = (ViewGroup) view.getRootView();
        int[] rootAt = new int[2];
        root.getLocationInWindow(rootAt);
        long now = android.os.SystemClock.uptimeMillis();
        // The coordinates are relative to the root view: the view's window position minus the
        // root's, plus half its size. A 200×80 view at (100,300) under a root at (0,0) gets
        // (200,340).
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0);
        // The up comes 50 ms after the down, short of a long press, so the pair reads as a single
        // tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0);
        // Dispatching from the root sends the events through every parent, so item touch listeners
        // such as RecyclerItemClickListener see them as they would a finger.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Views post their click to the main looper on the up event, so the looper is idled to run
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out, so the list holds only text that shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    /** A real BACK press: the key-down, 100 ms, then the key-up; fails if it closes the app. */
    public static void back(FragmentActivity activity) {
        // The key-down and key-up are separated by 100 ms of looper time.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(100);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the BACK press made the activity start finishing.
        assertFalse("BACK closed the app", activity.isFinishing());
    }

    /** The page fragment a ViewPager (by id) shows now: old pages stay in the activity's manager. */
    public static Fragment page(FragmentActivity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Matches a fragment whose view is a direct child of the pager and whose user-visible
            // hint is set; the pager's adapter sets that hint on the current page.
            if (fragment != null && fragment.getView() != null && fragment.getView().getParent() == pager
                    && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no page shown in " + pager);
    }

    /** The fragment now shown in FragmentHome's container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.rl_fragment);
    }

    /** The list of Top's Videos page (the pages of other screens' pagers have lists of the same id). */
    public static View topVideos(FragmentActivity activity) {
        // Searching inside the pager_top page avoids finding a same-id list on another screen
        // first.
        return page(activity, R.id.pager_top).getView().findViewById(R.id.recycler_view);
    }

    /** The texts of the page a ViewPager (by id) shows now. */
    public static List<String> pageTexts(FragmentActivity activity, int pagerId) {
        return texts(page(activity, pagerId).getView());
    }

    /** Waits (15 s at most) until the tasks queued on AsyncTask's serial executor, such as the start's config task, have run. */
    public static void awaitSerialTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its tasks in order, so this latch task runs only after every
        // task queued earlier.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // If 15 s pass first, the method simply returns.
        done.await(15, TimeUnit.SECONDS);
    }

    /** A plain click on a view of the screen (tabs, sheet buttons, header rows), then the animations' time (1000 ms). */
    public static void click(FragmentActivity activity, int id) {
        click(activity, id, 1000);
    }

    /** A plain click on a view of the screen, then lets that many milliseconds pass. */
    public static void click(FragmentActivity activity, int id, long millis) {
        // performClick calls the listener directly, without touch events, so item touch listeners
        // are not involved.
        activity.findViewById(id).performClick();
        idleFor(millis);
    }

    /** The first RecyclerView or ListView at or under the view, in layout order; fails if there is none. */
    public static ViewGroup list(View under) {
        ViewGroup found = findList(under);
        if (found == null) {
            throw new AssertionError("no list under " + under);
        }
        return found;
    }

    /**
     * Depth-first in child order; the first list found is returned, so lists nested inside it are
     * never searched.
     */
    private static ViewGroup findList(View view) {
        if (view instanceof RecyclerView || view instanceof ListView) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewGroup found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The row of the list at or under the view that shows the text: a child laid out now, else (in a
     * RecyclerView) the row scrolled into view, position by position. The failure lists the texts seen.
     */
    public static View row(View under, String text) {
        ViewGroup list = list(under);
        List<String> seen = new ArrayList<>();
        // First pass: only the rows that are laid out now.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = texts(list.getChildAt(i));
            if (shown.contains(text)) {
                return list.getChildAt(i);
            }
            seen.addAll(shown);
        }
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // The second pass rebuilds the seen texts position by position, so the failure message
            // lists every row that was tried.
            seen.clear();
            for (int p = 0; rv.getAdapter() != null && p < rv.getAdapter().getItemCount(); p++) {
                // Scrolling to the position and then idling lays the row out, so its view holder
                // can be found.
                rv.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
                View row = rv.findViewHolderForAdapterPosition(p).itemView;
                List<String> shown = texts(row);
                if (shown.contains(text)) {
                    return row;
                }
                seen.addAll(shown);
            }
        }
        throw new AssertionError("no row " + text + " among " + seen);
    }

    /** Lets the list at or under the view lay out (100 ms), taps its row showing the text, then lets 500 ms pass. */
    public static void tapRow(View under, String text) {
        // 100 ms of looper time lets the list lay out its rows before they are searched.
        idleFor(100);
        tap(row(under, text));
        idleFor(500);
    }

    /** Taps the SlidingTabLayout tab (by id) with that title and lets the page scroll in. */
    public static void tapTab(FragmentActivity activity, int tabsId, String title) {
        // Child 0 of a SlidingTabLayout is its SlidingTabStrip, the only view its constructor
        // adds.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(tabsId)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(title)) {
                // The tab's click listener calls setCurrentItem on the pager.
                strip.getChildAt(i).performClick();
                // the pager scrolls as frames draw it; only this screen is drawn (Robolectric runs the
                // screens' exit animations without drawing, so their old views linger undrawable)
                View screen = (View) activity.findViewById(tabsId).getParent();
                // A bitmap the size of the screen gives the draws below a canvas to render into.
                Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
                screen.draw(canvas);
                idleFor(700);
                // Drawing before and after the 700 ms lets the pager's scroll advance over several
                // frames and settle on the page.
                screen.draw(canvas);
                screen.draw(canvas);
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("no tab " + title + " among " + texts(strip));
    }

    /** On the Playlist tab: the + button, the name, ACCEPT, then 500 ms. */
    public static void createPlaylist(FragmentActivity activity, String name) {
        click(activity, R.id.btn_add);
        // The most recently shown dialog is taken to be the one the + button opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_playlist)).setText(name);
        // The positive button is the ACCEPT action that creates the playlist.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500);
    }

    /** The Playlist tab's rows under its History/Favourites header, the texts of each. */
    public static List<List<String>> playlistRows(FragmentActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_playlist);
        idleFor(100);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A child's adapter position is the first visible position plus its index, and
            // positions below the header count belong to headers. With one header and the first
            // visible position at 0, child 0 is skipped.
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The next activity started is a chooser sending the app's store link as plain text. */
    public static void assertShareChooser(Activity activity) {
        // getNextStartedActivity also removes the intent from the queue, so a second call returns
        // the activity started after it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is nested in the chooser's EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://store.example/market/", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
