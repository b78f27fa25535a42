// Stand-in for the Google Mobile Ads SDK's reward of a rewarded video; none is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
