/*
 * Shows a pick list of HD backgrounds, each row pairing a name from one resource array with the
 * image at the same index in another. Tapping a row stores its index through PreferenceStore and
 * closes with RESULT_OK, while leaving any other way keeps the RESULT_CANCELED set at start.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import java.util.Arrays;
import java.util.List;

/**
 * This activity class for create list dialog with icons and options.
 * 
 */
public class ListImageDialogActivity extends ListActivity 
{

    private Context activityContext;

    private TypedArray imageIcons;

    private List<Object> dialogItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        activityContext = this;
        
        // Set before anything else so that closing with back, without a tap, reports a cancel to
        // the caller.
        setResult(Activity.RESULT_CANCELED);
        
        // The HD backgrounds, each shown as its image and its name.
        imageIcons = getResources().obtainTypedArray(R.array.hd_background_images);
        dialogItems = Arrays.<Object>asList(getResources().getStringArray(R.array.hd_background_names));
        // The adapter counts rows from the names list, so the image array must hold at least as
        // many entries, in the same order.
        setListAdapter(new ArrayAdapter<Object>(this, R.layout.list_image_item, R.id.list_image_name, dialogItems)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The base adapter reuses convertView and fills list_image_name with the name;
                // only the icon is set here, by the same position.
                View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(R.id.list_image_icon)).setImageDrawable(imageIcons.getDrawable(position));
                return row;
            }
        });
    }  
    
    /**
     * Stores the chosen image's position and reports RESULT_OK.
     */
    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
        // The stored value is the row index, e.g. tapping the third row stores 2, which also
        // indexes both resource arrays.
        PreferenceStore.setHdImagePos(activityContext, position);
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    protected void onDestroy() 
    {
        if (activityContext != null) 
        {
            imageIcons = null;
            dialogItems = null;
            activityContext = null;
            super.onDestroy();
        }
    }
    
  
}
