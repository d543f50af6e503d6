// Stand-in for Google Mobile Ads' banner view: a plain empty view with no network where a banner would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view that keeps its ad unit id and the request it was loaded with. */
public class AdView extends View {

    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
