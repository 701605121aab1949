/*
 * Starts CompassActivity without CompassScreen, so the licence screen it starts for a result is
 * handled by hand: EulaActivity is built from that intent, one of its buttons is clicked, and a
 * result is handed back to the compass. The first test declines and expects the compass to be
 * finishing. The second test first stores a start mode and an older app version in ConfigStorage,
 * then accepts. It expects the AR activity to start, a dialog to show and the stored version to be
 * raised. The helpers open and close a ConfigStorage around each single read or write.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobile.PlanetFinderPlus.com.Configurations.ConfigStorage;
import mobile.PlanetFinderPlus.com.Configurations.EulaActivity;
import mobile.PlanetFinderPlus.com.R;

/**
 * What a start does before the compass: the licence gate, the start mode and the new-features
 * notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCompassSurface.class)
public class CompassStartupTest {

	@Test
	public void declinedLicenceClosesTheApp() {
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		ShadowActivity.IntentForResult eula = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(EulaActivity.class.getName(), eula.intent.getComponent().getClassName());
		Robolectric.buildActivity(EulaActivity.class, eula.intent).setup().get().findViewById(R.id.btnEulaDecline).performClick();
		// Both tests hand back RESULT_OK with an empty intent, so the outcome cannot come from the
		// result itself; it depends on which licence button was clicked.
		shadowOf(controller.get()).receiveResult(eula.intent, Activity.RESULT_OK, new Intent());
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void arStartModeOpensTheArScreenAndANewVersionShowsItsFeatures() {
		// Both values are stored before the activity is built, so they are in place when the start
		// reads them.
		store("KEYDBSTARTMODE", "AugmentedReality");
		store("KEYDBAPPVERSION", "0.9");
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		ShadowActivity.IntentForResult eula = shadowOf(controller.get()).getNextStartedActivityForResult();
		Robolectric.buildActivity(EulaActivity.class, eula.intent).setup().get().findViewById(R.id.btnEulaAccept).performClick();
		shadowOf(controller.get()).receiveResult(eula.intent, Activity.RESULT_OK, new Intent());
		Intent ar = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("mobile.PlanetFinderPlus.com.ModuleARCamera.ARActivity", ar.getComponent().getClassName());
		// Besides showing the notice, the start has rewritten the stored version from 0.9 to 1.0.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1.0", stored("KEYDBAPPVERSION"));
		controller.pause().stop().destroy();
	}

	private static void store(String key, String value) {
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		storage.insertConfig(key, value);
		storage.close();
	}

	private static String stored(String key) {
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		Cursor row = storage.queryConfig(key);
		// Reads column 0 of the first row that the query returns for the key.
		row.moveToFirst();
		String value = row.getString(0);
		row.close();
		storage.close();
		return value;
	}
}
