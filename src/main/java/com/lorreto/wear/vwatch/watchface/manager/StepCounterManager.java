package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * Steps from the phone's step-counter sensor (steps since boot). Each reading is stored, sent
 * as the steps since the last reset and announced as ACTION_STEP.
 */
public class StepCounterManager implements SensorEventListener {

    public static final String ACTION_STEP = "app.intent.action.ACTION_STEP";

    private final Context context;

    public StepCounterManager(Context context) {
        this.context = context;
    }

    /**
     * Listens to the step-counter sensor; a phone without one gives no readings.
     */
    public void start() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (null != sensor) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        publish(context, (long) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Stores a step total, sends it less the reset baseline (never below 0) and broadcasts
     * ACTION_STEP; StepCounter shares it.
     */
    static void publish(Context context, long steps) {
        PreferenceStore.setStepCounterValue(context, steps);
        WearDataSender sender = WatchFaceListenerService.getDataSender();
        if (null != sender) {
            sender.sendStepCount(Math.max(0, steps - PreferenceStore.getStepCounterLastValue(context)));
        }
        context.sendBroadcast(new Intent(ACTION_STEP));
    }
}
