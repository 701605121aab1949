package mobile.PlanetFinderPlus.com.glutil;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * ResourceReader Class
 * This class takes the data written inside the shaders (text files inside res\raw) and
 * returns a string (this string should be compiled and attached to an OpenGL object
 * (using ShaderCompiler)
 *
 */
public final class ResourceReader {
    /**
     * readRawResource
     * Reads the resource into a string, which we can then compile in the shader code
     *
     * @param context the applications context
     * @param resourceId raw resource ID from the R file
     * @return the text of the resource
     */
    public static String readRawResource(Context context, int resourceId) {
        final StringBuilder body = new StringBuilder();

        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String nextLine;

            try {
                while ((nextLine = bufferedReader.readLine()) != null) {
                    body.append(nextLine);
                    // readLine strips line endings. Putting '\n' back stops GLSL preprocessor
                    // directives and // comments from running into the next line.
                    body.append('\n');
                }
            } finally {
                bufferedReader.close();
            }
        } catch (IOException e) {
            // Read errors become unchecked exceptions carrying the resource ID, so the
            // ShaderProgram constructor fails with them.
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            // An unknown ID is rewrapped the same way, so both failures surface as
            // RuntimeException with the ID in the message.
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }

        // An empty resource gives an empty string. Every line read ends with '\n'.
        return body.toString();
    }
}
