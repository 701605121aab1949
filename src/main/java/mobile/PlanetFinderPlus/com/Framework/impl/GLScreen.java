package mobile.PlanetFinderPlus.com.Framework.impl;

import mobile.PlanetFinderPlus.com.Framework.Game;
import mobile.PlanetFinderPlus.com.Framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGraphics graphics;
	protected final GLGame game2;
	
	public GLScreen(Game game) {
		super(game);
		// The cast fails unless the Game passed in is a GLGame.
		game2 = (GLGame)game;
		graphics = game.getGraphics();
	}
}
