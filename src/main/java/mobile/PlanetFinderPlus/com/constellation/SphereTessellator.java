/*
 * Generates a textured sphere grid: buildVertices produces one interleaved record per grid point
 * and buildIndices two triangles per grid cell over the same row-major layout. The grid size comes
 * from the constructor's angular steps, and both builders store their results in fields as well as
 * returning them.
 */
package mobile.PlanetFinderPlus.com.constellation;

public final class SphereTessellator
{
    private short[] indices;
    private float[] vertices;
    private int rows;
    private int cols;
    private float radius;
    private float centerX;
    private float centerY;
    private float centerZ;
    private float alpha;
    private float u0;
    private float u1;
    private float v0;
    private float v1;
    private int latStep;
    private int lonStep;
    private static String tag = "RectToSphereTess:";
    private float normalSign = -1f;

    public SphereTessellator(float radius, int latStep, int lonStep, float u0, float u1, float v0, float v1, float alpha)
    {
        this.radius = radius;
        this.latStep = latStep;
        this.lonStep = lonStep;
        // Integer division: a step of 10 gives 36 columns and 18 rows, an uneven step drops the
        // remainder, and a step of 0 throws ArithmeticException.
        this.cols = 360 / lonStep;
        this.rows = 180 / latStep;
        this.centerX = 0f;
        this.centerY = 0f;
        this.centerZ = 0f;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
        this.alpha = alpha;
    }

    public final float[] buildVertices()
    {
        // (cols + 1) × (rows + 1) points, 12 floats each: xyz, white rgb, uv, normal, alpha. The
        // extra column repeats longitude 0 at 360 with u = u1.
        vertices = new float[(this.cols + 1) * (this.rows + 1) * 12];
        int vertexDataInd = 0;
        float du = 1f / (this.cols * 1.0f); // u texture unit = width/cols
        float dv = 1f / (this.rows * 1.0f); // v texture unit = height/rows

        for(int y = 0; y <= this.rows; y++)
        {
            float lat = latStep * y; // 0..180
            float verticalLocation = y * dv; // 0..1
            for (int x = 0; x <= this.cols; x++)
            {
                float lon = lonStep * x; // 0..360

                // Y is radius·sin(lat) and the horizontal radius is radius·cos(lat), with lat from
                // 0 to 180: lat 90 puts every column at (0, radius, 0), and lat 180 gives negated
                // equator points.
                vertices[vertexDataInd] = (float) (centerX + this.radius * Math.cos(Math.toRadians(lon)) * Math.cos(Math.toRadians(lat)));
                vertices[vertexDataInd + 1] = (float) (centerY + this.radius * Math.sin(Math.toRadians(lat)));
                vertices[vertexDataInd + 2] = (float) (centerZ + this.radius * Math.sin(Math.toRadians(lon)) * Math.cos(Math.toRadians(lat)));

                vertices[vertexDataInd + 3] = 1f;
                vertices[vertexDataInd + 4] = 1f;
                vertices[vertexDataInd + 5] = 1f;
                // u runs from u0 to u1 across columns: with 36 columns, x = 18 gives u0 + 0.5(u1 −
                // u0).
                vertices[vertexDataInd + 6] = u0 + x * du * (u1 - u0);
                vertices[vertexDataInd + 7] = v0 + (v1-v0) * verticalLocation;

                // With the center at the origin, dividing by radius gives a unit vector;
                // normalSign of -1 points it toward the center.
                vertices[vertexDataInd + 8]  = normalSign * vertices[vertexDataInd] / this.radius;
                vertices[vertexDataInd + 9]  = normalSign * vertices[vertexDataInd+1] / this.radius;
                vertices[vertexDataInd + 10] = normalSign * vertices[vertexDataInd+2] / this.radius;
                vertices[vertexDataInd + 11] = this.alpha;

                vertexDataInd += 12;
            }
        }
        return vertices;
    }

    public final short[] buildIndices()
    {
        // Six indices per cell; row y starts at y × (cols + 1). With 36 columns, cell (0,0) gives
        // triangles 0,1,37 and 1,38,37. Values are cast to short, so the point count must stay
        // within 32767.
        indices = new short[(this.cols * this.rows * 2) * 3];

        int index = 0;
        for (int y = 0; y < this.rows; y++)
        {
            int offsetA = y * (this.cols + 1);
            for (int x = 0; x < this.cols; x++)
            {
                indices[index] = (short) (x + offsetA);
                indices[index + 1] = (short) (x + offsetA + 1);
                indices[index + 2] = (short) (x + offsetA + this.cols + 1);
                indices[index + 3] = (short) (x + offsetA + 1);
                indices[index + 4] = (short) (x + offsetA + this.cols + 2);
                indices[index + 5] = (short) (x + offsetA + this.cols + 1);
                index += 6;
            }
        }
        return indices;
    }
}
