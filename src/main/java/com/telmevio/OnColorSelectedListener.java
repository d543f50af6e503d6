package com.telmevio;

import android.view.View;

public interface OnColorSelectedListener {

    /**
     * view is the clicked button and color the ARGB color taken from its tag.
     */
    public void onColorSelected(View view, int color);

}
