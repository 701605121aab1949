/*
 * Closes NewFeaturesDialog's static dialog, so showNewFeatures must run first.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;

final class NewFeaturesDismissListener implements View.OnClickListener{			
		@Override
		public final void onClick(View v) {
			NewFeaturesDialog.dialog.dismiss();
		}
}
