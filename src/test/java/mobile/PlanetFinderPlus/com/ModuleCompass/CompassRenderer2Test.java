/*
 * Drives a live compass activity through CompassScreen and reads the renderer's private and static
 * fields by reflection to check what it chose. Each test opens a screen after two data bundles and
 * closes it afterwards. The tests cover how a sensor target maps to an entry of the objects list,
 * the window and speed the fourth toolbar button takes from the static TimeLapseSettings, icon
 * bounds after a pause and resume, and the state left by a press during a fly-through.
 * TimeLapseSettings outlives each test; CompassScreen resets only some of its fields when it
 * opens.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.Framework.astro.EphemeridesCalculator;

/**
 * The rules the compass jobs rest on: the sensor's target order against the compass slots, the
 * time-lapse window, and the buttons held off during a fly-through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCompassSurface.class)
public class CompassRenderer2Test {

	private CompassScreen screen;

	@Before
	public void open() {
		// Each of the two waits lasts until the main looper has work, for up to eight seconds, and
		// then runs that work, so the tests start once sky data has arrived.
		screen = new CompassScreen().waitForBundles(2);
	}

	@After
	public void close() {
		// Finishing before pause, stop and destroy lets the activity stop the calculator it
		// started, so it does not keep running into the next test.
		screen.close();
	}

	@Test
	public void sensorTargetsInNameOrderMapToThePlanetSlots() {
		// The activity's own calculator gives the body names in target order, so target t must
		// land on an entry whose record starts with names[t].
		EphemeridesCalculator calculator = ReflectionHelpers.getField(screen.activity, "calculator");
		String[] names = calculator.getBodyNames();
		String[] objects = screen.objects();
		for (int target = 0; target < 10; target++) {
			screen.view.setProgress(target);
			int slot = screen.compassStatic("selectedIndex");
			// Each objects entry is a semicolon-separated record whose first field is the body
			// name; names are compared rather than indices, because target and slot numbers may
			// differ.
			assertEquals(names[target], objects[slot].split(";")[0]);
		}
		// In the bright-stars category the mapping is expected to be one to one: target 7 selects
		// slot 7.
		screen.state().mode = CelestialCategory.BR_STARS;
		screen.view.setProgress(7);
		assertEquals(7, (int) screen.compassStatic("selectedIndex"));
	}

	@Test
	public void aNewTimeLapseRunsTwelveHoursFromNowUnlessAWindowIsSet() {
		// CompassScreen left useCurrentTime true, so the window starts now and is expected to span
		// 12 × 3,600,000 = 43,200,000 ms.
		screen.view.confirmToolbar4();
		// start and end are read from the clock one after the other, so they may be a few ms apart
		assertEquals(12 * 3600000L, (long) screen.compassStatic("timeRangeMs"), 1000);
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(screen.compassStatic("startTimeMs"));
		assertEquals(start.get(Calendar.HOUR_OF_DAY), TimeLapseSettings.startHour);
		// CompassScreen set TimeLapseSettings.speed to 0, yet the view is expected to run at 150.
		assertEquals(150f, (float) ReflectionHelpers.getField(screen.view, "timeLapseSpeed"), 0f);
		screen.view.confirmToolbar2();

		// With useCurrentTime false the window comes from the explicit fields: midnight of day 1
		// to midnight of day 3 of one month is 2 × 24 × 3,600,000 = 172,800,000 ms. The speed of
		// 600 is set but not checked.
		TimeLapseSettings.useCurrentTime = false;
		TimeLapseSettings.startYear = 2027;
		TimeLapseSettings.startMonth = Calendar.MARCH;
		TimeLapseSettings.startDay = 1;
		TimeLapseSettings.startHour = 0;
		TimeLapseSettings.startMinute = 0;
		TimeLapseSettings.endYear = 2027;
		TimeLapseSettings.endMonth = Calendar.MARCH;
		TimeLapseSettings.endDay = 3;
		TimeLapseSettings.endHour = 0;
		TimeLapseSettings.endMinute = 0;
		TimeLapseSettings.speed = 600f;
		screen.view.confirmToolbar4();
		assertEquals(2 * 24 * 3600000L, (long) screen.compassStatic("timeRangeMs"));
		start.setTimeInMillis(screen.compassStatic("startTimeMs"));
		// Only year, month and day of the start are compared, read in the default time zone.
		assertEquals(Arrays.asList(2027, Calendar.MARCH, 1), Arrays.asList(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)));
		screen.view.confirmToolbar2();
	}

	@Test
	public void listAndDetailsIconsKeepTheirBoundsAfterPauseAndResume() {
		// After the bottom-left button and a pause and resume, the list renderer's first extra
		// icon must still have non-empty bounds.
		screen.view.confirmBottomLeft();
		screen.controller.pause().resume();
		Object list = ReflectionHelpers.getField(ReflectionHelpers.getField(screen.view, "listRenderer"), "renderer");
		assertFalse(((Drawable[]) ReflectionHelpers.getField(list, "extraIcons"))[0].getBounds().isEmpty());
		// Row 3 is chosen so that the details renderer and the planet module behind it have icons
		// to check after a second pause and resume.
		screen.view.selectRightRow(3);
		screen.controller.pause().resume();
		Object details = ReflectionHelpers.getField(screen.view, "detailsRenderer");
		Object module = ReflectionHelpers.getField(details, "renderer");
		// WIKI, KEY and EYE are the details view's own, INFO and 3D the planet module's.
		Drawable[] icons = {ReflectionHelpers.getField(details, "wikiMerIcon"), ReflectionHelpers.getField(details, "legendIcon"),
				((Drawable[]) ReflectionHelpers.getField(details, "visibilityIcons"))[0], ReflectionHelpers.getField(module, "eventStartIcon"),
				ReflectionHelpers.getField(module, "planetIcon1")};
		for (Drawable icon : icons) {
			assertFalse(icon.getBounds().isEmpty());
		}
	}

	@Test
	public void buttonsWaitWhileAFlyThroughRuns() {
		// The three presses come with no time passing between them, so toolbar 4 arrives while the
		// fly-through runs; the view must stay on COMPASS with the grid hidden and the state
		// paused.
		screen.view.confirmBottomLeftBand();
		screen.view.confirmBottomLeft();
		screen.view.confirmToolbar4();
		assertEquals(ViewMode.COMPASS, screen.view.getActiveView());
		assertFalse(screen.state().showGrid);
		assertTrue(screen.state().paused);
	}
}
