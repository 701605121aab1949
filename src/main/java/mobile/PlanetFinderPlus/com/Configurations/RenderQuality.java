/*
 * Three levels that PlayerSettings stores through setRenderQuality and setSensorSpeed.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public enum RenderQuality {

	MEDIUM,
	FAST,
	MAX;
}
