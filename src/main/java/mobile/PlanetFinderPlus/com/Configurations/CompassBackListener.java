/*
 * Click handler that sends any click to the configuration activity's back handling, as if the back
 * key had been pressed.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

final class CompassBackListener implements View.OnClickListener {
	final CompassPlayerConfigActivity activity;
	
	CompassBackListener(CompassPlayerConfigActivity para) {
		activity = para;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.onBackPressed();
	}
}
