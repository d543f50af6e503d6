/*
 * Runs each alarm's job off the main thread: goAsync keeps the broadcast alive while a new thread
 * picks the job from the intent's action and calls result.finish when it is done. A reset resends
 * every stored setting through ResetManager, a battery alarm stores and sends the phone's charge,
 * and a weather alarm fetches and applies the weather; an unknown action just finishes.
 */
package com.lorreto.wear.vwatch.watchface.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * Runs what AlarmScheduler's alarms fire: the settings reset, the phone battery send and the
 * weather fetch.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_RESET = "app.intent.action.ALARM_RESET";
    public static final String ACTION_BATTERY = "app.intent.action.ALARM_BATTERY";
    public static final String ACTION_WEATHER = "app.intent.action.ALARM_WEATHER";

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context appContext = context.getApplicationContext();
        final String action = intent.getAction();
        // Without the settings screen (e.g. after a boot) no sender is kept yet: the thread makes one.
        final PendingResult result = goAsync();
        new Thread() {
            @Override
            public void run() {
                WearDataSender sender = WatchFaceListenerService.getDataSender(appContext);
                if (ACTION_RESET.equals(action)) {
                    new ResetManager(appContext).reset();
                } else if (ACTION_BATTERY.equals(action)) {
                    // The battery broadcast is sticky: registering no receiver returns its last value.
                    Intent battery = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (null != battery) {
                        // Percent by integer division, level times 100 over scale: 45 on a scale
                        // of 50 gives 90. A missing level reads as 0 and a missing scale as 100.
                        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Stored even when no sender exists, so a later reset can send it.
                        PreferenceStore.setPhoneBattery(appContext, level);
                        if (null != sender) {
                            sender.sendPhoneBattery(level);
                        }
                    }
                } else if (ACTION_WEATHER.equals(action)) {
                    WeatherClient.applyWeather(appContext, WeatherClient.fetchWeather(appContext,
                            new WeatherRequest(appContext).buildRequest()));
                }
                result.finish();
            }
        }.start();
    }
}
