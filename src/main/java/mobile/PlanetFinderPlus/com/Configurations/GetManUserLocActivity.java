/*
 * Lets the user set an observer latitude and longitude. onCreate pre-fills the two fields from the
 * stored LATITUDE and LONGITUDE config rows, otherwise from the network provider's last known
 * location, otherwise from 41 and -73. It also picks a status message that reflects the
 * ISMANUALLOCATION flag. getLiveUserLocation starts a timeout thread and asks the GPS and network
 * providers for updates delivered to locationListener. onLocationTimeout reports failure unless
 * updateDisplay has already marked a location as received. validateCoordinates checks entered text
 * and leaves the reason in errorMessage, and isBetterLocation ranks two locations by age, accuracy
 * and provider. The config store is opened in onCreate and onResume and closed at the end of
 * onCreate and in onPause.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.R;

public class GetManUserLocActivity extends Activity {
	static String TAG ="GetManualUserLocation";

	ConfigStorage databaseHelper;
	TextView messageText;
	EditText latitudeEdit;
	EditText longitudeEdit;
	String errorMessage;
	private Button okButton;
	private Button getLocationButton;
	Button useLocationButton;
	LocationManager locationManager;
	Location lastLocation;
    Calendar gpsRequestTime;
	double lastLatitude;
	double lastLongitude;
	LocationTimer locationFixFinder;
	/**
	 * True only when lastLatitude and lastLongitude hold a usable location. Errors, timeouts and
	 * unavailable providers reset it.
	 */
	boolean hasLocation=false;
	int retryCount=10;
	/**
	 * 32000 ms, passed to LocationTimer in onCreate.
	 */
	private int timeoutMillis=32*1000;
	/**
	 * Reset to false by each getLiveUserLocation call and set true by updateDisplay.
	 * onLocationTimeout reads it to decide whether to show the timeout message.
	 */
	boolean locationFixReceived=false;
    /**
     * Built at construction with this activity. The same listener object is registered with both
     * providers, so one removeUpdates call detaches it from both.
     */
    LocationListener locationListener = new LocationUpdateListener(this);

	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Pairs with the close in onPause. onCreate closes the store at its end, and this call
			// reopens it when the activity becomes visible.
			databaseHelper.open();
		}
		catch (Exception e) {
			Log.d(TAG,"Error occured in onResume , error is:"+e.toString());
		}
		
	}
    
    @Override
    protected void onPause() {
    	super.onPause();	
		try {
			databaseHelper.close();
		}
		catch (Exception e) {
			Log.d(TAG,"Error occured in onPause , error is:"+e.toString());
		}
		// On pause, location updates are removed only when the activity is finishing; otherwise
		// they are removed in onDestroy.
		if(this.isFinishing()){
	    	try {
	            locationManager.removeUpdates(locationListener);
			}
	    	catch (Exception e) {
				Log.e(TAG,"Could not remove location listener. Error is: "+e.getMessage());
	    	}	    
		}
		
	}

	@Override
	protected void onDestroy() {
		try {
			// Removing updates here covers the cases where onPause ran without the activity
			// finishing. Any error is logged, not thrown.
			locationManager.removeUpdates(locationListener);
		}
		catch (Exception e) {
			Log.e(TAG,"Could not remove location listener. Error is: "+e.getMessage());
		}
		super.onDestroy();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.maingetul);
        locationFixFinder=new LocationTimer(this, timeoutMillis, this);
        databaseHelper = new ConfigStorage(this);
        // Opened for the three config queries below and closed again at the end of onCreate.
        databaseHelper.open();

        latitudeEdit=(EditText) this.findViewById(R.id.eLat);
		longitudeEdit=(EditText) this.findViewById(R.id.eLon);
		messageText=(TextView) this.findViewById(R.id.txtLocInfo);
		
		//1) check if user has already location cached, to be used as a default if exists
		try {
			locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);	    
			// Only the network provider's cached location is used for the default. Permission is
			// checked first, and any exception in this block leaves hasLocation false.
			if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			   	if (ContextCompat.checkSelfPermission(GetManUserLocActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && !(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).equals(null))) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					lastLongitude=lastLocation.getLongitude();
					lastLatitude=lastLocation.getLatitude();
					hasLocation=true;
				}
				else{
					hasLocation=false;
				}	
			}
			else {
				hasLocation=false;
			}
			
		}
		catch (Exception e) {
			Log.d(TAG,"Error occured in getCachedUserLocation, debug var is: error is:"+e.toString()+"\n Trying to recover with manual entry of user location...");
			hasLocation=false;
		}
		
		//2) Is it a forced location by the user?
		Cursor cIsMan=databaseHelper.queryConfig("ISMANUALLOCATION");
		// Stays false unless exactly one row exists. Boolean.valueOf gives true only for "true",
		// ignoring case.
		boolean isManual = false;
		if(cIsMan!=null){
			cIsMan.moveToFirst();
			if (cIsMan.getCount()==1)
				isManual= Boolean.valueOf(cIsMan.getString(0));			
		}
		cIsMan.close();
    	
		//3) Continue with overwriting current location from cache/previous data with data from user for setting initial position
		Cursor c=databaseHelper.queryConfig("LATITUDE");
		// Priority order: a stored row wins, then the cached location, then the fallback. The
		// status message follows the same choice and, for a stored row, also reflects isManual.
		if(c!=null){
			c.moveToFirst();
			if ( c.getCount()==1){
				messageText.setTextColor(Color.GREEN);
				if(isManual)messageText.setText(R.string.locationForcedManMSG);
				else messageText.setText(R.string.locationFromSavedMSG);
				latitudeEdit.setText(c.getString(0));
				
			}
			else if(hasLocation){
				messageText.setTextColor(Color.GREEN);
				messageText.setText("Current location is fetched from location cache and is, "
						+ " LATITUDE "+Double.toString(lastLatitude)+" LONGITUDE "+Double.toString(lastLongitude));
				latitudeEdit.setText(Double.toString(lastLatitude));
			}
			else{
				messageText.setTextColor(Color.RED);
				messageText.setText(R.string.locationNotProvidedMSG);
				// Float.toString shows 41 as "41.0".
				latitudeEdit.setText(Float.toString(41));
				
			}
			
		}
		c.close();
		// Longitude is chosen on its own. For example, a stored LATITUDE with no LONGITUDE row and
		// a cached location yields the cached longitude.
		Cursor c1=databaseHelper.queryConfig("LONGITUDE");
		if(c1!=null){
			c1.moveToFirst();
			if (c1.getCount()==1){
				longitudeEdit.setText(c1.getString(0));
				
			}
			else if(hasLocation){				
				longitudeEdit.setText(Double.toString(lastLongitude));
			}
			else{
				longitudeEdit.setText(Float.toString(-73));	
			}
		}
		c1.close();
		okButton =(Button)this.findViewById(R.id.ok);
		getLocationButton=(Button)this.findViewById(R.id.getLocationBtn);
		// Without coarse permission, fetching is disabled and this message replaces the status
		// text chosen above.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			messageText.setText(R.string.locationNotGrantedMSG);
			getLocationButton.setEnabled(false);
			
		}
		useLocationButton=(Button)this.findViewById(R.id.useLocationBtn);
		// The use-location button starts hidden and not clickable.
		useLocationButton.setVisibility(View.GONE);
		useLocationButton.setClickable(false);
		
		okButton.setOnClickListener(new SaveLocationListener(this));
		getLocationButton.setOnClickListener(new FetchLocationListener(this));
		useLocationButton.setOnClickListener(new ShowLastLocationListener(this));
		
		databaseHelper.close();
	}
	
	/**
	 * Returns false and sets errorMessage on the first failed check, and leaves errorMessage
	 * untouched on success. Text that does not parse, including null, gives the number message.
	 * "NaN" parses but fails the range test, because every comparison with NaN is false. Example:
	 * "91" and "0" fail with the latitude message.
	 */
	Boolean validateCoordinates(String latitude, String longitude) {
		double lat;
		double lon;
		try{
	        lat = new Double(latitude);
			lon = new Double(longitude);
		}
		catch(Exception e){
			errorMessage="Please enter only valid signed numbers.";
			return false;
		}

        if (!(lat >= -90 && lat <= 90)) {
            errorMessage="Latitude should be a value between -90 and 90 degrees.";
            return false;
        }
       
        if (!(lon >= -180 && lon <= 180)) {
        	errorMessage="Longitude should be a value between -180 and 180 degrees.";
            return false;
        }
        else
        	return true;
	}
    
    /**
     * Example: a new location 30 s newer with accuracy 50 against 20 gives accuracyDelta 30. It is
     * newer but less accurate, so the result is true only if both came from the same provider (30
     * is not above 200).
     */
    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }
        // the comparison looks at how much time has passed and how accurate it is
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Two minutes, in milliseconds, decides age on its own in either direction.
        boolean isSignificantlyNewer = timeDelta > 120000;
        boolean isSignificantlyOlder = timeDelta < -120000;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        // check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // check if the old and new location are from the same provider
        String provider1 = location.getProvider();
        String provider2 = currentBestLocation.getProvider();
        // Null-safe equality: two null providers count as the same.
        boolean isFromSameProvider = (provider1 == null) ? (provider2 == null) : provider1.equals(provider2);
        
        if (isMoreAccurate 
        		|| (isNewer && !isLessAccurate) 
        		|| (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)) {
            return true;
        }
        return false;
    }

	/**
	 * A fix has arrived, so the timeout message is not shown.
	 */
	final void updateDisplay() {
		// Marks that a location arrived, so a later onLocationTimeout returns without changing the
		// message.
		locationFixReceived=true;
		hasLocation=true;
	}

	/**
	 * The providers keep sending updates until the retry period ends, so fetching again is
	 * disabled once a fix has arrived.
	 */
	final void showProviderDisabled() {
		getLocationButton.setEnabled(false);
	}

	public final void onLocationTimeout() {
        // A location already received during this request suppresses the timeout message.
        if(locationFixReceived!=false){
        	return;
        }
        messageText.setTextColor(Color.RED);
        messageText.setText("Could not fetch location during timelimit."
        		+ "Make sure that either your network or your GPS is enabled. "
        		+ "If that does not work please enter a manual location instead.");
        hasLocation=false;
		return;
		
	}

	// Starts the timeout watcher and requests live updates from the GPS and network providers.
	static void getLiveUserLocation(GetManUserLocActivity activity) {
		try {
			// Cleared before the timeout thread starts, so a location from an earlier request
			// cannot suppress this request's timeout.
			activity.locationFixReceived=false;
			new Thread(new RunnableForwarder(activity)).start();
			// GPS is requested only with fine permission and an enabled provider. Updates come at
			// most every 500 ms and after at least 100 m of movement.
			boolean gpsRequested = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (gpsRequested) {
				activity.gpsRequestTime=Calendar.getInstance();
				activity.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500L, 100.0F, activity.locationListener);
			}
			// The network provider is requested independently of GPS. The error branch below runs
			// only when neither provider was registered.
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& activity.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				activity.gpsRequestTime=Calendar.getInstance();
				activity.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500L, 100.0F, activity.locationListener);
			}
			else if (!gpsRequested) {
				activity.hasLocation=false;
				activity.messageText.setTextColor(Color.RED);
				activity.messageText.setText("Could not fetch location, nor GPS NETWORK provider were enabled, allowed or operational on phone. Please enter a manual location instead.");
			}
		}
		catch (Exception e) {
			Log.d(TAG,"Error occured in getLiveUserLocation, error is:"+e.toString());
			activity.messageText.setTextColor(Color.RED);
			activity.messageText.setText("Could not fetch location, nor GPS NETWORK provider were enabled / operational on phone. Please enter a manual location instead.");
			activity.hasLocation=false;
		}
	}
}
