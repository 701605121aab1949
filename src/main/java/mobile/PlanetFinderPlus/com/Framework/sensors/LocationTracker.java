/*
 * Keeps one shared record of the device's position for the rest of the app. start first seeds
 * latitude, longitude and altitude from a cached fix: GPS first, then network. It then registers
 * this object for live updates from whichever providers are enabled and permitted. Each incoming
 * fix passes through a quality check in onLocationChanged, and only accepted fixes reach the
 * caller's callback and replace the stored values. stop and onProviderDisabled remove the
 * registration, and the getters and hasFix read the last accepted state.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.content.ContextCompat;

import mobile.PlanetFinderPlus.com.Framework.events.LocationListener2;

public final class LocationTracker implements LocationListener {

    /**
     * Created eagerly and shared; the private constructor makes getInstance the only way in, so
     * every caller sees the same context, callback and coordinates.
     */
    private static final LocationTracker INSTANCE = new LocationTracker();
    private static String tag = "LocationService";
    private Context context;
    /**
     * Volatile because the listener callbacks write it while hasFix may be read from another
     * thread.
     */
    private volatile boolean hasLocation;

    /**
     * Reference fix that each new fix is judged against; start seeds it from the cached fix when
     * one is found.
     */
    private Location lastLocation;

    private LocationManager locationManager;
    private double longitude;
    private double latitude;
    private double altitude;
    private LocationListener2 callback;

    private LocationTracker() {
        hasLocation = false;
    }

    public static LocationTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Start tracking the user's location.
     * @param context The context to use.
     * @param callback The caller's callback, for location updates.
     */
    public final void start(Context context, LocationListener2 callback) {
        // Calling start again replaces the stored context and callback for every user of the
        // instance.
        INSTANCE.context = context;
        INSTANCE.callback = callback;

        try {

            locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

            try {

                // Any exception thrown by this check or the reads below, including when no cached
                // GPS fix exists, lands in the catch and leaves hasLocation false so the network
                // cache is tried next.
                if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && !locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).equals(null))//getting GPS coordenates
                {

                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    try {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        altitude = lastLocation.getAltitude();
                        hasLocation = true;
                    } catch (NullPointerException e) {
                        hasLocation = false;

                    }

                } else
                    hasLocation = false;

            } catch (Exception e) {
                Log.i(tag, "Could not get cached location from GPS_PROVIDER.");
                hasLocation = false;

            }

            // The network cache is consulted only when the GPS cache gave nothing.
            if (!hasLocation) {
                try {

                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && !locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).equals(null))//getting network coordinates
                    {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        try {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                            altitude = lastLocation.getAltitude();
                            hasLocation = true;
                        } catch (NullPointerException e) {
                            hasLocation = false;

                        }
                    } else {
                        hasLocation = false;
                    }
                } catch (Exception e) {
                hasLocation = false;
                }
            }


        } catch (Exception erro) {
            Log.d(tag, "Error occured in getCachedUserLocation, debug var is: error is:" + erro.toString() + "\n Trying to recover with manual entry of user location...");
            hasLocation = false;

        }


        // Live updates are requested whether or not a cached fix was found; both providers can be
        // registered at once, so the quality check in onLocationChanged decides which of their
        // fixes to keep.
        try {

                    // GPS needs fine permission; the arguments ask for updates no more often than
                    // every 500 ms and only after 50 m of movement.
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // Get location from GPS only
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 50, this);//Watch in code for changes in location and use them to update display with the needed info

                    }
                    // The network provider uses the same 500 ms interval but a 100 m distance
                    // threshold.
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // Get location from network
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500, 100, this);//Watch in code for changes in location and use them to update display with the needed info
                    }

        } catch (Exception ex) {
            Log.d(tag, "Error occured in getLiveUserLocation, error is:" + ex.toString());
            hasLocation = false;
        }
    }

    /**
     * Stops the location service.
     */
    public final void stop() {
        try {
            // Removes every registration made in start; if locationManager was never set, the
            // exception is logged instead of thrown.
            locationManager.removeUpdates(this);
        } catch (Exception ex) {
            Log.e(tag, "Could not remove location listener. Error is: " + ex.getMessage());
        }
    }

    @Override
    public final void onLocationChanged(Location location) {

        boolean isBetterLocation;

        if (lastLocation != null) {

            // Two minutes in milliseconds; a fix newer than this wins outright, and one older than
            // this loses outright.
            final long MAX_TIME = 120000;

            long timeDelta = location.getTime() - lastLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > MAX_TIME;
            boolean isSignificantlyOlder = timeDelta < -MAX_TIME;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer)
                isBetterLocation = true;
            else if (isSignificantlyOlder)
                isBetterLocation = false;
            else {
                // Accuracy is a radius in metres, so larger means worse; the cast truncates, so a
                // 0.7 m difference counts as equal.
                int accuDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
                boolean isLessAccurate = accuDelta > 0;
                boolean isMoreAccurate = accuDelta < 0;
                boolean isSignificantlyLessAccurate = accuDelta > 200;

                // Whether both locations originate from the same provider.
                String provider1 = location.getProvider();
                String provider2 = lastLocation.getProvider();
                // Compares providers without assuming either name is non-null.
                boolean isFromSameProvider = provider1 == null
                        ? provider2 == null
                        : provider1.equals(provider2);

                // Example: old fix 20 m, new fix 260 m and 30 s newer gives accuDelta 240. That is
                // less accurate and also beyond the 200 m limit, so the fix is rejected even from
                // the same provider. A new fix at 30 m against an old one at 50 m is accepted by
                // the first term alone.
                isBetterLocation = isMoreAccurate ||
                        isNewer && !isLessAccurate ||
                        isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
            }
        } else {
            // With no reference fix, the first fix is always accepted.
            isBetterLocation = true;
        }

        if (isBetterLocation) {
            // Alert the caller.
            try {
                // If no callback was ever set, the NullPointerException is logged and the fix is
                // still stored below.
                callback.onLocationUpdate(location);
            } catch (NullPointerException e) {
                Log.i(tag, "Caller was null, presumably terminated");
            }

            // The accepted fix becomes the reference for the next comparison.
            lastLocation = location;
            try {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                altitude = lastLocation.getAltitude();
                hasLocation = true;
            } catch (NullPointerException e) {
                hasLocation = false;
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Stops all location updates once no provider remains enabled.
        try {
            // onProviderEnabled does not register them again.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.removeUpdates(this);
        } catch (Exception ex) {
            Log.e(tag, "Could not remove location listener. Error is: " + ex.getMessage());
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Gets the longitude.
     * @return The current location's longitude.
     */
    public final double getLongitude() {
        // Until a fix is stored, this and the other coordinate getters return 0.0; check hasFix
        // first.
        return longitude;
    }

    /**
     * Gets the latitude.
     * @return The current location's latitude.
     */
    public final double getLatitude() {
        return latitude;
    }

    /**
     * Gets the altitude.
     * @return The current location's altitude.
     */
    public final double getAltitude() {
        return altitude;
    }

    /**
     * Indicates whether a location fix was found.
     * @return true if a fix was found, else false.
     */
    public final boolean hasFix() {
        // Reflects the most recent cached lookup or accepted live fix.
        return hasLocation;
    }

}
