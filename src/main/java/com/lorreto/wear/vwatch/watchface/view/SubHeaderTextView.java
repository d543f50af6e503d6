/*
 * A TextView that keeps a reference to its context on construction and otherwise renders like its
 * parent.
 */
package com.lorreto.wear.vwatch.watchface.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubHeaderTextView extends TextView {
    private String fontPath = "fonts/Dolce Vita Light.ttf";
    private Context context;

    public SubHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SubHeaderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Only delegates to TextView, so a typeface passed by callers or by styles takes effect
     * unchanged.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
