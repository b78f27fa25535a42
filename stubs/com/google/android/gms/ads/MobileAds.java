// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.Supplier;

public class MobileAds {
    /** No ad unit ids are here, so every load fails with this code. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** Reports a failed load on the main looper, to the listener set by then. */
    static void reportFailedLoad(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
