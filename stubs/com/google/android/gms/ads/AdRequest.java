// Stand-in for Google Mobile Ads' ad request: what an ad is loaded with (no targeting, no network).
package com.google.android.gms.ads;

/** An ad request; made with {@link Builder}. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
