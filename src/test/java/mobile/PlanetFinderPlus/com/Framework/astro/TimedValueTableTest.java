/*
 * Checks that TimedValueTable blends a body's today and tomorrow rows by the elapsed fraction of
 * the day, carrying right ascension across the 24h wrap, and that in the MySky category a star's
 * row is taken as it stands. Each case calls interpolate with a name, a category and a UTC time
 * built by at(), then reads result[0] as a Calendar holding right ascension through raHours and
 * result[1] as a Double holding the second value. setUp fixes the default zone to UTC before any
 * calendar is built, and tearDown restores it.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

public class TimedValueTableTest {

	/**
	 * The zone in force before the test; TimeZone.setDefault is JVM-wide, so without restoring it
	 * UTC would leak into later tests.
	 */
	private TimeZone savedZone;

	@Before
	public void setUp() {
		savedZone = TimeZone.getDefault();
		// at() and raHours both read calendar fields in the default zone, so pinning UTC makes
		// 18:00 mean 18:00 on every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(savedZone);
	}

	/**
	 * Builds a June 2026 time on a whole hour; clear() first zeroes every other field,
	 * milliseconds included.
	 */
	private static Calendar at(int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.JUNE, day, hour, 0, 0);
		return c;
	}

	/**
	 * Turns the Calendar in result[0] into decimal hours, e.g. 5:03:00 gives 5 + 3/60 = 5.05.
	 */
	private static double raHours(Object[] result) {
		Calendar c = (Calendar) result[0];
		return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + c.get(Calendar.SECOND) / 3600.0;
	}

	@Test
	public void valuesAreInterpolatedBetweenTodayAndTomorrowByTheTimeOfDay() {
		TimedValueTable table = new TimedValueTable(
				new String[] {"MARS;126 6 21 5 0 0;0.1", "MOON;126 6 21 23 30 0;-0.2", "Vega;126 6 21 18 36 0;0.6"},
				new String[] {"MARS;126 6 22 5 4 0;0.3", "MOON;126 6 22 0 30 0;-0.1", "Vega;126 6 22 18 36 0;0.6"},
				false);

		// At 18:00, three quarters of the day: 5h + 0.75 * 4 min, 0.1 + 0.75 * 0.2.
		Object[] mars = table.interpolate("MARS", true, at(21, 18), CelestialCategory.PLANETS);
		assertEquals(5.05, raHours(mars), 1e-3);
		assertEquals(0.25, (Double) mars[1], 1e-4);

		// Right ascension running over 24h: 23h30m to 0h30m, at noon 0h00m.
		Object[] moon = table.interpolate("MOON", true, at(21, 12), CelestialCategory.PLANETS);
		assertEquals(0.0, raHours(moon), 1e-3);
		assertEquals(-0.15, (Double) moon[1], 1e-4);

		// In MySky only solar-system bodies are interpolated.
		Object[] vega = table.interpolate("Vega", true, at(21, 12), CelestialCategory.MYSKY);
		assertEquals(18.6, raHours(vega), 1e-3);
	}
}
