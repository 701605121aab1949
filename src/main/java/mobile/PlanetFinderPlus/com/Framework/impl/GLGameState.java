package mobile.PlanetFinderPlus.com.Framework.impl;

/**
 * The states GLGame passes between the UI thread and the GL thread.
 */
final class GLGameState {
	static final int INITIALIZED = 0;
	static final int RUNNING = 1;
	static final int PAUSED = 2;
	static final int FINISHED = 3;
	static final int IDLE = 4;
}
