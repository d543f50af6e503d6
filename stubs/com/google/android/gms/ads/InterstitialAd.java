// Stand-in for Google Mobile Ads' interstitial ad: a plain ad with no network that loads and "shows" nothing real.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load always succeeds: the listener hears onAdLoaded on the main looper.
 * {@link #show()} opens a loaded ad once (onAdOpened) and counts it in {@link #getShownCount()};
 * as nothing real is shown, the ad is closed right after (onAdClosed on the main looper).
 */
public class InterstitialAd {

    private static int shownCount;

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens the loaded ad; an ad is shown once, so it is no longer loaded after. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shownCount++;
        if (adListener != null) {
            adListener.onAdOpened();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdClosed();
                }
            });
        }
    }

    /** How many interstitials this process has shown. */
    public static int getShownCount() {
        return shownCount;
    }
}
