/*
 * On click, opens the MySkyConfiguration screen from the dispatcher's activity with request code
 * 9, which that activity's onActivityResult receives when the screen returns.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

final class ConfigDispatcherMySkyListener implements View.OnClickListener {
	final ConfigDispatcher dispatcher;
	
	ConfigDispatcherMySkyListener(ConfigDispatcher para) {
		dispatcher = para;
	}
	
	@Override
	public final void onClick(final View view) {
		Intent configIntent = new Intent(dispatcher.context, MySkyConfiguration.class);
		dispatcher.activity.startActivityForResult(configIntent, 9);
	}
}
