/*
 * Handles the decline button of the rate prompt: it stores dontshowagain, so showRatePrompt stops
 * counting and prompting, then closes RateDialog's dialog.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.content.SharedPreferences;
import android.view.View;

final class NoThanksListener implements View.OnClickListener{
			final SharedPreferences.Editor editor;
			
			NoThanksListener(SharedPreferences.Editor edit){
				this.editor = edit;
			}
			
			@Override
			public final void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				RateDialog.dialog.dismiss();
			}
}
