/*
 * Keeps interstitial ad settings in the private "ads_prefs" preferences file through static
 * setters and getters, and holds a context for a nested connectivity receiver. The static methods
 * need no instance: each opens the same preferences file by name, so values written by
 * setInterstitialCount or setAppCounter are what later reads see. The receiver reacts only to
 * connectivity-change broadcasts when the stored context reports a network, and then reads the
 * paused flag.
 */
package com.lorreto.wear.vwatch.watchface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdsProvider {

    private boolean adsPaused = false;
    public static int interstitialLimit = 2;
    public static int interstitialInterval = 2;
    /**
     * Fallback that getInterstitialCount returns while no count has been stored under
     * "interstitial1_count".
     */
    public static int defaultInterstitialCount = 4;
    private Context context;

    public AdsProvider(Context context) {
        this.context = context;
    }

    public static void setAppCounter(Context context, int count) {
        SharedPreferences sPref = context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("interstitial1_app_counter", count);
        // commit writes synchronously, so the new value is saved before the method returns.
        editor.commit();
    }

    public static void setInterstitialCount(Context context, int count) {
        SharedPreferences sPref = context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("interstitial1_count", count);
        editor.commit();
    }

    public static int getInterstitialCount(Context context) {
        return context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).getInt("interstitial1_count", defaultInterstitialCount);
    }

    public static String getInterstitialAdUnitId(Context context) {
        // Returns the ad unit id stored under "interstitial1", or the built-in default when none
        // has been stored.
        return context.getSharedPreferences("ads_prefs", Context.MODE_PRIVATE).getString("interstitial1", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    public class ActionBroadcastListener extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context , Intent intent)
        {
            // Checks the network with the outer instance's stored context, not the broadcast's; a
            // null stored context counts as connected.
            if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && isNetworkAvailable(AdsProvider.this.context ))
            {
                if(!adsPaused) {


                }

            }

        }
    }
    private boolean isNetworkAvailable(final Context context) {
        // Starts true so that a null context reports the network as available.
        boolean networkConnected = true;
        if(context!=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as available; no active network gives
            // false.
            networkConnected= activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }
        return networkConnected;
    }


}
