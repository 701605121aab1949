package mobile.PlanetFinderPlus.com.ModuleCompass;

/**
 * The resource set the details view loads its module with: the event icons of ViewMode.EVENTS.
 */
public final class RenderMode {
	public static final int COMPASS = ViewMode.EVENTS;

	private RenderMode() {
	}
}
