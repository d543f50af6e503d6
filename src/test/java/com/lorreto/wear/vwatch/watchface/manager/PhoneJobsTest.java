package com.lorreto.wear.vwatch.watchface.manager;

import static com.lorreto.wear.vwatch.watchface.service.WearDataSender.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.CallLog;

import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.wearable.DataLayer;
import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/** Missed calls, unread SMS and steps: computed from what the phone holds, stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest extends LinkTestBase {

    @After
    public void clearSteps() {
        FitnessStore.reset();
    }

    @Test
    public void missedCallsCountsNewMissedCallsOnly() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        rows(CallLog.AUTHORITY, "calls", CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.MISSED_TYPE, 1,
                CallLog.Calls.MISSED_TYPE, 1, CallLog.Calls.MISSED_TYPE, 0, CallLog.Calls.INCOMING_TYPE, 1);
        new CallLogCounter(app).refreshCallCount();
        assertEquals("2", stored("unread_missed_call"));
        assertEquals("2", watchGot(PATH_MISSED_CALLS));
    }

    @Test
    public void unreadSmsCountsUnreadInboxMessages() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        rows("sms", "inbox", "read", null, 0, 0, 1, 0);
        new SmsCounter(app).refreshSmsCount();
        assertEquals("3", stored("unread_sms"));
        assertEquals("3", watchGot(PATH_UNREAD_SMS));
    }

    @Test
    public void withLinkDownValuesAreStoredAndNothingIsSent() {
        rows("sms", "inbox", "read", null, 0);
        DataLayer.setLinkUp(false);
        new SmsCounter(app).refreshSmsCount();
        new StepCounter(app, null);
        assertNull(watchGot(PATH_UNREAD_SMS));
        assertEquals("1", stored("unread_sms"));
        assertEquals("0", stored("step_counter_value"));
        assertTrue(Watch.received.isEmpty());
    }

    @Test
    public void sensorStepsAreSentSinceTheResetBaseline() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepSensor);
        PreferenceStore.setStepCounterLastValue(app, 1000);
        new StepCounterManager(app).start();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[]{1500}).build());
        assertEquals(1500, PreferenceStore.getStepCounterValue(app));
        assertEquals("500", watchGot(PATH_STEP_COUNT));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[]{200}).build());
        assertEquals("0", watchGot(PATH_STEP_COUNT));
        assertEquals(StepCounterManager.ACTION_STEP, lastBroadcast());
    }

    @Test
    public void fitnessStepsAreReadOnConnectAndThroughTheKeptClient() {
        FitnessStore.recordSteps(1200);
        FitnessStore.recordSteps(300);
        new StepCounter(app, null);
        assertEquals("1500", watchGot(PATH_STEP_COUNT));
        assertEquals(1500, PreferenceStore.getStepCounterValue(app));
        FitnessStore.recordSteps(500);
        new StepCounter(app);
        assertEquals("2000", watchGot(PATH_STEP_COUNT));
        assertEquals(StepCounterManager.ACTION_STEP, lastBroadcast());
    }

    @Test
    public void celsiusConvertsToFahrenheit() {
        assertEquals(32f, AppUtils.celsiusToFahrenheit(0f), 0f);
        assertEquals(212f, AppUtils.convertTemperature(100f), 0f);
        assertEquals(-40f, AppUtils.celsiusToFahrenheit(-40f), 0f);
    }

    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
