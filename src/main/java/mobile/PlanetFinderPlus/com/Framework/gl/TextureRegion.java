package mobile.PlanetFinderPlus.com.Framework.gl;

/**
 * A rectangle of a texture in pixels (y from the image top), kept as texture coordinates.
 */
public final class TextureRegion {
	public final float u1, v1, u2, v2;
	public final Texture texture;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}
}
