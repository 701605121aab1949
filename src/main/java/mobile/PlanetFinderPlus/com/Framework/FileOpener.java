/*
 * Opens a named resource as an input stream, which may fail with IOException.
 */
package mobile.PlanetFinderPlus.com.Framework;

import java.io.IOException;
import java.io.InputStream;

public interface FileOpener {
	
    public InputStream openFile(String string) throws IOException;
    
}
