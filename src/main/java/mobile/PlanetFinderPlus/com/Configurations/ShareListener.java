/*
 * Opens the image picker for sharing, but only when CommonTools.checkStoragePermission reports the
 * permission held; otherwise the click does nothing here.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.Utilities.ShimgPickerActivity;

final class ShareListener implements View.OnClickListener {
	final ConfigDialog dispatcher;
	
	ShareListener(ConfigDialog dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void onClick(View view) {
		
		if (CommonTools.checkStoragePermission(dispatcher.context, dispatcher.compassActivity)) {
			Intent intent = new Intent(dispatcher.context, ShimgPickerActivity.class);
		    // Uses startActivity, so no result returns to the compass activity.
		    this.dispatcher.compassActivity.startActivity(intent);
		}
		
	}
}
