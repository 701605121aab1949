/*
 * Refresh button handler. It rebuilds a calendar from the activity's chosen date at the current
 * time of day, converting the 1-based month back to 0-based, then recomputes the events and the
 * date label.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final EventActivity activity;
	RefreshClickListener(final EventActivity owner) {
		activity = owner;
	}
	
	@Override
    public final void onClick(final View view) {
    	java.util.Calendar currentTime = java.util.Calendar.getInstance();
		
		currentTime.set(activity.year, activity.month - 1, activity.day);
		
		activity.computeEvent(currentTime, activity.objectName);
		activity.updateDateText(currentTime);
    }  
}
