package mobile.PlanetFinderPlus.com.shaders;

import android.content.Context;
import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.R;

/**
 * Celestial Shader Program: Loads the Celestial shaders, utilizing the celestials GLSL files.
 * Makes use of a matrix variable upon initialization.  This allows us to migrate the matrix from CPU to GPU
 */
public final class CelestialShaderProgram extends ShaderProgram {
    // Uniform Locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    // Attribute Locations
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aPointSizeLocation;

    /**
     * Constructor
     *
     * @param context the applications context
     */
    public CelestialShaderProgram(Context context) {
        // The parent reads, compiles and links both raw shader files. programId is 0 if any step
        // failed, and every location lookup below then returns -1.
        super(context, R.raw.celestials_vertex_shader, R.raw.celestials_fragment_shader);
        //Importing vertex and fragment shaders from the OpenGL Files
        //Grabbing uniform and attribute information

        // Retrieve uniform locations for the shader program.
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        // u_TextureUnit is the sampler. setUniforms and setTexture always point it at unit 0,
        // matching the unit the texture is bound to.
        uTextureUnitLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");

        // Retrieve attribute locations for the shader program.
        aPositionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        aColorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        aPointSizeLocation = GLES20.glGetAttribLocation(programId, "a_PointSize");
    }


    /**
     * setUniforms
     *
     * @param matrix    the current matrix
     * @param textureId the OpenGl texture ID of the objects texture
     * @return nothing
     */
    public void setUniforms(float[] matrix, int textureId) {
        // Uniform calls act on the current program, so useProgram() must come first. matrix needs
        // at least 16 floats, read column-major from index 0, and GLES 2.0 requires transpose to
        // stay false.
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    /**
     * setTexture
     *
     * @param textureId the OpenGl texture ID of the objects texture
     * @return nothing
     */
    public void setTexture(int textureId) {
        // Rebinds the texture to unit 0 without resending the matrix, for draws that change only
        // the texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(uTextureUnitLocation, 0);
    }

    // Getters
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    /**
     * Returns -1 if a_PointSize is not an active attribute of the linked program.
     */
    public int getPointSizeAttributeLocation() {
        return aPointSizeLocation;
    }
}
