package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

/*
 * Custom location update listener which gets the location from the provider
 */
final class LocationUpdateListener implements LocationListener {
	final GetManUserLocActivity activity;

	LocationUpdateListener(GetManUserLocActivity activity) {
		this.activity = activity;
	}
	
	/* Remove the locationlistener updates when no location service remains enabled
     */
    @Override
    public void onProviderDisabled(String provider) {
    	try {
    		// A failure here is logged, not rethrown, so a disabled provider does not crash the
    		// callback.
    		if (!activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    				&& !activity.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    			activity.locationManager.removeUpdates(activity.locationListener);
    	} catch (Exception e) {
    		Log.e(GetManUserLocActivity.TAG,"Could not remove location listener. Error is: " + e.getMessage());
    	}
    }

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location loc) {
		/* this code below is executed when a retrieved location is more accurate
         * than the one previously retrieved
         */
       
    	if (GetManUserLocActivity.isBetterLocation(loc, activity.lastLocation)) {
        	activity.lastLongitude = loc.getLongitude();
        	activity.lastLatitude = loc.getLatitude();
        	activity.lastLocation = loc;
        	activity.updateDisplay();
        	activity.messageText.setTextColor(Color.GREEN);
        	activity.messageText.setText("Current location is fetched from provider " + loc.getProvider() + " the LATITUDE is "
                    + Double.toString(activity.lastLatitude) + " and the LONGITUDE is " + Double.toString(activity.lastLongitude));
        	// The use location button becomes usable only after at least one fix has been
        	// accepted.
        	activity.useLocationButton.setVisibility(View.VISIBLE);
        	activity.useLocationButton.setClickable(true);

        	activity.showProviderDisabled();
        		
        }
    	// Stop listening once the retry period has passed
    	if (Calendar.getInstance().getTimeInMillis() - activity.gpsRequestTime.getTimeInMillis() > (activity.retryCount * 1000)) {
    		// retryCount is in seconds: with retryCount 30, updates stop once more than 30000 ms
    		// have passed since gpsRequestTime. The check runs only when an update arrives.
    		activity.locationManager.removeUpdates(activity.locationListener);
    }

 }

}
