/*
 * Holds two public integer mode constants, 1 and 2, plus a private array listing them in that
 * order.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public final class ConfigConstants {
	
	protected ConfigConstants() {
		
	}
	
	public final static int firstMode = 1;
	public final static int secondMode = 2;
	private final static int[] modeValues = new int[] {firstMode, secondMode};
}
