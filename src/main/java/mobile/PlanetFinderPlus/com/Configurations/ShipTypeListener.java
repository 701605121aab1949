/*
 * Saves the ship-model spinner choice under the KEYDBSHIPTYPE config key, storing SPACEX for
 * position 0 and XWING for position 1; other positions store nothing.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class ShipTypeListener implements AdapterView.OnItemSelectedListener {
	
	final ConfigurationActivity activity;

	private ShipTypeListener(ConfigurationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only gives package code a way to reach the private
	 * constructor.
	 */
	ShipTypeListener(ConfigurationActivity activity, byte b) {
		this(activity);
	}
	
	@Override
	public final void onItemSelected(
	    AdapterView parent, View view, int position, long id
	) {
		if (position == 0) {
			Cursor cursor = activity.database.queryConfig("KEYDBSHIPTYPE");
			if (cursor != null) {
				cursor.moveToFirst();
				// A single existing row is updated; with zero or several rows a new one is
				// inserted.
				if (cursor.getCount() == 1) {
					activity.database.updateConfig("KEYDBSHIPTYPE",
							ModelStyle.SPACEX.toString());
				} else {
					activity.database.insertConfig("KEYDBSHIPTYPE",
							ModelStyle.SPACEX.toString());
				}
			}
			cursor.close();
		}
		else if (position == 1) {
			Cursor cursor = activity.database.queryConfig("KEYDBSHIPTYPE");
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() == 1) {
					activity.database.updateConfig("KEYDBSHIPTYPE",
							ModelStyle.XWING.toString());
				} else {
					activity.database.insertConfig("KEYDBSHIPTYPE",
							ModelStyle.XWING.toString());
				}
			}
			cursor.close();
		}
	}
	
	@Override
	public final void onNothingSelected(AdapterView parent) {}

}
