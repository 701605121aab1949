/*
 * Tests GetManUserLocActivity, where the user types a latitude and longitude or takes them from a
 * GPS fix. enter fills both fields and clicks OK, which either saves and finishes the activity or
 * shows a toast for the first rule broken. The GPS test grants location permissions, leaves only
 * the GPS provider on, and feeds a fix through the shadow LocationManager. It then reaches into
 * the activity's gpsRequestTime, retryCount and locationListener fields to push a fix past the
 * retry period.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class GetManUserLocActivityTest {

	private static GetManUserLocActivity open() {
		return Robolectric.buildActivity(GetManUserLocActivity.class).setup().get();
	}

	private static void enter(Activity activity, String latitude, String longitude) {
		((EditText) activity.findViewById(R.id.eLat)).setText(latitude);
		((EditText) activity.findViewById(R.id.eLon)).setText(longitude);
		activity.findViewById(R.id.ok).performClick();
	}

	@Test
	public void savesValidCoordinates() {
		GetManUserLocActivity activity = open();
		enter(activity, "-33.9", "151.2");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		PlayerSettings settings = new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings();
		// The settings return floats, so the comparison uses a tolerance.
		assertEquals(-33.9f, settings.getManualLatitude(), 1e-6);
		assertEquals(151.2f, settings.getManualLongitude(), 1e-6);
		// A new screen prefills the latitude field with the saved text.
		assertEquals("-33.9", ((EditText) open().findViewById(R.id.eLat)).getText().toString());
	}

	@Test
	public void refusesOutOfRangeOrNonNumericCoordinates() {
		GetManUserLocActivity activity = open();
		// 90.5 breaks the latitude rule while longitude 0 is valid, so only the latitude message
		// shows.
		enter(activity, "90.5", "0");
		assertEquals("Latitude should be a value between -90 and 90 degrees.", ShadowToast.getTextOfLatestToast());
		// -90 passes as the latitude bound, so the toast comes from longitude -180.1.
		enter(activity, "-90", "-180.1");
		assertEquals("Longitude should be a value between -180 and 180 degrees.", ShadowToast.getTextOfLatestToast());
		enter(activity, "north", "1");
		assertEquals("Please enter only valid signed numbers.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The bounds are inclusive: 90 and -180 are both valid.
		assertTrue(activity.validateCoordinates("90", "-180"));
	}

	@Test
	public void fetchesALiveGpsFixWithTheNetworkOffThatTheTimeoutKeeps() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With the network provider off, only the GPS path can produce the fix.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		GetManUserLocActivity activity = open();
		activity.findViewById(R.id.getLocationBtn).performClick();
		TextView message = (TextView) activity.findViewById(R.id.txtLocInfo);
		// The message field shows a "Please wait" text until a fix arrives.
		assertTrue(message.getText().toString().startsWith("Please wait"));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.4);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		// Idling the main looper delivers the simulated fix to the activity's listener.
		shadowOf(Looper.getMainLooper()).idle();

		String shown = message.getText().toString();
		assertTrue(shown.contains("52.5") && shown.contains("13.4"));
		// A timeout after a fix has arrived must leave the shown fix in place.
		activity.onLocationTimeout();
		assertEquals(shown, message.getText().toString());
		// A fix after the retry period stops the updates, with GPS still on.
		activity.gpsRequestTime.add(Calendar.SECOND, -activity.retryCount - 1);
		activity.locationListener.onLocationChanged(fix);
		// No update listeners left means the activity unregistered itself from the
		// LocationManager.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

		View use = activity.findViewById(R.id.useLocationBtn);
		// The use button appears once a fix is held, and clicking it copies the fix's coordinates
		// into both fields.
		assertEquals(View.VISIBLE, use.getVisibility());
		use.performClick();
		assertEquals("52.5", ((EditText) activity.findViewById(R.id.eLat)).getText().toString());
		assertEquals("13.4", ((EditText) activity.findViewById(R.id.eLon)).getText().toString());
	}
}
