/*
 * Builds the sphere's vertex and index arrays once, in the constructor, ready to be copied into a
 * Mesh. Vertices run stack by stack from the top pole (y = radius) to the bottom pole, 33 to a row
 * with u going from 0 to 1. Each grid cell becomes two triangles.
 */
package mobile.PlanetFinderPlus.com.Framework.gl;

/**
 * A UV sphere about the origin with its poles on the y axis, in Mesh's 8-float layout with
 * outward normals and an equirectangular texture (the seam column is doubled).
 */
public final class SphereMesh {
	static final int SLICES = 32, STACKS = 16;
	/**
	 * 33 × 17 = 561 vertices of 8 floats. The last slice repeats the first one's position at u =
	 * 1.
	 */
	final float[] vertices = new float[(SLICES + 1) * (STACKS + 1) * 8];
	final short[] indices = new short[SLICES * STACKS * 6];

	public SphereMesh(float radius) {
		int v = 0;
		for (int stack = 0; stack <= STACKS; stack++) {
			double latitude = Math.PI * stack / STACKS;
			for (int slice = 0; slice <= SLICES; slice++) {
				double longitude = 2 * Math.PI * slice / SLICES;
				float nx = (float) (Math.sin(latitude) * Math.cos(longitude));
				float ny = (float) Math.cos(latitude);
				float nz = (float) (-Math.sin(latitude) * Math.sin(longitude));
				vertices[v++] = nx * radius;
				vertices[v++] = ny * radius;
				vertices[v++] = nz * radius;
				vertices[v++] = (float) slice / SLICES;
				vertices[v++] = (float) stack / STACKS;
				vertices[v++] = nx;
				vertices[v++] = ny;
				vertices[v++] = nz;
			}
		}
		int i = 0;
		for (int stack = 0; stack < STACKS; stack++) {
			for (int slice = 0; slice < SLICES; slice++) {
				// a is a cell's vertex in this stack and b the vertex below it in the next stack,
				// since each row is SLICES + 1 wide.
				short a = (short) (stack * (SLICES + 1) + slice);
				short b = (short) (a + SLICES + 1);
				indices[i++] = a;
				indices[i++] = b;
				indices[i++] = (short) (a + 1);
				indices[i++] = (short) (a + 1);
				indices[i++] = b;
				indices[i++] = (short) (b + 1);
			}
		}
	}

	public final float[] getVertices() {
		return vertices;
	}

	public final short[] getIndices() {
		return indices;
	}
}
