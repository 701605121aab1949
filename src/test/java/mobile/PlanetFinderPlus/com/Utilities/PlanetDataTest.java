/*
 * Checks the moon positions PlanetData gives for Jupiter and Saturn against values worked out here
 * from the monthly asset files, and checks that the default time zone does not change them.
 * moonVector reads one record's x y z, expectedAngle turns it into an angle moved on at a steady
 * orbital rate, and checkAngles compares the results. The first test switches the default zone to
 * UTC before checkAngles and restores it in finally, because the calendar fields checkAngles sets
 * are read in the default zone.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanetDataTest {

	/** Line `line` (0-based) of a month file, field `field` after the nine fixed ones, as x y z. */
	static double[] moonVector(String file, int line, int moon) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open(file), StandardCharsets.UTF_8));
		for (int i = 0; i < line; i++)
			reader.readLine();
		// Fields are split on ';', and the moon's vector comes after nine fixed fields; its three
		// numbers are split on runs of spaces, so padding between them does no harm.
		String[] xyz = reader.readLine().split(";")[9 + moon].trim().split(" +");
		reader.close();
		return new double[] {Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])};
	}

	static float expectedAngle(double[] xyz, double seconds, double periodDays) {
		// The angle is taken in the x-z plane and moved into 0..360: x = -1 and z = 0 give atan2 =
		// 180 deg, and (180 + 360) % 360 = 180.
		double angle = (Math.toDegrees(Math.atan2(xyz[2], xyz[0])) + 360) % 360;
		// Adds the part of an orbit covered in the elapsed seconds: for moon 0, 5.5 days over a
		// 1.769138-day period is 3.1088 turns, or 1119.2 deg, which moves the angle on by 39.2 deg
		// after % 360.
		return (float) ((angle + seconds * 360 / (periodDays * 86400)) % 360);
	}

	@Test
	public void moonAnglesForADateComeFromTheNearestReferenceDayOfTheMonthFile() throws Exception {
		// The month files give the moons at 00:00 UT of the reference day.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			checkAngles();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void moonAnglesAreTheSameForTheSameInstantInASummerTimeZone() {
		// 2026-06-15 12:00 UT, with the phone in UTC and then in Madrid's summer time (UT+2).
		TimeZone zone = TimeZone.getDefault();
		float[][] angles = new float[2][];
		try {
			for (int i = 0; i < 2; i++) {
				TimeZone.setDefault(TimeZone.getTimeZone(i == 0 ? "UTC" : "Europe/Madrid"));
				Calendar time = Calendar.getInstance();
				// Both runs use this fixed instant and differ only in zone, so the arrays must
				// agree to within 0.01 deg.
				time.setTimeInMillis(1781524800000L);
				angles[i] = new PlanetData("JUPITER").getPositionsAt(time, RuntimeEnvironment.getApplication().getAssets());
			}
		} finally {
			TimeZone.setDefault(zone);
		}
		assertArrayEquals(angles[0], angles[1], 0.01f);
	}

	void checkAngles() throws Exception {
		Calendar time = Calendar.getInstance();
		// clear() also zeroes the milliseconds, so the instant is exactly the fields set below.
		time.clear();
		// Days 10-19 of a month start from the day-10 block (line 99), day 20 on from day 20 (line 209).
		time.set(2026, Calendar.JUNE, 15, 12, 0, 0);
		float[] jupiter = new PlanetData("JUPITER").getPositionsAt(time, RuntimeEnvironment.getApplication().getAssets());
		assertEquals(4, jupiter.length);
		// 5.5 days is the span from the day-10 reference at 00:00 to June 15 12:00; moons 0 and 3
		// are the first and last of the four checked.
		assertEquals(expectedAngle(moonVector("2026/202606.dat", 100, 0), 5.5 * 86400, 1.769138), jupiter[0], 0.01f);
		assertEquals(expectedAngle(moonVector("2026/202606.dat", 100, 3), 5.5 * 86400, 16.689018), jupiter[3], 0.01f);

		time.set(2027, Calendar.FEBRUARY, 3, 6, 0, 0);
		float[] saturn = new PlanetData("SATURN").getPositionsAt(time, RuntimeEnvironment.getApplication().getAssets());
		assertEquals(7, saturn.length);
		// 2.25 days runs from February 1 00:00 to February 3 06:00, so a date before day 10 reads
		// a record near the top of the file.
		assertEquals(expectedAngle(moonVector("2027/202702.dat", 7, 5), 2.25 * 86400, 15.945421), saturn[5], 0.01f);
	}
}
