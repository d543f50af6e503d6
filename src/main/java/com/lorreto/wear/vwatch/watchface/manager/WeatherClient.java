package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;

import com.lorreto.wear.vwatch.watchface.weather.WeatherData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the current weather from the weather server.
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
}
