// Stand-in for Google Mobile Ads' ad listener: the events of an ad's life, each empty by default.
package com.google.android.gms.ads;

/** Hears an ad's events; subclasses override the ones they need. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
