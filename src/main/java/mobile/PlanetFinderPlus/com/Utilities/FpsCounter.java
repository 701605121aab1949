package mobile.PlanetFinderPlus.com.Utilities;

import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;

/**
 * The FPS counter.
 */
public final class FpsCounter{
	/**
	 * Our game reference.
	 */
	OrientationSensor game;

	/**
	 * Last ticks count.
	 */
	long lastFrameTime;

	/**
	 * FPS count.
	 */
	int frameCount;

	/**
	 * String FPS value and the TAG for the logger.
	 */
	String fps, tag;

	public FpsCounter() {
		this.lastFrameTime = System.nanoTime();

		this.frameCount = 0;

		this.tag = "FPSCounter";

		this.fps = "";
	}
	
	public FpsCounter(OrientationSensor game){
		this.game = game;

		this.lastFrameTime = System.nanoTime();

		this.frameCount = 0;

		this.tag = "FPSCounter";

		this.fps = "";
	}
	
	/**
	 * Call once per frame. Returns the frame count of the last window of at least one second, and
	 * "" until the first window ends. For example, 58 frames in 1.02 s gives "58".
	 */
	public final String tick() {
		this.frameCount++;
		if (System.nanoTime() - lastFrameTime >= 1000000000L) {
			this.fps = String.valueOf(this.frameCount/1);
			this.frameCount = 0;
			// The window restarts from now, so time past one second is not carried over.
			this.lastFrameTime = System.nanoTime();
		}
		return this.fps;
	}
}
