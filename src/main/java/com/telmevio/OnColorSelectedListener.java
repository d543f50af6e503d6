package com.telmevio;

import android.view.View;

public interface OnColorSelectedListener {

    /**
     * b is the clicked button and c the ARGB color taken from its tag.
     */
    public void onColorSelected(View b, int c);

}
