/*
 * Opens the compass through CompassScreen and goes from the first toolbar button's dialog to
 * CompassPlayerConfigActivity. Done is pressed there and its result intent is fed back, so the
 * window is the settings screen's own default written to TimeLapseSettings. The test then starts
 * playback and waits, within waitUntil's limit, for the state to report showGalaxies. Finally it
 * compares the shown time with the window's end.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobile.PlanetFinderPlus.com.Configurations.CompassPlayerConfigActivity;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.R;

/**
 * A time-lapse window chosen on the player-settings screen, played on the compass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCompassSurface.class)
public class CompassTimeLapseTest {

	@Test
	public void aForwardWindowFromThePlayerSettingsPlaysForwardToItsEnd() {
		CompassScreen screen = new CompassScreen().waitForBundles(2);
		// The player settings offer now to 12 hours later at 150 s a step; Done keeps them.
		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.playerConfigBtn).performClick();
		ShadowActivity.IntentForResult player = shadowOf(screen.activity).getNextStartedActivityForResult();
		Activity playerScreen = Robolectric.buildActivity(CompassPlayerConfigActivity.class, player.intent).setup().get();
		playerScreen.findViewById(R.id.playerDoneBt).performClick();
		// The player screen's own result intent is passed on, so the compass receives exactly what
		// Done returned.
		shadowOf(screen.activity).receiveResult(player.intent, Activity.RESULT_OK, shadowOf(playerScreen).getResultIntent());
		Calendar end = Calendar.getInstance();
		// Calendar.getInstance keeps the current milliseconds, and only the fields down to seconds
		// are overwritten; the leftover is far inside the tolerance below.
		end.set(TimeLapseSettings.endYear, TimeLapseSettings.endMonth, TimeLapseSettings.endDay, TimeLapseSettings.endHour, TimeLapseSettings.endMinute, 0);

		screen.view.confirmMenuButton();
		screen.view.confirmToolbar4();
		// showGalaxies turning true is taken as the sign that the run has reached its end.
		screen.waitUntil(() -> screen.state().showGalaxies);
		assertTrue(screen.state().showGalaxies);
		// The last bundle shows the time before the last 150 s step.
		assertEquals(end.getTimeInMillis(), screen.state().calendar.getTimeInMillis(), 300000);
		screen.close();
	}
}
