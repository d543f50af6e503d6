/*
 * Reschedules the app's repeating alarms after the device finishes booting or reboots, since
 * alarms set through AlarmManager are cleared on restart. Three alarms are started through
 * AlarmScheduler: a daily reset, a battery alarm every minute and a weather alarm whose interval
 * comes from the stored refresh rate.
 */
package com.lorreto.wear.vwatch.watchface;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.lorreto.wear.vwatch.watchface.preferences.DebugLog;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.manager.AlarmScheduler;

/**
 * This class handles the boot complete event
 */
public class BootReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("Pulse Mobile BootReceiver-->" + intent.getAction());
        this.context = context;
        if (intent != null && this.context != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals("android.intent.action.REBOOT")) {
            try {
                // Schedules the reset alarm once a day and the battery alarm once a minute.
                AlarmScheduler.startResetAlarm(this.context, AlarmManager.INTERVAL_DAY);
                AlarmScheduler.startBatteryAlarm(this.context, DateUtils.MINUTE_IN_MILLIS);
                // The weather interval is read from preferences rather than fixed, so it follows
                // the stored refresh rate setting.
                AlarmScheduler.startWeatherAlarm(this.context, PreferenceStore.getWeatherRefreshRateValue(this.context));
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("Pulse Mobile BootReceiver-->" + e.getMessage());
            }
        }
    }

}
