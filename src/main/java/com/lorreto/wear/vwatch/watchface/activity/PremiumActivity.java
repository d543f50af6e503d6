/*
 * Offers the remove-ads purchase: the buy button starts the billing manager's purchase flow, and
 * the button's look follows the remove-ads flag in PreferenceStore. onCreate hands this activity
 * to the billing manager, builds the views, registers a receiver for the REMOVE_ADS_PURCHASED
 * broadcast, then refreshes the button. Billing results come back through onActivityResult to the
 * billing helper. The broadcast makes the receiver redraw the button and, once the flag is set,
 * thank the user; the receiver is unregistered in onDestroy.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.WatchFaceApplication;
import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.lib.FancyButton;
import com.lorreto.wear.vwatch.watchface.manager.BillingManager;

public class PremiumActivity extends Activity {

    private ImageView backgroundImageView;

    private TextView closeTextView;

    private TextView subTitleTextView;

    private FancyButton buyButton;

    private Context activityContext;

    private ActionBroadcastListener actionReceiver;

    private ScrollView scrollView;

    /**
     * Handles message 4 by clearing any other queued 4s, broadcasting REMOVE_ADS_PURCHASED to the
     * receiver below, and queuing message 5 after 100 ms, which falls to the default branch and
     * does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 4:
                handler.removeMessages(4);
                activityContext.sendBroadcast(new Intent(
                        "app.intent.action.REMOVE_ADS_PURCHASED"));
                handler.sendEmptyMessageDelayed(5, 100);
                break;

            default:
                break;
            }
        };
    };

    /**
     * Kept in a field so updatePurchaseButton can detach it once bought and attach it again
     * otherwise.
     */
    private View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (R.id.removeads_buy_button == view.getId()) {
                // Starts the purchase with this activity and a string produced by the application
                // helper's decode call; the result returns through onActivityResult.
                BillingManager.getInstance().startPurchaseFlow(
                        PremiumActivity.this,
                        WatchFaceApplication.getAppHelper().decode(
                                "6KxE/4suoRMY4woJbpufE5dcSUvtzIAkVkjsdOHgBy9w0Bkxk3XVoyLRlrOLHVA8FVVUs/cvnxI="));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_layout);
        activityContext = this;

        // The billing manager gets this context before any purchase flow can start from the
        // button.
        BillingManager.getInstance().setContext(activityContext);
        initViews();
        refreshPurchaseStateAsync();
    }

    /**
     * The worker thread only posts back to the UI thread, where the button is updated if the
     * activity has not been destroyed yet.
     */
    private void refreshPurchaseStateAsync() {
        new Thread() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (activityContext != null) {
                            updatePurchaseButton();
                        }
                    }
                });

            };
        }.start();
    }

    private void initViews() {
        actionReceiver = new ActionBroadcastListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.intent.action.REMOVE_ADS_PURCHASED");
        // Registered before the views are looked up and unregistered in onDestroy, so purchase
        // broadcasts reach the button while the activity lives.
        registerReceiver(actionReceiver, filter);

        subTitleTextView = (TextView) findViewById(R.id.sub_title);
        buyButton = (FancyButton) findViewById(R.id.removeads_buy_button);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        closeTextView = (TextView) findViewById(R.id.close_textview);
        backgroundImageView = (ImageView) findViewById(R.id.premium_bg_imageview);

        closeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buyButton.setOnClickListener(buyClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        
                // The billing helper gets first look at every result; super is called only when a
                // helper exists and reports it did not handle the request code.
                if (BillingManager.getInstance().getBillingHelper() != null
                        && !BillingManager
                                .getInstance()
                                .getBillingHelper()
                                .handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            

    }

    private void updatePurchaseButton() {

        // When already bought, the button shows the purchased text and colour and has no click
        // listener, so it cannot start a second purchase.
        if (PreferenceStore.isRemoveAds(activityContext)) {
            buyButton.setText(getString(R.string.premium_package_purchased_btn_text));
            buyButton.setOnClickListener(null);
            buyButton.setBackgroundColor(activityContext.getResources()
                    .getColor(R.color.premium_purchased_color));
        } else {
            buyButton.setText(getString(R.string.upgrade));
            buyButton.setOnClickListener(buyClickListener);
            buyButton.setBackgroundColor(activityContext.getResources()
                    .getColor(R.color.premium_normal_color));
        }
    }

    /**
     * We should define a identifier for the buttons such that they can be
     * listened for onclick events/
     * 
     * @param view
     */
    public void viewClickHandler(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.back_view) {
            // On click of back button finish the activity
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        if (activityContext != null) {
            if (actionReceiver != null) {
                // Matches the registerReceiver in initViews; the field is nulled so it is not
                // unregistered twice.
                activityContext.unregisterReceiver(actionReceiver);
                actionReceiver = null;
            }

            subTitleTextView = null;
            backgroundImageView = null;
            closeTextView = null;
            buyButton = null;
            activityContext = null;
            super.onDestroy();
        }
    }

    public class ActionBroadcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();

            // Ignores broadcasts arriving after onDestroy cleared the context.
            if (activityContext != null) {
                if (action.equals("app.intent.action.REMOVE_ADS_PURCHASED")) {
                    updatePurchaseButton();
                }

                // Runs for any action the filter lets through; the dialog check avoids stacking a
                // second thank-you dialog over one already shown.
                if (PreferenceStore.isRemoveAds(activityContext)
                        && !AppUtils.isDialogShowing()) {

                    AppUtils.showMessageDialog(
                            PremiumActivity.this,
                            getString(R.string.thank_you),
                            getString(R.string.purchased_success_msg));
                }
            }
        }
    }
}
