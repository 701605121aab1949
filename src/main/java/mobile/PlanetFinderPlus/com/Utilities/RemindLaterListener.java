/*
 * Handles the remind-later button: it resets launch_count to zero, so five more counted
 * showRatePrompt calls are needed, then closes the rate dialog.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.content.SharedPreferences;
import android.view.View;

final class RemindLaterListener implements View.OnClickListener{
			final SharedPreferences.Editor editor;
			
			RemindLaterListener(SharedPreferences.Editor edit){
				this.editor = edit;
			}
			
			@Override
			public final void onClick(View v) {
				if (editor != null) {
					editor.putLong("launch_count", 0);
					editor.commit();
				}
				RateDialog.dialog.dismiss();
			}
}
