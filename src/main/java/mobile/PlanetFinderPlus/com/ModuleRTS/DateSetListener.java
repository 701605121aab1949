/*
 * Handles the date picker's choice. Inside the supported range, it stores the date in the
 * activity, recomputes the events for that date at the current time of day, and refreshes the date
 * label. Outside the range, it only shows a toast.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

final class DateSetListener implements DatePickerDialog.OnDateSetListener { 
	final EventActivity activity;
	DateSetListener(final EventActivity owner) {
		activity = owner;
	}

	@Override
    public final void onDateSet(DatePicker view, int year, 
    							int monthOfYear, int dayOfMonth) {
    	// Accepts 2012-01-01 through 2033-06-16. monthOfYear is zero-based, so 5 is June, and June
    	// 17 of 2033 fails dayOfMonth < 17.
    	if ((year > 2011) && (((year == 2033) && ((monthOfYear < 5) || ((monthOfYear == 5) && (dayOfMonth < 17)))) || (year < 2033))) {
    		activity.year = year;
        	// The activity keeps a 1-based month, while the picker and Calendar use 0-based
        	// months.
        	activity.month = monthOfYear + 1;
        	activity.day = dayOfMonth;
			
			java.util.Calendar now = java.util.Calendar.getInstance();
			java.util.Calendar currentDate= java.util.Calendar.getInstance();
			// Keeps the present hour, minute and second, so that only the day changes.
			currentDate.set(activity.year, monthOfYear, activity.day, now.get(java.util.Calendar.HOUR_OF_DAY),
										  now.get(java.util.Calendar.MINUTE),
										  now.get(java.util.Calendar.SECOND));
			
			activity.computeEvent(currentDate, activity.objectName);
			activity.updateDateText(currentDate);
    	} else {
    		Toast.makeText(activity.getApplicationContext(), "Sorry, only event dates between 2012-01-01 to 2033-06-16 are supported.", Toast.LENGTH_LONG).show();
    	}
    }
}
