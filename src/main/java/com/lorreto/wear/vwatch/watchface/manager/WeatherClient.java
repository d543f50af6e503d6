package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;
import com.lorreto.wear.vwatch.watchface.preferences.PreferenceStore;
import com.lorreto.wear.vwatch.watchface.service.WatchFaceListenerService;
import com.lorreto.wear.vwatch.watchface.service.WearDataSender;

import com.lorreto.wear.vwatch.watchface.weather.WeatherData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the current weather from the weather server, and stores and sends what it got.
 */
public class WeatherClient {

    /**
     * GETs {@code url} and parses the JSON answer. Blocks: call it off the main thread.
     *
     * @return The weather, or null for no url, a failed request, an answer other than 200 or text
     * that is no JSON.
     */
    public static WeatherData fetchWeather(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new WeatherData(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sends the weather to the watch and stores its Celsius and Fahrenheit texts; null changes
     * nothing. Used by the settings screen's WeatherTask and the weather alarm.
     */
    public static void applyWeather(Context context, WeatherData weatherData) {
        if (null != weatherData) {
            WearDataSender wearDataSender = WatchFaceListenerService.getDataSender();
            if (null != wearDataSender) {
                wearDataSender.sendWeatherInfo(weatherData);
            }
            // The second conversion is skipped if the temperature text is not a number; the first
            // value is still stored.
            if (!TextUtils.isEmpty(weatherData.temperature)) {
                PreferenceStore.setWeatherCelsiusInfo(context, weatherData.temperature + " \u00b0C");
                try {
                    PreferenceStore.setWeatherFahrenheitInfo(context, String.valueOf(AppUtils
                            .celsiusToFahrenheit(Float.parseFloat(weatherData.temperature))) + " \u00b0F");
                } catch (Exception e) {

                }
            }
        }
    }
}
