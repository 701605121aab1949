package mobile.PlanetFinderPlus.com.Configurations;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

final class CompassEndTimeListener implements TimePickerDialog.OnTimeSetListener {
	final CompassPlayerConfigActivity activity;
	
	CompassEndTimeListener(CompassPlayerConfigActivity para) {
		activity = para;
	}
	
	@Override
    public final void onTimeSet(TimePicker view, int hours, int minutes) {
		// The time is kept only if spansAtLeastOneStep accepts it, with false marking it as the end
		// time. A rejected time leaves the old one.
		if(CompassPlayerConfigActivity.spansAtLeastOneStep(activity,hours, minutes, false)) {
			activity.endHour = hours;
			activity.endMinute = minutes;
			activity.refreshEndTime();
		} else
			Toast.makeText(activity.getApplicationContext(),  "Sorry, start and end dates must be separated by at least the player incremental time step.", Toast.LENGTH_LONG).show();
    }
}
