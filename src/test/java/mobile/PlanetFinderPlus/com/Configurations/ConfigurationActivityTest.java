/*
 * Drives ConfigurationActivity under Robolectric by clicking its controls, pressing back, and
 * reading what was saved through ConfigurationStore. Each test builds the activity with the gyro
 * extra set to false. A second activity opened on the same database shows whether the saved values
 * are restored to the controls. The other tests cover how the sensor fusion radio buttons lock the
 * sensor speed spinner, and how the manual-location box is refused until a latitude row exists.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

	private static ConfigurationActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigurationActivity.class)
				.putExtra("EXTRAISGYROENABLED", false);
		// setup() runs the activity through create, start and resume, so its controls are already
		// loaded from storage.
		return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
	}

	private static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// Spinner selection callbacks are posted to the main looper, so running its tasks lets the
		// activity react before the next step.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	@Test
	public void backSavesTheChangesAndReopeningRestoresThem() {
		ConfigurationActivity activity = open();
		activity.findViewById(R.id.REDEYESCheckBox).performClick();
		// Unticking this box makes the fifth of the ten planet flags false in the saved list
		// checked below.
		activity.findViewById(R.id.showMarsCbx).performClick();
		activity.findViewById(R.id.SHOWFPSCheckBox).performClick();
		activity.findViewById(R.id.showUniEdgeCels).performClick();
		// Per the assertions below, positions 2, 1, 3, 1 and 1 of these spinners are saved as
		// UpdateSpeed.FAST, ModelStyle.XWING, CelestialCategory.CLO_STARS,
		// ConfigMode.AugmentedReality and RenderQuality.FAST.
		select(activity, R.id.refreshRates, 2);
		select(activity, R.id.shipTypeSpinner, 1);
		select(activity, R.id.defaultCel, 3);
		select(activity, R.id.startMode, 1);
		select(activity, R.id.sensorSpeed, 1);
		activity.findViewById(R.id.rbtnlandscape).performClick();
		((SeekBar) activity.findViewById(R.id.seekBarSetFilter)).setProgress(40);
		// Back both saves the settings and finishes with RESULT_OK; no separate save button is
		// pressed.
		activity.onBackPressed();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		PlayerSettings settings = new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings();
		assertTrue(settings.isNightMode());
		assertTrue(settings.isShowFps());
		assertTrue(settings.isLandscape());
		assertEquals(40, settings.getSmoothing());
		assertEquals(UpdateSpeed.FAST, settings.getUpdateSpeed());
		assertEquals(ModelStyle.XWING, settings.getShipType());
		assertEquals(CelestialCategory.CLO_STARS, settings.getDefaultView());
		assertEquals(ConfigMode.AugmentedReality, settings.getMode());
		assertEquals(RenderQuality.FAST, settings.getRenderQuality());
		assertEquals("true,true,true,true,false,true,true,true,true,true", settings.getPlanetVisibility());
		assertEquals("MYSKY,PLANETS,BR_STARS,CLO_STARS,MILKYWAY,BR_GALAXIES,CLO_GALAXIES,CLO_GALGROUPS,CLO_SUPCLUSTERS", settings.getDisplayOptions());

		// A new activity has to load the values from the database, because the first activity's
		// view state is not shared with it.
		ConfigurationActivity reopened = open();
		assertTrue(((CheckBox) reopened.findViewById(R.id.REDEYESCheckBox)).isChecked());
		assertFalse(((CheckBox) reopened.findViewById(R.id.showMarsCbx)).isChecked());
		assertFalse(((CheckBox) reopened.findViewById(R.id.showUniEdgeCels)).isChecked());
		// After reopening with CLO_STARS as the default view, this box is expected to be disabled.
		assertFalse(reopened.findViewById(R.id.showCloStarsCels).isEnabled());
		assertTrue(((RadioButton) reopened.findViewById(R.id.rbtnlandscape)).isChecked());
		assertEquals(2, ((Spinner) reopened.findViewById(R.id.refreshRates)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) reopened.findViewById(R.id.shipTypeSpinner)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) reopened.findViewById(R.id.defaultCel)).getSelectedItemPosition());
		assertEquals(40, ((SeekBar) reopened.findViewById(R.id.seekBarSetFilter)).getProgress());
	}

	@Test
	public void rotationVectorFusionPinsTheSensorSpeedAndCustomFusionGivesItBack() {
		ConfigurationActivity activity = open();
		select(activity, R.id.sensorSpeed, 1);
		// Saving and reopening makes position 1 the stored speed, so the later switch back to
		// custom fusion has a stored value to restore.
		activity.onBackPressed();
		activity = open();
		Spinner speed = (Spinner) activity.findViewById(R.id.sensorSpeed);

		activity.findViewById(R.id.stgoogle).performClick();
		// Rotation-vector fusion forces position 2 and locks the spinner.
		assertEquals(2, speed.getSelectedItemPosition());
		assertFalse(speed.isEnabled());
		activity.findViewById(R.id.stcustom).performClick();
		// Custom fusion restores the stored position 1 and unlocks the spinner.
		assertEquals(1, speed.getSelectedItemPosition());
		assertTrue(speed.isEnabled());
	}

	@Test
	public void manualLocationNeedsASavedLocation() {
		Context context = RuntimeEnvironment.getApplication();
		ConfigurationActivity activity = open();
		CheckBox manual = (CheckBox) activity.findViewById(R.id.manualCheckBox);
		// With no location stored, the click is undone and a toast asks for a location first.
		manual.performClick();
		assertFalse(manual.isChecked());
		assertEquals("Please first enter a manual location.", ShadowToast.getTextOfLatestToast());

		ConfigStorage storage = new ConfigStorage(context).open();
		// A LATITUDE row alone is enough for the box to accept the next click.
		storage.insertConfig("LATITUDE", "10.5");
		storage.close();
		manual.performClick();
		assertTrue(manual.isChecked());
		// The choice is saved as soon as it is clicked, with no back press.
		assertTrue(new ConfigurationStore(context).getSettings().useManualLocation());
	}
}
