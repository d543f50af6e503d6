package com.lorreto.wear.vwatch.watchface.util;

/**
 * App-wide constants.
 */
public class Constants {

    /** Key handed to AppHelper.initialize: a placeholder, no real key. */
    public static final String KEY = "YOUR_KEY";
}
