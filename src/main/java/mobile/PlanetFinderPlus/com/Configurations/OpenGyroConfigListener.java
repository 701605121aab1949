/*
 * Starts the planet configuration activity from the compass activity with request code 1. The
 * dispatcher's gyroscope flag goes along as an extra, and the result returns to the compass
 * activity.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

/*
 * Opens the planet configuration and passes whether the gyroscope is enabled
 */
final class OpenGyroConfigListener implements View.OnClickListener {
	final ConfigDialog dispatcher;

	OpenGyroConfigListener(ConfigDialog dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dispatcher.context, ConfigurationActivity.class);
		intent.putExtra("EXTRAISGYROENABLED", dispatcher.gyroEnabled);
		dispatcher.compassActivity.startActivityForResult(intent, 1);
	}
}
