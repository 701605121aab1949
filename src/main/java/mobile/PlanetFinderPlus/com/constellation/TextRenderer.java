/*
 * Rebuilds a GlyphBuilder mesh for a label on each setText and draws its seven quads as indexed
 * triangles; setText must run before bindAttributes or draw.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.TextureShaderProgram;

public final class TextRenderer
{
	
	private GlyphBuilder s = new GlyphBuilder();
	private FloatVertexBuffer mesh;
	private ShortBuffer indexBuffer;
	private short[] indices;

	public final void setText(String label, int hms) {
		s.build(label, hms);
		mesh = new FloatVertexBuffer(s.getVertices());
		indices = s.getIndices();
		// The position is rewound after put so that glDrawElements starts at the first index.
		indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
		((Buffer) indexBuffer).position(0);
	}

	public final void bindAttributes(TextureShaderProgram shader) 
	{
		mesh.bindAttribute(0, shader.getPositionAttributeLocation(), 2, 32);
		// Offset 7 of each 8-float vertex is where GlyphBuilder writes 1.0, so the matrix index
		// attribute reads 1 for every written glyph.
		mesh.bindAttribute(7, shader.getMatrixIndexAttributeLocation(), 1, 32);
		
		mesh.bindAttribute(4, shader.getColorAttributeLocation(), 3, 32);
		mesh.bindAttribute(2, shader.getTextureCoordinatesAttributeLocation(), 2, 32);
	
		
	}

	public final void draw() {
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}

}
