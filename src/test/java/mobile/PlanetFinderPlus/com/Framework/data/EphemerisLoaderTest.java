package mobile.PlanetFinderPlus.com.Framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;

/**
 * Loads the shipped assets for fixed dates (UTC) and checks the positions against values worked
 * out by hand: the Sun at the June solstice, and stars precessed from J2000 with the standard
 * annual rates m = 3.075 s + 1.336 s sin(ra) tan(dec), n = 20.04" cos(ra).
 */
@RunWith(RobolectricTestRunner.class)
public class EphemerisLoaderTest {

	private TimeZone savedZone;
	private EphemerisLoader loader;

	static Calendar utc(int y, int m, int d, int h, int min, int s) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(y, m - 1, d, h, min, s);
		return c;
	}

	/** The span of the shipped monthly files, as the launcher sets it (start = last day). */
	static void setDataSpan() {
		PlayerSettings.setStartDate(utc(2027, 12, 31, 23, 59, 59));
		PlayerSettings.setEndDate(utc(2026, 1, 1, 0, 0, 0));
	}

	@Before
	public void setUp() {
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		setDataSpan();
		loader = new EphemerisLoader(RuntimeEnvironment.getApplication().getAssets());
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(savedZone);
	}

	/** Right ascension in degrees and declination in degrees of a "name;Y M D h m s;dec;..." row. */
	private static double[] position(String row) {
		String[] f = row.split(";");
		String[] t = f[1].split(" ");
		double raHours = Integer.parseInt(t[3]) + Integer.parseInt(t[4]) / 60.0 + Integer.parseInt(t[5]) / 3600.0;
		return new double[] {raHours * 15, Math.toDegrees(Double.parseDouble(f[2]))};
	}

	private static String rowNamed(String[] rows, String name) {
		for (String row : rows) {
			if (row.split(";")[0].equals(name)) return row;
		}
		throw new AssertionError(name + " not in " + Arrays.toString(rows));
	}

	@Test
	public void planetsForTheJuneSolsticeGiveTheSunAtItsNorthernmostPoint() {
		loader.load(utc(2026, 6, 21, 0, 0, 0), true, false, CelestialCategory.PLANETS, null, true);

		assertEquals(Arrays.asList("JUPITER", "MARS", "MERCURY", "MOON", "NEPTUNE", "PLUTO", "SATURN", "SUN", "URANUS", "VENUS"),
				Arrays.asList(loader.getThirdValues()));
		// Solstice 2026-06-21 08:24 UT: RA 6h, Dec +23.44. At 0h UT the RA is 8.4 h of motion
		// (4.15 min a day) short of 6h: 5h 58m 33s = 89.64 degrees.
		double[] sun = position(rowNamed(loader.getMainValues(), "SUN"));
		assertEquals(89.64, sun[0], 0.02);
		assertEquals(23.44, sun[1], 0.01);
		assertTrue(rowNamed(loader.getMainValues(), "SUN").split(";")[1].startsWith("126 6 21 "));
		assertTrue(rowNamed(loader.getSecondValues(), "SUN").split(";")[1].startsWith("126 6 22 "));
	}

	@Test
	public void eachCatalogueLoadsItsTenObjectsPrecessedToTheDate() {
		CelestialCategory[] catalogues = {CelestialCategory.BR_STARS, CelestialCategory.CLO_STARS,
				CelestialCategory.BR_GALAXIES, CelestialCategory.CLO_GALAXIES, CelestialCategory.CLO_GALGROUPS,
				CelestialCategory.CLO_SUPCLUSTERS, CelestialCategory.MILKYWAY, CelestialCategory.UNI_EDGE};
		String[] firstRows = {"Sirius", "Proxima Centauri", "Large Magellanic Cloud", "Canis Major Dwarf",
				"IC 342/Maffei Group", "Hydra-Centaurus", "Orion Nebula", "HCM-6A"};
		for (int i = 0; i < catalogues.length; i++) {
			loader.load(utc(2026, 1, 1, 0, 0, 0), true, false, catalogues[i], null, true);
			assertEquals(10, loader.getMainValues().length);
			assertEquals(firstRows[i], loader.getThirdValues()[0]);
			for (String row : loader.getMainValues()) {
				Float.parseFloat(row.split(";")[4]);
			}
		}

		// Sirius, J2000 6h 45m 8.9s -16d 42' 58", 26.0 years of precession: +2.681 s and -3.92" a
		// year give 101.5775 and -16.7444 degrees.
		loader.load(utc(2026, 1, 1, 0, 0, 0), true, false, CelestialCategory.BR_STARS, null, true);
		double[] sirius = position(loader.getMainValues()[0]);
		assertEquals(101.5775, sirius[0], 0.01);
		assertEquals(-16.7444, sirius[1], 0.005);
	}

	@Test
	public void mySkyTakesPlanetsFromTheDayFileAndPrecessesTheRest() {
		ArrayList<String> items = new ArrayList<String>();
		for (String planet : new String[] {"SUN", "MOON", "MARS", "JUPITER", "SATURN"}) {
			items.add(planet + ";x;x;x;x;PLANET;x;x;xxx;;false");
		}
		items.add("Vega;18 36 56.3;0.676903;25;0.03;STAR;LY;A0V;Lyr;;false");
		items.add("Sirius;6 45 8.9;-0.291751;8.6;-1.46;STAR;LY;A1V;CMa;;false");
		items.add("Polaris;2 31 49.1;1.557952;433;1.98;STAR;LY;F7Ib;UMi;;false");
		items.add("Andromeda Galaxy;0 42 44.3;0.720283;2.54;3.44;GALAXY;MLY;SA(s)b;And;;false");
		items.add("Capella;5 16 41.4;0.802817;42.9;0.08;STAR;LY;G3III;Aur;;false");

		loader.load(utc(2026, 6, 21, 0, 0, 0), true, false, CelestialCategory.MYSKY, items, true);

		String[] rows = loader.getMainValues();
		assertEquals(10, rows.length);
		double[] sun = position(rows[0]);
		assertEquals(23.44, sun[1], 0.01);
		assertEquals("PLANET", rows[0].split(";")[5]);
		// Vega, J2000 279.2346 +38.7837, precessed 26.47 years (to the day after, which the
		// reader uses): +2.015 s and +3.21" a year give 279.4569 and +38.8073.
		double[] vega = position(rowNamed(rows, "Vega"));
		assertEquals(279.4569, vega[0], 0.01);
		assertEquals(38.8073, vega[1], 0.005);
		assertEquals("STAR", rowNamed(rows, "Vega").split(";")[5]);
	}

	@Test
	public void theAdvancedCatalogueHoldsSevenHundredSeventySevenStarsThenEighteenGalaxies() {
		loader.load(utc(2026, 6, 21, 0, 0, 0), true, true, CelestialCategory.PLANETS, null, true);

		String[] rows = loader.getFourthValues();
		assertEquals(795, rows.length);
		assertEquals(795, loader.getSixthValues().length);
		assertEquals("Large Magellanic Cloud", loader.getSixthValues()[777]);
		// The editor's built-in layout: magnitude, distance, property, constellation after the position.
		String[] lmc = rows[777].split(";");
		assertEquals("0.9", lmc[3]);
		assertEquals("SB(s)m", lmc[5]);
		assertEquals("Dor", lmc[6]);
		assertEquals("Lyr", rowNamed(rows, "Vega").split(";")[6]);
	}

	private String sunDate(String[] rows) {
		String[] t = rowNamed(rows, "SUN").split(";")[1].split(" ");
		return t[0] + " " + t[1] + " " + t[2];
	}

	@Test
	public void datesOutsideTheDataSpanAreClampedToItsEnds() {
		// Span ends given at midnight: a later time of day must not move tomorrow on by two days.
		PlayerSettings.setStartDate(utc(2027, 12, 31, 0, 0, 0));
		loader.load(utc(2031, 5, 5, 15, 0, 0), true, false, CelestialCategory.PLANETS, null, true);
		assertEquals("127 12 31", sunDate(loader.getMainValues()));
		assertEquals("128 1 1", sunDate(loader.getSecondValues()));

		loader.load(utc(2024, 2, 2, 15, 0, 0), true, false, CelestialCategory.PLANETS, null, true);
		assertEquals("126 1 1", sunDate(loader.getMainValues()));
		assertEquals("126 1 2", sunDate(loader.getSecondValues()));
	}

	@Test
	public void eachDayReadsItsOwnElevenLinesAndTomorrowMayOpenTheNextFile() {
		loader.load(utc(2026, 1, 31, 6, 0, 0), true, false, CelestialCategory.PLANETS, null, true);
		assertEquals("126 1 31", sunDate(loader.getMainValues()));
		assertEquals("126 2 1", sunDate(loader.getSecondValues()));
		for (String row : loader.getMainValues()) {
			assertTrue(row, row.split(";")[1].startsWith("126 1 31 "));
		}

		loader.load(utc(2027, 12, 31, 6, 0, 0), true, false, CelestialCategory.PLANETS, null, true);
		assertEquals("128 1 1", sunDate(loader.getSecondValues()));
		// The Moon moves about 13 degrees a day, the Sun 1: the rows are not swapped.
		double[] moonToday = position(rowNamed(loader.getMainValues(), "MOON"));
		double[] moonTomorrow = position(rowNamed(loader.getSecondValues(), "MOON"));
		double[] sunToday = position(rowNamed(loader.getMainValues(), "SUN"));
		double[] sunTomorrow = position(rowNamed(loader.getSecondValues(), "SUN"));
		assertEquals(13, (moonTomorrow[0] - moonToday[0] + 360) % 360, 3);
		assertEquals(1.1, (sunTomorrow[0] - sunToday[0] + 360) % 360, 0.1);
	}
}
