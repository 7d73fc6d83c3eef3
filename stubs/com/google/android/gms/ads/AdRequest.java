/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: every load succeeds, with no network. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
