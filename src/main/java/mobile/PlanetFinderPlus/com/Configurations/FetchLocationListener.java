package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.view.View;

/*
 * OnClickListener for the fetch location button, shows a wait message and starts fetching the user location
 */
final class FetchLocationListener implements View.OnClickListener {
	final GetManUserLocActivity activity;

	FetchLocationListener(GetManUserLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.messageText.setTextColor(Color.YELLOW);
		// The waiting message is set before getLiveUserLocation so it is visible while the location
		// request runs.
		activity.messageText.setText("Please wait while trying to fetch your location... (can take up to 30 seconds)");
		GetManUserLocActivity.getLiveUserLocation(activity);
	}

}
