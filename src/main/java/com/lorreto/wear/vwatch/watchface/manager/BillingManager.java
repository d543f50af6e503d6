package com.lorreto.wear.vwatch.watchface.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import billingstub.PlayStore;

/**
 * In-app billing for the "remove ads" product, through the Play store. A paid purchase (or a
 * product already owned) removes the ads for good.
 */
public class BillingManager {

    public static final String ACTION_REMOVE_ADS_PURCHASED = "app.intent.action.REMOVE_ADS_PURCHASED";

    /** The product id as PremiumActivity passes it, kept encoded (see AppHelper). */
    private static final String REMOVE_ADS_PRODUCT =
            "6KxE/4suoRMY4woJbpufE5dcSUvtzIAkVkjsdOHgBy9w0Bkxk3XVoyLRlrOLHVA8FVVUs/cvnxI=";

    private static BillingManager instance;

    private final BillingHelper billingHelper = new BillingHelper();
    private Context context;

    public static synchronized BillingManager getInstance() {
        if (null == instance) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Asks the store what is owned; an owned product removes the ads.
     */
    public void initBilling(Context context) {
        this.context = context;
        if (PlayStore.owns(WatchFaceApplication.getAppHelper().decode(REMOVE_ADS_PRODUCT))) {
            PreferenceStore.setRemoveAds(context, true);
        }
    }

    /**
     * The context that stores the purchase and broadcasts it; set before a purchase flow.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs the store's purchase flow; only a paid purchase stores the removed ads and broadcasts
     * ACTION_REMOVE_ADS_PURCHASED.
     */
    public void startPurchaseFlow(Activity activity, String productId) {
        PlayStore.purchase(activity, productId, new PlayStore.PurchaseListener() {
            @Override
            public void onPurchaseFinished(boolean paid, String productId) {
                if (paid) {
                    PreferenceStore.setRemoveAds(context, true);
                    context.sendBroadcast(new Intent(ACTION_REMOVE_ADS_PURCHASED));
                }
            }
        });
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    /**
     * Receives the activity results of the purchase flow.
     */
    public static class BillingHelper {

        /**
         * @return Whether the result was the purchase flow's; the store's flow here answers
         * through its listener and starts no activity, so no result is.
         */
        public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
