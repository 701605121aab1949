/*
 * On click, opens ConfigurationActivity for a result with request code 1. It passes the
 * dispatcher's gyroscope flag as the boolean extra "EXTRAISGYROENABLED".
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

final class ConfigDispatcherPlanetListener implements View.OnClickListener {
	final ConfigDispatcher dispatcher;
	
	ConfigDispatcherPlanetListener(ConfigDispatcher para) {
		dispatcher = para;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent configIntent = new Intent(dispatcher.context, ConfigurationActivity.class);
		configIntent.putExtra("EXTRAISGYROENABLED", dispatcher.gyroEnabled);
		dispatcher.activity.startActivityForResult(configIntent, 1);
	}
	
}
