/*
 * Kinds of sky object; TextureRegions compares type strings with these constant names.
 */
package mobile.PlanetFinderPlus.com.Utilities;

public enum CelestialType {
	PLANET, DWARFPLANET, SATELLITE, EXOPLANET, HOMESTAR, STAR, STARCLUSTER, NEBULA, GALAXY, OTHER
}
