package com.lorreto.wear.vwatch.watchface.activity;

import android.content.Context;
import android.view.View;

import com.telmevio.ColorPickerDialog;
import com.telmevio.OnColorSelectedListener;

/**
 * The background colour dialog: the project's colour picker, reporting the chosen swatch's colour
 * both as the shown and as the selected colour.
 */
public class ColorGridDialog extends ColorPickerDialog {

    /**
     * Gets the chosen colour twice: the one to show and the one to store.
     */
    public interface ColorSelectListener {
        void onColorSelected(View view, int color, int selectedColor);
    }

    public ColorGridDialog(Context context) {
        super(context);
    }

    public void setColorSelectListener(final ColorSelectListener listener) {
        setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(View view, int color) {
                listener.onColorSelected(view, color, color);
            }
        });
    }
}
