/*
 * Collects four vertices per sprite in a float array between beginBatch and endBatch, then copies
 * them into a Mesh whose index pattern was built once. beginBatch binds the texture and rewinds
 * the counters, so every drawSprite in a batch must use regions of that texture. A batch holds at
 * most 32 sprites; a 33rd overruns the array and throws.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import mobile.PlanetFinderPlus.com.Framework.impl.GLGraphics;

/**
 * Queues 2D quads of one texture, each centred on a point of the screen (origin bottom-left),
 * and draws them in one call at endBatch.
 */
public final class SpriteBatcher {
	static final int MAX_SPRITES = 32;
	final float[] vertices = new float[MAX_SPRITES * 4 * 8];
	final Mesh mesh;
	int bufferIndex, spriteCount;

	public SpriteBatcher(GLGraphics glGraphics) {
		mesh = new Mesh(glGraphics, MAX_SPRITES * 4, MAX_SPRITES * 6);
		short[] indices = new short[MAX_SPRITES * 6];
		// The four vertices j to j+3 of each quad form the triangles (j, j+1, j+2) and (j+2, j+3,
		// j).
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i] = (short) j;
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) j;
		}
		mesh.setIndices(indices, indices.length);
	}

	public final void beginBatch(Texture texture) {
		texture.bind();
		spriteCount = 0;
		bufferIndex = 0;
	}

	public final void endBatch() {
		mesh.setVertices(vertices, bufferIndex);
		mesh.bind();
		// For example, 3 sprites give 96 floats and 18 indices.
		mesh.draw(spriteCount * 6);
		mesh.unbind();
	}

	public final void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// Bottom corners take v2 because a region's v grows from the image top, while y here grows
		// upward.
		putVertex(x - halfWidth, y - halfHeight, region.u1, region.v2);
		putVertex(x + halfWidth, y - halfHeight, region.u2, region.v2);
		putVertex(x + halfWidth, y + halfHeight, region.u2, region.v1);
		putVertex(x - halfWidth, y + halfHeight, region.u1, region.v1);
		spriteCount++;
	}

	private void putVertex(float x, float y, float u, float v) {
		vertices[bufferIndex++] = x;
		vertices[bufferIndex++] = y;
		vertices[bufferIndex++] = 0;
		vertices[bufferIndex++] = u;
		vertices[bufferIndex++] = v;
		vertices[bufferIndex++] = 0;
		vertices[bufferIndex++] = 0;
		vertices[bufferIndex++] = 1;
	}
}
