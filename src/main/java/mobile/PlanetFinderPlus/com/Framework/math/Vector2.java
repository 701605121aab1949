/*
 * Mutable 2D float vector plus degree and radian factors, for example 90 * DEG_TO_RAD ≈ 1.5708.
 */
package mobile.PlanetFinderPlus.com.Framework.math;

public final class Vector2 {
	public static float DEG_TO_RAD = 0.017453294F;
	public static float RAD_TO_DEG = 57.295776F;

	public float x, y;

	public Vector2() {

	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
