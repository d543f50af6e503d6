/*
 * A TextView that, on construction, asks FontUtils for the typeface at its font path with the
 * given context and sets it on itself before first display.
 */
package com.lorreto.wear.vwatch.watchface.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorreto.wear.vwatch.watchface.util.FontUtils;

public class HeaderTextView extends TextView {
    private String fontPath = "fonts/Dolce Vita.ttf";
    private Context context;

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTypeface();
    }

    public HeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The call comes last because applyTypeface reads the context field, which would still be
        // null before the assignment above.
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
