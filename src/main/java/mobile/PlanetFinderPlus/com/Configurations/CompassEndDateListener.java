/*
 * Date-picker callback that keeps an end date only when its year is from 2014 to 2032. It copies
 * the year, month and day into the activity's end fields and refreshes the end-date display.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

final class CompassEndDateListener implements DatePickerDialog.OnDateSetListener {
	final CompassPlayerConfigActivity activity;
	
	CompassEndDateListener(CompassPlayerConfigActivity para) {
		activity = para;
	}
	
	@Override
    public final void onDateSet(DatePicker view, int para2, int para3, int para4) {
		// Both bounds are inclusive: 2032 is kept, while 2033 shows the toast and leaves the
		// previous end date untouched.
		if((para2 >= 2014) && (para2 <= 2032)) {
			activity.endYear = para2;
	        activity.endMonth = para3;
	        activity.endDate = para4;  
	        activity.refreshEndDate();
		} else
			Toast.makeText(activity.getApplicationContext(),  "Sorry, only end dates between 2014 to 2032 are supported.", Toast.LENGTH_LONG).show();
    }
}
