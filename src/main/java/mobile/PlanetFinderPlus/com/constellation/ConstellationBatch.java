/*
 * Concatenates several Constellation meshes into one vertex buffer and one index array, then draws
 * the indices of one selected constellation as triangles. Constellation n occupies the floats from
 * n times floatsPerItem and the indices from n times indicesPerItem, and both setColor and
 * selectConstellations rely on that. The merged arrays and the selection are static, so
 * constructing another batch replaces them for every instance.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.SphereShaderProgram;

public final class ConstellationBatch {


	private FloatVertexBuffer mesh;
	private ShortBuffer indexBuffer;

	private final String label = "Celestials";
	private int floatsPerItem;
	private int indicesPerItem;
	private static float[] allVertices;
	private static short[] allIndices;
	private static short[] selectedIndices;

	public ConstellationBatch(Constellation[] selectedConstellations) {
		// Block sizes come from the first constellation only, so every constellation must have the
		// same vertex and index counts.
		floatsPerItem = selectedConstellations[0].getVertices().length;
		indicesPerItem = selectedConstellations[0].getIndices().length;
		allVertices = mergeVertices(selectedConstellations, floatsPerItem);
		mesh = new FloatVertexBuffer(allVertices);
		allIndices = mergeIndices(selectedConstellations);
		// This local shadows the static field and makes constellation 0 the initial selection.
		int[] allIndices = { 0 };
		selectConstellations(allIndices);
	}

	public final void selectConstellations(int[] selectedIndices2) {
		// Only the first selected constellation is used
		selectedIndices = new short[indicesPerItem * 1];

		for (int i = 0; i < 1; i++) {
			// Only the first entry of the argument is read; a number past the last constellation
			// throws ArrayIndexOutOfBoundsException.
			int offsetA = indicesPerItem * selectedIndices2[i];
			for (int c = 0; c < indicesPerItem; c++)
				selectedIndices[(i * indicesPerItem) + c] = allIndices[offsetA + c];
		}

		// put leaves the position at the end, so it is reset to 0 for glDrawElements to read from
		// the first index.
		indexBuffer = ShortBuffer.allocate(selectedIndices.length).put(
				selectedIndices);
		((Buffer) indexBuffer).position(0);
	}

	private static float[] mergeVertices(Constellation[] constellations,
			int floatsPerItem2) {
		float mergedVertices[] = new float[floatsPerItem2 * constellations.length];

		for (int i = 0; i < constellations.length; i++) {
			float vertices[] = constellations[i].getVertices();
			for (int c = 0; c < vertices.length; c++) {
				mergedVertices[(i * vertices.length) + c] = vertices[c];
			}
		}
		return mergedVertices;

	}


	private static short[] mergeIndices(Constellation[] constellations) {
		short mergedIndices[] = new short[constellations.length
				* constellations[0].getIndices().length];

		int oldSize = constellations[0].getIndices().length;
		// Block i is shifted by i times one more than the first mesh's second-to-last index; if
		// that entry is 69, block 2 is raised by 140.
		int newMinVertice = constellations[0].getIndices()[oldSize - 2] + 1;
		for (int i = 0; i < constellations.length; i++) {
			int offsetA = i * oldSize;
			short indices[] = constellations[i].getIndices();
			for (int c = 0; c < indices.length; c++) {
				mergedIndices[c + offsetA] = (short) (indices[c] + (i * (newMinVertice)));
			}
		}

		return mergedIndices;
	}


	public final void setColor(float r, float g, float b, int n)
	{
		// Each vertex is 12 floats, the 48-byte stride used in setAttributes, with colour at
		// floats 3 to 5; the mesh is rebuilt so the change is uploaded.
		for (int i = floatsPerItem * n; i < floatsPerItem * (n + 1); i += 12) {
			allVertices[i + 3] = r;
			allVertices[i + 4] = g;
			allVertices[i + 5] = b;
		}
		mesh = new FloatVertexBuffer(allVertices);
	}

	public final void setAttributes(SphereShaderProgram s) {
		mesh.bindAttribute(0, s.getPositionAttributeLocation(), 3, 48);
		mesh.bindAttribute(3, s.getColorAttributeLocation(), 3, 48);
		mesh.bindAttribute(6, s.getTextureCoordinatesAttributeLocation(), 2, 48);
		mesh.bindAttribute(8, s.getNormalAttributeLocation(), 3, 48);
		mesh.bindAttribute(11, s.getBackgroundIndexAttributeLocation(), 1, 48);

	}

	public final void draw() {
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, selectedIndices.length, GLES20.GL_UNSIGNED_SHORT,
				indexBuffer);
	}


}
