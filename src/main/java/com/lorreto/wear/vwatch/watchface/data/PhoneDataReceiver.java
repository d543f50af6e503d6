/*
 * Applies the phone's settings messages on the watch. Each message's path picks a setting, and its
 * UTF-8 text payload is parsed as a boolean, an int, a long, a colour text or a Celsius|Fahrenheit
 * pair. The parsed value is written to PreferenceStore, so the face can start from it later, and
 * is then handed to the attached ClockView; one invalidate after the switch redraws it. The
 * receiver registers itself with the message API when built and drops every message that arrives
 * before a view is attached.
 */
package com.lorreto.wear.vwatch.watchface.data;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;
import com.lorreto.wear.vwatch.watchface.view.ClockView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Listens on the watch for the phone's messages (WearDataSender's paths, the value as text).
 * While a ClockView is attached, each one is applied to it, stored with PreferenceStore (step
 * counts aside) and redrawn.
 */
public class PhoneDataReceiver implements MessageApi.MessageListener {

    private final Context context;
    private ClockView clockView;

    /**
     * Package-private: built by PhoneDataProvider.createReceiver, which passes only a connected
     * client. Because it registers here, each receiver built adds one more listener on that
     * client.
     */
    PhoneDataReceiver(Context context, GoogleApiClient apiClient) {
        this.context = context;
        Wearable.MessageApi.addListener(apiClient, this);
    }

    /** The view the messages go to; null for none. */
    public void attachView(ClockView view) {
        // Passing null turns the receiver back into one that drops every message.
        clockView = view;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Without a view the message is lost entirely: nothing is stored either, so the stored
        // settings only follow messages received while a view is attached.
        if (clockView == null) {
            return;
        }
        // The payload is always read as UTF-8 text, whatever the path.
        String value = new String(messageEvent.getData(), StandardCharsets.UTF_8);
        // Slots: the settings screen's left, right, top and bottom rows are left-top, right-top,
        // left-bottom and right-bottom.
        switch (messageEvent.getPath()) {
            // Boolean.parseBoolean never throws: only "true", in any letter case, gives true, and
            // any other text gives false.
            case WearDataSender.PATH_EUROPE_FORMAT:
                PreferenceStore.setEuropeanDate(context, Boolean.parseBoolean(value));
                clockView.setEuropeanDate(Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_LEFT_TOP_WIDGET_VISIBILITY:
                PreferenceStore.setShowLeftWidget(context, Boolean.parseBoolean(value));
                clockView.setWidgetVisibility(ClockView.LEFT_TOP, Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_RIGHT_TOP_WIDGET_VISIBILITY:
                PreferenceStore.setShowRightWidget(context, Boolean.parseBoolean(value));
                clockView.setWidgetVisibility(ClockView.RIGHT_TOP, Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_LEFT_BOTTOM_WIDGET_VISIBILITY:
                PreferenceStore.setShowTopWidget(context, Boolean.parseBoolean(value));
                clockView.setWidgetVisibility(ClockView.LEFT_BOTTOM, Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_RIGHT_BOTTOM_WIDGET_VISIBILITY:
                PreferenceStore.setShowBottomWidget(context, Boolean.parseBoolean(value));
                clockView.setWidgetVisibility(ClockView.RIGHT_BOTTOM, Boolean.parseBoolean(value));
                break;
            // Integer.parseInt throws NumberFormatException for text that is not a whole number.
            // The store call parses first, so such a message stores nothing and the exception
            // leaves the listener.
            case WearDataSender.PATH_LEFT_TOP_WIDGET_TYPE:
                PreferenceStore.setLeftWidgetValue(context, Integer.parseInt(value));
                clockView.setWidgetType(ClockView.LEFT_TOP, Integer.parseInt(value));
                break;
            case WearDataSender.PATH_RIGHT_TOP_WIDGET_TYPE:
                PreferenceStore.setRightWidgetValue(context, Integer.parseInt(value));
                clockView.setWidgetType(ClockView.RIGHT_TOP, Integer.parseInt(value));
                break;
            case WearDataSender.PATH_LEFT_BOTTOM_WIDGET_TYPE:
                PreferenceStore.setTopWidgetValue(context, Integer.parseInt(value));
                clockView.setWidgetType(ClockView.LEFT_BOTTOM, Integer.parseInt(value));
                break;
            case WearDataSender.PATH_RIGHT_BOTTOM_WIDGET_TYPE:
                PreferenceStore.setBottomWidgetValue(context, Integer.parseInt(value));
                clockView.setWidgetType(ClockView.RIGHT_BOTTOM, Integer.parseInt(value));
                break;
            case WearDataSender.PATH_LEADING_ZERO:
                PreferenceStore.setLeadingZeroOnHour(context, Boolean.parseBoolean(value));
                clockView.setLeadingZero(Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_BG_COLOR_VISIBILITY:
            // Both paths set the same pair of stored flags, always to opposite values. Example:
            // the colour path with "true" gives true == true, so colorOn is true; the HD path with
            // "true" gives true == false, so colorOn is false and HD is stored on.
            case WearDataSender.PATH_HD_BG_VISIBILITY:
                // The first carries "colour background on", the second "HD background on".
                boolean colorOn = Boolean.parseBoolean(value)
                        == WearDataSender.PATH_BG_COLOR_VISIBILITY.equals(messageEvent.getPath());
                PreferenceStore.setBgColorOn(context, colorOn);
                PreferenceStore.setHdBgOn(context, !colorOn);
                // The view gets only the colour flag; HD on follows from it being false.
                clockView.setColorBackground(colorOn);
                break;
            case WearDataSender.PATH_DATE_VISIBILITY:
                PreferenceStore.setShowDate(context, Boolean.parseBoolean(value));
                clockView.setShowDate(Boolean.parseBoolean(value));
                break;
            case WearDataSender.PATH_BG_COLOR:
                // Colours are passed on as the sent text, unparsed.
                PreferenceStore.setBgColor(context, value);
                clockView.setBgColor(value);
                break;
            case WearDataSender.PATH_MIN_COLOR:
                PreferenceStore.setMinColor(context, value);
                clockView.setMinColor(value);
                break;
            case WearDataSender.PATH_HOUR_COLOR:
                PreferenceStore.setHourColor(context, value);
                clockView.setHourColor(value);
                break;
            case WearDataSender.PATH_DATE_COLOR:
                PreferenceStore.setDateColor(context, value);
                clockView.setDateColor(value);
                break;
            case WearDataSender.PATH_HD_BG:
                PreferenceStore.setHdImagePos(context, Integer.parseInt(value));
                clockView.setHdBackground(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_HEARTBEAT_REFRESH_RATE:
                // The face starts from the list position, so that is stored too.
                PreferenceStore.setHeartbeatRefreshRateValue(context, Long.parseLong(value));
                // A rate missing from the value array gets position -1 stored.
                PreferenceStore.setHeartbeatRefreshRatePos(context, indexOf(R.array.heartbeat_refresh_rate_value, value));
                clockView.setHeartbeatRefreshRate(Long.parseLong(value));
                break;
            case WearDataSender.PATH_SCREEN_TIMEOUT:
                // Same pattern as the refresh rate: both the sent long and its position in
                // screen_timeout_value are stored.
                PreferenceStore.setScreenTimeoutValue(context, Long.parseLong(value));
                PreferenceStore.setScreenTimeoutPos(context, indexOf(R.array.screen_timeout_value, value));
                clockView.setScreenTimeout(Long.parseLong(value));
                break;
            case WearDataSender.PATH_TIME_FORMAT:
                PreferenceStore.setTimeFormatValue(context, Integer.parseInt(value));
                clockView.setTimeFormat(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_TIME_TEXT_SIZE:
                PreferenceStore.setTextSizeValue(context, Integer.parseInt(value));
                clockView.setTimeTextSize(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_WEATHER_UNIT:
                // The face starts from the unit's text, so that is stored too.
                PreferenceStore.setWeatherUnitValue(context, Integer.parseInt(value));
                // The value's position in weather_unit_value picks the text at the same position
                // in weather_unit_array, so the two arrays must stay in step. A value not in the
                // list gives -1 and an ArrayIndexOutOfBoundsException, after the value itself has
                // already been stored.
                PreferenceStore.setWeatherUnitText(context, context.getResources().getStringArray(
                        R.array.weather_unit_array)[indexOf(R.array.weather_unit_value, value)]);
                clockView.setWeatherUnit(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_WEATHER_INFO:
                // split takes a regular expression, so the bar is escaped. Example: "21|70" gives
                // Celsius "21" and Fahrenheit "70"; a payload without a bar has one element, and
                // reading [1] throws after the Celsius value is stored.
                String[] temperatures = value.split("\\|");
                PreferenceStore.setWeatherCelsiusInfo(context, temperatures[0]);
                PreferenceStore.setWeatherFahrenheitInfo(context, temperatures[1]);
                clockView.setWeatherInfo(temperatures[0], temperatures[1]);
                break;
            case WearDataSender.PATH_PHONE_BATTERY:
                PreferenceStore.setPhoneBattery(context, Integer.parseInt(value));
                clockView.setPhoneBattery(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_MISSED_CALLS:
                PreferenceStore.setUnreadMissedCall(context, Integer.parseInt(value));
                clockView.setMissedCalls(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_UNREAD_SMS:
                PreferenceStore.setUnreadSms(context, Integer.parseInt(value));
                clockView.setUnreadSms(Integer.parseInt(value));
                break;
            case WearDataSender.PATH_STEP_COUNT:
            case WearDataSender.PATH_RESET_STEP_COUNTER:
                // A reset carries the count to start again from (0). Not stored: the stored value
                // is the phone's sensor total, which the phone keeps.
                clockView.setStepCount(Long.parseLong(value));
                break;
            default:
                // Unknown paths return here and skip the redraw below.
                return;
        }
        // One redraw covers whichever setting changed.
        clockView.invalidate();
    }

    /** The position of value in the string array. */
    private int indexOf(int arrayId, String value) {
        // Linear search by equals over the resource array; gives -1 when the value is absent.
        return Arrays.asList(context.getResources().getStringArray(arrayId)).indexOf(value);
    }
}
