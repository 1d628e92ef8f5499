/*
 * Checks which provider LocationUtil.getLocationService chooses under Robolectric's location
 * manager. It uses the network provider's last known location when that provider is enabled and
 * has one, otherwise the GPS one, and null when neither applies. Location permissions are granted
 * first, then each step changes one provider setting and checks the latitude returned.
 */
package prileto.com.depotcontrol.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    /**
     * Builds a fix told apart by latitude alone, so each assertion shows which provider's fix came
     * back.
     */
    private static Location at(String provider, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(2);
        return location;
    }

    @Test
    public void givesTheNetworkLocationElseTheGpsOneElseNull() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 20));
        LocationUtil util = new LocationUtil();

        // Network is enabled but has no fix yet, so the GPS latitude of 20 is returned.
        assertEquals(20, util.getLocationService(app).getLatitude(), 0);
        manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 10));
        // Once the network has a fix, its latitude of 10 wins over GPS.
        assertEquals(10, util.getLocationService(app).getLatitude(), 0);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // A disabled network provider is skipped even though its fix is still stored.
        assertEquals(20, util.getLocationService(app).getLatitude(), 0);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers disabled, the result is null despite the stored fixes.
        assertNull(util.getLocationService(app));
    }
}
