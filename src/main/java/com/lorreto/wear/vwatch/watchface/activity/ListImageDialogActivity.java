package com.lorreto.wear.vwatch.watchface.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;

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
        
        // Starts as cancelled so closing the dialog without a choice reports RESULT_CANCELED to
        // the caller.
        setResult(Activity.RESULT_CANCELED);
        
       
    }  
    
    @Override
    protected void onDestroy() 
    {
        // super.onDestroy() is only called while activityContext is non-null; it is cleared last.
        if (activityContext != null) 
        {
            imageIcons = null;
            dialogItems = null;
            activityContext = null;
            super.onDestroy();
        }
    }
    
  
}
