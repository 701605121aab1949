/*
 * Records which gallery item is selected in the picker activity and refreshes its preview; losing
 * the selection changes nothing.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener  {
	 GallerySelectionListener(ShimgPickerActivity activityIn) {
		this.activity = activityIn;
	}

	public final void onItemSelected(AdapterView<?> adapterView, View view, int selectionIndex, long viewId) {
		// Runs before selectedIndex is set, so during this call the field still holds the previous
		// index.
		ShimgPickerActivity.updatePreview(this.activity);
		this.activity.selectedIndex = selectionIndex;
	}

	public final void onNothingSelected(AdapterView<?> adapterView) {
		return;
	}
	
	private final ShimgPickerActivity activity;
	

}
