/*
 * Handles the rate button of the rate prompt. It opens a store page chosen by the current
 * PlayerSettings mode, records dontshowagain through the editor it shares with RateDialog, and
 * dismisses RateDialog's static dialog. showRatePrompt must therefore have built the dialog first.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import mobile.PlanetFinderPlus.com.Configurations.ConfigConstants;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.R;

final class RateClickListener implements View.OnClickListener{
			final Context context;
			
			final SharedPreferences.Editor editor;
			
			RateClickListener(Context context, SharedPreferences.Editor edit){
				this.context = context;
				this.editor = edit;
			}
			
			@Override
			public final void onClick(View v) {
				// firstMode and any value other than the two modes take the same path; only
				// secondMode opens its own URL, and that URL has no fallback.
				if(PlayerSettings.getSteps()==ConfigConstants.firstMode)
				{
					try {
					    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rateUrlGoogleMarket))));
					} catch (ActivityNotFoundException e) {
					    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rateUrlGoogle))));
					}
				}
				else if(PlayerSettings.getSteps()==ConfigConstants.secondMode){
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rateUrlAmazon))));
				}
				else{
					try {
					    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rateUrlGoogleMarket))));
					} catch (ActivityNotFoundException e) {
					    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rateUrlGoogle))));
					}
				}

				// With this flag set, showRatePrompt skips all counting and prompting from then
				// on.
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				
				RateDialog.dialog.dismiss();
			}
}
