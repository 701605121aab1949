package mobile.PlanetFinderPlus.com.Configurations;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

final class CompassStartTimeListener implements TimePickerDialog.OnTimeSetListener {
	final CompassPlayerConfigActivity activity;
	
	CompassStartTimeListener(CompassPlayerConfigActivity para) {
		activity = para;
	}
	
	@Override
    public final void onTimeSet(TimePicker view, int hours, int minutes) {
		// The time is kept only if spansAtLeastOneStep accepts it, with true marking it as the start
		// time. A rejected time leaves the old one.
		if(CompassPlayerConfigActivity.spansAtLeastOneStep(activity,hours, minutes, true)) {
			activity.startHour = hours;
			activity.startMinute = minutes;
			activity.refreshStartTime();
		} else
			Toast.makeText(activity.getApplicationContext(),  "Sorry, start and end dates must be separated by at least the player incremental time step.", Toast.LENGTH_LONG).show();
    }
}
