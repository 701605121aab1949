/*
 * Reads an image through the game's file IO in two passes. The constructor reads only its size.
 * reload decodes the pixels, creates a fresh GL texture name, uploads the image with linear
 * filtering and frees the bitmap. bind makes that name current; until the first reload, textureId
 * is 0, which is GL's default texture.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Framework.impl.GLGame;

/**
 * An image from PlanetsMoons3Dassets. The constructor only reads its size; reload() uploads it to
 * the current GL context, which the screen's resume() does on every new surface.
 */
public final class Texture {
	final GLGame game;
	final String fileName;
	int textureId;
	public int width, height;

	public Texture(GLGame game, String fileName) {
		this.game = game;
		this.fileName = fileName;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decoding returns no bitmap and only fills outWidth and
		// outHeight.
		options.inJustDecodeBounds = true;
		load(options);
		width = options.outWidth;
		height = options.outHeight;
	}

	public final void reload() {
		GL10 gl = game.getGraphics().getGL();
		int[] ids = new int[1];
		// A new name is made on every call, because names from a lost context no longer exist.
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		Bitmap bitmap = load(null);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		bitmap.recycle();
	}

	public final void bind() {
		game.getGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	private Bitmap load(BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = game.getFileIO().openFile(fileName);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// Any read failure becomes an unchecked exception that names the file, so callers need
			// no throws clause.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}
}
