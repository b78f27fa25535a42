// Stand-in for the Google Mobile Ads SDK's banner: an empty view whose load always fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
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
}
