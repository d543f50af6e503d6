/*
 * A TextView that, when inflated, resolves its light font through FontUtils and applies it through
 * its own setTypeface, which passes straight to TextView.
 */
package com.lorreto.wear.vwatch.watchface.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorreto.wear.vwatch.watchface.util.FontUtils;

public class TitleTextView extends TextView {
    private String fontPath = "fonts/Dolce Vita Light.ttf";
    private Context context;

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTypeface();
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface tf = FontUtils.getTypeface(fontPath, context);
        // Goes through the overridden setTypeface, so any logic added to that override also
        // applies to the face set at construction.
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
