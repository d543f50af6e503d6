package com.lorreto.wear.vwatch.watchface.manager;

import static com.lorreto.wear.vwatch.watchface.service.WearDataSender.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.CallLog;

import com.lorreto.wear.vwatch.watchface.activity.HandHeldActivity;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import weatherstub.WeatherServer;

/** The settings screen's start-up runs the jobs of the default widgets (weather, steps, calls, SMS). */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest extends LinkTestBase {

    @Test
    public void startUpSendsCallsSmsAndWeatherInCelsius() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        rows(CallLog.AUTHORITY, "calls", CallLog.Calls.TYPE, CallLog.Calls.NEW,
                CallLog.Calls.MISSED_TYPE, 1, CallLog.Calls.MISSED_TYPE, 1, CallLog.Calls.OUTGOING_TYPE, 1);
        rows("sms", "inbox", "read", null, 0, 1);
        locateAt(59.9, 10.7);
        WeatherServer server = WeatherServer.start();
        WeatherRequest.setBaseUrl(server.baseUrl());
        WatchFaceListenerService.setDataSender(null);
        try {
            Robolectric.buildActivity(HandHeldActivity.class).setup();
            waitFor(() -> !"null".equals(stored("weather_fahrenheit_info")));
        } finally {
            server.stop();
            WeatherRequest.setBaseUrl(null);
        }
        assertEquals("4 \u00b0C", stored("weather_Celsius_info"));
        assertEquals("39.2 \u00b0F", stored("weather_fahrenheit_info"));
        assertEquals("4|39.2", watchGot(PATH_WEATHER_INFO));
        assertEquals("2", watchGot(PATH_MISSED_CALLS));
        assertEquals("1", watchGot(PATH_UNREAD_SMS));
        assertEquals("105", watchGot(PATH_LEFT_TOP_WIDGET_TYPE));
    }
}
