/*
 * A TextView that, once built from XML attributes, looks up a bold font asset through FontUtils
 * and applies it; only the two- and three-argument constructors exist, so it is always created
 * with attributes.
 */
package com.lorreto.wear.vwatch.watchface.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorreto.wear.vwatch.watchface.util.FontUtils;

public class HeaderBoldTextView extends TextView {
    private String fontPath = "fonts/Dolce Vita Heavy Bold.ttf";
    private Context context;

    public HeaderBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Java runs field initializers before this body, and context is assigned just above, so
        // both fontPath and context are set when the font is looked up.
        applyTypeface();
    }

    public HeaderBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyTypeface();
    }

    private void applyTypeface() {
        Typeface tf = FontUtils.getTypeface(fontPath, context);
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
