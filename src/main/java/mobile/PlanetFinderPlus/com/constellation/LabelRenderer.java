/*
 * Renders point sprites whose position, color and size are interleaved into one vertex buffer.
 * setup stores colors and sizes and builds the buffer, bindSymbols points the shader attributes at
 * it, and draw issues the point draws, switching textures only for one fixed point count. The
 * point arrays and texture ids are static, so all instances share them.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.CelestialShaderProgram;

public final class LabelRenderer
{
    private static float[] vertices;
    private static float[] sizes;
    private static float[] colors;
    private static int[] textureIds;
    private FloatVertexBuffer vertexBuffer;
    private CelestialShaderProgram symbols;

    public final void setup(float[] vertices, float[] sizes, float[] colors)
    {
        // Sizes and colors are stored first because buildVertices reads them.
        this.sizes = sizes;
        this.colors = colors;
        this.vertices = buildVertices(vertices);
        vertexBuffer = new FloatVertexBuffer(this.vertices);
    }

    public final void setVertices(float[] positions)
    {
        // Empty input keeps the previous vertices and buffer; otherwise the colors and sizes from
        // setup are reused for the new positions.
        if (positions.length == 0) return;
        vertices = buildVertices(positions);
        vertexBuffer = new FloatVertexBuffer(vertices);
    }

    public static void setTextureIds(int[] textureIds) {
        LabelRenderer.textureIds = textureIds;
    }

    private static float[] buildVertices(float[] xyz)
    {
        // Packs each xyz triple into a 7-float record: position, the color triple at the same
        // offset, then sizes[i]. Six input floats give two records, 14 floats; floats past a
        // multiple of 3 are dropped, and colors and sizes must cover every point.
        float[] result = new float[(xyz.length/3)*7];
        int vertex = 0;
        int vector = 0;

        for(int i = 0; i < xyz.length/3; i++)
        {
            result[vector] = xyz[vertex];
            result[vector + 1] = xyz[vertex + 1];
            result[vector + 2] = xyz[vertex + 2];
            result[vector + 3] = colors[vertex];
            result[vector + 4] = colors[vertex + 1];
            result[vector + 5] = colors[vertex + 2];
            result[vector + 6] = sizes[i];
            vertex += 3;
            vector += 7;
        }
        return result;
    }

    public final void bindSymbols(CelestialShaderProgram symbolProgram)
    {
        symbols = symbolProgram;
        vertexBuffer.bindAttribute(0, symbols.getPositionAttributeLocation(), 3,  7 * 4);
        vertexBuffer.bindAttribute(3, symbols.getColorAttributeLocation(), 3,  7 * 4);
        vertexBuffer.bindAttribute(6, symbols.getPointSizeAttributeLocation(), 1,  7 * 4);
    }

    public final void draw(int nLights)
    {
        // With exactly 795 points, the first 777 draw with the current texture and the rest in
        // small ranges, each after a texture change, covering 777 to 794; textureIds needs at
        // least 7 entries and bindSymbols must have run.
        if(795 == nLights)
        {
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 777);
            symbols.setTexture(textureIds[6]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 793, 2);
            symbols.setTexture(textureIds[5]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 792, 1);
            symbols.setTexture(textureIds[4]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 791, 1);
            symbols.setTexture(textureIds[3]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 790, 1);
            symbols.setTexture(textureIds[2]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 787, 3);
            symbols.setTexture(textureIds[1]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 780, 7);
            symbols.setTexture(textureIds[0]);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 777, 3);
        }
        else
        {
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, nLights);
        }
    }

}
