// Stand-in for the MoPub SDK's MoPubInterstitial: a plain stand-in for the ad SDK (not served here); it shows no ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private static final String TAG = "MoPubInterstitial";
    private final String adUnitId;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ready at once here, unlike MoPub, which loads the ad asynchronously.
     */
    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.i(TAG, "show interstitial " + adUnitId + " (stand-in, no ad shown)");
    }
}
