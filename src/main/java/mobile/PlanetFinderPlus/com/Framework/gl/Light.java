/*
 * Wraps one of GL's eight fixed lights. setColor and setPosition fill arrays that enable() sends
 * to GL as it switches the light on.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * One positional fixed-function light; each instance takes the next of GL_LIGHT0..GL_LIGHT7.
 */
public final class Light {
	static int lightCount = 0;
	/**
	 * The counter is shared by all instances and wraps at 8, so a ninth Light gets GL_LIGHT0 again
	 * and shares it with the first.
	 */
	final int id = GL10.GL_LIGHT0 + (lightCount++ % 8);
	final float[] color = {1, 1, 1, 1};
	final float[] position = {0, 0, 0, 1};

	public final void setColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public final void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public final void enable(GL10 gl) {
		gl.glEnable(id);
		gl.glLightfv(id, GL10.GL_DIFFUSE, color, 0);
		gl.glLightfv(id, GL10.GL_POSITION, position, 0);
	}

	public final void disable(GL10 gl) {
		gl.glDisable(id);
	}
}
