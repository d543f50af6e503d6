/*
 * Runs the boot receiver and the three repeating alarms it schedules, firing each alarm through
 * the alarm-manager shadow and waiting for the work it starts off the main thread. Watch messages
 * are read through watchGot and waitFor. Weather comes from a local WeatherServer whose base URL
 * is set before each test and cleared after, with location supplied by locateAt and permitted
 * through a granted location permission.
 */
package com.lorreto.wear.vwatch.watchface.manager;

import static com.lorreto.wear.vwatch.watchface.service.WearDataSender.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.BootReceiver;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import weatherstub.WeatherServer;

/** Boot sets the three alarms; what they fire runs the reset, the battery send and the weather fetch. */
@RunWith(RobolectricTestRunner.class)
public class BootAlarmsTest extends LinkTestBase {

    private WeatherServer server;
    private ShadowAlarmManager alarms;
    private SharedPreferences prefs;

    @Before
    public void phone() {
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The shared preferences file where the weather texts are stored.
        prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server = WeatherServer.start();
        WeatherRequest.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        WeatherRequest.setBaseUrl(null);
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are matched on the action of the intent their PendingIntent wraps. null means
            // no alarm has that action.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the alarm and runs the broadcast it sends (its work goes on in a thread). */
    private void fire(String action) {
        // Sends the alarm's intent. The idle runs the receiver, which starts the work.
        alarms.fireAlarm(alarm(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As after a reboot: no screen was opened, so no sender is kept yet. */
    @Test
    public void bootAlarmsRunResetBatteryAndWeather() throws Exception {
        // No sender is kept, as after a reboot, so the alarms' own work must reach the watch.
        WatchFaceListenerService.setDataSender(null);
        PreferenceStore.setBgColor(app, "#ff102030");
        // A sticky battery level of 45 on a scale of 50 is 90 percent, which is the value stored
        // and sent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        locateAt(38.7, -9.1);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Intervals: 86400000 ms is 24 hours, 60000 ms is 1 minute, 1800000 ms is 30 minutes.
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(86400000L, alarm(AlarmReceiver.ACTION_RESET).getIntervalMs());
        assertEquals(60000L, alarm(AlarmReceiver.ACTION_BATTERY).getIntervalMs());
        assertEquals(1800000L, alarm(AlarmReceiver.ACTION_WEATHER).getIntervalMs());

        fire(AlarmReceiver.ACTION_RESET);
        // The reset sends the stored settings, including the stored background colour and the left
        // widget code 105.
        waitFor(() -> null != watchGot(PATH_BG_COLOR));
        assertEquals("#ff102030", watchGot(PATH_BG_COLOR));
        assertEquals("105", watchGot(PATH_LEFT_TOP_WIDGET_TYPE));

        fire(AlarmReceiver.ACTION_BATTERY);
        waitFor(() -> "90".equals(watchGot(PATH_PHONE_BATTERY)));
        assertEquals(90, PreferenceStore.getPhoneBattery(app));

        fire(AlarmReceiver.ACTION_WEATHER);
        waitFor(() -> prefs.contains("weather_fahrenheit_info"));
        // 21.5 °C × 9/5 + 32 = 70.7 °F. Both texts are stored, and the watch gets "21.5|70.7".
        assertEquals("21.5 \u00b0C", prefs.getString("weather_Celsius_info", null));
        assertEquals("70.7 \u00b0F", prefs.getString("weather_fahrenheit_info", null));
        assertEquals("21.5|70.7", watchGot(PATH_WEATHER_INFO));
    }

    @Test
    public void withTheLinkDownTheAlarmsSendNothing() throws Exception {
        WatchFaceListenerService.setDataSender(null);
        DataLayer.setLinkUp(false);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));
        locateAt(38.7, -9.1);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        fire(AlarmReceiver.ACTION_RESET);
        fire(AlarmReceiver.ACTION_BATTERY);
        fire(AlarmReceiver.ACTION_WEATHER);
        // Waits until the local work has finished, then leaves 200 ms for any late send before
        // checking that nothing reached the watch.
        waitFor(() -> prefs.contains("weather_fahrenheit_info") && 30 == PreferenceStore.getPhoneBattery(app));
        Thread.sleep(200);
        assertNull(watchGot(PATH_PHONE_BATTERY));
        assertTrue(Watch.received.isEmpty() && null == WatchFaceListenerService.getDataSender());
    }

    @Test
    public void rebootSetsTheAlarmsAndTheBatteryAlarmCancels() {
        new BootReceiver().onReceive(app, new Intent("android.intent.action.REBOOT"));
        assertEquals(3, alarms.getScheduledAlarms().size());
        // Cancelling the battery alarm leaves the reset and weather alarms.
        AlarmScheduler.cancelBatteryAlarm();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertNull(alarm(AlarmReceiver.ACTION_BATTERY));
    }

    @Test
    public void unreachableOrUnlocatedWeatherGivesNothing() {
        // With no location there is no weather, and with a location but the server stopped there
        // is none either. An explicit URL to a running server gives the city.
        assertNull(WeatherClient.fetchWeather(app, new WeatherRequest(app).buildRequest()));
        locateAt(59.9, 10.7);
        server.stop();
        assertNull(WeatherClient.fetchWeather(app, new WeatherRequest(app).buildRequest()));
        server = WeatherServer.start();
        assertEquals("Oslo", WeatherClient.fetchWeather(app, server.baseUrl() + "?lat=59.9&lon=10.7&units=metric").cityName);
    }

    @Test
    public void watchRequestGetsTheSettingsAgain() throws Exception {
        WatchFaceListenerService.setDataSender(null);
        PreferenceStore.setMinColor(app, "#ff00ff00");
        Watch watch = Robolectric.setupService(Watch.class);
        Robolectric.setupService(WatchFaceListenerService.class);
        GoogleApiClient watchClient = new GoogleApiClient.Builder(watch).addApi(Wearable.API).build();
        // The watch side asks for the settings, and the listener service must answer with the
        // stored minute colour.
        Wearable.MessageApi.sendMessage(watchClient, "phone-node", PATH_REQUEST_SETTINGS, new byte[0]);
        waitFor(() -> "#ff00ff00".equals(watchGot(PATH_MIN_COLOR)));
    }
}
