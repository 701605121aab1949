/*
 * Builds and shows a settings menu dialog with four image buttons. It keeps the context, activity,
 * location, gyroscope flag and renderer that the button listeners need. Each listener holds this
 * dispatcher and reads its package-visible fields when clicked, so it sees the values set at
 * construction.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageButton;

import mobile.PlanetFinderPlus.com.ModuleARCamera.ARRenderer;
import mobile.PlanetFinderPlus.com.R;

public final class ConfigDispatcher {
	
	Context context;
	boolean gyroEnabled;
	float longitude;
	float latitude;
	float altitude;
	ARRenderer arCamera;
	
	/**
	 * The activity, not the context, launches the screens that return results, so those results
	 * arrive in the activity's onActivityResult.
	 */
	Activity activity;
	private Dialog menuDialog;
	
	/**
	 * 
	 * @param passedContext: The activity context.
	 * @param gyroscopeEnabled: Whether the gyroscope is enabled.
	 * @param currentLatitude: The user's current latitude.
	 * @param currentLongitude: The user's current longitude.
	 */
	public ConfigDispatcher(Context passedContext, Activity passedActivity, boolean gyroscopeEnabled, float currentLatitude, float currentLongitude, ARRenderer myRenderer) {
		context = passedContext;
		activity = passedActivity;
		gyroEnabled = gyroscopeEnabled;
		arCamera = myRenderer;
		longitude = currentLongitude;
		latitude = currentLatitude;
		// No constructor parameter carries altitude, so calibration always receives 0 for it.
		altitude = 0f;
	}
	
	public final void showMenu() {
		// Each call builds a new dialog and replaces the previous reference held in menuDialog.
		menuDialog = new Dialog(context);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setContentView(R.layout.configardispatcher);
		// Cancelable, so the back key dismisses the menu without any button being pressed.
		menuDialog.setCancelable(true);
		ImageButton planetConfigBtn = (ImageButton) menuDialog.findViewById(R.id.planetConfigBtn);
		ImageButton mySkyConfigBtn = (ImageButton) menuDialog.findViewById(R.id.mySkyConfigBtn);
		ImageButton calibrateBtn = (ImageButton) menuDialog.findViewById(R.id.calibrateBtn);
		ImageButton shareBtn = (ImageButton) menuDialog.findViewById(R.id.shareBtn);
		planetConfigBtn.setOnClickListener(new ConfigDispatcherPlanetListener(this));
		mySkyConfigBtn.setOnClickListener(new ConfigDispatcherMySkyListener(this));
		calibrateBtn.setOnClickListener(new ConfigDispatcherCalibrateListener(this));
		shareBtn.setOnClickListener(new ConfigDispatcherShareListener(this));
		menuDialog.show();
	}
}
