package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import mobile.PlanetFinderPlus.com.Configurations.EulaActivity;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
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
		// The time-lapse settings are static: each screen starts from the defaults.
		TimeLapseSettings.useCurrentTime = true;
		TimeLapseSettings.startYear = 0;
		TimeLapseSettings.speed = 0f;
		TimeLapseSettings.tiltStep = 0f;
		TimeLapseSettings.rotateStep = 0f;
		TimeLapseSettings.autoRepeat = false;
		ShadowCompassSurface.clearFrames();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(LATITUDE);
		location.setLongitude(LONGITUDE);
		location.setAltitude(200);
		location.setTime(System.currentTimeMillis());

		controller = Robolectric.buildActivity(CompassActivity.class).setup();
		activity = controller.get();
		view = (CompassRenderer2) shadowOf(activity).getContentView();
		shadowOf((LocationManager) activity.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult eula = shadowOf(activity).getNextStartedActivityForResult();
		if (eula != null && eula.intent.getComponent().getClassName().equals(EulaActivity.class.getName())) {
			Activity eulaScreen = Robolectric.buildActivity(EulaActivity.class, eula.intent).setup().get();
			eulaScreen.findViewById(R.id.btnEulaAccept).performClick();
			shadowOf(activity).receiveResult(eula.intent, Activity.RESULT_OK, new Intent());
		}
		shadowOf(activity).clearNextStartedActivities();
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

	/**
	 * The phone lies flat with its top towards the given true azimuth (radians), a few readings
	 * long.
	 */
	void pointAt(double azimuth) {
		double magnetic = azimuth - Math.toRadians(new GeomagneticField((float) LATITUDE, (float) LONGITUDE, 200f, System.currentTimeMillis()).getDeclination());
		sense(new float[]{0f, 0f, 9.81f}, new float[]{(float) (-20 * Math.sin(magnetic)), (float) (20 * Math.cos(magnetic)), -40f});
	}

	/**
	 * The phone is held up with its camera towards the sky.
	 */
	void tiltUp() {
		sense(new float[]{0f, 8.5f, -4.9f}, new float[]{0f, 20f, -40f});
	}

	private void sense(float[] gravity, float[] field) {
		for (int i = 0; i < 40; i++) {
			view.getOrientationSensor().onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(gravity).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
			view.getOrientationSensor().onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(field).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		}
	}

	/**
	 * A finger taps the screen at (x, y) and the tap is confirmed once no second tap follows.
	 */
	void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * A field of the compass drawing, for what it lays out and shows.
	 */
	<T> T compass(String field) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "compassRenderer"), field);
	}

	<T> T compassStatic(String field) {
		return ReflectionHelpers.getStaticField(CompassRenderer.class, field);
	}

	CompassRendererState state() {
		return ReflectionHelpers.getField(view, "state");
	}

	String[] objects() {
		return ReflectionHelpers.getField(view, "objects");
	}

	/**
	 * Lets the given time pass on the clock that the app reads.
	 */
	void passTime(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 50)));
			sleep(Math.min(ms, 10));
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Runs the main thread until the condition holds, for at most ten seconds.
	 */
	void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			passTime(10);
		}
	}

	void close() {
		// Leaving as Back does, so the activity stops its calculator.
		controller.get().finish();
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
