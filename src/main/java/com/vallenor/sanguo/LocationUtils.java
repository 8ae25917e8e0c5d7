/*
 * Keeps a single last-known position as a {longitude, latitude} pair that starts at -1, -1,
 * meaning unknown. initLocation fills it once. With coarse permission and the network provider
 * enabled, it registers a listener that stores the first fix and then unregisters. Otherwise, with
 * fine permission, it copies the last GPS fix if one exists. getLocation returns the stored pair
 * and falls back to parsing locationStr, which the listener writes alongside it.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {
    /**
     * getLocation returns this array itself, so callers holding it see later updates.
     */
    private static double[] locationData = {-1, -1};
    private static String locationStr = "";
    private static LocationManager mLocationManager;

    public static double[] getLocation() {
        // Either coordinate differing from -1 counts as a known position.
        if (locationData[0] != -1 || locationData[1] != -1) {
            return locationData;
        }
        if (!locationStr.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(locationStr);
                // optDouble gives NaN for a missing key, and NaN differs from -1, so it counts as
                // known on the next call.
                locationData[0] = obj.optDouble("lng");
                locationData[1] = obj.optDouble("lat");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locationData;
    }

    public static void initLocation(Context context) {
        context = context.getApplicationContext();
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {
                    if (locationData == null || locationData.length != 2) {
                        return;
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("lng", location.getLongitude());
                        obj.put("lat", location.getLatitude());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    locationStr = obj.toString();
                    locationData[0] = location.getLongitude();
                    locationData[1] = location.getLatitude();

                    // Removes this listener after the first fix and clears the shared manager, so
                    // later fixes do not overwrite the stored pair.
                    if (mLocationManager != null) {
                        mLocationManager.removeUpdates(this);
                        mLocationManager = null;
                    }
                }
            };
            // Asks for updates at least 1000 ms and 100 m apart, but the listener removes itself
            // after the first one.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);
        } else {
            // The GPS fallback also needs fine permission. Without it, or with no last GPS fix,
            // the pair keeps its previous value.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null && locationData != null && locationData.length == 2) {
                    locationData[0] = location.getLongitude();
                    locationData[1] = location.getLatitude();
                }
            }
        }
    }
}
