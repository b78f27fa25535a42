// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /** No ad unit ids are here, so every load fails with this code. */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
