/*
 * Keeps one shared interstitial ad, backed by either an AdMob or a MoPub interstitial. init
 * creates the ad and starts loading it; show displays it when ready and requests the next one.
 */
package com.synerex.musictube.serverads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

public class AdsManager {
    private static AdsManager instance = null;

    /**
     * Creates the single instance lazily on the first call; later calls return the same object.
     */
    public static AdsManager sharedInstance(){
        if (instance == null) instance = new AdsManager();
        return instance;
    }

    InterstitialAd interstitialAd;
    private MoPubInterstitial mopubInterstitial;

    /**
     * Only the exact strings "admob" and "mopub" select a network. Any other type, or a null type
     * or activity, leaves the manager unchanged.
     */
    public void init(Activity activity, String type, String id){
        if (type == null || activity == null) return;
        if (type.equals("admob")){
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(id);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }else if (type.equals("mopub")){
            mopubInterstitial = new MoPubInterstitial(activity, id);
            mopubInterstitial.load();
        }
    }

    /**
     * Tries AdMob first and falls back to MoPub only if AdMob is absent or not loaded. Returns
     * true only when an ad was actually shown.
     */
    public boolean show(){
        boolean mark = false;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Log.i("adsmanager" , "show");
            interstitialAd.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            mark = true;
        }else if (mopubInterstitial != null && mopubInterstitial.isReady()){
            mopubInterstitial.show();
            mopubInterstitial.load();
            mark = true;
        }

        return mark;
    }
}
