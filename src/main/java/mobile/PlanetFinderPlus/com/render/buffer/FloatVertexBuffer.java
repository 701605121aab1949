/*
 * Holds vertex data in a direct, native-order float buffer and points a GLES20 vertex attribute at
 * it.
 */
package mobile.PlanetFinderPlus.com.render.buffer;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FloatVertexBuffer {
	private final FloatBuffer buffer;

	public FloatVertexBuffer(float[] vertices) {
		this.buffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices);
	}

	/**
	 * offset counts floats and stride counts bytes: six interleaved floats use stride 24 with
	 * offsets 0 and 3; the position goes back to 0 afterwards.
	 */
	public final void bindAttribute(int offset, int location, int componentCount, int stride) {
            ((Buffer) this.buffer).position(offset);
            GLES20.glVertexAttribPointer(location, componentCount, GLES20.GL_FLOAT, false, stride, this.buffer);
            GLES20.glEnableVertexAttribArray(location);
            ((Buffer) this.buffer).position(0);
	}
}
