/*
 * Draws a line mesh taken from a SphereMesh as GL line loops in two passes of different width. The
 * constructor copies the mesh vertices into a FloatVertexBuffer, setLineData binds the shader
 * attributes to it, and draw issues both passes, so setLineData must run first.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.render.matrix.SphereMesh;
import mobile.PlanetFinderPlus.com.shaders.SimpleShaderProgram;

public final class GridRenderer {

    private static float[] lineVertices;
    private final FloatVertexBuffer vertexBuffer;
    private SphereMesh colorSource;
    private int highlightCount;

    public GridRenderer(boolean isNight) {

        colorSource = new SphereMesh("#ababab", isNight);
        highlightCount = colorSource.getVertexCount();
        lineVertices = colorSource.getVertices();
        vertexBuffer = new FloatVertexBuffer(lineVertices);
    }

    public final void setLineData(SimpleShaderProgram simpleColorShader) {
        // Each vertex is 6 floats (xyz then rgb), so the stride is 24 bytes and color starts at
        // float 3.
        vertexBuffer.bindAttribute(0, simpleColorShader.getPositionAttributeLocation(), 3, 6 * 4);
        vertexBuffer.bindAttribute(3, simpleColorShader.getColorAttributeLocation(), 3, 6 * 4);
    }

    public final void draw() {
        GLES20.glLineWidth(3f);
        // The split point is the vertex total minus highlightCount: with 600 floats (100 vertices)
        // and a count of 20, vertices 0 to 79 are drawn thin and 80 to 99 thick.
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, lineVertices.length / 6 - highlightCount);
        GLES20.glLineWidth(9f);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, lineVertices.length / 6 - highlightCount, highlightCount);
    }

}
