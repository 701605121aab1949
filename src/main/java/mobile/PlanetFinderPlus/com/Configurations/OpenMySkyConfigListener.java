/*
 * Starts the MySky configuration activity from the compass activity with request code 9, so its
 * result is delivered back to that activity.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

final class OpenMySkyConfigListener implements View.OnClickListener {
	final ConfigDialog dispatcher;
	
	OpenMySkyConfigListener(ConfigDialog dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dispatcher.context, MySkyConfiguration.class);
	    this.dispatcher.compassActivity.startActivityForResult(intent, 9);

	}
}
