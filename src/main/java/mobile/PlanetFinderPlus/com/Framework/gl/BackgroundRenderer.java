/*
 * Sets up an orthographic projection in screen pixels with an identity modelview, so the 2D
 * drawing that follows can use pixel coordinates directly.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Framework.impl.GLGraphics;

/**
 * The flat screen-pixel view (origin bottom-left) that the 2D overlay is drawn in, unlit.
 */
public final class BackgroundRenderer {
	final GLGraphics glGraphics;
	final int width, height;

	public BackgroundRenderer(GLGraphics glGraphics, int width, int height) {
		this.glGraphics = glGraphics;
		this.width = width;
		this.height = height;
	}

	public final void apply() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps x from 0 to width and y from 0 to height onto the whole viewport, so one unit is
		// one pixel.
		gl.glOrthof(0, width, 0, height, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
	}
}
