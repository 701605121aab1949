/*
 * Checks Astronomy's sidereal time and precession at the J2000 epoch, 2000-01-01 12:00 UT, where
 * both have known values.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class AstronomyTest {

	private static Calendar utc(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the milliseconds, so the instant is exact.
		c.clear();
		c.set(y, m - 1, d, h, min, 0);
		return c;
	}

	@Test
	public void siderealTimeAtJ2000IsTheStandardValue() {
		// GMST at 2000-01-01 12:00 UT is 18h 41m 50.5s (18.6974 h).
		assertEquals(18.6974, Astronomy.siderealTime(utc(2000, 1, 1, 12, 0)), 0.001);
	}

	@Test
	public void precessionAtJ2000IsTheIdentity() {
		double[] m = Astronomy.precessionMatrix(utc(2000, 1, 1, 12, 0));
		// 6h 45m 9s is 6.7525 h × 15 = 101.2875 degrees, which the identity matrix must return
		// unchanged.
		double[] r = Astronomy.transformCoordinates(Astronomy.hmsToRadians("6", "45", "9"), Math.toRadians(-16.7), m);
		assertEquals(Math.toRadians(101.2875), r[0], 1e-6);
		assertEquals(Math.toRadians(-16.7), r[1], 1e-9);
	}
}
