/*
 * Builds the configuration dialog shown from the compass screen and wires its five image buttons
 * to listeners in this package. Each listener receives this dispatcher and reads the
 * package-private fields captured at construction, such as location, the gyroscope flag, the
 * compass module and the player values. From these it opens the matching screen or dialog.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageButton;

import mobile.PlanetFinderPlus.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassRenderer2;
import mobile.PlanetFinderPlus.com.R;

/*
 * Dialog that dispatches to the different configuration screens of the compass
 */
public final class ConfigDialog {
	private Dialog dialog;
	CompassActivity compassActivity;
	Context context;
	String[] playerConfigValues;
	boolean gyroEnabled;
	float latitude;
	float longitude;
	float altitude;
	CompassRenderer2 compassModule;
	
	/**
	 * Takes longitude before latitude but stores each in its named field; callers must keep that
	 * argument order.
	 */
	public ConfigDialog(Context context, CompassActivity caller, boolean gyroEnabled, float longitude, float latitude, float altitude, CompassRenderer2 compassModule,String[] playerConfigValues) {
		this.context = context;
		this.compassActivity = caller;
		this.gyroEnabled = gyroEnabled;
		this.compassModule = compassModule;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.playerConfigValues = playerConfigValues;		
	}
	
	public void showDialog()
	{
		    // A new Dialog is created on every call, replacing the reference kept from any earlier
		    // call.
		    this.dialog = new Dialog(context);
		    this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        this.dialog.setContentView(R.layout.configdispatcher);
	        // Cancelable, so the back key dismisses the dialog without any button being used.
	        this.dialog.setCancelable(true);
	    	ImageButton planetConfigBtn = (ImageButton) dialog.findViewById(R.id.planetConfigBtn);
	    	ImageButton playerConfigBtn = (ImageButton) dialog.findViewById(R.id.playerConfigBtn);
	    	ImageButton mySkyConfigBtn = (ImageButton) dialog.findViewById(R.id.mySkyConfigBtn);
	    	ImageButton calibrateBtn = (ImageButton) dialog.findViewById(R.id.calibrateBtn);
	    	ImageButton shareBtn = (ImageButton) dialog.findViewById(R.id.shareBtn);
	    	// The planet, player and MySky screens start for a result on the compass activity with
	    	// request codes 1, 5 and 9, so results come back to that activity.
	    	planetConfigBtn.setOnClickListener(new OpenGyroConfigListener(this));
	    	playerConfigBtn.setOnClickListener(new OpenPlayerConfigListener(this));
	    	mySkyConfigBtn.setOnClickListener(new OpenMySkyConfigListener(this));
	    	calibrateBtn.setOnClickListener(new CalibrateListener(this));
	    	shareBtn.setOnClickListener(new ShareListener(this));
	    	// show it
	        dialog.show();
	}



}
