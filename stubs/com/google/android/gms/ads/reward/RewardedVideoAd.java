// Stand-in for the Google Mobile Ads SDK's rewarded video: it never loads and never shows.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Reports the failed load on the main looper, to the listener set by then. */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    /** Shows the loaded video: there is none. */
    public void show() {
    }
}
