package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

/*
 * Listener for the accept button, we write the update to the 
 * db and finish the activity
 */
final class EulaAcceptListener implements View.OnClickListener {
	
	/*
	 * Keeps the activity reference
	 */
	
	final EulaActivity activity;

	EulaAcceptListener(EulaActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * Do the actual click listener
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		// Stores "true" as a string. The single existing row is updated; otherwise a new row is
		// inserted.
		Cursor cursor = this.activity.configStorage.queryConfig("EULA");
		if (cursor != null) 
		{
			cursor.moveToFirst();
			if (cursor.getCount() == 1) 
			 {
				// Update the configuration value
				activity.configStorage.updateConfig("EULA", "true");
			 }
			else
			{
				activity.configStorage.insertConfig("EULA", "true");
			}
		}
		
		cursor.close();
		Intent intent = new Intent();
		// Accept and decline both return RESULT_OK, so the caller must read the stored EULA value
		// to know the choice.
		this.activity.setResult(Activity.RESULT_OK, intent);
		// Storage is closed before finishing and is not usable by this activity afterwards.
		this.activity.configStorage.close();
		this.activity.finish();

	}
}
