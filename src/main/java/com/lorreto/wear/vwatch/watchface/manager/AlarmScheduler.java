package com.lorreto.wear.vwatch.watchface.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Repeating alarms for the reset, battery and weather jobs; each fires AlarmReceiver with its
 * action. Starting an alarm again replaces it.
 */
public class AlarmScheduler {

    private static Context context;

    public static void startResetAlarm(Context ctx, long interval) {
        start(ctx, AlarmReceiver.ACTION_RESET, interval);
    }

    public static void startBatteryAlarm(Context ctx, long interval) {
        start(ctx, AlarmReceiver.ACTION_BATTERY, interval);
    }

    public static void startWeatherAlarm(Context ctx, long interval) {
        start(ctx, AlarmReceiver.ACTION_WEATHER, interval);
    }

    /**
     * Cancels the battery alarm; does nothing before any alarm was started.
     */
    public static void cancelBatteryAlarm() {
        if (null != context) {
            alarmManager().cancel(pendingIntent(AlarmReceiver.ACTION_BATTERY));
        }
    }

    private static void start(Context ctx, String action, long interval) {
        context = ctx.getApplicationContext();
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                interval, pendingIntent(action));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(String action) {
        Intent intent = new Intent(context, AlarmReceiver.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
