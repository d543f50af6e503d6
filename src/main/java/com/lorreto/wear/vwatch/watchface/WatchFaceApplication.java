/*
 * Application class that sets up process-wide static state when the app starts: the application
 * context, an AppHelper, a Play Store link and the current language, all read through static
 * getters. MultiDex is installed in attachBaseContext, before onCreate runs, so classes in
 * secondary dex files can load. Billing is started only when the remove-ads preference is not set.
 * The language is refreshed on every configuration change, and a Google API client can be stored
 * and fetched through static accessors.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lorreto.wear.vwatch.watchface.helper.AppHelper;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.manager.BillingManager;

import java.util.Locale;

public class WatchFaceApplication  extends MultiDexApplication {
    private static Context appContext;
    private static AppHelper appHelper;
    private static String playStoreUrl;
    public static String language;
    private static GoogleApiClient apiClient;
    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set first because AppHelper, the Play Store URL and the billing check all
        // read it.
        setAppContext(getApplicationContext());
        appHelper = new AppHelper(appContext);
        playStoreUrl = "http://play.google.com/store/apps/details?id=" + appContext.getPackageName();
        new AdsProvider(appContext);

        initBackgroundTasks();
        detectLanguage();
    }

    public static void setApiClient(GoogleApiClient client){
        apiClient=client;
    }

    public static GoogleApiClient getApiClient() {
        Log.d("TEST","getGoogleApiClientStep ->"+apiClient);
        return apiClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initBackgroundTasks() {
        // Billing setup is skipped once the remove-ads preference is set.
        if (!PreferenceStore.isRemoveAds(appContext))
            BillingManager.getInstance().initBilling(appContext);
    }

    public static AppHelper getAppHelper() {
        return appHelper;
    }

    private static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void detectLanguage() {
        try {
            // If reading the configuration locale throws, the JVM default locale's language is
            // used instead.
            language = getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            language = Locale.getDefault().getLanguage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps language in step with locale changes while the app runs, for example from "en" to
        // "de".
        language = newConfig.locale.getLanguage();
    }

    private void releaseResources() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseResources();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        releaseResources();
    }


}
