/*
 * Base for OpenGL screens; because the game is cast to GLGame, it must be built with a GLGame, and
 * the graphics are kept for subclasses.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import mobile.PlanetFinderPlus.com.Framework.Game;
import mobile.PlanetFinderPlus.com.Framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GLGame glGame;
	
	public GLScreen(Game game) {
		super(game);
		glGame = (GLGame)game;
		glGraphics = game.getGraphics();
	}
}
