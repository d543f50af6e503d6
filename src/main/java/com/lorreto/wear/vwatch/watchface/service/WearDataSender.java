package com.lorreto.wear.vwatch.watchface.service;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.lorreto.wear.vwatch.watchface.R;
import com.lorreto.wear.vwatch.watchface.weather.WeatherData;

import java.nio.charset.StandardCharsets;

/**
 * Sends the phone's settings and data to one watch node: one message per value, the path naming
 * the setting and the payload holding the value as UTF-8 text. The watch's PhoneDataReceiver
 * reads the same paths.
 */
public class WearDataSender {

    public static final String PATH_EUROPE_FORMAT = "/europe_format";
    public static final String PATH_LEFT_TOP_WIDGET_VISIBILITY = "/left_top_widget_visibility";
    public static final String PATH_RIGHT_TOP_WIDGET_VISIBILITY = "/right_top_widget_visibility";
    public static final String PATH_LEFT_BOTTOM_WIDGET_VISIBILITY = "/left_bottom_widget_visibility";
    public static final String PATH_RIGHT_BOTTOM_WIDGET_VISIBILITY = "/right_bottom_widget_visibility";
    public static final String PATH_LEFT_TOP_WIDGET_TYPE = "/left_top_widget_type";
    public static final String PATH_RIGHT_TOP_WIDGET_TYPE = "/right_top_widget_type";
    public static final String PATH_LEFT_BOTTOM_WIDGET_TYPE = "/left_bottom_widget_type";
    public static final String PATH_RIGHT_BOTTOM_WIDGET_TYPE = "/right_bottom_widget_type";
    public static final String PATH_LEADING_ZERO = "/leading_zero";
    /** Both background paths carry "colour background on": true = colour, false = HD image. */
    public static final String PATH_BG_COLOR_VISIBILITY = "/bg_color_visibility";
    public static final String PATH_HD_BG_VISIBILITY = "/hd_bg_visibility";
    public static final String PATH_DATE_VISIBILITY = "/date_visibility";
    public static final String PATH_BG_COLOR = "/bg_color";
    public static final String PATH_MIN_COLOR = "/min_color";
    public static final String PATH_HOUR_COLOR = "/hour_color";
    public static final String PATH_DATE_COLOR = "/date_color";
    public static final String PATH_HD_BG = "/hd_bg";
    public static final String PATH_HEARTBEAT_REFRESH_RATE = "/heartbeat_refresh_rate";
    public static final String PATH_SCREEN_TIMEOUT = "/screen_timeout";
    public static final String PATH_TIME_FORMAT = "/time_format";
    public static final String PATH_TIME_TEXT_SIZE = "/time_text_size";
    public static final String PATH_WEATHER_UNIT = "/weather_unit";
    public static final String PATH_RESET_STEP_COUNTER = "/reset_step_counter";
    /** "celsius|fahrenheit", e.g. "21.5|70.7". */
    public static final String PATH_WEATHER_INFO = "/weather_info";
    public static final String PATH_PHONE_BATTERY = "/phone_battery";
    public static final String PATH_MISSED_CALLS = "/missed_calls";
    public static final String PATH_UNREAD_SMS = "/unread_sms";
    public static final String PATH_STEP_COUNT = "/step_count";
    /** Watch to phone, empty payload: the watch asks for all settings. */
    public static final String PATH_REQUEST_SETTINGS = "/request_settings";

    private static boolean toastEnabled;

    private final Context context;
    private final GoogleApiClient apiClient;
    private final String nodeId;

    public WearDataSender(Context context, GoogleApiClient apiClient, String nodeId) {
        this.context = context;
        this.apiClient = apiClient;
        this.nodeId = nodeId;
    }

    /**
     * Toasts after a successful send show only while enabled (the settings screen in front).
     */
    public static void setToastEnabled(boolean enabled) {
        toastEnabled = enabled;
    }

    private void send(String path, Object value) {
        Wearable.MessageApi.sendMessage(apiClient, nodeId, path,
                String.valueOf(value).getBytes(StandardCharsets.UTF_8))
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
                    @Override
                    public void onResult(MessageApi.SendMessageResult result) {
                        if (result.getStatus().isSuccess() && toastEnabled) {
                            Toast.makeText(context, R.string.sent_to_watch, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void sendEuropeFormat(boolean value) {
        send(PATH_EUROPE_FORMAT, value);
    }

    public void sendLeftTopWidgetVisibility(boolean value) {
        send(PATH_LEFT_TOP_WIDGET_VISIBILITY, value);
    }

    public void sendRightTopWidgetVisibility(boolean value) {
        send(PATH_RIGHT_TOP_WIDGET_VISIBILITY, value);
    }

    public void sendLeftBottomWidgetVisibility(boolean value) {
        send(PATH_LEFT_BOTTOM_WIDGET_VISIBILITY, value);
    }

    public void sendRightBottomWidgetVisibility(boolean value) {
        send(PATH_RIGHT_BOTTOM_WIDGET_VISIBILITY, value);
    }

    public void sendLeftTopWidgetType(int type) {
        send(PATH_LEFT_TOP_WIDGET_TYPE, type);
    }

    public void sendRightTopWidgetType(int type) {
        send(PATH_RIGHT_TOP_WIDGET_TYPE, type);
    }

    public void sendLeftBottomWidgetType(int type) {
        send(PATH_LEFT_BOTTOM_WIDGET_TYPE, type);
    }

    public void sendRightBottomWidgetType(int type) {
        send(PATH_RIGHT_BOTTOM_WIDGET_TYPE, type);
    }

    public void sendLeadingZero(boolean value) {
        send(PATH_LEADING_ZERO, value);
    }

    public void sendBgColorVisibility(boolean colorOn) {
        send(PATH_BG_COLOR_VISIBILITY, colorOn);
    }

    public void sendHdBgVisibility(boolean hdOn) {
        send(PATH_HD_BG_VISIBILITY, hdOn);
    }

    public void sendDateVisibility(boolean value) {
        send(PATH_DATE_VISIBILITY, value);
    }

    public void sendBgColor(String color) {
        send(PATH_BG_COLOR, color);
    }

    public void sendMinColor(String color) {
        send(PATH_MIN_COLOR, color);
    }

    public void sendHourColor(String color) {
        send(PATH_HOUR_COLOR, color);
    }

    public void sendDateTextColor(String color) {
        send(PATH_DATE_COLOR, color);
    }

    public void sendHdBg(int position) {
        send(PATH_HD_BG, position);
    }

    public void sendHeartbeatRefreshRate(long millis) {
        send(PATH_HEARTBEAT_REFRESH_RATE, millis);
    }

    public void sendScreenTimeout(long millis) {
        send(PATH_SCREEN_TIMEOUT, millis);
    }

    public void sendTimeFormat(int format) {
        send(PATH_TIME_FORMAT, format);
    }

    public void sendTimeTextSize(int size) {
        send(PATH_TIME_TEXT_SIZE, size);
    }

    public void sendWeatherUnitType(int unit) {
        send(PATH_WEATHER_UNIT, unit);
    }

    public void sendResetStepCounter(int value) {
        send(PATH_RESET_STEP_COUNTER, value);
    }

    public void sendWeatherInfo(WeatherData weatherData) {
        send(PATH_WEATHER_INFO, weatherData.temperature + "|" + weatherData.convertedTemperature);
    }

    public void sendPhoneBattery(int level) {
        send(PATH_PHONE_BATTERY, level);
    }

    public void sendMissedCalls(int count) {
        send(PATH_MISSED_CALLS, count);
    }

    public void sendUnreadSms(int count) {
        send(PATH_UNREAD_SMS, count);
    }

    public void sendStepCount(long steps) {
        send(PATH_STEP_COUNT, steps);
    }
}
