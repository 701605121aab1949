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
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Texture Shaders Program: Loads the Texture shaders for any model that has a texture, utilizing the texture GLSL files.
 * Makes use of a matrix variable upon initialization.  This allows us to migrate the matrix from CPU to GPU
 */

public final class TextureShaderProgram extends ShaderProgram {
    private static String programName = "TextureShaderProgram";
    //Uniform Variable Locations:
    // passed values to make these attributes work
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    //Attribute Variable Locations:
    // passed values to make these attributes work
    private final int aMatrixIndexLocation;
    private final int aPositionLocation;
    private final int aColorLocation;
    private final int aTextureCoordinatesLocation;

    /**
     * Constructor
     * @param context the applications context
     */
    public TextureShaderProgram(Context context) {
        // Loads the texture shader pair. programId is 0 and every location is -1 if linking
        // failed.
        super(context, R.raw.texture_vertex_shader, R.raw.texture_fragment_shader);
        //Importing vertex and fragment shaders from the OpenGL Files
        //Grabbing uniform and attribute information

        // Retrieve uniform locations for the shader program.
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        // setUniforms binds the texture to unit 0 and sets this sampler to 0. The two values must
        // stay equal.
        uTextureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");

        // Retrieve attribute locations for the shader program.
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aColorLocation = glGetAttribLocation(programId, "a_Color");
        // setUniforms sends number 4x4 matrices to u_Matrix from offset 0, so the array needs at
        // least 16 × number floats (48 for number 3). A number above 1 requires u_Matrix to be
        // declared as an array in the shader.
        aMatrixIndexLocation = glGetAttribLocation(programId, "a_MatrixIndex");
        aTextureCoordinatesLocation = glGetAttribLocation(programId, "a_TextureCoordinates");
    }

    /**
     * setUniforms
     * @param matrix current matrix
     * @param textureId  the OpenGl texture ID of the objects texture
     * @param number count of matrices in the matrix array
     * @return nothing
     */
    public void setUniforms(float[] matrix, int textureId, int number) {
        //Sending out the matrices
        glUniformMatrix4fv(uMatrixLocation, number, false, matrix, 0);
        //Setting active texture pickup
        glActiveTexture(GL_TEXTURE0);
        //Binding it to texture
        glBindTexture(GL_TEXTURE_2D, textureId);
        //Texture shader then uses unit 0 via u_TextureUnit
        glUniform1i(uTextureUnitLocation, 0);
    }

    //Getters

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    /**
     * -1 means a_TextureCoordinates is not active in the linked shader. Such a value must not be
     * enabled as a vertex attribute.
     */
    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }

    public int getMatrixIndexAttributeLocation() {
        return aMatrixIndexLocation;
    }

}
