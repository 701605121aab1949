/*
 * On click, opens the image picker screen only when the storage permission check passes; when it
 * fails, nothing is launched here.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.Utilities.ShimgPickerActivity;

final class ConfigDispatcherShareListener implements View.OnClickListener {
	final ConfigDispatcher dispatcher;
	
	ConfigDispatcherShareListener(ConfigDispatcher para) {
		dispatcher = para;
	}
	
	@Override
	public final void onClick(final View view) {
		if(CommonTools.checkStoragePermission(dispatcher.context, dispatcher.activity)) {
			Intent configIntent = new Intent(dispatcher.context, ShimgPickerActivity.class);
			// Started with startActivity rather than startActivityForResult, so no result returns
			// to the dispatcher's activity.
			dispatcher.activity.startActivity(configIntent);	
		}	
	}
}
