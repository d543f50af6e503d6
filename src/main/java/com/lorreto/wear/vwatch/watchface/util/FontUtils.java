package com.lorreto.wear.vwatch.watchface.util;

import android.content.Context;
import android.graphics.Typeface;

import com.lorreto.wear.vwatch.watchface.CustomHeaderTextview;

/**
 * Typefaces from assets, through the one cache that CustomHeaderTextview keeps.
 */
public class FontUtils {

    public static Typeface getTypeface(String path, Context context) {
        return CustomHeaderTextview.loadTypeface(path, context);
    }
}
