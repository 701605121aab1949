/*
 * Renders ten colored point sprites plus one optional marker point from a single interleaved
 * buffer. setup fills a ten-entry color table and the marker color for day or night, then builds
 * the vertex records; setVertices rebuilds them for new positions and setMarker overwrites the
 * trailing record. bindSymbols attaches the shader attributes and draw issues one draw per texture
 * group, adding the marker only while marked. setup must run before the other calls because
 * buildVertices reads the color table, sizes and marker color it sets.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.glutil.ColorUtils;
import mobile.PlanetFinderPlus.com.shaders.CelestialShaderProgram;

public final class MarkerBatch
{
    /**
     * Static: every MarkerBatch instance shares the vertices, color table, marker color, sizes and
     * texture ids, so a second setup replaces them for all.
     */
    private static float[] vertices;
    private static float[] colors;
    private static float[] markerColor;
    private static float[] pointSizes;
    private static int[] textureIds;
    private float[] markerData;
    private FloatVertexBuffer vertexBuffer;
    private boolean marked = false;
    private CelestialShaderProgram symbols;

    public final void setup(float[] vertices, float[] sizes, boolean isNight)
    {
        pointSizes = sizes;
        // Ten RGB entries, one per point; buildVertices indexes this by the position offset, so at
        // most ten points can be built.
        colors = new float[10 * 3];

        // Night mode keeps only the first channel of each parsed color and zeroes the other two;
        // day mode copies all three channels.
        if(isNight)
        {
            colors[0] = 1f;
            colors[1] = 0;
            colors[2] = 0;

            float[] mercury = ColorUtils.parseColorToRgb("#cc6633");
            colors[3] = mercury[0];
            colors[4] = 0;
            colors[5] = 0;

            float[] Mars = ColorUtils.parseColorToRgb("#cc9999");
            colors[6] = Mars[0];
            colors[7] = 0;
            colors[8] = 0;

            colors[9] = 1f;
            colors[10] = 0;
            colors[11] = 0;

            float[] Uranus = ColorUtils.parseColorToRgb("#6699ff");
            colors[12] = Uranus[0];
            colors[13] = 0;
            colors[14] = 0;

            float[] Pluto = ColorUtils.parseColorToRgb("#666666");
            colors[15] = Pluto[0];
            colors[16] = 0;
            colors[17] = 0;

            colors[18] = 1f;
            colors[19] = 0;
            colors[20] = 0;

            float[] Saturn = ColorUtils.parseColorToRgb("#ffff00");
            colors[21] = Saturn[0];
            colors[22] = 0;
            colors[23] = 0;

            colors[24] = 1f;
            colors[25] = 0;
            colors[26] = 0;

            colors[27] = 1f;
            colors[28] = 0;
            colors[29] = 0;
        }
        else
        {
            colors[0] = 1f;
            colors[1] = 1f;
            colors[2] = 1f;

            float[] mercury = ColorUtils.parseColorToRgb("#cc6633");
            colors[3] = mercury[0];
            colors[4] = mercury[1];
            colors[5] = mercury[2];

            float[] Mars = ColorUtils.parseColorToRgb("#cc9999");
            colors[6] = Mars[0];
            colors[7] = Mars[1];
            colors[8] = Mars[2];

            colors[9] = 1f;
            colors[10] = 1f;
            colors[11] = 1f;

            float[] Uranus = ColorUtils.parseColorToRgb("#6699ff");
            colors[12] = Uranus[0];
            colors[13] = Uranus[1];
            colors[14] = Uranus[2];

            float[] Pluto = ColorUtils.parseColorToRgb("#666666");
            colors[15] = Pluto[0];
            colors[16] = Pluto[1];
            colors[17] = Pluto[2];

            colors[18] = 1f;
            colors[19] = 1f;
            colors[20] = 1f;

            float[] Saturn = ColorUtils.parseColorToRgb("#ffff00");
            colors[21] = Saturn[0];
            colors[22] = Saturn[1];
            colors[23] = Saturn[2];

            colors[24] = 1f;
            colors[25] = 1f;
            colors[26] = 1f;

            colors[27] = 1f;
            colors[28] = 1f;
            colors[29] = 1f;
        }

        // Set before buildVertices runs below, which copies it into the trailing placeholder
        // record.
        markerColor = new float[3];

        if(isNight)
        {
            markerColor[0] = ColorUtils.parseColorToRgb("#33ff00")[0];
            markerColor[1] = 0;
            markerColor[2] = 0;
        }
        else
        {
            float[] markerRgb = ColorUtils.parseColorToRgb("#33ff00");
            markerColor[0] = markerRgb[0];
            markerColor[1] = markerRgb[1];
            markerColor[2] = markerRgb[2];
        }
        this.vertices = buildVertices(vertices);
        vertexBuffer = new FloatVertexBuffer(this.vertices);
    }

    public final void setVertices(float[] positions)
    {
        // Keeps the marker: buildVertices re-appends markerData while marked is true, and a
        // zero-size placeholder otherwise.
        vertices = buildVertices(positions);
        vertexBuffer = new FloatVertexBuffer(vertices);
    }

    public final void setMarker(float[] markerXyz, float markerSize)
    {
        // markerData is kept so a later setVertices call can rebuild the marker record.
        markerData = new float[7];
        // Place holder marker is the last stored marker index
        int lastIndex = vertices.length - 7;

        markerData[0] = markerXyz[0];
        markerData[1] = markerXyz[1];
        markerData[2] = markerXyz[2];
        markerData[3] = markerColor[0];
        markerData[4] = markerColor[1];
        markerData[5] = markerColor[2];
        markerData[6] = markerSize;

        // Writes into the final record of the current array, so vertices must already exist from
        // setup; with ten points that is floats 70 to 76, drawn as vertex 10.
        vertices[lastIndex] = markerData[0];
        vertices[lastIndex + 1] = markerData[1];
        vertices[lastIndex + 2] = markerData[2];
        vertices[lastIndex + 3] = markerData[3];
        vertices[lastIndex + 4] = markerData[4];
        vertices[lastIndex + 5] = markerData[5];
        vertices[lastIndex + 6] = markerData[6];

        vertexBuffer = new FloatVertexBuffer(vertices);
        this.marked = true;
    }

    public final void unmark()
    {
        // Only clears the flag: the marker record stays in the array, draw stops drawing vertex
        // 10, and the next buildVertices writes the placeholder instead.
        this.marked = false;
    }

    private float[] buildVertices(float[] xyz)
    {
        // One record more than there are points: the last slot holds the marker or a placeholder.
        float[] result = new float[(xyz.length/3 + 1)*7];

        int vertex = 0;
        int vector = 0;

        for (int i = 0; i < xyz.length/3; i++)
        {
            result[vector] = xyz[vertex];
            result[vector + 1] = xyz[vertex + 1];
            result[vector + 2] = xyz[vertex + 2];
            result[vector + 3] = colors[vertex];
            result[vector + 4] = colors[vertex + 1];
            result[vector + 5] = colors[vertex + 2];
            // pointSizes must hold one size per point.
            result[vector + 6] = pointSizes[i];
            vertex += 3;
            vector += 7;
        }

        if(!marked)
        {
            // Store "marker" as an invisible marker that can be
            // overwritten when we have a marker:
            result[vector] = 0f;
            result[vector + 1] = 0f;
            result[vector + 2] = 0f;
            result[vector + 3] = markerColor[0];
            result[vector + 4] = markerColor[1];
            result[vector + 5] = markerColor[2];
            result[vector + 6] = 0f;
        }
        else
        {   // Append the stored marker after the last point
            result[vector] = markerData[0];
            result[vector + 1] = markerData[1];
            result[vector + 2] = markerData[2];
            result[vector + 3] = markerData[3];
            result[vector + 4] = markerData[4];
            result[vector + 5] = markerData[5];
            result[vector + 6] = markerData[6];
        }
        return result;
    }

    public static void setTextureIds(int[] textureIds) {
        MarkerBatch.textureIds = textureIds;
    }

    public final void bindSymbols(CelestialShaderProgram symbolProgram)
    {
        symbols = symbolProgram;
        // Each record is 7 floats (28 bytes): position at float 0, color at 3, size at 6.
        vertexBuffer.bindAttribute(0, symbols.getPositionAttributeLocation(), 3,  7 * 4);
        vertexBuffer.bindAttribute(3, symbols.getColorAttributeLocation(), 3,  7 * 4);
        vertexBuffer.bindAttribute(6, symbols.getPointSizeAttributeLocation(), 1,  7 * 4);
    }

    public final void draw(int currentRotation)
    {
        // Points 1, 2, 4, 5 and 7 are drawn with whatever texture is bound on entry, before any
        // setTexture call here.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 1, 2);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 4, 2);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 7, 1);

        symbols.setTexture(textureIds[1]);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 9, 1);

        symbols.setTexture(textureIds[2]);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 3, 1);

        // Rotations 0 and 180 use textureIds[3] for point 0; any other value, including 90 and
        // 270, uses textureIds[7].
        switch(currentRotation)
        {
            case 0:
            case 180:

                symbols.setTexture(textureIds[3]);
                break;

            default:
                symbols.setTexture(textureIds[7]);
        }

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1);

        symbols.setTexture(textureIds[4]);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 6, 1);

        // Point 8 follows the same rotation rule, choosing textureIds[5] or textureIds[6].
        switch(currentRotation)
        {
            case 0:
            case 180:
                symbols.setTexture(textureIds[5]);
                break;

            default:
                symbols.setTexture(textureIds[6]);
        }

        GLES20.glDrawArrays(GLES20.GL_POINTS, 8, 1);

        // The marker is vertex 10, so it shows only when setup was given ten points; textureIds
        // needs at least nine entries.
        if(marked) {
            symbols.setTexture(textureIds[8]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 10, 1);
        }
    }
}
