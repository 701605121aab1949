/*
 * Owns direct, native-order buffers of interleaved vertices and 16-bit indices and feeds them to
 * fixed-function GL. Callers fill the buffers with setVertices and setIndices, then call bind,
 * draw as often as needed, and unbind. bind points the position, texture-coordinate and normal
 * arrays into the one buffer at different float offsets.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Framework.impl.GLGraphics;

/**
 * Indexed triangles with 8 floats a vertex: x, y, z, u, v, nx, ny, nz.
 */
public final class Mesh {
	/**
	 * Stride in bytes: 8 floats of 4 bytes each.
	 */
	static final int VERTEX_SIZE = 8 * 4;
	final GLGraphics glGraphics;
	final FloatBuffer vertices;
	final ShortBuffer indices;

	public Mesh(GLGraphics glGraphics, int maxVertices, int maxIndices) {
		this.glGraphics = glGraphics;
		// GL reads these arrays outside the Java heap, so they must be direct and in the
		// platform's byte order.
		ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * VERTEX_SIZE);
		buffer.order(ByteOrder.nativeOrder());
		vertices = buffer.asFloatBuffer();
		buffer = ByteBuffer.allocateDirect(maxIndices * 2);
		buffer.order(ByteOrder.nativeOrder());
		indices = buffer.asShortBuffer();
	}

	/**
	 * count is a number of floats, 8 for each vertex.
	 */
	public final void setVertices(float[] vertices, int count) {
		this.vertices.clear();
		this.vertices.put(vertices, 0, count);
		this.vertices.flip();
	}

	public final void setIndices(short[] indices, int count) {
		this.indices.clear();
		this.indices.put(indices, 0, count);
		this.indices.flip();
	}

	public final void bind() {
		GL10 gl = glGraphics.getGL();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Position is floats 0 to 2, u and v are 3 and 4, and the normal is 5 to 7. Each pointer
		// starts at its offset and steps VERTEX_SIZE bytes.
		vertices.position(3);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		vertices.position(5);
		gl.glNormalPointer(GL10.GL_FLOAT, VERTEX_SIZE, vertices);
	}

	public final void draw(int indexCount) {
		indices.position(0);
		// Indices are read as unsigned shorts, so one mesh can address at most 65536 vertices.
		glGraphics.getGL().glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indices);
	}

	public final void unbind() {
		GL10 gl = glGraphics.getGL();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
}
