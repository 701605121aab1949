/*
 * Keeps an RGBA colour that enable() hands to GL as the scene-wide ambient term, which lights
 * every lit surface evenly whatever the Lights do.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * The global ambient light of the fixed-function lighting.
 */
public final class AmbientLight {
	final float[] color = {0.2f, 0.2f, 0.2f, 1};

	public final void setColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public final void enable(GL10 gl) {
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, color, 0);
	}
}
