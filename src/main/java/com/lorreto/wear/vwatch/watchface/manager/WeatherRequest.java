package com.lorreto.wear.vwatch.watchface.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorreto.wear.vwatch.watchface.R;

/**
 * Builds the weather address for the phone's last known location, in metric units.
 */
public class WeatherRequest {

    private static String baseUrl;

    private final Context context;

    public WeatherRequest(Context context) {
        this.context = context;
    }

    /**
     * Points the requests at another weather server; null goes back to the resource
     * weather_api_url.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * @return "base?lat=..&lon=..&units=metric" for the newest last known location of the
     * network, gps and passive providers, or null when none is known.
     */
    public String buildRequest() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (null != location && (null == best || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (null == best) {
            return null;
        }
        String base = null != baseUrl ? baseUrl : context.getString(R.string.weather_api_url);
        return base + "?lat=" + best.getLatitude() + "&lon=" + best.getLongitude() + "&units=metric";
    }
}
