/*
 * TextView that applies a fixed regular asset font when it is built from a layout. Typefaces are
 * cached by path in a static table owned by this class alone, separate from the caches of the
 * other custom text views.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * This class sets desired fonts and properties to text view
 */
public class CustomSubHeaderTextview extends TextView {

    private Context context;
    private String fontPath = "fonts/robotoregular.ttf";
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public CustomSubHeaderTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont();
    }


    private void applyFont() {
        Typeface tf = loadTypeface(fontPath, context);
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * Looks up the path in the cache first; on a miss it loads the font from assets and stores it,
     * and on failure returns null without caching.
     */
    public static Typeface loadTypeface(String path, Context context) {
        Typeface typeface = typefaceCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
                typefaceCache.put(path, typeface);
            } catch (Exception e) {

            }

        }
        return typeface;
    }
}
