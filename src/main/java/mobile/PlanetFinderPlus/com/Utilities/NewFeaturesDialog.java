package mobile.PlanetFinderPlus.com.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Configurations.ConfigStorage;
import mobile.PlanetFinderPlus.com.R;

/**
 * Records the read status under featuresKey in config storage, then shows the new-features dialog.
 * The static dialog is shared with NewFeaturesDismissListener.
 */
public final class NewFeaturesDialog {
	static Dialog dialog = null;
	
	public static void showNewFeatures(Context context, int screenWidth, String featuresKey, String featuresReadStatus){
		// initialise a storage instance
		ConfigStorage configStorage = new ConfigStorage(context);
		configStorage.open();
		
		// get the read status of the new features
		Cursor cursor = configStorage.queryConfig(featuresKey);
		
		if(cursor != null){
			cursor.moveToFirst();
			
			// Exactly one row means the key is already stored, so it is updated. Any other count,
			// zero included, inserts a new row.
			if(cursor.getCount()==1){
				// we have been here before, all we need to do is to update the status
				configStorage.updateConfig(featuresKey, featuresReadStatus);
			}
			else{
				// new user
				configStorage.insertConfig(featuresKey, featuresReadStatus);
			}
		}
		
		cursor.close();
		configStorage.close();
		
		// This overwrites the previous reference, so dismissDialog and the dismiss listener only
		// reach the most recent dialog.
		dialog = new Dialog(context);
		
		// set the background to transparent
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// initialise a parent linear layout
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// create prompt text
		TextView promptText = new TextView(context);
		promptText.setTextColor(Color.argb(255, 51, 255, 0));
		promptText.setTextSize(20);
		promptText.setGravity(Gravity.CENTER);
		promptText.setText("New features in Planet Finder +");
		promptText.setPadding(4,0,4,10);
		linearLayout.addView(promptText);
		
		// create a prompt
		TextView prompt = new TextView(context);
		prompt.setText(context.getResources().getString(R.string.appnewFeatures));
		// The text is 90% of screenWidth wide, e.g. 1080 px gives 972 px.
		prompt.setWidth((int) (screenWidth*0.9f));
		prompt.setPadding(4,0,4,10);
		linearLayout.addView(prompt);
		
		Button noThanks = new Button(context);
		noThanks.setText("That's fantastic!");
		noThanks.setOnClickListener(new NewFeaturesDismissListener());
		linearLayout.addView(noThanks);
		
		dialog.setContentView(linearLayout);
		dialog.show();
	}
	
	public static void dismissDialog(){
		try{
			if(dialog!=null){
				dialog.dismiss();
			}
		}
		catch(NullPointerException npe){
			
		}
	}
}
