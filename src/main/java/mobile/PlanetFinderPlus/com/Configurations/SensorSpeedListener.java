/*
 * Saves the sensor-speed spinner choice under the KEYDBSENSORSPEED config key, mapping positions
 * 0, 1 and 2 to the MEDIUM, FAST and MAX render qualities.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class SensorSpeedListener implements AdapterView.OnItemSelectedListener {
	
	final ConfigurationActivity activity;

	private SensorSpeedListener(ConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards the activity to the private
	 * one, so package code can create the listener.
	 */
	SensorSpeedListener(ConfigurationActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onItemSelected(
	    AdapterView parent, View view, int position, long id
	) {
		// Positions above 2 match no branch and leave the stored value unchanged.
		if (position == 0) {
			Cursor cursor;
			// Each branch upserts: the query tells whether a row already exists for the key.
			cursor = activity.database.queryConfig("KEYDBSENSORSPEED");
			if (cursor != null) {
				cursor.moveToFirst();
				// Exactly one row is updated in place; any other count, including zero, inserts a
				// new row.
				if (cursor.getCount() == 1) {
					activity.database.updateConfig("KEYDBSENSORSPEED",
					RenderQuality.MEDIUM.toString());
				} else {
					activity.database.insertConfig("KEYDBSENSORSPEED",
					RenderQuality.MEDIUM.toString());
				}
			}
			cursor.close();
		} else if (position == 1) {
			Cursor cursor;
			cursor = activity.database.queryConfig("KEYDBSENSORSPEED");
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() == 1) {
					activity.database.updateConfig("KEYDBSENSORSPEED",
					RenderQuality.FAST.toString());
				} else {
					activity.database.insertConfig("KEYDBSENSORSPEED",
					RenderQuality.FAST.toString());
				}
			}
			cursor.close();
		} else if (position == 2) {
			Cursor cursor;
			cursor = activity.database.queryConfig("KEYDBSENSORSPEED");
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() == 1) {
					activity.database.updateConfig("KEYDBSENSORSPEED",
					RenderQuality.MAX.toString());
				} else {
					activity.database.insertConfig("KEYDBSENSORSPEED",
					RenderQuality.MAX.toString());
				}
			}
			cursor.close();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {}

}
