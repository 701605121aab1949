package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.view.View;

/**
 * Opens the activity's managed dialog 0, which onCreateDialog builds as the date picker.
 */
final class ShowDialogClickListener implements View.OnClickListener {  
	
	final EventActivity activity;
	ShowDialogClickListener(final EventActivity owner) {
		activity = owner;
	}
	
	@Override
    public final void onClick(final View view) {  
    	activity.showDialog(0);
    }  
}
