// Stand-in for the Google Mobile Ads SDK's full-screen ad: it never loads and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Loads nothing: the failure reaches the listener on the main looper. */
    public void loadAd(AdRequest request) {
        MobileAds.reportFailedLoad(() -> adListener);
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
