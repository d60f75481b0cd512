/*
 * Tests for the More tab's Share and Rate rows. startWithConfig waits for the app's config task,
 * so the market URL is in ServerConfig.item and in its stored copy. The tests click a row and read
 * the started intent from Robolectric's shadow activity. Rate takes the URL from memory first,
 * then from default shared preferences, and starts nothing when both are empty.
 */
package com.synerex.musictube.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.synerex.musictube.R;
import com.synerex.musictube.TestSupport;
import com.synerex.musictube.activity.MainActivity;
import com.synerex.musictube.serverads.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab: Share sends the app's link, Rate opens the config's market URL. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    /**
     * The market URL for this package. Both tests compare Rate's intent data with it.
     */
    private static final String MARKET = "market://details?id=com.synerex.musictube";

    @Test
    public void shareAndRateRowsSendTheirIntents() throws Exception {
        MainActivity a = startWithConfig();
        a.findViewById(R.id.ll_more_share).performClick();
        TestSupport.assertShareChooser(a);

        a.findViewById(R.id.ll_more_rate).performClick();
        // Rate must start an ACTION_VIEW intent whose data is the market URL.
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(MARKET, rate.getDataString());
    }

    /** Rate without the config in memory reads the stored copy; with neither it opens nothing. */
    @Test
    public void rateFallsBackToTheStoredConfigElseOpensNothing() throws Exception {
        MainActivity a = startWithConfig();
        // A fresh ServerConfigItem empties the in-memory config, so the URL must come from the
        // stored copy.
        ServerConfig.item = new ServerConfig.ServerConfigItem();
        a.findViewById(R.id.ll_more_rate).performClick();
        assertEquals(MARKET, shadowOf(a).getNextStartedActivity().getDataString());

        ServerConfig.item = new ServerConfig.ServerConfigItem();
        // commit clears the stored copy before the click. With no source left, Rate starts no
        // activity.
        PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit();
        a.findViewById(R.id.ll_more_rate).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Starts the app, lets its config task finish (it runs on AsyncTask's serial executor), opens More. */
    private static MainActivity startWithConfig() throws Exception {
        MainActivity a = TestSupport.startApp();
        // awaitSerialTasks waits for the serial AsyncTask executor to finish. The idle then runs
        // the result the task posted to the main looper.
        TestSupport.awaitSerialTasks();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.tap(a.findViewById(R.id.mrl_more));
        return a;
    }
}
