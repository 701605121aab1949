/*
 * Builds a table from CelestialCategory ordinals to fixed case numbers that switch statements over
 * categories in this package use. It is filled once in a static initializer. Each entry is set in
 * its own try block, so a constant that is absent at run time raises NoSuchFieldError only for
 * that entry, its slot stays 0, and the remaining mappings are still written.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

/**
 * Java compiler生成的class，支持switch-enum使用。
 */
final class ConfigSwitchMap {

	/**
	 * Maps CelestialCategory ordinals to fixed case numbers 1..10. Sizing by values() keeps every
	 * ordinal in range, and unmapped constants stay 0.
	 */
	static final int[] mapCategory = new int[CelestialCategory.values().length];

	static {
		// NoSuchFieldError is caught per entry and ignored, so one absent constant cannot stop the
		// static initializer or leave later categories unmapped.
		try {
			mapCategory[CelestialCategory.BR_STARS.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.PLANETS.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.CLO_STARS.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.BR_GALAXIES.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.CLO_GALAXIES.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.CLO_GALGROUPS.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.CLO_SUPCLUSTERS.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.MILKYWAY.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.UNI_EDGE.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[CelestialCategory.MYSKY.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
