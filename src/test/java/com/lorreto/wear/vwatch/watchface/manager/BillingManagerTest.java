/*
 * Runs BillingManager's purchase flow against the PlayStore billing class and checks that only its
 * paid flag leads to stored remove-ads and a purchase broadcast.
 */
package com.lorreto.wear.vwatch.watchface.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billingstub.PlayStore;

/** A purchase removes the ads only when the store says it was paid. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset so it can't leak into other tests.
        PlayStore.setPaidForTesting(false);
    }

    private void buy() {
        // A plain activity hosts the flow. The context is set before the flow starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager.getInstance().setContext(activity);
        BillingManager.getInstance().startPurchaseFlow(activity, "remove_ads");
        // Runs the purchase callbacks that are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidPurchaseChangesNothing() {
        buy();
        assertFalse(PreferenceStore.isRemoveAds(app));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void paidPurchaseRemovesAdsAndBroadcasts() {
        PlayStore.setPaidForTesting(true);
        buy();
        assertTrue(PreferenceStore.isRemoveAds(app));
        // The first broadcast must be the purchase action.
        assertEquals(BillingManager.ACTION_REMOVE_ADS_PURCHASED,
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
