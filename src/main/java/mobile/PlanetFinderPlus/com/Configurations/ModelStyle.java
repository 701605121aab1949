package mobile.PlanetFinderPlus.com.Configurations;

/**
 * Stored per player and changed through PlayerSettings.setStyle.
 */
public enum ModelStyle {

	SPACEX,
	XWING;
}
