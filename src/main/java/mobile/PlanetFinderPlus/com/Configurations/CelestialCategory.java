/*
 * Ten view categories. Their names are saved as text, and their order matches the spinner
 * positions 0 to 9.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public enum CelestialCategory {

	MYSKY,
	PLANETS,
	BR_STARS,
	CLO_STARS,
	MILKYWAY,
	BR_GALAXIES,
	CLO_GALAXIES,
	CLO_GALGROUPS,
	CLO_SUPCLUSTERS,
	UNI_EDGE
}
