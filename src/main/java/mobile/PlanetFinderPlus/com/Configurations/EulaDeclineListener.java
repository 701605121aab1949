package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

/*
 * Listener for the decline button, we write the update to the 
 * db and finish the activity
 */
final class EulaDeclineListener implements View.OnClickListener {
	
	/*
	 * Keeps the activity reference
	 */
	
	final EulaActivity activity;

	EulaDeclineListener(EulaActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * Do the actual click listener
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		// Stores "false" as a string. The single existing row is updated; otherwise a new row is
		// inserted.
		Cursor cursor = this.activity.configStorage.queryConfig("EULA");
		if (cursor != null) 
		{
			cursor.moveToFirst();
			if (cursor.getCount() == 1) 
			 {
				// Update the configuration value
				activity.configStorage.updateConfig("EULA", "false");
			 }
			else
			{
				activity.configStorage.insertConfig("EULA", "false");
			}
		}
		
		cursor.close();
		Intent intent = new Intent();
		// Decline also returns RESULT_OK, so only the stored EULA value distinguishes it from
		// accept.
		this.activity.setResult(Activity.RESULT_OK, intent);
		// Storage is closed before finishing and is not usable by this activity afterwards.
		this.activity.configStorage.close();
		this.activity.finish();

	}
}
