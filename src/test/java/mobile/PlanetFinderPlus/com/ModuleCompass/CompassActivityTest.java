/*
 * Drives the compass activity under Robolectric, with ShadowCompassSurface standing in for the
 * drawing surface, through a CompassScreen harness built before each test and closed after it.
 * Tests act as the user through the view's confirm* button methods, touch events, pointing and
 * tilting. They read results back through the harness's reflection getters (compass,
 * compassStatic, state), the started intents and the static TimeLapseSettings fields. Several
 * tests start the time lapse by writing a window into TimeLapseSettings with window() before
 * pressing the menu and the fourth toolbar button. Settings round trips use openSettings followed
 * by backFromSettings, which must be called in that order.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.CompassPlayerConfigActivity;
import mobile.PlanetFinderPlus.com.Configurations.ConfigStorage;
import mobile.PlanetFinderPlus.com.Configurations.ConfigurationActivity;
import mobile.PlanetFinderPlus.com.Configurations.MySkyConfiguration;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.Framework.astro.EphemeridesCalculator;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.ShimgPickerActivity;

/**
 * The compass screen's jobs, each started from CompassActivity as the user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCompassSurface.class)
public class CompassActivityTest {

	/**
	 * A new harness for each test, made in open and closed in close.
	 */
	private CompassScreen screen;

	@Before
	public void open() {
		// Every test starts only once the screen reports two bundles; the rotation test waits the
		// same way after the activity is made again.
		screen = new CompassScreen().waitForBundles(2);
	}

	@After
	public void close() {
		screen.close();
	}

	@Test
	public void showsTheStartCategoryAtTheObjectsAzimuthsAndAltitudes() {
		// The compass opens on the planets; the rows of objects() are split on ';', with the name
		// first, then azimuth and altitude.
		assertEquals(CelestialCategory.PLANETS, screen.view.getCategory());
		String[] objects = screen.objects();
		String[] slots = {"SUN", "MERCURY", "VENUS", "MOON", "MARS", "JUPITER", "SATURN", "URANUS", "NEPTUNE", "PLUTO"};
		// Label i belongs to row i, so the labels follow the same slot order as the rows.
		Rect[] labels = screen.compass("labelBounds");
		int width = screen.compass("viewWidth");
		int height = screen.compass("viewHeight");
		for (int i = 0; i < 10; i++) {
			String[] row = objects[i].split(";");
			assertEquals(slots[i], row[0]);
			double azimuth = Double.parseDouble(row[1]);
			double altitude = Double.parseDouble(row[2]);
			// The log-scale dial: altitude 0 lies at 0.7 of the radius, the zenith at the rim.
			double r = (int) (width / 2 - width * 0.15 * (1.0 - Math.signum(altitude) * Math.log10(1.0 + Math.abs(altitude) * 10.0 / 90.0)));
			// Azimuth 0 puts a label straight above the centre, and the angle turns clockwise
			// because y grows downwards; each centre may be off by 2 px.
			assertEquals(width / 2.0 + Math.sin(azimuth) * r, labels[i].exactCenterX(), 2.0);
			assertEquals(height / 2.0 - Math.cos(azimuth) * r, labels[i].exactCenterY(), 2.0);
		}
		screen.waitForFrames(2);
	}

	@Test
	public void pointingAtAnObjectHighlightsIt() {
		String[] objects = screen.objects();
		// The object farthest in azimuth from all the others, so that only it is pointed at.
		int slot = 0;
		double bestGap = -1;
		// For each object, gap becomes the smallest circular angle to any other object; it starts
		// at PI, the largest value angle() can return.
		for (int i = 0; i < 10; i++) {
			double gap = Math.PI;
			for (int j = 0; j < 10; j++) {
				if (j != i) gap = Math.min(gap, angle(azimuth(objects[i]) - azimuth(objects[j])));
			}
			// Keeps the object whose nearest neighbour is farthest away, so pointing at it cannot
			// select a different object.
			if (gap > bestGap) {
				bestGap = gap;
				slot = i;
			}
		}
		screen.pointAt(azimuth(objects[slot]));
		// selectedIndex counts in the same slot order as the rows of objects().
		assertEquals(slot, (int) screen.compassStatic("selectedIndex"));
		// Half-way to its nearest neighbour nothing is pointed at.
		screen.pointAt(azimuth(objects[slot]) + bestGap / 2);
		assertEquals(-1, (int) screen.compassStatic("selectedIndex"));
	}

	@Test
	public void listButtonOpensTheListAndBackReturnsToTheCompass() {
		int height = screen.compass("viewHeight");
		// The tap lands near the bottom-left corner, and both coordinates are taken from the view
		// height.
		screen.tap(height * 0.05f, height * 0.95f);
		assertEquals(ViewMode.LIST, screen.view.getActiveView());
		screen.waitForFrames(2);
		// The first back only leaves the list; the second, from the compass itself, finishes the
		// activity.
		screen.activity.onBackPressed();
		assertEquals(ViewMode.COMPASS, screen.view.getActiveView());
		assertFalse(screen.activity.isFinishing());
		screen.activity.onBackPressed();
		assertTrue(screen.activity.isFinishing());
	}

	@Test
	public void listRowOpensTheObjectDetails() {
		// The bottom-left button opens the list, and right-hand row 3 is the fourth slot, the
		// Moon.
		screen.view.confirmBottomLeft();
		screen.view.selectRightRow(3);
		assertEquals(ViewMode.DETAILS, screen.view.getActiveView());
		assertEquals("MOON", screen.state().label);
		screen.waitForFrames(2);
		screen.activity.onBackPressed();
		assertEquals(ViewMode.LIST, screen.view.getActiveView());
	}

	@Test
	public void flyThroughReachesTheNextAndThePreviousCategory() {
		// Display order: MYSKY, PLANETS, BR_STARS, ... The left ship flies outwards.
		screen.view.confirmBottomLeftBand();
		waitForCategory(CelestialCategory.BR_STARS);
		assertEquals("Sirius", screen.objects()[0].split(";")[0]);
		screen.view.confirmBottomRightBand();
		waitForCategory(CelestialCategory.PLANETS);
		assertEquals("SUN", screen.objects()[0].split(";")[0]);
	}

	@Test
	public void manualCompassTurnsWithTheSideButtonsOnly() {
		// Pointing at 0 before and during the press sets the sensor azimuth to 0, so any turn seen
		// must come from the button.
		screen.pointAt(0);
		screen.view.confirmBottomMiddle();
		// The bottom-middle button switches to the manual compass, which bottomBarMode reports.
		assertTrue((boolean) screen.compassStatic("bottomBarMode"));
		int start = screen.view.getOrientationSensor().getAzimuthDegrees();
		screen.view.onZoomInDown();
		CompassScreen.sleep(500);
		screen.pointAt(0);
		screen.view.onZoomInUp();
		int turned = screen.view.getOrientationSensor().getAzimuthDegrees();
		// Over 15 degrees in the 0.5 s hold means more than 30 degrees per second.
		assertTrue("turned from " + start + " to " + turned, turned - start > 15);
		CompassScreen.sleep(300);
		screen.pointAt(0);
		// After the button is released and the sensor points at 0 again, the heading stays where
		// the button left it.
		assertEquals(turned, screen.view.getOrientationSensor().getAzimuthDegrees());
	}

	@Test
	public void pinchZoomsAndRingDragTurnsTheDegreeLabels() {
		int width = screen.compass("viewWidth");
		int height = screen.compass("viewHeight");
		float cx = width / 2f;
		float cy = height / 2f;
		long t = SystemClock.uptimeMillis();
		// A drag along the top of the ring, to the left.
		float ringY = cy - width / 2f * 0.7f;
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, ringY, 0));
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, cx - 20, ringY, 0));
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, cx - 20, ringY, 0));
		// Here a 20 px drag to the left gives a rotationOffset of -3.
		assertEquals(-3f, (float) screen.compass("rotationOffset"), 0.01f);
		// Two fingers spread apart.
		float before = screen.compassStatic("zoomLevel");
		pinch(cx, cy, 40f, 120f);
		assertTrue((float) screen.compassStatic("zoomLevel") > before);
	}

	@Test
	public void timeLapsePlaysPausesStepsAndStops() {
		// A window from now to 20 days ahead, at speed 60.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 20);
		window(Calendar.getInstance(), end, 60f);
		screen.view.confirmMenuButton();
		screen.view.confirmToolbar4();
		// Starting the time lapse switches on phoneLayout.
		assertTrue((boolean) screen.compassStatic("phoneLayout"));
		// The state has no calendar until the first time-lapse step, hence the two waits.
		screen.waitUntil(() -> screen.state().calendar != null);
		long first = screen.state().calendar.getTimeInMillis();
		screen.waitUntil(() -> screen.state().calendar.getTimeInMillis() > first);
		assertTrue(screen.state().calendar.getTimeInMillis() > first);
		// Pause: the sky time stands still.
		screen.view.confirmToolbar4();
		// A pause sets showStars in the state, and the sky time then stays fixed across passTime.
		assertTrue(screen.state().showStars);
		screen.passTime(500);
		long paused = screen.state().calendar.getTimeInMillis();
		screen.passTime(500);
		assertEquals(paused, screen.state().calendar.getTimeInMillis());
		// Fast-forward and rewind move it by their steps, an hour each by default.
		// The calculator's clock runs a few 60 s steps ahead of the shown time when paused.
		screen.view.confirmToolbar5();
		// The tolerance of 181 s is just over three 60 s steps, the lead the calculator's clock
		// has while paused.
		long forward = waitForDate(paused + 3600000L, 181000);
		screen.view.confirmToolbar3();
		// Rewind is measured from where fast-forward actually landed, so 1 s of tolerance is
		// enough.
		waitForDate(forward - 3600000L, 1000);
		// Stop: back to the live sky.
		screen.view.confirmToolbar2();
		// Stopping clears phoneLayout and both the grid and star flags.
		assertFalse((boolean) screen.compassStatic("phoneLayout"));
		assertFalse(screen.state().showGrid || screen.state().showStars);
	}

	@Test
	public void maximumElevationShowsAnAlertAndPausesTheTimeLapse() {
		// Every body of the solar system passes its highest point within a day from now.
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 24);
		// autoRepeat is the flag that EXTRAPLAYERPAUSEMAX sets in the settings test, so the time
		// lapse is meant to pause at a maximum.
		window(start, end, 15f);
		TimeLapseSettings.autoRepeat = true;
		screen.view.confirmMenuButton();
		screen.view.confirmToolbar4();
		// showStars is the paused state seen in the time-lapse test; the toast names the maximum
		// that was reached.
		screen.waitUntil(() -> screen.state().showStars);
		assertTrue(screen.state().showStars);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("reached maximum between"));
	}

	/**
	 * Copies both calendars field by field into the static TimeLapseSettings; MONTH stays
	 * zero-based as Calendar gives it. useCurrentTime is cleared so this window is used in place
	 * of the current time.
	 */
	private static void window(Calendar start, Calendar end, float speed) {
		TimeLapseSettings.useCurrentTime = false;
		TimeLapseSettings.startYear = start.get(Calendar.YEAR);
		TimeLapseSettings.startMonth = start.get(Calendar.MONTH);
		TimeLapseSettings.startDay = start.get(Calendar.DAY_OF_MONTH);
		TimeLapseSettings.startHour = start.get(Calendar.HOUR_OF_DAY);
		TimeLapseSettings.startMinute = start.get(Calendar.MINUTE);
		TimeLapseSettings.endYear = end.get(Calendar.YEAR);
		TimeLapseSettings.endMonth = end.get(Calendar.MONTH);
		TimeLapseSettings.endDay = end.get(Calendar.DAY_OF_MONTH);
		TimeLapseSettings.endHour = end.get(Calendar.HOUR_OF_DAY);
		TimeLapseSettings.endMinute = end.get(Calendar.MINUTE);
		TimeLapseSettings.speed = speed;
	}

	@Test
	public void settingsMenuButtonsOpenTheirScreens() {
		ShadowActivity activity = shadowOf(screen.activity);
		screen.view.confirmToolbar1();
		// The menu dialog's planet settings button starts ConfigurationActivity with request code
		// 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.planetConfigBtn).performClick();
		ShadowActivity.IntentForResult settings = activity.getNextStartedActivityForResult();
		assertEquals(ConfigurationActivity.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(1, settings.requestCode);
		// The settings screen stores its values; on return the compass takes them.
		ConfigStorage storage = new ConfigStorage(screen.activity).open();
		storage.insertConfig("REDEYES", "true");
		storage.close();
		activity.receiveResult(settings.intent, android.app.Activity.RESULT_OK, new Intent());
		assertTrue(((PlayerSettings) ReflectionHelpers.getField(screen.view, "settings")).isNightMode());

		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.playerConfigBtn).performClick();
		ShadowActivity.IntentForResult player = activity.getNextStartedActivityForResult();
		assertEquals(CompassPlayerConfigActivity.class.getName(), player.intent.getComponent().getClassName());
		assertEquals(5, player.requestCode);
		// The player request carries the current year and a forward step of 3600, one hour in
		// seconds.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), player.intent.getIntExtra("EXTRAPLAYERSTARTYEARIN", 0));
		assertEquals(3600f, player.intent.getFloatExtra("EXTRAPLAYERFORWARDINCRSTEPIN", 0f), 0f);
		// The player settings' answer becomes the time-lapse window.
		Intent answer = new Intent().putExtra("EXTRAPLAYERSTARTYEAR", 2027).putExtra("EXTRAPLAYERENDHOUR", 22)
				.putExtra("EXTRAPLAYERINCRSTEP", 300f).putExtra("EXTRAPLAYERPAUSEMAX", true);
		activity.receiveResult(player.intent, android.app.Activity.RESULT_OK, answer);
		// Any answer from the player settings turns off useCurrentTime.
		assertFalse(TimeLapseSettings.useCurrentTime);
		assertEquals(2027, TimeLapseSettings.startYear);
		assertEquals(22, TimeLapseSettings.endHour);
		assertEquals(300f, TimeLapseSettings.speed, 0f);
		assertTrue(TimeLapseSettings.autoRepeat);

		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.mySkyConfigBtn).performClick();
		ShadowActivity.IntentForResult mySky = activity.getNextStartedActivityForResult();
		assertEquals(MySkyConfiguration.class.getName(), mySky.intent.getComponent().getClassName());
		assertEquals(9, mySky.requestCode);

		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
		// Without permission, share first asks for it with request code 13; once
		// READ_EXTERNAL_STORAGE is granted, the same dialog button starts the image picker.
		assertEquals(13, shadowOf(screen.activity).getLastRequestedPermission().requestCode);
		shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
		assertEquals(ShimgPickerActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsApplyToTheCompassAtOnce() {
		ConfigurationActivity settings = openSettings();
		// Each click flips a checkbox; night mode ends up on and the Moon hidden.
		settings.findViewById(R.id.REDEYESCheckBox).performClick();
		settings.findViewById(R.id.showMoonCbx).performClick();
		backFromSettings(settings);
		assertTrue((boolean) screen.compassStatic("nightMode"));
		// planetVisible follows the slot order: index 3 is the Moon, now hidden, and index 4 is
		// Mars, still shown.
		assertFalse(((boolean[]) screen.compass("planetVisible"))[3]);
		assertTrue(((boolean[]) screen.compass("planetVisible"))[4]);
	}

	@Test
	public void aManualLocationAppliesAtOnce() {
		// The manual location is stored first, so ticking the manual checkbox uses 39.74 and
		// -104.99.
		ConfigStorage storage = new ConfigStorage(screen.activity).open();
		storage.insertConfig("LATITUDE", "39.74");
		storage.insertConfig("LONGITUDE", "-104.99");
		storage.close();
		ConfigurationActivity settings = openSettings();
		settings.findViewById(R.id.manualCheckBox).performClick();
		backFromSettings(settings);
		EphemeridesCalculator calculator = ReflectionHelpers.getField(screen.activity, "calculator");
		// The calculator keeps latitude in radians and longitude in degrees, and the view keeps
		// its own float copy of the longitude.
		assertEquals(Math.toRadians(39.74), (double) ReflectionHelpers.getField(calculator, "latitudeRad"), 1e-6);
		assertEquals(-104.99, (double) ReflectionHelpers.getField(calculator, "longitude"), 1e-4);
		assertEquals(-104.99f, (float) ReflectionHelpers.getField(screen.view, "longitude"), 1e-4f);
	}

	/**
	 * Opens the settings screen from the compass menu; the compass pauses behind it.
	 */
	private ConfigurationActivity openSettings() {
		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.planetConfigBtn).performClick();
		// Peeking leaves the request in the queue so that backFromSettings can take it together
		// with its request code.
		Intent intent = shadowOf(screen.activity).peekNextStartedActivityForResult().intent;
		// Pausing matches the compass going into the background while settings is in front.
		screen.controller.pause();
		// A real ConfigurationActivity is built from the compass's own intent, so it sees the
		// extras the compass sent.
		return Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
	}

	/**
	 * Back on the settings screen stores them and returns its result to the compass, which resumes.
	 */
	private void backFromSettings(ConfigurationActivity settings) {
		// Back on the settings screen stores its values and sets the result read below.
		settings.onBackPressed();
		ShadowActivity.IntentForResult request = shadowOf(screen.activity).getNextStartedActivityForResult();
		// The result goes back under the original request, with the settings screen's own code and
		// intent.
		shadowOf(screen.activity).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		screen.controller.resume();
	}

	@Test
	public void aSecondCompassStartsAfterAPauseAtMaximaTimeLapse() {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 24);
		window(Calendar.getInstance(), end, 15f);
		TimeLapseSettings.autoRepeat = true;
		screen.view.confirmMenuButton();
		screen.view.confirmToolbar4();
		// The recreate waits until the compass reports its saved states ready.
		screen.waitUntil(() -> screen.compassStatic("savedStatesReady"));
		// The phone turns: the activity is made again in the same process.
		screen.controller.recreate();
		screen.waitForBundles(2);
		// The new activity's content view is a CompassRenderer2 with a category set.
		assertNotNull(((CompassRenderer2) shadowOf(screen.controller.get()).getContentView()).getCategory());
		// The first activity's calculator goes on after the turn; it stops here for the next tests.
		ReflectionHelpers.callInstanceMethod(screen.activity, "stopCalculator");
	}

	@Test
	public void calibrationDialogShowsTheFieldAndHoldsOffTheArTilt() {
		screen.view.confirmToolbar1();
		ShadowDialog.getLatestDialog().findViewById(R.id.calibrateBtn).performClick();
		Dialog calibration = ShadowDialog.getLatestDialog();
		// The calibration dialog shows the reference field strength in microTesla and turns on the
		// compass ring.
		assertTrue(((TextView) calibration.findViewById(R.id.refFieldStrengh)).getText().toString().contains("microTesla"));
		assertTrue(screen.state().showCompassRing);
		screen.tiltUp();
		screen.tiltUp();
		// Two tilts up while calibrating start no activity, so the AR tilt is held off.
		assertEquals(null, shadowOf(screen.activity).getNextStartedActivity());
		// OK closes the dialog and turns the ring off again.
		calibration.findViewById(R.id.btnCalOk).performClick();
		assertFalse(calibration.isShowing());
		assertFalse(screen.state().showCompassRing);
	}

	@Test
	public void detailsButtonsStartWikipediaEventsAnd3dScreens() {
		ShadowActivity activity = shadowOf(screen.activity);
		screen.view.confirmBottomLeft();
		screen.view.selectRightRow(3);
		screen.view.confirmModeTop();
		// The top mode button opens the object's Wikipedia page by its name.
		assertEquals("http://en.m.wikipedia.org/wiki/Moon", activity.getNextStartedActivity().getDataString());

		screen.view.confirmModeMiddle();
		Intent events = activity.getNextStartedActivity();
		assertEquals("mobile.PlanetFinderPlus.com.ModuleRTS.EventActivity", events.getComponent().getClassName());
		assertEquals("MOON", events.getStringExtra("EXTRAEVENTOBJECTNAMEIN"));
		// The event screen gets the harness's fixed location, the category, empty celestial data
		// and a red-eyes flag.
		assertEquals(CompassScreen.LATITUDE, events.getFloatExtra("EXTRAEVENTLATITUDEIN", 0f), 0.001);
		assertEquals(CompassScreen.LONGITUDE, events.getFloatExtra("EXTRAEVENTLONGITUDEIN", 0f), 0.001);
		assertEquals(CelestialCategory.PLANETS, events.getSerializableExtra("EXTRAEVENTCELESTIALIN"));
		assertEquals("", events.getStringExtra("EXTRAEVENTCELDATAIN"));
		assertTrue(events.hasExtra("EXTRAEVENTREDEYESIN"));

		screen.view.confirmModeBottom();
		Intent planet = activity.getNextStartedActivity();
		assertEquals("mobile.PlanetFinderPlus.com.ModulePlanet3d.PlanetsMoonsSimulator", planet.getComponent().getClassName());
		assertEquals("MOON", planet.getStringExtra("EXTRA_3D_OBJECTNAME_IN"));
		// The 3D screen's phase must equal field 4 of the Moon's row, and its player date is empty
		// because no time lapse runs.
		assertEquals(Float.parseFloat(screen.objects()[3].split(";")[4]), planet.getFloatExtra("EXTRA_3D_OBJECTPHASE_IN", -1f), 0f);
		assertEquals("", planet.getStringExtra("EXTRA_3D_PLAYERDATE_IN"));
	}

	@Test
	public void arButtonAndTiltUpStartTheArScreen() {
		ShadowActivity activity = shadowOf(screen.activity);
		screen.view.confirmOther();
		Intent ar = activity.getNextStartedActivity();
		// The AR button sends the settings object and starts without tracking, for the planets
		// category, with location permission reported.
		assertEquals("mobile.PlanetFinderPlus.com.ModuleARCamera.ARActivity", ar.getComponent().getClassName());
		assertTrue(ar.getSerializableExtra("EXTRACONFIGURATION") instanceof PlayerSettings);
		assertTrue(ar.getBooleanExtra("EXTRAARVIEWBTNSTARTED", false));
		assertFalse(ar.getBooleanExtra("EXTRAARVIEWISTRACKING", true));
		assertEquals("PLANETS", ar.getStringExtra("EXTRAARVIEWTRACKTYPE"));
		assertTrue(ar.getBooleanExtra("EXTRAHASLOCATIONPERMISSIONS", false));

		// From the details of Saturn, pointing the phone up tracks it in AR.
		screen.view.confirmBottomLeft();
		screen.view.selectRightRow(6);
		// Lets 4.1 s of screen time pass on Saturn's details before the tilt.
		screen.passTime(4100);
		screen.tiltUp();
		Intent tracked = activity.getNextStartedActivity();
		assertNotNull(tracked);
		// The tilt starts AR tracking Saturn, flagged as not started from the button.
		assertTrue(tracked.getBooleanExtra("EXTRAARVIEWISTRACKING", false));
		assertEquals("SATURN", tracked.getStringExtra("EXTRAARVIEWTRACKKEY"));
		assertFalse(tracked.getBooleanExtra("EXTRAARVIEWBTNSTARTED", true));
	}

	private void waitForCategory(CelestialCategory category) {
		// Polls one frame at a time for up to 30 s until the category matches, no transition is
		// running and showPlanets is off; the asserts after the loop fail if time runs out.
		long end = System.currentTimeMillis() + 30000;
		while ((screen.view.getCategory() != category || (boolean) screen.compass("transitioning") || (boolean) screen.state().showPlanets)
				&& System.currentTimeMillis() < end) {
			screen.waitForFrames(1);
		}
		assertEquals(category, screen.view.getCategory());
		assertFalse((boolean) screen.compass("transitioning"));
	}

	private long waitForDate(long millis, long tolerance) {
		// Polls until the shown sky time is within the tolerance of the target. It returns the
		// actual time so that the next step is measured from it.
		screen.waitUntil(() -> Math.abs(screen.state().calendar.getTimeInMillis() - millis) <= tolerance);
		assertEquals(millis, screen.state().calendar.getTimeInMillis(), tolerance);
		return screen.state().calendar.getTimeInMillis();
	}

	/**
	 * Sends a two-finger gesture: the first finger goes down, the second joins as pointer index 1,
	 * and five moves widen the span evenly. For 40 to 120 the spans are 56, 72, 88, 104 and 120.
	 * It ends when pointer index 1 lifts.
	 */
	private void pinch(float cx, float cy, float from, float to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, properties, fingers(cx, cy, from, 1), 0, 0, 1, 1, 0, 0, 0, 0));
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, fingers(cx, cy, from, 2), 0, 0, 1, 1, 0, 0, 0, 0));
		for (int step = 1; step <= 5; step++) {
			float span = from + (to - from) * step / 5f;
			screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE, 2, properties, fingers(cx, cy, span, 2), 0, 0, 1, 1, 0, 0, 0, 0));
		}
		screen.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, properties, fingers(cx, cy, to, 2), 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static MotionEvent.PointerCoords[] fingers(float cx, float cy, float span, int count) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits left of the centre and finger 1 right of it, so the fingers are 2 *
			// span apart: 80 px at 40 and 240 px at 120.
			coords[i].x = cx + (i == 0 ? -span : span);
			coords[i].y = cy;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return coords;
	}

	private static double azimuth(String row) {
		return Double.parseDouble(row.split(";")[1]);
	}

	private static double angle(double difference) {
		// Folds a difference into 0..PI; for example -5.5 gives 5.5, which is above PI, so the
		// result is 2 * PI - 5.5 = 0.783.
		double a = Math.abs(difference) % (2 * Math.PI);
		return a > Math.PI ? 2 * Math.PI - a : a;
	}
}
