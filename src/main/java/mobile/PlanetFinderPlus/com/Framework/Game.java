/*
 * Gives screens access to the shared graphics, touch input and current screen.
 */
package mobile.PlanetFinderPlus.com.Framework;

import mobile.PlanetFinderPlus.com.Framework.impl.GLGraphics;
import mobile.PlanetFinderPlus.com.Framework.impl.TouchInput;

public interface Game {
	
    public GLGraphics getGraphics();

    public TouchInput getInput();

    public Screen getScreen();
    
}
