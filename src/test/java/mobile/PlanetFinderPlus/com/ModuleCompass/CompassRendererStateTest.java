/*
 * Checks CompassRendererState.cycleMode, which takes a category name and a direction and returns
 * the neighbouring category in the comma-separated order passed to the constructor. The order used
 * here has three categories.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

/**
 * Category cycling for the fly-through: one step along the display order, held at both ends.
 */
public class CompassRendererStateTest {

	private final CompassRendererState state = new CompassRendererState(CelestialCategory.PLANETS, "MYSKY,PLANETS,BR_STARS");

	@Test
	public void stepsOneCategoryEachWay() {
		// From PLANETS, forward gives BR_STARS and backward gives MYSKY.
		assertEquals(CelestialCategory.BR_STARS, state.cycleMode("PLANETS", true));
		assertEquals(CelestialCategory.MYSKY, state.cycleMode("PLANETS", false));
	}

	@Test
	public void staysAtTheFirstAndLastCategory() {
		// Stepping past either end returns the end category itself rather than wrapping.
		assertEquals(CelestialCategory.MYSKY, state.cycleMode("MYSKY", false));
		assertEquals(CelestialCategory.BR_STARS, state.cycleMode("BR_STARS", true));
	}

	@Test
	public void aCategoryLeftOutOfTheOrderStepsFromTheLastOneShown() {
		// Traced from the asserts: PLANETS forward gives BR_STARS; UNI_EDGE, which is not in the
		// order, then holds at BR_STARS going forward and gives PLANETS going backward.
		state.cycleMode("PLANETS", true);
		assertEquals(CelestialCategory.BR_STARS, state.cycleMode("UNI_EDGE", true));
		assertEquals(CelestialCategory.PLANETS, state.cycleMode("UNI_EDGE", false));
	}
}
