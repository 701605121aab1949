package mobile.PlanetFinderPlus.com.glutil;

import static android.opengl.GLES20.GL_COMPILE_STATUS;
import static android.opengl.GLES20.GL_FRAGMENT_SHADER;
import static android.opengl.GLES20.GL_VERTEX_SHADER;
import static android.opengl.GLES20.glCompileShader;
import static android.opengl.GLES20.glCreateShader;
import static android.opengl.GLES20.glDeleteShader;
import static android.opengl.GLES20.glGetShaderiv;
import static android.opengl.GLES20.glShaderSource;

//Class dedicated towards compiling our shaders.
public final class ShaderCompiler {
    /**
     * Loads and compiles a vertex shader, returning the OpenGL object ID.
     * @param shaderCode vertex code provided from the shaders
     * @return OpenGl ID
     */
    public static int compileVertexShader(String shaderCode) {
        // Like every GLES20 call, this must run on the thread with a current GL context.
        return compileShader(GL_VERTEX_SHADER, shaderCode);
    }

    /**
     * Loads and compiles a fragment shader, returning the OpenGL object ID.
     * @param shaderCode fragment code provided from the shaders
     * @return OpenGl ID
     */
    public static int compileFragmentShader(String shaderCode) {
        return compileShader(GL_FRAGMENT_SHADER, shaderCode);
    }

    /**
     * compileShader
     * Loads and compiles a shader, returning the OpenGL object ID.
     * @param type what type of shader are we compiling
     * @param shaderCode  shader code provided from the shaders
     * @return OpenGl ID
     */
    private static int compileShader(int type, String shaderCode) {
        // Create a new shader object.
        final int shaderObjectId = glCreateShader(type);

        // glCreateShader returns 0 without a current GL context or for an invalid type. The 0 is
        // passed on as the failure value.
        if (shaderObjectId == 0) {

            return 0;
        }

        // Pass in the shader source.
        glShaderSource(shaderObjectId, shaderCode);

        // Compile the shader.
        glCompileShader(shaderObjectId);

        // Get the compilation status.
        final int[] compileStatus = new int[1];
        // A status of 0 (GL_FALSE) means compilation failed. The info log is not read, so the 0
        // return is the only report.
        glGetShaderiv(shaderObjectId, GL_COMPILE_STATUS, compileStatus, 0);

        // If the compilation failed, delete the shader.
        if (compileStatus[0] == 0) {
            // The failed object is deleted. Callers get 0 and cannot tell a create failure from a
            // compile failure.
            glDeleteShader(shaderObjectId);
            return 0;
        }
        // Return the shader object ID.
        return shaderObjectId;
    }
}
