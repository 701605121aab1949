package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import mobile.PlanetFinderPlus.com.Configurations.EulaActivity;
import mobile.PlanetFinderPlus.com.R;

/**
 * Opens the compass the way a user does: the location manager knows where the phone is, the app
 * starts at its launcher screen, the licence agreement is accepted, and the first sky data
 * arrives from the app's own calculator.
 */
final class CompassScreen {

	static final double LATITUDE = 48.21;
	static final double LONGITUDE = 16.37;

	final ActivityController<CompassActivity> controller;
	final CompassActivity activity;
	final CompassRenderer2 view;

	CompassScreen() {
		ShadowCompassSurface.clearFrames();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LATITUDE);
		location.setLongitude(LONGITUDE);
		location.setAltitude(200);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);

		controller = Robolectric.buildActivity(CompassActivity.class).setup();
		activity = controller.get();
		view = (CompassRenderer2) shadowOf(activity).getContentView();

		ShadowActivity.IntentForResult eula = shadowOf(activity).getNextStartedActivityForResult();
		if (eula != null && eula.intent.getComponent().getClassName().equals(EulaActivity.class.getName())) {
			Activity eulaScreen = Robolectric.buildActivity(EulaActivity.class, eula.intent).setup().get();
			eulaScreen.findViewById(R.id.btnEulaAccept).performClick();
			shadowOf(activity).receiveResult(eula.intent, Activity.RESULT_OK, new Intent());
		}
	}

	/**
	 * Runs the main thread until the calculator has delivered the given number of new bundles.
	 */
	CompassScreen waitForBundles(int count) {
		for (int i = 0; i < count; i++) {
			long end = System.currentTimeMillis() + 8000;
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
				sleep(20);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	/**
	 * Lets the render thread draw the given number of frames while the main thread keeps running.
	 */
	CompassScreen waitForFrames(int count) {
		int target = ShadowCompassSurface.framesPosted + count;
		long end = System.currentTimeMillis() + 15000;
		while (ShadowCompassSurface.framesPosted < target && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		return this;
	}

	void close() {
		controller.pause().stop().destroy();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
