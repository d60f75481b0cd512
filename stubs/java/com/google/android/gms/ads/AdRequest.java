// Stand-in for the AdMob SDK's AdRequest: a plain stand-in for the ad SDK (not served here); it shows no ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * This build always returns an empty request, whereas the SDK builder carries whatever
         * options were set on it.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
