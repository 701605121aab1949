/*
 * Runs the EphemeridesCalculator thread for an observer at Greenwich, with a main-looper Handler
 * that keeps a copy of each message. Messages with what 0 carry a String[] of semicolon-separated
 * rows under CELESTIALDATA, with the name first and then azimuth in radians, altitude in degrees
 * and further fields; time-lapse rows are flagged ISPLAYER and carry PLAYERDATE. A message with
 * what 1 follows setRange. waitFor idles the looper until enough messages of a kind arrive. The
 * tests check row counts for every category, time-lapse stepping with the Sun's place, and that
 * the Moon's place doesn't depend on the phone's zone.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;

@RunWith(RobolectricTestRunner.class)
public class EphemeridesCalculatorTest {

	private TimeZone savedZone;
	/**
	 * Message.obtain copies each message, because the original can be recycled after handleMessage
	 * returns.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private EphemeridesCalculator calculator;

	private static Calendar utc(int y, int m, int d, int h, int min, int s) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(y, m - 1, d, h, min, s);
		return c;
	}

	@Before
	public void setUp() {
		savedZone = TimeZone.getDefault();
		// The default zone is pinned to UTC for each test and restored afterwards, so a zone
		// change made by one test doesn't leak into the next.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		PlayerSettings.setStartDate(utc(2027, 12, 31, 23, 59, 59));
		PlayerSettings.setEndDate(utc(2026, 1, 1, 0, 0, 0));
	}

	@After
	public void tearDown() throws InterruptedException {
		if (calculator != null) {
			// Clearing running and interrupting ends the thread's loop; join waits so a thread
			// can't outlive its test.
			calculator.running = false;
			calculator.interrupt();
			calculator.join(5000);
		}
		TimeZone.setDefault(savedZone);
	}

	private void start(CelestialCategory category) {
		ArrayList<String> mySky = new ArrayList<String>();
		// Ten planet records in the MySky record layout, each of type PLANET.
		for (String planet : new String[] {"SUN", "MERCURY", "VENUS", "MOON", "MARS", "JUPITER", "SATURN",
				"URANUS", "NEPTUNE", "PLUTO"}) {
			mySky.add(planet + ";x;x;x;x;PLANET;x;x;xxx;;false");
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		// Greenwich
		calculator = new EphemeridesCalculator(51.4769, -0.0005, 2000, handler,
				RuntimeEnvironment.getApplication().getAssets(), false, 0, category, false, 0, mySky);
		calculator.start();
	}

	private boolean waitFor(int what, int count) throws InterruptedException {
		// Polls up to 200 times with a 50 ms sleep, about 10 seconds, idling the main looper each
		// time so posted messages reach the handler.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int seen = 0;
			for (Message m : messages) {
				if (m.what == what) seen++;
			}
			if (seen >= count) return true;
			Thread.sleep(50);
		}
		return false;
	}

	private static String[] rowsOf(Message m) {
		return (String[]) m.getData().getSerializable("CELESTIALDATA");
	}

	@Test
	public void sendsARowForEveryObjectOfEachCategory() throws InterruptedException {
		for (CelestialCategory category : CelestialCategory.values()) {
			messages.clear();
			start(category);
			assertTrue(waitFor(0, 1));
			String[] rows = rowsOf(messages.get(0));
			// Every category is expected to yield ten rows.
			assertEquals(10, rows.length);
			assertEquals(category, messages.get(0).getData().getSerializable("CELTYPE"));
			for (String row : rows) {
				double azimuth = Double.parseDouble(row.split(";")[1]);
				double altitude = Double.parseDouble(row.split(";")[2]);
				// Azimuth is in radians within ±π; altitude is in degrees within ±90.
				assertTrue(Math.abs(azimuth) <= Math.PI && Math.abs(altitude) <= 90);
			}
			calculator.running = false;
			calculator.interrupt();
			calculator.join(5000);
			assertFalse(calculator.isAlive());
		}
	}

	@Test
	public void timeLapseStepsTheDateAndGivesTheSunsPlaceAtGreenwich() throws InterruptedException {
		start(CelestialCategory.PLANETS);
		assertTrue(waitFor(0, 1));
		messages.clear();

		// Steps of 3600 seconds from 12:00 to 14:30 give 12:00, 13:00 and 14:00.
		calculator.setRange(utc(2026, 6, 21, 12, 0, 0), utc(2026, 6, 21, 14, 30, 0), 3600);
		assertTrue(waitFor(1, 1));
		// The calculator has to send three more what-0 messages after the one with what 1, and
		// some of them are time-lapse rows.
		assertTrue(waitFor(0, 3));

		List<String[]> lapse = new ArrayList<String[]>();
		for (Message m : messages) {
			if (m.what == 0 && m.getData().getBoolean("ISPLAYER")) lapse.add(rowsOf(m));
		}
		// Steps of an hour from 12:00: the step that passes 14:30 ends the range at 14:00.
		Calendar last = (Calendar) messages.get(0).getData().getSerializable("PLAYERDATE");
		assertEquals(utc(2026, 6, 21, 14, 0, 0).getTimeInMillis() / 1000, last.getTimeInMillis() / 1000);

		// Sun at Greenwich (51.4769 N), 2026-06-21: at 12:00 UT it is 0.4 degrees short of its
		// meridian passage, altitude 90 - 51.48 + 23.44 = 61.96 at azimuth 179.1; at 13:00 UT
		// (hour angle 14.6 degrees) altitude 59.80 at azimuth 207.3.
		assertSun(lapse.get(0), 61.96, 179.1);
		assertSun(lapse.get(1), 59.80, 207.3);

		// At the range's end, held one second before 14:30, a rewind step of an hour is still sent.
		messages.clear();
		calculator.setForwardStep(-3600);
		// Holding forward with a negative step moves back: 14:29:59 minus 3600 s gives 13:29:59.
		calculator.setForwardHeld();
		assertTrue(waitFor(0, 1));
		Calendar stepped = (Calendar) messages.get(0).getData().getSerializable("PLAYERDATE");
		assertEquals(utc(2026, 6, 21, 13, 29, 59).getTimeInMillis() / 1000, stepped.getTimeInMillis() / 1000);
	}

	@Test
	public void theMoonStandsInTheSamePlaceAtTheSameInstantInAnyZone() throws InterruptedException {
		// Sydney, live and at 2026-12-30 22:00 UT, with the phone's zone UTC and then India's (03:30
		// on the 31st, a half-hour zone): the same azimuth, altitude and illumination.
		String[][] utc = moonAt(utc(2026, 12, 30, 22, 0, 0));
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		String[][] india = moonAt(utc(2026, 12, 30, 22, 0, 0));
		for (int i = 0; i < 2; i++) {
			// The remainder by 360 compares azimuths across the wrap; for example, 359.95 and 0.02
			// differ by 0.07, not 359.93.
			assertEquals(0, Math.IEEEremainder(azimuth(utc[i]) - azimuth(india[i]), 360), 0.1);
			// Fields 2 and 4 are altitude and illumination.
			for (int field : new int[] {2, 4}) {
				assertEquals(Double.parseDouble(utc[i][field]), Double.parseDouble(india[i][field]), 0.1);
			}
		}
		// astronomy-engine (geocentric, apparent, no refraction): azimuth 303.76, altitude 50.50.
		assertEquals(303.76, azimuth(india[1]), 1);
		assertEquals(50.50, Double.parseDouble(india[1][2]), 1);
	}

	private static double azimuth(String[] row) {
		double az = Math.toDegrees(Double.parseDouble(row[1]));
		// Degrees below zero are moved into 0 to 360; for example, -56.24 becomes 303.76.
		return az < 0 ? az + 360 : az;
	}

	// The Moon's live row and its row at the first step of a time lapse from the instant, started
	// as the compass does, from a calendar of the phone's zone.
	private String[][] moonAt(Calendar instant) throws InterruptedException {
		messages.clear();
		start(CelestialCategory.PLANETS);
		calculator.setLatitude(-33.8688);
		calculator.setLongitude(151.2093);
		// After the observer moves to Sydney, requestUpdate forces a new live message, and the
		// last of the two awaited messages is taken as the live row.
		calculator.requestUpdate();
		assertTrue(waitFor(0, 2));
		String[] live = moon(messages.get(messages.size() - 1));
		messages.clear();
		// getInstance uses the default zone, so the India run builds an Asia/Kolkata calendar for
		// the same instant.
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(instant.getTimeInMillis());
		Calendar end = (Calendar) start.clone();
		// A range of 2 seconds with a 1-second step yields the time-lapse rows to compare.
		end.add(Calendar.SECOND, 2);
		calculator.setRange(start, end, 1);
		assertTrue(waitFor(1, 1));
		// The thread is stopped before the scan, so the next moonAt call's thread doesn't run
		// alongside it.
		calculator.running = false;
		calculator.interrupt();
		calculator.join(5000);
		for (Message m : messages) {
			if (m.what == 0 && m.getData().getBoolean("ISPLAYER")) return new String[][] {live, moon(m)};
		}
		throw new AssertionError("no time-lapse rows");
	}

	private static String[] moon(Message m) {
		for (String row : rowsOf(m)) if (row.startsWith("MOON;")) return row.split(";");
		throw new AssertionError("no Moon row");
	}

	private static void assertSun(String[] rows, double altitude, double azimuth) {
		// The first row is expected to be the Sun's, the first name in the list.
		String[] sun = rows[0].split(";");
		assertEquals("SUN", sun[0]);
		assertEquals(altitude, Double.parseDouble(sun[2]), 0.2);
		double az = Math.toDegrees(Double.parseDouble(sun[1]));
		assertEquals(azimuth, az < 0 ? az + 360 : az, 0.3);
	}
}
