/*
 * On click, sets RESULT_OK with an empty intent on the validation activity and finishes it, so the
 * caller's onActivityResult receives RESULT_OK.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

final class ValidationOkListener implements View.OnClickListener {

	final ValidationActivity activity;
	
	ValidationOkListener(ValidationActivity para) {
		activity = para;
	}
	
	@Override
	public final void onClick(final View paramView) {
		Intent intent = new Intent();
		activity.setResult(activity.RESULT_OK, intent);
		activity.finish();
	}
}
