/*
 * Listens to the default heart-rate sensor from onCreate until onDestroy and passes each changed,
 * nonzero reading to a single listener. Bound clients receive a HeartbeatBinder and call
 * setListener, which at once pushes the last known rate, 0 before any reading.
 */
package com.lorreto.wear.vwatch.watchface.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

public class HeartbeatService extends Service implements SensorEventListener {
    public class HeartbeatBinder extends Binder {
        /**
         * Replaces any earlier listener; null stops delivery, and a new listener gets the current
         * value at once.
         */
        public void setListener(HeartbeatListener value) {
            listener = value;
            if (listener != null) {
                listener.onHeartRateChanged(lastHeartRate);
            }
        }
    }

    public interface HeartbeatListener {
        void onHeartRateChanged(int rate);
    }

    private SensorManager sensorManager;
    private HeartbeatListener listener;
    /**
     * Stays 0 until the first nonzero reading arrives.
     */
    private int lastHeartRate = 0;
    private IBinder binder = new HeartbeatBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            if (event.values.length > 0) {
                // Rounds the float reading, e.g. 71.6 becomes 72.
                int rate = Math.round(event.values[0]);
                // Skips repeats and zeros: readings 72, 72, 0, 75 deliver only 72 and then 75.
                if (lastHeartRate != rate && rate != 0) {
                    lastHeartRate = rate;
                    if (listener != null) {
                        listener.onHeartRateChanged(rate);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
