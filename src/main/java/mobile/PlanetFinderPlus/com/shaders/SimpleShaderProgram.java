package mobile.PlanetFinderPlus.com.shaders;

import android.content.Context;

import mobile.PlanetFinderPlus.com.R;

import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Simple Shaders Program: Loads the simple shaders which is utilized by the 3d model, utilizing the shader GLSL files.
 * Makes use of a matrix variable upon initialization.  This allows us to migrate the matrix from CPU to GPU
 */
public final class SimpleShaderProgram extends ShaderProgram {
    // Uniform locations
    private final int uMatrixLocation;
    // Attribute locations
    private final int aPositionLocation;
    private final int aColorLocation;

    /**
     * Constructor
     * @param context the applications context
     */
    public SimpleShaderProgram(Context context) {
        // This program has no texture uniform, so only the matrix is set per draw.
        super(context, R.raw.simple_vertex_shader, R.raw.simple_fragment_shader);
        //Importing vertex and fragment shaders from the OpenGL Files
        //Grabbing uniform and attribute information

        //Grabbing uniform information
        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        // A location is -1 when the name is not active in the linked program or linking failed.
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aColorLocation = glGetAttribLocation(programId, "a_Color");
    }

    /**
     * setUniforms
     * @param matrix the current matrix
     * @return nothing
     */
    public void setUniforms(float[] matrix) {
        // Needs useProgram() first and a matrix of at least 16 floats. Only the first 16 are sent.
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    //Getters
    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }


}
