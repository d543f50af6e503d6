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

	/**
	 * All JSON fields are read in order; a missing key stops parsing there, leaving later fields
	 * null. A bad weather id only leaves weatherId at 0, and an unparsable temp leaves
	 * convertedTemperature null.
	 */
	public WeatherData(JSONObject jsObj) {
		try {
			JSONObject sys = jsObj.getJSONObject("main");
			temperature = sys.getString("temp");
			temperatureMin = sys.getString("temp_min");
			temperatureMax = sys.getString("temp_max");
			pressure = sys.getString("pressure");
			humidity = sys.getString("humidity");

			String name = jsObj.getString("name");
			cityName = name;

			JSONArray wetherArray = jsObj.getJSONArray("weather");
			// Only the first entry of the weather array is used; an empty array throws and leaves
			// description null.
			JSONObject wetherObj = (JSONObject) wetherArray.get(0);
			description = wetherObj.getString("description");

			try {
				weatherId = Integer.parseInt(wetherObj.getString("id"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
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
