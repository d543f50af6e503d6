/*
 * Checks the premium screen with the PlayStore billing class, whose paid flag decides the outcome.
 * An unpaid purchase leaves the button, the preference and the broadcasts unchanged. A paid
 * purchase started from the settings screen stores remove-ads, hides that screen's premium button
 * and banner, restyles the buy button and shows one thank-you dialog. The paid flag and data layer
 * are static, so they are reset after each test.
 */
package com.lorreto.wear.vwatch.watchface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataLayer;
import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.lib.FancyButton;
import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import billingstub.PlayStore;

/** The premium screen: buying through the store, the purchased state, closing. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        PlayStore.setPaidForTesting(false);
        DataLayer.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertButton(FancyButton button, int text, int color) {
        assertEquals(app.getString(text), button.getText().toString());
        // The button background must be a plain ColorDrawable, compared with the colour resolved
        // from the resource.
        assertEquals(app.getColor(color), ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void unpaidPurchaseChangesNothingAndCloseEndsTheScreen() {
        PremiumActivity activity = Robolectric.setupActivity(PremiumActivity.class);
        FancyButton button = activity.findViewById(R.id.removeads_buy_button);
        assertButton(button, R.string.upgrade, R.color.premium_normal_color);

        // performClick returns true only when a click listener ran, so the button is still live
        // while unpaid.
        assertTrue(button.performClick());
        idle();
        assertFalse(PreferenceStore.isRemoveAds(app));
        // An unpaid purchase sends no broadcast and shows no dialog.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertButton(button, R.string.upgrade, R.color.premium_normal_color);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        activity.findViewById(R.id.close_textview).performClick();
        assertTrue(activity.isFinishing());
        // A second instance is needed because the first is already finishing. It checks that the
        // back view closes the screen too.
        PremiumActivity other = Robolectric.setupActivity(PremiumActivity.class);
        other.findViewById(R.id.back_view).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void paidPurchaseFromTheSettingsScreenMarksTheButtonThanksOnceAndHidesTheAds() throws Exception {
        // The settings screen stays alive so it can react to the purchase broadcast by hiding its
        // ads.
        HandHeldActivity settings = Robolectric.setupActivity(HandHeldActivity.class);
        View premiumButton = settings.findViewById(R.id.premium_button);
        ViewGroup banner = settings.findViewById(R.id.bottom_ads_view);
        // The settings screen loads on its own thread.
        for (int i = 0; i < 250 && banner.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, banner.getChildCount());
        premiumButton.performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), opened.getComponent().getClassName());

        // The flag is set before the premium screen is built, so its purchase ends as paid.
        PlayStore.setPaidForTesting(true);
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class, opened).setup().get();
        FancyButton button = activity.findViewById(R.id.removeads_buy_button);
        button.performClick();
        idle();

        assertTrue(PreferenceStore.isRemoveAds(app));
        // The settings screen's premium button and banner react to the purchase made in the other
        // activity.
        assertEquals(View.GONE, premiumButton.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertButton(button, R.string.premium_package_purchased_btn_text, R.color.premium_purchased_color);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.thank_you), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.purchased_success_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // No purchase any more, and another purchase broadcast brings no second dialog.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // false means the purchased button no longer has a click listener, and the broadcast count
        // shows nothing more was sent.
        assertFalse(button.performClick());
        idle();
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
        // A repeated purchase broadcast must not add a second thank-you dialog.
        app.sendBroadcast(new Intent("app.intent.action.REMOVE_ADS_PURCHASED"));
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK clears the app's dialog-showing state.
        assertFalse(AppUtils.isDialogShowing());
    }
}
