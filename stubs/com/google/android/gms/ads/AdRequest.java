// Stand-in for the Google Mobile Ads SDK's ad request; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Adds a test device. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest a() {
            return build();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
