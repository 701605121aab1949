package mobile.PlanetFinderPlus.com.Framework.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Alpha blending with textures modulated by a white material, so lit textures keep their colours.
 */
public final class BlendState {
	final float[] white = {1, 1, 1, 1};

	public final void apply(GL10 gl) {
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, white, 0);
		gl.glColor4f(1, 1, 1, 1);
	}
}
