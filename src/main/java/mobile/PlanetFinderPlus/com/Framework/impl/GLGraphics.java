/*
 * Gives screens the GL10 handle, which GLGame sets once the surface exists, along with the
 * GLSurfaceView's current width and height.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public final class GLGraphics {
	GLSurfaceView view;
	GL10 gl;

	GLGraphics(GLSurfaceView view) {
		this.view = view;
	}
	
	public final GL10 getGL()
	{
		return gl;
	}
	
	public final int getWidth()
	{
		return view.getWidth();
	}
	
	public final int getHeight()
	{
		return view.getHeight();
	}
}
