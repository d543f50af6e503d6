/*
 * Parses one current-weather JSON object into public string fields: temperature, min, max,
 * pressure and humidity from "main", the city from "name", and description and id from the first
 * "weather" entry.
 */
package com.lorreto.wear.vwatch.watchface.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorreto.wear.vwatch.watchface.preferences.AppUtils;

/**
 * Helper class to parse json weather data.
 * 
 */
public class WeatherData {

	public String temperature;
	public String convertedTemperature;
	public String temperatureMin;
	public String temperatureMax;
	public String pressure;
	public String humidity;
	public String cityName;
	public String description;
	public int weatherId;

	public WeatherData(JSONObject jsObj) {
		// A missing key or wrong type ends parsing at that point; fields not reached stay null,
		// and weatherId stays 0.
		try {
			JSONObject main = jsObj.getJSONObject("main");
			temperature = main.getString("temp");
			temperatureMin = main.getString("temp_min");
			temperatureMax = main.getString("temp_max");
			pressure = main.getString("pressure");
			humidity = main.getString("humidity");

			cityName = jsObj.getString("name");

			JSONArray weatherArray = jsObj.getJSONArray("weather");
			JSONObject weatherObj = (JSONObject) weatherArray.get(0);
			description = weatherObj.getString("description");

			try {
				weatherId = Integer.parseInt(weatherObj.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// E.g. temp "21.5" parses to 21.5f and convertedTemperature holds the result of
				// AppUtils.convertTemperature as text; a non-numeric temp leaves it null.
				float tempVal = Float.parseFloat(temperature);
				convertedTemperature = String.valueOf(AppUtils
						.convertTemperature(tempVal));

			} catch (Exception e) {

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
