/*
 * computeInterval maps SLOW, MEDIUM and FAST to 300000, 30000 and 5000 milliseconds.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public enum UpdateSpeed {
	
	SLOW,
	MEDIUM,
	FAST;
}
