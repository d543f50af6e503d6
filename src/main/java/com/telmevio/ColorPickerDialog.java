/*
 * Shows a dialog of twenty round color swatches plus one extra button, and reports the tapped
 * color. onCreate looks up the buttons, builds parallel color and button lists, then draws each
 * swatch as a filled oval that starts invisible. It then schedules a staggered reveal on a
 * Handler. Each swatch and the extra button carry their color as a tag. A click passes that color
 * to the registered listener, if any, and always dismisses the dialog. setOnColorSelectedListener
 * may be called any time before the click.
 */
package com.telmevio;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends Dialog{

    /**
     * Kept as separate fields because startEntryAnimations reveals specific swatches by number.
     */
    private ImageButton swatchButton1, swatchButton2, swatchButton3, swatchButton4, swatchButton5,
            swatchButton6, swatchButton7, swatchButton8, swatchButton9, swatchButton10, swatchButton11, swatchButton12,
            swatchButton13, swatchButton14, swatchButton15, swatchButton16, swatchButton17, swatchButton18, swatchButton19,
            swatchButton20;

    private Button whiteButton;

    /**
     * Index i here pairs with index i in swatchColors; only swatch buttons are listed, so its size
     * sets the loop bounds.
     */
    private List<ImageButton> swatchButtons;

    /**
     * Holds one more entry than swatchButtons; index 20 is reserved for whiteButton.
     */
    private List<Integer> swatchColors;

    private OnColorSelectedListener colorSelectedListener;

    public ColorPickerDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain ids b1 to b21; a missing id leaves a null field that fails later
        // in these setup loops.
        setContentView(R.layout.color_picker_dialog);

        swatchButton1 = (ImageButton) findViewById(R.id.b1);
        swatchButton2 = (ImageButton) findViewById(R.id.b2);
        swatchButton3 = (ImageButton) findViewById(R.id.b3);
        swatchButton4 = (ImageButton) findViewById(R.id.b4);
        swatchButton5 = (ImageButton) findViewById(R.id.b5);
        swatchButton6 = (ImageButton) findViewById(R.id.b6);
        swatchButton7 = (ImageButton) findViewById(R.id.b7);
        swatchButton8 = (ImageButton) findViewById(R.id.b8);
        swatchButton9 = (ImageButton) findViewById(R.id.b9);
        swatchButton10 = (ImageButton) findViewById(R.id.b10);
        swatchButton11 = (ImageButton) findViewById(R.id.b11);
        swatchButton12 = (ImageButton) findViewById(R.id.b12);
        swatchButton13 = (ImageButton) findViewById(R.id.b13);
        swatchButton14 = (ImageButton) findViewById(R.id.b14);
        swatchButton15 = (ImageButton) findViewById(R.id.b15);
        swatchButton16 = (ImageButton) findViewById(R.id.b16);
        swatchButton17 = (ImageButton) findViewById(R.id.b17);
        swatchButton18 = (ImageButton) findViewById(R.id.b18);
        swatchButton19 = (ImageButton) findViewById(R.id.b19);
        swatchButton20 = (ImageButton) findViewById(R.id.b20);

        // Looked up as a plain Button, not an ImageButton, so it stays out of swatchButtons.
        whiteButton = (Button) findViewById(R.id.b21);


        // Define the list of colors that will exist in this dialog

        swatchColors = new ArrayList<Integer>();

        // The order of these adds fixes which color each button gets, so reordering them recolors
        // the swatches.
        swatchColors.add(swatchColor1);

        swatchColors.add(swatchColor2);

        swatchColors.add(swatchColor3);

        swatchColors.add(swatchColor4);

        swatchColors.add(swatchColor5);

        swatchColors.add(swatchColor6);

        swatchColors.add(swatchColor7);

        swatchColors.add(swatchColor8);

        swatchColors.add(swatchColor9);

        swatchColors.add(swatchColor10);

        swatchColors.add(swatchColor11);

        swatchColors.add(swatchColor12);

        swatchColors.add(swatchColor13);

        swatchColors.add(swatchColor14);

        swatchColors.add(swatchColor15);

        swatchColors.add(swatchColor16);

        swatchColors.add(swatchColor17);

        swatchColors.add(swatchColor18);

        swatchColors.add(swatchColor19);

        swatchColors.add(swatchColor20);

        // The 21st color, read by index 20 in bindSwatchListeners.
        swatchColors.add(swatchColor21);

        swatchButtons = new ArrayList<ImageButton>();

        swatchButtons.add(swatchButton1);
        swatchButtons.add(swatchButton2);
        swatchButtons.add(swatchButton3);
        swatchButtons.add(swatchButton4);
        swatchButtons.add(swatchButton5);
        swatchButtons.add(swatchButton6);
        swatchButtons.add(swatchButton7);
        swatchButtons.add(swatchButton8);
        swatchButtons.add(swatchButton9);
        swatchButtons.add(swatchButton10);
        swatchButtons.add(swatchButton11);
        swatchButtons.add(swatchButton12);
        swatchButtons.add(swatchButton13);
        swatchButtons.add(swatchButton14);
        swatchButtons.add(swatchButton15);
        swatchButtons.add(swatchButton16);
        swatchButtons.add(swatchButton17);
        swatchButtons.add(swatchButton18);
        swatchButtons.add(swatchButton19);
        swatchButtons.add(swatchButton20);

        // setBackground exists only from API 16; older devices take the path using
        // setBackgroundDrawable, and both paths end by starting the animations.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            drawSwatchesApi16();
        } else{
            drawSwatchesLegacy();
        }

        // Hidden here and revealed by the last scheduled step of the entry animation.
        whiteButton.setVisibility(View.INVISIBLE);

        bindSwatchListeners();

    }

    /**
     * This method assigns a color value to each button that will be displayed in the color picker
     * and assigns a click listener to each button so that whenever a button is clicked, it grabs
     * the color value from the button's tag and sends it to the registered color selection
     * listener
     */
    private void bindSwatchListeners(){

        for(int i = 0; i < swatchButtons.size(); i++){

            // The color is stored as a boxed Integer, which swatchClickListener casts back from
            // the tag.
            swatchButtons.get(i).setTag(swatchColors.get(i));

            swatchButtons.get(i).setOnClickListener(swatchClickListener);

        }

        whiteButton.setTag(swatchColors.get(20));

        whiteButton.setOnClickListener(swatchClickListener);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawSwatchesApi16(){

        for(int i = 0; i<swatchButtons.size(); i++){

            ShapeDrawable d = new ShapeDrawable(new OvalShape());

            d.setBounds(58, 58, 58, 58);

            Log.e("Shape drown no", "" + i);

            // Starts invisible so animateButtonIn can reveal it in a later wave.
            swatchButtons.get(i).setVisibility(View.INVISIBLE);

            d.getPaint().setStyle(Paint.Style.FILL);
            d.getPaint().setColor(swatchColors.get(i));

            // Each button gets its own drawable, so its color and paint are not shared with other
            // swatches.
            swatchButtons.get(i).setBackground(d);

        }

        startEntryAnimations();

    }

    private void drawSwatchesLegacy(){

        for(int i = 0; i< swatchButtons.size(); i++){

            ShapeDrawable d = new ShapeDrawable(new OvalShape());

            d.getPaint().setColor(swatchColors.get(i));

            d.getPaint().setStrokeWidth(1);

            d.setBounds(58, 58, 58, 58);

            swatchButtons.get(i).setVisibility(View.INVISIBLE);

            d.getPaint().setStyle(Paint.Style.FILL);

            d.getPaint().setColor(swatchColors.get(i));

            swatchButtons.get(i).setBackgroundDrawable(d);

        }

        startEntryAnimations();

    }

    /**
     * Reveals swatches in nine waves posted 85 ms apart; wave k runs at 85*k ms. Example: wave 3
     * runs at 255 ms and shows swatches 3, 7 and 11. Numbers within a wave step by 4, and the
     * ninth wave, at 765 ms, fades in whiteButton.
     */
    private void startEntryAnimations(){

        Log.e("animate", "true");

        Runnable animator1 = new Runnable() {
            @Override
            public void run() {
                Log.e("animator 1", "r");
                animateButtonIn(swatchButton1);
            }
        };

        Runnable animator2 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton2);
                animateButtonIn(swatchButton6);

            }
        };

        Runnable animator3 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton3);
                animateButtonIn(swatchButton7);
                animateButtonIn(swatchButton11);

            }
        };

        Runnable animator4 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton4);
                animateButtonIn(swatchButton8);
                animateButtonIn(swatchButton12);
                animateButtonIn(swatchButton16);

            }
        };

        Runnable animator5 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton5);
                animateButtonIn(swatchButton9);
                animateButtonIn(swatchButton13);
                animateButtonIn(swatchButton17);

            }
        };

        Runnable animator6 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton10);
                animateButtonIn(swatchButton14);
                animateButtonIn(swatchButton18);

            }
        };

        Runnable animator7 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton15);
                animateButtonIn(swatchButton19);

            }
        };


        Runnable animator8 = new Runnable() {
            @Override
            public void run() {

                animateButtonIn(swatchButton20);

            }
        };

        Runnable animator9 = new Runnable() {
            @Override
            public void run() {

                // whiteButton uses the platform fade_in animation rather than the swatches'
                // color_item animation.
                Animation animIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);

                animIn.setInterpolator(new AccelerateInterpolator());

                whiteButton.setAnimation(animIn);

                whiteButton.setVisibility(View.VISIBLE);

                animIn.start();

            }
        };

        // The Handler is bound to the looper of the thread running onCreate, so every runnable
        // touches views on that thread.
        Handler handler = new Handler();

        handler.postDelayed(animator1, 85);
        handler.postDelayed(animator2, 85*2);
        handler.postDelayed(animator3, 85*3);
        handler.postDelayed(animator4, 85*4);
        handler.postDelayed(animator5, 85*5);
        handler.postDelayed(animator6, 85*6);
        handler.postDelayed(animator7, 85*7);
        handler.postDelayed(animator8, 85*8);
        handler.postDelayed(animator9, 85*9);


    }

    /**
     * Visibility is set right after the animation is attached, so the button appears as the
     * animation plays rather than popping in first.
     */
    private void animateButtonIn(ImageButton button){

        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.color_item);

        animIn.setInterpolator(new AccelerateInterpolator());

        button.setAnimation(animIn);

        button.setVisibility(View.VISIBLE);

        animIn.start();

    }

    /**
     * Assigns a custom listener to the color picker
     * @param listener The listener to be bound
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener){
        this.colorSelectedListener = listener;
    }

    /**
     * One shared listener serves all 21 buttons and tells them apart only by the tag color.
     */
    private View.OnClickListener swatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(colorSelectedListener != null){
                // Skipped when no listener is set, but the dialog still dismisses.
                colorSelectedListener.onColorSelected(view, (Integer) view.getTag());
            }

            dismiss();

        }
    };

    //The various colors used in the color picker

    public final int swatchColor1 = -769226;

    /**
     * These instance fields are initialized before the constructor body runs, so they are already
     * set when onCreate reads them.
     */
    public final int swatchColor2 = -1499549;

    public final int swatchColor3 = -6543440;

    public final int swatchColor4 = -10011977;

    public final int swatchColor5 = -12627531;

    public final int swatchColor6 = -14575885;

    public final int swatchColor7 = -16537100;

    public final int swatchColor8 = -16728876;

    public final int swatchColor9 = -16738680;

    public final int swatchColor10 = -11751600;

    public final int swatchColor11 = -7617718;

    public final int swatchColor12 = -3285959;

    public final int swatchColor13 = -5317;

    public final int swatchColor14 = -16121;

    public final int swatchColor15 = -26624;

    public final int swatchColor16 = -43230;

    public final int swatchColor17 = -8825528;

    public final int swatchColor18 = -6381922;

    public final int swatchColor19 = -10453621;

    /**
     * The last swatch color, paired with swatchButton20 at index 19.
     */
    public final int swatchColor20 = Color.BLACK;

    /**
     * The color carried by whiteButton.
     */
    public final int swatchColor21 = Color.WHITE;


}
