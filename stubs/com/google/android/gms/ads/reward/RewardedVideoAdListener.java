// Stand-in for the Google Mobile Ads SDK's rewarded video listener, with the names the app uses.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void j0();

    void k0();

    void D();

    void F();

    /** The video was closed. */
    void g0();

    void n0();
}
