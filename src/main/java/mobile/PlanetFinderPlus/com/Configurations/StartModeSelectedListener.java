/*
 * Stores the start mode picked in an AdapterView under the config key KEYDBSTARTMODE. Position 0
 * saves Compass and position 1 saves AugmentedReality. It updates the row when exactly one exists
 * and inserts one otherwise.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Implements functionality for start mode selection for the activity defining the configuration screen of the application
 * configuration.
 *
 */
final class StartModeSelectedListener implements AdapterView.OnItemSelectedListener
{
	final ConfigurationActivity activity;
	
	StartModeSelectedListener(ConfigurationActivity cgco){
		activity = cgco;	
	}

	/**
	 * Saves the user selection of start mode into the database.
	 */
	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Positions other than 0 and 1 write nothing.
		if(position==0){
			Cursor sc = activity.database.queryConfig("KEYDBSTARTMODE");
			if(sc!=null){
				sc.moveToFirst();
				// A count of exactly one means the key exists and is updated. A count of zero, or
				// more than one, leads to an insert.
				if (sc.getCount()==1)
					activity.database.updateConfig("KEYDBSTARTMODE", ConfigMode.Compass.toString());
				else
					activity.database.insertConfig("KEYDBSTARTMODE", ConfigMode.Compass.toString());
			}
			sc.close();
		}	
		else if (position == 1){
			Cursor sc = activity.database.queryConfig("KEYDBSTARTMODE");
			if(sc!=null){
				sc.moveToFirst();
				if (sc.getCount()==1)
					activity.database.updateConfig("KEYDBSTARTMODE", ConfigMode.AugmentedReality.toString());
				else
					activity.database.insertConfig("KEYDBSTARTMODE", ConfigMode.AugmentedReality.toString());
			}
			sc.close();
	    }	
	}

	/**
	 * Leaves the stored start mode unchanged.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {	
	}
	

}
