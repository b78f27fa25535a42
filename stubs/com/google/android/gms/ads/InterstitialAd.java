// Stand-in for the Google Mobile Ads SDK's full-screen ad: it never loads and never shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /** Reports the failed load on the main looper, to the listener set by then. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
