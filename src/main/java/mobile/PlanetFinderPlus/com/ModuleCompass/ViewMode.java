package mobile.PlanetFinderPlus.com.ModuleCompass;

/**
 * The three views of the compass screen, and the resource sets the modules load for them: the
 * list renderer loads its modules with DEFAULT, which takes the list icons; the details view
 * takes the event icons.
 */
public final class ViewMode {
	public static final int COMPASS = 0;
	public static final int LIST = 1;
	public static final int DEFAULT = LIST;
	public static final int DETAILS = 2;
	public static final int EVENTS = DETAILS;
	public static final int WITH_EVENTS = DETAILS;
	public static final int DETAIL = DETAILS;

	private ViewMode() {
	}
}
