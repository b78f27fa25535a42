// Stand-in for the Google Mobile Ads SDK's ad sizes: the one the app names, a 320 x 50 banner.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
