package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

/*
 * OnClickListener for the show last location button, fills the edits with the last fetched location
 */
final class ShowLastLocationListener implements View.OnClickListener {
	final GetManUserLocActivity activity;

	ShowLastLocationListener(GetManUserLocActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Fills both edits from the last fix accepted by LocationUpdateListener. Nothing is saved
		// until the use location button is pressed.
		activity.longitudeEdit.setText(Double.toString(activity.lastLongitude));
		activity.latitudeEdit.setText(Double.toString(activity.lastLatitude));
	}

}
