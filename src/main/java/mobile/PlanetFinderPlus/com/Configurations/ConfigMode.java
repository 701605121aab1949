/*
 * Two modes that PlayerSettings stores through setMode and setStartMode.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public enum ConfigMode {
	
	Compass,
	AugmentedReality;
}
