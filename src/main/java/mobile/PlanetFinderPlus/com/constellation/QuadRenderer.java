/*
 * Builds one textured square, 55 units across in x and z at a height of -0.05, and draws it as two
 * triangles from a direct byte index buffer. The top flag makes the vertex colour (1, 0, 0) when
 * true and white when false, and every vertex uses matrix index 0.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.TextureShaderProgram;

public final class QuadRenderer {

	/**
	 * X, Y, Z, S, T, color (3 floats), matrix index
	 */
	private static float[] quadVertices;
	private final FloatVertexBuffer mesh;
	private byte[] quadIndices;
	private ByteBuffer indexBuffer;
	
	public QuadRenderer(boolean top){
		
		float tb1 = 1; float tb2 = 1;
		if (top) {	tb1 = 0; tb2 = 0;}
	
		quadVertices = new float[] { 
				27.5f, -0.05f, -27.5f, 1.0f, 0.0f, 1.0f, tb1, tb2, 0.0f ,
				-27.5f, -0.05f, -27.5f, 0.0f, 0.0f, 1.0f, tb1, tb2, 0.0f,
				-27.5f, -0.05f, 27.5f, 0.0f, 1.0f, 1.0f, tb1, tb2, 0.0f,
				27.5f, -0.05f, 27.5f, 1.0f, 1.0f, 1.0f, tb1, tb2, 0.0f, 
				};
		mesh = new FloatVertexBuffer(quadVertices);
		// The two triangles share the diagonal from vertex 1 to vertex 3, and byte indices match
		// the GL_UNSIGNED_BYTE type used in draw.
		quadIndices = new byte[] {0, 1, 3, 1, 2, 3};
		indexBuffer = ByteBuffer.allocateDirect(quadIndices.length).put(quadIndices);
		((Buffer) indexBuffer).position(0);
		}
	
	public final void bindAttributes(TextureShaderProgram s) {	
		mesh.bindAttribute(0, s.getPositionAttributeLocation(), 3, 36); // x,y,z
		mesh.bindAttribute(3, s.getTextureCoordinatesAttributeLocation(), 2, 36); // s.t
		mesh.bindAttribute(5, s.getColorAttributeLocation(), 3, 36); // color
		mesh.bindAttribute(8, s.getMatrixIndexAttributeLocation(), 1, 36); // matrix
	}	

	public final void draw()
	{
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, quadIndices.length, GLES20.GL_UNSIGNED_BYTE,
				indexBuffer);
	}	
	
}
