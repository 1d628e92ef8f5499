/*
 * Returns a one-off last-known device location, preferring the network provider and falling back
 * to GPS, or null when neither provider is enabled or any step throws. It registers itself for
 * updates with each enabled provider but removes them in finally before returning, so the empty
 * callbacks below play no part in the result.
 */
package prileto.com.depotcontrol.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationUtil implements LocationListener {

    /**
     * Minimum time between updates, in milliseconds, passed to requestLocationUpdates; miles is
     * passed as its minimum-distance argument.
     */
    private static final long MIN_TIME_BW_UPDATES = 2000;
    public final static float miles=5;

    public Location getLocationService(Context c) {

        LocationManager locationManager = null;

        Location lastKnownLocation = null;
        try {
            locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            Boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            Boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                // no network provider is enabled
            } else {

                //get the location by network
                if (isNetworkEnabled) {
                    lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, miles, this);

                }

                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // Consulted only when the network provider is disabled or gave no fix; a
                    // network fix wins even if GPS also has one.
                    if (lastKnownLocation == null) {
                        lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, miles, this);

                }

                if (lastKnownLocation != null) {
                    Log.i("", "lastKnownLocation: Latitude: " + lastKnownLocation.getLatitude() + "  Longitude: " + lastKnownLocation.getLongitude() );
                } else {
                    Log.i("", "Unknown Last location");
                }
            }
        } catch (Exception e) {
            // Covers failures such as a SecurityException from the location calls when permission
            // is not granted; the method then returns null.
            Log.e("", "Error" + e.getMessage());
            lastKnownLocation = null;
        }
        finally {
            if (locationManager != null) {
                // Runs on success and failure alike, unregistering this listener from every
                // provider requested above.
                locationManager.removeUpdates(this);
            }
        }

        return lastKnownLocation;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
