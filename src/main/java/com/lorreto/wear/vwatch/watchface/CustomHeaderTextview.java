/*
 * TextView that loads its typeface from an asset font and can force its text to upper case from a
 * layout attribute. Each constructor reads attributes first and then applies the font, so the
 * all-caps flag is known before the layout text is applied again through the overridden setText.
 * Typefaces are cached by asset path in a static table shared by every instance of this class, so
 * a font file is loaded once and then reused.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * This class sets desired fonts and properties to text view
 */
public class CustomHeaderTextview extends TextView {

    private Context context;
    private String fontPath = "fonts/description.ttf";
    /**
     * Static and shared across instances; Hashtable synchronizes each get and put.
     */
    private static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    private boolean allCaps = false;


    public CustomHeaderTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        applyFont();
    }

    public CustomHeaderTextview(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;
        readAttributes(attrs);
        applyFont();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // The all-caps flag, default false.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomHeaderTextview);
            allCaps = styledAttributes.getBoolean(R.styleable.CustomHeaderTextview_allCapsHeader, false);

            // The super constructor already set the text before allCaps was read, so android:text
            // is read again and passed through setText to apply the upper-case conversion.
            final TypedArray appearance = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.background, android.R.attr.text});
            // Index 1 is android.R.attr.text, the second entry of the array above.
            final CharSequence text = appearance.getText(1);
            setText(text);
            // Both TypedArrays are recycled once read, as the platform requires.
            appearance.recycle();
            styledAttributes.recycle();
        }

    }

    /**
     * Upper-cases non-empty text only when allCaps is set, for example "Battery" becomes
     * "BATTERY"; null or empty text is passed through unchanged.
     */
    @Override
    public void setText(CharSequence text, BufferType type){
        if(!TextUtils.isEmpty(text))
        {
            if(allCaps) {
                text = text.toString().toUpperCase();
                super.setText(text, type);
            }
            else
                super.setText(text, type);
        }
        else
            super.setText(text, type);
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
     * Returns the cached typeface for the path, or creates it from assets and caches it; if
     * creation throws, null is returned and nothing is cached, so the next call tries again.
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
