package mobile.PlanetFinderPlus.com.ModuleRTS;

/**
 * Kinds of sky bodies.
 */
public enum SkyBodyType {
	
	/**
	 * Declaration order fixes ordinal() and values(); reordering changes both.
	 */
	SUN,
	MOON,
	TERRESTRIAL,
	OTHERS;

}
