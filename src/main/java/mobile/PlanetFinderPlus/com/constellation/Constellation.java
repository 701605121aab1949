/*
 * Builds one constellation's sphere mesh through SphereTessellator at construction and keeps the
 * resulting vertex and index arrays, which the getters return as they are.
 */
package mobile.PlanetFinderPlus.com.constellation;

public final class Constellation
{
	private static int cols = 6;
	private static int rows = 10;
	private float radiusA;
	private String name;
	private float[] vertices;
	private short[] indices;

	public Constellation(String name, float rotation, float[] stars) {
		// Set the radius
		this.name = name;
		radiusA = 28.5f;

		// Getting the generator
		SphereTessellator generator = new SphereTessellator(radiusA, cols, rows, stars[0], stars[1], stars[2], stars[3], rotation);
		vertices = generator.buildVertices();
		indices = generator.buildIndices();

	}

	public final float[] getVertices() {
		return vertices;
	}

	public final short[] getIndices() {
		return indices;
	}
	
}
