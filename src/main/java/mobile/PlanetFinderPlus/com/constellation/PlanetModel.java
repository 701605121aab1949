/*
 * Keeps the vertex and index buffers for a mesh built by HudMeshBuilder and swaps them when the
 * geometry changes. build must run first; applyPlanetData binds attributes and draw issues the
 * indexed triangles. Each update method asks the builder to change its data, builds the new vertex
 * buffer outside the lock, then swaps buffers inside it so the swap cannot overlap a draw. The
 * lock is static, shared by every instance.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.TextureShaderProgram;

import java.nio.ShortBuffer;
import java.util.Calendar;

public final class PlanetModel {

    private static Object lock = new Object();

    private FloatVertexBuffer vertexBuffer;
    private FloatVertexBuffer pendingBuffer;
    private HudMeshBuilder geometry;
    private ShortBuffer indexBuffer;
    private short[] indices;

    public PlanetModel()
    {
        geometry = new HudMeshBuilder();
    }

    public final void build(boolean hasImage, Calendar date, boolean customDate)
    {
        geometry.initialize(hasImage, date, customDate);
        this.vertexBuffer = new FloatVertexBuffer(geometry.getVertices());
        indices = geometry.getIndices();
        // put advances the buffer position to the end; rewinding to 0 lets glDrawElements read
        // from the first index.
        indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
        indexBuffer.position(0);
    }

    public final void applyPlanetData(TextureShaderProgram planetShader)
    {
        // Each vertex is 8 floats (32 bytes): 2D position at 0, texture coordinates at 2, color at
        // 4, matrix index at 7.
        vertexBuffer.bindAttribute(0, planetShader.getPositionAttributeLocation(), 2, 8 * 4);
        vertexBuffer.bindAttribute(7, planetShader.getMatrixIndexAttributeLocation(), 1, 8 * 4);
        vertexBuffer.bindAttribute(4, planetShader.getColorAttributeLocation(), 3, 8 * 4);
        vertexBuffer.bindAttribute(2, planetShader.getTextureCoordinatesAttributeLocation(), 2, 8 * 4);
    }
    public final void draw()
    {
        synchronized(lock)
        {
            // The count is fixed at 660, so the builder's index array must hold at least 660
            // entries. draw reads only indexBuffer; vertexBuffer is used only through
            // applyPlanetData.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 660, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        }
    }

    public final void rebuildWithLabel(String label, int hour, String name, float Ra, float Dec)
    {
        geometry.showTitle(label, hour, name, Ra, Dec);
        // Building the buffer before taking the lock keeps the time draw may wait short.
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        indices = geometry.getIndices();
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void resetGeometry()
    {
        geometry.resetIndices();
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        indices = geometry.getIndices();
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void setLabel(String planetName)
    {

        geometry.setSubtitle(planetName);
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        indices = geometry.getIndices();
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void regenerate() {
        geometry.clearSubtitle();
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        indices = geometry.getIndices();
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void refreshIndices()
    {
        // Only the index list changes; the vertex buffer stays as it is.
        geometry.useHighlightIndices();
        indices = geometry.getIndices();
        synchronized(lock)
        {
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void refreshBuffers()
    {
        geometry.useDefaultIndices();
        indices = geometry.getIndices();
        synchronized(lock)
        {
            indexBuffer =  ShortBuffer.allocate(indices.length).put(indices);
            indexBuffer.position(0);
        }
    }

    public final void setSize(int frameWidth, int frameHeight)
    {
        geometry.updateHeading(frameWidth, frameHeight);
        // Only vertices change here; the index buffer is kept.
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
        }
    }

    public final void setDate(Calendar date)
    {
        geometry.updateDate(date);
        pendingBuffer = new FloatVertexBuffer(geometry.getVertices());
        synchronized(lock)
        {
            vertexBuffer = pendingBuffer;
        }
    }

    public final void flush()
    {
        // Only the builder is told; no buffer is rebuilt until a later update method runs.
        geometry.invalidate();
    }

    public final void setPosition(float x, float y, float z) {
        // Passes the three values to geometry.setColor; no buffer is rebuilt here.
        geometry.setColor(x,y,z);
    }

}
