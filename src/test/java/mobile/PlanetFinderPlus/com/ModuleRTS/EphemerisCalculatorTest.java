/*
 * Builds EphemerisCalculator for the Sun from records made with low-precision solar formulae for a
 * day and its two neighbours, plus a line with local midnight's sidereal time. It checks the rise,
 * transit and set events and the horizontal positions. The default time zone decides which local
 * day is meant, so each test sets one and the After method restores the zone read when the test
 * instance was made.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Framework.astro.Astronomy;

public class EphemerisCalculatorTest {
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	// Sun's place at 0 h UT from the Astronomical Almanac's low-precision formulae, as a record.
	private static String sunRecord(int y, int m, int d) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(y, m - 1, d);
		// n counts days of 86,400,000 ms from the epoch constant the formulae use; g is the mean
		// anomaly, l the ecliptic longitude and e the obliquity.
		double n = (utc.getTimeInMillis() - 946728000000L) / 86400000.0;
		double g = Math.toRadians(357.528 + 0.9856003 * n);
		double l = Math.toRadians(280.460 + 0.9856474 * n + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double e = Math.toRadians(23.439 - 0.0000004 * n);
		double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l)));
		// The record carries the year less 1900, right ascension in sexagesimal hours from degrees
		// / 15 normalised to 0–360, and declination in radians; the last three fields are fixed.
		return ";;" + (y - 1900) + " " + m + " " + d + " " + Astronomy.toSexagesimal((ra + 360) % 360 / 15)
				+ ";" + Math.asin(Math.sin(e) * Math.sin(l)) + ";0;0;100";
	}

	// Calculator for the Sun around the given local day, built as EventContent builds it.
	private static EphemerisCalculator sun(int y, int m, int d) {
		// Only the fields down to seconds are set, so the current milliseconds stay in the
		// sidereal-time instant.
		Calendar midnight = Calendar.getInstance();
		midnight.set(y, m - 1, d, 0, 0, 0);
		String[] dates = {(y - 1900) + " " + m + " " + d + " " + Astronomy.toSexagesimal(Astronomy.siderealTime(midnight))};
		return new EphemerisCalculator(dates, sunRecord(y, m, d), sunRecord(y, m, d + 1), sunRecord(y, m, d - 1),
				CelestialCategory.PLANETS, "");
	}

	private static Calendar noon(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, 12, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Worked number: 11:42:00 gives 11 × 60 + 42 = 702 minutes.
	 */
	private static double minutes(Object c) {
		return ((Calendar) c).get(Calendar.HOUR_OF_DAY) * 60 + ((Calendar) c).get(Calendar.MINUTE)
				+ ((Calendar) c).get(Calendar.SECOND) / 60.0;
	}

	@Test
	public void sunNeverSetsInArcticSummerAndNeverRisesInArcticWinter() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
		double tromso = Math.toRadians(69.65);
		// Slot 3 of the events flags the day: 1 in the midsummer case, −1 in the midwinter case.
		assertEquals(1, sun(2024, 6, 21).computeEvents(18.96, tromso, noon(2024, 6, 21), SkyBodyType.SUN)[3]);
		Object[] winter = sun(2024, 12, 21).computeEvents(18.96, tromso, noon(2024, 12, 21), SkyBodyType.SUN);
		assertEquals(-1, winter[3]);
		// Only the transit is given then, at local noon: 12:00 CET - 15.8 min of longitude - 2 min equation of time.
		assertEquals(11 * 60 + 42, minutes(winter[1]), 3);
		// Slot 0 must then read the same minute as the transit in slot 1.
		assertEquals(minutes(winter[1]), minutes(winter[0]), 0);
	}

	@Test
	public void riseAndSetAreWhereTheCentreReachesTheHorizonAltitudeOfTheBodyType() {
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		EphemerisCalculator sun = sun(2024, 3, 20);
		double lat = Math.toRadians(40.71);
		// For each body type, the rise in slot 0 and the set in slot 2 are fed back into
		// computePositions; the altitude in p[1], in radians, must match horizonAltitude for that
		// type within 0.02 degrees.
		for (SkyBodyType type : SkyBodyType.values()) {
			Object[] r = sun.computeEvents(-74.0, lat, noon(2024, 3, 20), type);
			for (int i = 0; i < 3; i += 2) {
				Double[] p = sun.computePositions(-74.0, lat, (Calendar) r[i], CelestialCategory.PLANETS, false);
				assertEquals(type + " " + i, EphemerisCalculator.horizonAltitude(type), Math.toDegrees(p[1]), 0.02);
			}
		}
	}

	@Test
	public void positionsWithUtFieldsMatchTheSameInstantInLocalTime() {
		// New York noon in March (EDT) is 16:00 UT, an hour before the Sun's transit there (17:03 UT):
		// hour angle -15.85 degrees, so altitude 46.96 and azimuth 156.4 (south-south-east).
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		EphemerisCalculator sun = sun(2024, 3, 20);
		double lat = Math.toRadians(40.71);
		Double[] local = sun.computePositions(-74.0, lat, noon(2024, 3, 20), CelestialCategory.PLANETS, false);
		Calendar ut = noon(2024, 3, 20);
		// Noon EDT is four hours behind UT, so 16:00 with the UT flag set is the same instant as
		// local noon.
		ut.set(Calendar.HOUR_OF_DAY, 16);
		Double[] shifted = sun.computePositions(-74.0, lat, ut, CelestialCategory.PLANETS, true);
		// Azimuth in slot 0 and altitude in slot 1 must agree to 1e-4 radians.
		assertEquals(local[0], shifted[0], 1e-4);
		assertEquals(local[1], shifted[1], 1e-4);
		assertEquals(46.96, Math.toDegrees(local[1]), 0.2);
		assertEquals(156.4, Math.toDegrees(local[0]), 0.3);
	}
}
