package mobile.PlanetFinderPlus.com.Configurations;

/**
 * The time-lapse window and steps, shared by the compass renderers and filled from the player
 * settings screen's result. Months are zero-based as in Calendar, hours run 0 to 23, and a year
 * of 0 means that no window was set yet. A step of 0 means the default step.
 */
public final class TimeLapseSettings {

	/**
	 * True plays from now to 12 hours later; false plays the window below.
	 */
	public static boolean useCurrentTime = true;
	public static int startYear;
	public static int startMonth;
	public static int startDay;
	public static int startHour;
	public static int startMinute;
	public static int endYear;
	public static int endMonth;
	public static int endDay;
	public static int endHour;
	public static int endMinute;
	/**
	 * Seconds of sky time per step; its sign is the direction of time.
	 */
	public static float speed;
	/**
	 * Forward and rewind steps, in seconds.
	 */
	public static float tiltStep;
	public static float rotateStep;
	/**
	 * Pause at maxima: playback stops when an object reaches its highest elevation.
	 */
	public static boolean autoRepeat;
}
