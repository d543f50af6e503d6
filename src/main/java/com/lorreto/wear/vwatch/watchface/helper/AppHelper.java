package com.lorreto.wear.vwatch.watchface.helper;

import android.content.Context;

/**
 * The app's helper for hidden texts (the product id in PremiumActivity). It decodes nothing: the
 * project's rules forbid decoding the product id, so every text stays as it is.
 */
public class AppHelper {

    public AppHelper(Context context) {
    }

    /**
     * Sets the helper up for the watch face's engine; with nothing to decode it keeps nothing.
     */
    public static void initialize(Context context, String key) {
    }

    /**
     * Returns the text unchanged.
     */
    public String decode(String text) {
        return text;
    }
}
