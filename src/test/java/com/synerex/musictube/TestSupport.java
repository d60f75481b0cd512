package com.synerex.musictube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.utils.DataTemp;
import com.synerex.musictube.utils.ReadWriteData;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: starts the stand-in server of stubs/ once per test JVM on the proxy port the build
 * gives the app, and runs the main looper while the app's requests are answered.
 */
public final class TestSupport {
    private static Process server;
    private static ActivityController<MainActivity> last;

    private TestSupport() {
    }

    public static synchronized void startServer() throws Exception {
        int port = Integer.getInteger("http.proxyPort");
        if (server != null || portOpen(port)) {
            return;
        }
        server = new ProcessBuilder("python3", System.getProperty("stub.dir") + "/server.py", String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("ready")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
        final Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
    }

    private static boolean portOpen(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper in real time until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's own delays (postDelayed) pass. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Launches MainActivity as Android does, waits for its four fetches and its 2000 ms wait, and
     * returns it showing FragmentHome.
     */
    public static MainActivity startApp() throws Exception {
        startServer();
        // the fetched texts are static: a new start must not find an earlier test's
        for (Class<?> store : new Class<?>[] {ReadWriteData.class, DataTemp.class}) {
            for (Field field : store.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, "");
                }
            }
        }
        // screens keep static state (pages to open, the live screen): end the previous test's app
        if (last != null) {
            last.pause().stop().destroy();
        }
        last = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = last.get();
        final ReadWriteData data = new ReadWriteData();
        waitFor("the start's fetches", () -> !data.readVideoData().isEmpty() && !data.readAlbumData().isEmpty()
                && !data.readArtistData().isEmpty() && !data.readGenreData().isEmpty());
        idleFor(2000);
        waitFor("FragmentHome", () -> activity.findViewById(R.id.rl_fragment) != null);
        return activity;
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
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] - rootAt[0] + x, at[1] - rootAt[1] + y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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

    /**
     * BACK as the screens' key listeners get it: they act on the key-down (and again on the key-up,
     * which the first commit's listeners do not tell apart), so only the down is sent.
     */
    public static void back(FragmentActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fragment a ViewPager (by id) shows now: old pages stay in the activity's manager. */
    public static Fragment page(FragmentActivity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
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
}
