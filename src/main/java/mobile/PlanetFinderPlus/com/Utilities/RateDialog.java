/*
 * Decides on each call whether to show a rate prompt and, if so, builds the prompt in code.
 * Counting and timing live in the private "apprater" preferences. Each call made while
 * dontshowagain is false adds one to launch_count and stamps date_firstlaunch once. The prompt's
 * three buttons share one editor and dismiss through the static dialog field, which dismissDialog
 * also closes.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RateDialog {
	/**
	 * Holds the last dialog built by showRatePrompt; the three listeners dismiss it directly, and
	 * it stays null until a prompt has been shown.
	 */
	static Dialog dialog = null;

	public static void showRatePrompt(Context context, int screenWidth) {
		SharedPreferences prefs = context.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);

		if (!prefs.getBoolean("dontshowagain", false)) {
			SharedPreferences.Editor editor = prefs.edit();

			// The increment is only stored by the commit at the end of this block, which every
			// path through the block reaches.
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// A stored 0 means no first-launch time yet, so the current time starts the waiting
			// period.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Wait at least n days before opening
			if (launch_count >= 5) {
				// Needs five or more counted calls and 172,800,000 ms (two days) since the first
				// one; e.g. a fifth call one day after the first shows nothing, and a sixth call
				// two days after it does.
				if (System.currentTimeMillis() >= date_firstLaunch
						+ (2 * 24 * 60 * 60 * 1000)) {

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
				    promptText.setText("Rate Planet Finder +");
				    promptText.setPadding(4,0,4,10);
				    linearLayout.addView(promptText);
				    
				    // create a prompt
				    TextView prompt = new TextView(context);
				    prompt.setText("If you enjoy using Planet Finder +, please take a moment to rate it. " +
				    		"Thanks for your support!");
				    prompt.setWidth((int) (screenWidth*0.9f));
				    prompt.setPadding(4,0,4,10);
				    linearLayout.addView(prompt);
				    
				    // create ok button
				    Button ok = new Button(context);
				    ok.setText("Rate Planet Finder +");
				    // All three listeners get the same editor, which still works after the commit
				    // below, so each listener commits its own later change.
				    ok.setOnClickListener(new RateClickListener(context, editor));
				    linearLayout.addView(ok);
				    
					// create remind later button
					Button later = new Button(context);
					later.setText("Remind me later");
					later.setOnClickListener(new RemindLaterListener(editor));
					linearLayout.addView(later);
					
					// create no thanks button
					Button noThanks = new Button(context);
					noThanks.setText("No, thanks");
					noThanks.setOnClickListener(new NoThanksListener(editor));
					linearLayout.addView(noThanks);
	
					dialog.setContentView(linearLayout);
	
					dialog.show();
				}
			}

			// Persists the new count and the first-launch time whether or not the dialog was
			// shown.
			editor.commit();
		}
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
