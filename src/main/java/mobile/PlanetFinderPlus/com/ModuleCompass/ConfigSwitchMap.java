package mobile.PlanetFinderPlus.com.ModuleCompass;

import mobile.PlanetFinderPlus.com.Configurations.SkyCategory;

/**
 * Java compiler生成的class，支持switch-enum使用。
 */
final class ConfigSwitchMap {

	/**
	 * Maps SkyCategory ordinals to fixed case numbers 1..10. Sizing by values() keeps every
	 * ordinal in range, and unmapped constants stay 0.
	 */
	static final int[] mapCategory = new int[SkyCategory.values().length];

	static {
		// Catching NoSuchFieldError leaves a slot at 0 when a constant is absent at run time,
		// instead of failing class initialisation.
		try {
			mapCategory[SkyCategory.BR_STARS.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.PLANETS.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.CLO_STARS.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.BR_GALAXIES.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.CLO_GALAXIES.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.CLO_GALGROUPS.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.CLO_SUPCLUSTERS.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.MILKYWAY.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.UNI_EDGE.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			mapCategory[SkyCategory.MYSKY.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
