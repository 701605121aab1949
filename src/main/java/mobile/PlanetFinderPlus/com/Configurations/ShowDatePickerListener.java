package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

@SuppressWarnings("deprecation")
/**
 * Implements functionality for date picker selection for the activity defining the player screen of the application
 * configuration.
 */
final class ShowDatePickerListener implements View.OnClickListener
{
	final CompassPlayerConfigActivity activity;
	
	ShowDatePickerListener(CompassPlayerConfigActivity cpca){
		activity = cpca;	
	}
	
	@Override
	public final void onClick(View v) {
		// Id 0 is the start-date picker in onCreateDialog.
		activity.showDialog(0);
	}
}
