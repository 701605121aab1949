/*
 * Click handler that opens the picker through ShimgPickerActivity's static openPicker, passing the
 * activity it was built with.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
	ActivityClickListener(ShimgPickerActivity activityIn) {
		this.activity = activityIn;
	}

	public final void onClick(View view) {
		ShimgPickerActivity.openPicker(this.activity);
	}
	
	final ShimgPickerActivity activity;
}
