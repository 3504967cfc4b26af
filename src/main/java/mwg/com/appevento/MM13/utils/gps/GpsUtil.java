/*
 * Reads the device's last known position, preferring the GPS fix over the network one. It measures
 * the straight-line distance from that position to a given point, either as display text or as
 * metres. No fresh location is requested, so results are only as recent as the last cached fix.
 */
package mwg.com.appevento.MM13.utils.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsUtil {
	public static boolean gpsIsEnabled(Context ctx) {
		LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static Location getLocation(Context ctx) {
		LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        
        Location locationGPS = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        
        // Null when neither provider has a cached fix; the distance methods below handle that case
        // separately.
        return locationGPS == null ? locationNet : locationGPS;
	}
	
	public static String distance(Context mContext, double latitude, double longitude) {
        Location loc = new Location("");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);

        String disStr = "";
        
        Location currentLocation = getLocation(mContext);
        if (currentLocation != null ) {
            float distanceInMeters = loc.distanceTo(currentLocation);
            float distanceInKm = distanceInMeters/1000;
            
            // Under 1 km shows whole metres, otherwise kilometres with two decimals: 850 m gives
            // "850 m" and 1234 m gives "1.23 Km". String.format uses the default locale, so the
            // decimal separator may be a comma.
            if (distanceInKm < 1) {
                disStr = String.format("%.0f m", distanceInMeters);
            } else {
                disStr = String.format("%.2f Km", distanceInKm);
            }
        }
        // Empty when no current location is known.
        return disStr;
    }
	
	public static float distanceFloat(Context mContext, double latitude, double longitude) {
        Location loc = new Location("");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        
        Location currentLocation = getLocation(mContext);
        if (currentLocation != null) {
            return loc.distanceTo(currentLocation);
        } else {
            // -1 marks that no current location is known, since a real distance is never negative.
            return -1;
        }
    }

}
