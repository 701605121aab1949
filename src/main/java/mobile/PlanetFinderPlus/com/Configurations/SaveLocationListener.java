package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

/*
 * OnClickListener for the use location button, writes the latitude and longitude to the database
 * before closing the activity and setting the activity result to indicate a new config is created which needs
 * to be loaded
 */
final class SaveLocationListener implements View.OnClickListener {
	final GetManUserLocActivity activity;

	SaveLocationListener(GetManUserLocActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View view) {
    	// Nothing is stored unless both fields pass validateCoordinates. The toast text comes from the
    	// activity's errorMessage.
    	if (!activity.validateCoordinates(activity.latitudeEdit.getText().toString(),activity.longitudeEdit.getText().toString())) {
    		Toast.makeText(activity.getApplicationContext(), activity.errorMessage, Toast.LENGTH_LONG).show();
    	} else {
			// The raw edit text is stored, not a parsed number. Each coordinate is updated when
			// one row exists, otherwise inserted.
			Cursor latituderow = this.activity.databaseHelper.queryConfig("LATITUDE");
	    	if (latituderow != null) 
			{
				latituderow.moveToFirst();
	    		if (latituderow.getCount() == 1) 
				 {
					this.activity.databaseHelper.updateConfig("LATITUDE",this.activity.latitudeEdit.getText().toString());
				 }
				else
				{
					this.activity.databaseHelper.insertConfig("LATITUDE",this.activity.latitudeEdit.getText().toString());
				}
			}
			latituderow.close();
			Cursor longituderow = this.activity.databaseHelper.queryConfig("LONGITUDE");	    	
	    	if (longituderow != null) 
			{
				longituderow.moveToFirst();
	    		if (longituderow.getCount() == 1) 
				 {
					this.activity.databaseHelper.updateConfig("LONGITUDE",this.activity.longitudeEdit.getText().toString());
				 }
				else
				{
					this.activity.databaseHelper.insertConfig("LONGITUDE",this.activity.longitudeEdit.getText().toString());
				}
			}
	    	longituderow.close();

			Intent intent = new Intent();
			
			// RESULT_OK tells the caller that a new location is stored and must be loaded.
			this.activity.setResult(Activity.RESULT_OK, intent);
			
			// The helper is closed only after both writes, right before the activity finishes.
			this.activity.databaseHelper.close();
			
			this.activity.finish();    
    	}
	}

}
