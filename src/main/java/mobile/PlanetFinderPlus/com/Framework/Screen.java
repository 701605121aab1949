/*
 * Base for screens that keep their game and implement timed update and present steps, plus resume.
 */
package mobile.PlanetFinderPlus.com.Framework;

public abstract class Screen {
	
	protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void resume();
    
}
