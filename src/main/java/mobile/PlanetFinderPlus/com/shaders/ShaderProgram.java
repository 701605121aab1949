package mobile.PlanetFinderPlus.com.shaders;

import android.content.Context;
import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.glutil.ResourceReader;
import mobile.PlanetFinderPlus.com.glutil.ShaderCompiler;

/**
 * ShaderProgram: Program for compiling and linking shaders.
 */
abstract class ShaderProgram {
    // OpenGL Program Object ID.
    protected final int programId;

    /**
     * Contructor
     * @param context the applications context
     * @param vertexShaderResourceId vertex shader resource ID from the R file
     * @param fragmentShaderResourceId fragment shader from the R file
     */
    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        // Stays 0 unless linking succeeds, so programId is 0 after any failure and the subclasses'
        // location lookups return -1.
        int linkedProgramId = 0;
        // Read the shader sources.
        String vertexShaderSource = ResourceReader.readRawResource(context, vertexShaderResourceId);
        String fragmentShaderSource = ResourceReader.readRawResource(context, fragmentShaderResourceId);

        // Compile the shaders.
        int vertexShader = ShaderCompiler.compileVertexShader(vertexShaderSource);
        // Either call returns 0 on failure. Attaching 0 is rejected, so the link below then fails
        // and the program is deleted.
        int fragmentShader = ShaderCompiler.compileFragmentShader(fragmentShaderSource);

        // Link the shaders into a program; a failed link leaves the ID at 0.
        int newProgramId = GLES20.glCreateProgram();
        // glCreateProgram returns 0 when no program object can be made, for example without a
        // current GL context.
        if (newProgramId != 0) {
            GLES20.glAttachShader(newProgramId, vertexShader);
            GLES20.glAttachShader(newProgramId, fragmentShader);
            GLES20.glLinkProgram(newProgramId);
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(newProgramId, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // The failed program is deleted rather than kept, and programId stays 0.
            if (linkStatus[0] == 0) {
                GLES20.glDeleteProgram(newProgramId);
            } else {
                linkedProgramId = newProgramId;
            }
        }

        programId = linkedProgramId;
    }


    /**
     * useProgram
     * Sets OpenGL to use this shader program.
     * @return nothing
     */
    public void useProgram() {
        // Must run on the thread that owns the GL context. With programId 0, no program is in use
        // afterwards.
        GLES20.glUseProgram(programId);
    }
}
