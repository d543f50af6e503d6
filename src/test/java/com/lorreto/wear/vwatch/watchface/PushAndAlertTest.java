/*
 * Checks how the app reacts to the link with the phone and to incoming pushes, and that a
 * token-refresh start logs a token. Pushes arrive as an ordered broadcast carrying a JSON payload
 * in the "t" extra, and their "type" field picks the outcome: a notification that opens the
 * settings screen, a saved dialog message, stored colours, a stored interstitial count, or
 * nothing. The notification manager shadow and the shared DataLayer link state are read by every
 * test, so DataLayer is reset after each one.
 */
package com.lorreto.wear.vwatch.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.wearable.DataLayer;
import com.lorreto.wear.vwatch.watchface.activity.HandHeldActivity;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.DisconnectListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/** The watch's disconnect alert, pushes and the instance id token. */
@RunWith(RobolectricTestRunner.class)
public class PushAndAlertTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shadow for the whole class, so each test reads every notification its pushes or services
     * posted.
     */
    private final ShadowNotificationManager notifications =
            shadowOf(app.getSystemService(NotificationManager.class));

    @After
    public void resetLink() {
        // Link state set by one test, such as a link left down, would otherwise carry into the
        // next.
        DataLayer.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by receivers and services is
        // done before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the push as the system does: an ordered broadcast with the payload in "t". */
    private void push(String payload) {
        // A null permission lets any receiver registered for this action get the broadcast.
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("t", payload), null);
        idle();
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications.getAllNotifications();
        // Fails when a push posted no notification or more than one.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void watchAlertShowsWhileThePhoneIsAwayAndGoesWhenItIsNear() {
        DataLayer.reset();
        // The service is marked as running on the watch before it is set up, and only then does
        // the link drop.
        DataLayer.runOnWatch(DisconnectListenerService.class);
        Robolectric.setupService(DisconnectListenerService.class);
        DataLayer.setLinkUp(false);
        idle();
        // The disconnect alert is expected under notification id 1.
        Notification alert = notifications.getNotification(1);
        assertNotNull(alert);
        assertEquals(app.getString(R.string.device_not_connect), shadowOf(alert).getContentTitle());
        assertEquals(R.mipmap.ic_launcher, alert.getSmallIcon().getResId());

        DataLayer.setLinkUp(true);
        idle();
        // Bringing the link back up must cancel the same id.
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void pushWithoutTypeOpensTheSettingsScreen() {
        push("{\"title\":\"New faces\",\"alert\":\"Three new styles\"}");
        Notification notification = onlyNotification();
        assertEquals("New faces", shadowOf(notification).getContentTitle());
        assertEquals("Three new styles", shadowOf(notification).getContentText());
        // The auto-cancel bit means tapping the notification also dismisses it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandHeldActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void typeOneNotifiesAndSavesTheMessageForTheSettingsScreen() {
        push("{\"type\":\"1\",\"alert\":\"Please update\"}");
        Notification notification = onlyNotification();
        // With no "title" in the payload, the app name is expected as the title.
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertTrue(PreferenceStore.isNormalDialog(app));
        assertEquals("Please update", PreferenceStore.getNormalDialogMessage(app));
    }

    @Test
    public void unknownTypeNotifiesWithoutOpeningAnything() {
        push("{\"type\":\"9\",\"alert\":\"Hello\"}");
        // Type "9" is not one of the handled types, yet it still notifies, only without a content
        // intent.
        assertNull(onlyNotification().contentIntent);
    }

    @Test
    public void typesTwoAndThreeStoreTheColoursSilently() {
        push("{\"type\":\"2\",\"status\":\"#FF0000\"}");
        push("{\"type\":\"3\",\"status\":\"#00FF00\"}");
        // Both sends store "#RRGGBB" values, which are read back in lowercase with an "ff" alpha
        // added, e.g. "#FF0000" becomes "#ffff0000".
        assertEquals("#ffff0000", PreferenceStore.getDateColor(app));
        assertEquals("#ff00ff00", PreferenceStore.getHourColor(app));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void typeFourStoresANumericInterstitialCountOnly() {
        push("{\"type\":\"4\",\"alert\":\"many\"}");
        // A non-numeric "many" leaves the default count and writes no counter key.
        assertEquals(AdsProvider.defaultInterstitialCount, AdsProvider.getInterstitialCount(app));
        assertFalse(app.getSharedPreferences("ads_prefs", 0).contains("interstitial1_app_counter"));

        push("{\"type\":\"4\",\"alert\":\"7\"}");
        assertEquals(7, AdsProvider.getInterstitialCount(app));
        // Once a numeric count is stored, the counter key is expected to read 1.
        assertEquals(1, app.getSharedPreferences("ads_prefs", 0).getInt("interstitial1_app_counter", 0));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void emptyOrBrokenPayloadDoesNothing() {
        push("");
        push("{not json");
        assertTrue(notifications.getAllNotifications().isEmpty());
        // The empty payload and the broken JSON must each leave no notification and no saved
        // dialog.
        assertFalse(PreferenceStore.isNormalDialog(app));
    }

    @Test
    public void tokenRefreshLogsThisInstallsToken() {
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        // Two separate service instances are started, so the test checks that the token does not
        // change from one instance to the next.
        Robolectric.buildService(FirebaseIDService.class, refresh).create().startCommand(0, 1);
        Robolectric.buildService(FirebaseIDService.class, refresh).create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TEST");
        assertEquals(2, logs.size());
        // The token is 36 characters of lowercase hex digits and hyphens.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("Refreshed token: [0-9a-f-]{36}"));
        assertEquals(logs.get(0).msg, logs.get(1).msg);
    }
}
