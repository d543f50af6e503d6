/*
 * Reads each stored setting from PreferenceStore and sends it through the listener service's
 * sender in one fixed pass. Most settings are sent as stored. The heartbeat rate, screen timeout
 * and weather unit are kept as list positions or shown texts, so they are first turned back into
 * values through the resource arrays.
 */
package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.content.res.Resources;

import com.lorreto.wear.vwatch.watchface.R;

import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

/**
 * Sends every stored setting to the watch again (start-up sync, the daily reset alarm and the
 * watch's request). Without a sender (no watch connected yet) nothing is sent.
 */
public class ResetManager {

    private final Context context;

    public ResetManager(Context context) {
        this.context = context;
    }

    public void reset() {
        WearDataSender sender = WatchFaceListenerService.getDataSender();
        if (null == sender) {
            return;
        }
        // Slots map as on the settings screen: left, right, top, bottom rows to left-top,
        // right-top, left-bottom, right-bottom.
        sender.sendLeftTopWidgetVisibility(PreferenceStore.isShowLeftWidget(context));
        sender.sendRightTopWidgetVisibility(PreferenceStore.isShowRightWidget(context));
        sender.sendLeftBottomWidgetVisibility(PreferenceStore.isShowTopWidget(context));
        sender.sendRightBottomWidgetVisibility(PreferenceStore.isShowBottomWidget(context));
        sender.sendLeftTopWidgetType(PreferenceStore.getLeftWidgetValue(context));
        sender.sendRightTopWidgetType(PreferenceStore.getRightWidgetValue(context));
        sender.sendLeftBottomWidgetType(PreferenceStore.getTopWidgetValue(context));
        sender.sendRightBottomWidgetType(PreferenceStore.getBottomWidgetValue(context));
        // Sent in this order, so the watch gets the widget settings before the format and colour
        // ones.
        sender.sendEuropeFormat(PreferenceStore.isEuropeanDate(context));
        sender.sendLeadingZero(PreferenceStore.isLeadingZeroOnHour(context));
        sender.sendDateVisibility(PreferenceStore.isShowDate(context));
        sender.sendBgColorVisibility(PreferenceStore.isBgColorOn(context));
        sender.sendBgColor(PreferenceStore.getBgColor(context));
        sender.sendMinColor(PreferenceStore.getMinColor(context));
        sender.sendHourColor(PreferenceStore.getHourColor(context));
        sender.sendDateTextColor(PreferenceStore.getDateColor(context));
        sender.sendHdBg(PreferenceStore.getHdImagePos(context));
        sender.sendTimeFormat(PreferenceStore.getTimeFormatValue(context));
        sender.sendTimeTextSize(PreferenceStore.getTextSizeValue(context));
        sender.sendPhoneBattery(PreferenceStore.getPhoneBattery(context));
        // These three are kept as list positions or texts; their values come from the lists.
        Resources resources = context.getResources();
        // The stored position picks the entry of heartbeat_refresh_rate_value, parsed as a long:
        // position 2 sends the third entry. A position outside the array throws
        // ArrayIndexOutOfBoundsException and stops the remaining sends.
        sender.sendHeartbeatRefreshRate(Long.parseLong(resources.getStringArray(R.array
                .heartbeat_refresh_rate_value)[PreferenceStore.getHeartbeatRefreshRatePos(context)]));
        // Same lookup for the screen timeout's position.
        sender.sendScreenTimeout(Long.parseLong(resources.getStringArray(R.array
                .screen_timeout_value)[PreferenceStore.getScreenTimeoutPos(context)]));
        // The stored unit text is found in weather_unit_array, and its position picks the value in
        // weather_unit_value, so the two arrays must stay in step.
        int unit = java.util.Arrays.asList(resources.getStringArray(R.array.weather_unit_array))
                .indexOf(PreferenceStore.getWeatherUnitText(context));
        // A text not in the list gives -1, and the unit is simply not sent; everything before it
        // has already gone.
        if (unit >= 0) {
            sender.sendWeatherUnitType(Integer.parseInt(resources.getStringArray(R.array
                    .weather_unit_value)[unit]));
        }
    }
}
