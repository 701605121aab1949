package mobile.PlanetFinderPlus.com.shaders;

import android.content.Context;

import mobile.PlanetFinderPlus.com.R;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniform3fv;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Sphere Shading Program: Loads the textured sphere shaders, utilizing the texture sphere GLSL files.
 * Provides the matrix, texture and lighting uniforms as well as the position, color, texture,
 * normal and background index attributes used when rendering spheres.
 */
public final class SphereShaderProgram extends ShaderProgram {
    // Uniform Variable Locations
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uVectorToLightLocation;
    private final int uUseVectorToLightLocation;

    // Attribute Variable Locations
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aTextureCoordinatesLocation;
    private final int aNormalLocation;
    private final int aBackgroundIndexLocation;

    /**
     * Loads the textured sphere shader pair and caches four uniform and five attribute locations.
     * All of them are -1 if linking failed.
     */
    public SphereShaderProgram(Context context) {
        super(context, R.raw.texture_sphere_vert_shader, R.raw.texture_sphere_frag_shader);
        //Importing vertex and fragment shaders from the OpenGL Files
        //Grabbing uniform and attribute information

        // Retrieve uniform locations for the shader program.
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        uTextureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
        uVectorToLightLocation = glGetUniformLocation(programId, "u_VectorToLight");
        // u_UseVectorToLight is set with glUniform1i, so the shader must declare it as an int or
        // bool.
        uUseVectorToLightLocation = glGetUniformLocation(programId, "u_UseVectorToLight");

        // Retrieve attribute locations for the shader program.
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aColorLocation = glGetAttribLocation(programId, "a_Color");
        aTextureCoordinatesLocation = glGetAttribLocation(programId, "a_TextureCoordinates");
        aNormalLocation = glGetAttribLocation(programId, "a_Normal");
        // Each of these is -1 when the shader does not actually use the attribute, since the GLSL
        // compiler may drop unused inputs.
        aBackgroundIndexLocation = glGetAttribLocation(programId, "a_BackgroundIndex");
    }

    /**
     * setUniforms
     *
     * @param matrix        current matrix
     * @param vectorToLight the vector pointing towards the light
     * @param useLighting   flag passed to u_UseVectorToLight, determines shading status
     * @param textureId     the OpenGl texture ID of the objects texture
     * @return nothing
     */
    public void setUniforms(float[] matrix, float[] vectorToLight, int useLighting, int textureId) {

        // Call after useProgram(), because uniforms apply to the current program. matrix needs at
        // least 16 floats.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        // Only the first three floats of vectorToLight are sent, as one vec3.
        glUniform3fv(uVectorToLightLocation, 1, vectorToLight, 0);
        // useLighting is passed as is. The shader decides which values turn shading on.
        glUniform1i(uUseVectorToLightLocation, useLighting);

        // Set the active texture unit to texture unit 0.
        glActiveTexture(GL_TEXTURE0);
        // Bind the texture to this unit.
        glBindTexture(GL_TEXTURE_2D, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        glUniform1i(uTextureUnitLocation, 0);

    }


    //Getters

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getNormalAttributeLocation() {
        return aNormalLocation;
    }

    public int getBackgroundIndexAttributeLocation() {
        return aBackgroundIndexLocation;
    }

}
