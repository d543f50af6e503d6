package com.lorreto.wear.vwatch.watchface.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorreto.wear.vwatch.watchface.R;

/**
 * Small helpers shared by the settings screen, the managers and the push handler.
 */
public class AppUtils {

    /** The message dialog on screen, or null. */
    private static AlertDialog messageDialog;

    /**
     * Celsius to Fahrenheit; the weather is fetched in metric units, so this is the only
     * conversion the app needs.
     */
    public static float convertTemperature(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    public static float celsiusToFahrenheit(float celsius) {
        return convertTemperature(celsius);
    }

    /**
     * Turns a colour text ("#RRGGBB", "#AARRGGBB" or a colour name) into the "#aarrggbb" form
     * PreferenceStore keeps. A bad or missing text throws IllegalArgumentException (or
     * NullPointerException), so the caller stores nothing and the old colour stays.
     */
    public static String parseColor(String color) {
        return toHexColor(Color.parseColor(color));
    }

    /**
     * Eight lower-case hex digits with alpha, e.g. "#ff2183d3" (PreferenceStore's background
     * default).
     */
    public static String toHexColor(int color) {
        return String.format("#%08x", color);
    }

    /**
     * True when any of the four widget slots shows the widget type {@code widgetType}.
     */
    public static boolean isWidgetTypeSelected(Context context, int widgetType) {
        return PreferenceStore.getLeftWidgetValue(context) == widgetType
                || PreferenceStore.getTopWidgetValue(context) == widgetType
                || PreferenceStore.getBottomWidgetValue(context) == widgetType
                || PreferenceStore.getRightWidgetValue(context) == widgetType;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens this app's page in the store.
     */
    public static void rateApp(Context context) {
        openUrl(context, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void openDeveloperPage(Context context) {
        openUrl(context, context.getString(R.string.developer_page_url));
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows a banner in the layout while ads are not removed; once they are, removes it.
     */
    public static void loadBannerAd(Context context, RelativeLayout layout, String unitId) {
        layout.removeAllViews();
        if (PreferenceStore.isRemoveAds(context)) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        // A standard banner is 50dp high.
        layout.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Interstitials show only while ads are not removed and both ad flags allow them.
     */
    public static boolean shouldShowInterstitial(Context context) {
        return !PreferenceStore.isRemoveAds(context)
                && PreferenceStore.isAdsNeedsToShow(context)
                && PreferenceStore.isInterstitialShow(context);
    }

    public static boolean isDialogShowing() {
        return messageDialog != null && messageDialog.isShowing();
    }

    /**
     * Shows a message with an OK button, unless a message dialog is already showing.
     */
    public static void showMessageDialog(Activity activity, String title, String message) {
        if (isDialogShowing()) {
            return;
        }
        messageDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        messageDialog = null;
                    }
                })
                .show();
    }
}
