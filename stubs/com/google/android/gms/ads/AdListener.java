// Stand-in for the Google Mobile Ads SDK's ad listener: every event does nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void a() {
    }

    /** The ad was loaded. */
    public void d() {
    }

    /** The ad was opened. */
    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
