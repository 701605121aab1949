package mobile.PlanetFinderPlus.com.ModuleCompass;

import java.util.Calendar;
import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

/**
 * Holds the view flags, the current mode, and the ordered list of mode names that cycleMode steps
 * through.
 */
public final class CompassRendererState 
{	
	private static String tag = "CompassRendererState";
	public boolean showCompass = false;
	public boolean showPlanets = false;
	public boolean nightMode = false;
    public boolean paused = false;
    public boolean busy = false;
    public boolean tracking = false;
    /**
     * Volatile, so a write on one thread is seen by others. The plain flags have no such
     * guarantee.
     */
    public volatile boolean running = false;
    public volatile boolean active = true;
    public volatile boolean refreshPending = false;
    public volatile boolean dataLoaded = false;
    public volatile boolean dragging = false;
    public volatile boolean animating = false;
    public int offset = 0;
    public String label = "";
    public boolean ready = false;
    public boolean showLabels = false;
    public boolean showGrid = false;
    public boolean showStars = false;
    public boolean showGalaxies = false;
    public boolean showMilkyWay = false;
    public boolean showEdge = false;
    public boolean showSky = false;
    public boolean showCompassRing = false;
	public CelestialCategory mode = null;	
	public Calendar calendar;
	
	private int currentIndex;
	private String[] stateNames;
    /**
     * Constructs the renderer state.
     * @param options The content of view state as a CSV
     */
    public CompassRendererState(CelestialCategory startupState, String options) {
        mode = startupState;
        setOptions(options);
    }

    /**
     * Cycles one state forward or backward, stopping at the first or last entry if the browsing reached a limit.
     * @param direction The direction to browse through the set of states; true = forward, false = backward
     */
    public final CelestialCategory cycleMode(String mode, boolean direction) {
        int max = stateNames.length;
        // try to find the state
        for (int i=0; i<max; i++) {
            // A null mode throws here. An unknown name leaves currentIndex at its previous value.
            if (mode.equals(stateNames[i])) {
                currentIndex = i;
                break;
            }
        }

        // decide which step to take
        int nextState;
        if (direction) {
            nextState = Math.min(currentIndex+1, max-1);
        } else {
            // The outer min keeps the index in range if setOptions shrank the list since the last
            // call.
            nextState = Math.min(Math.max(currentIndex-1, 0), max-1);
        }

        currentIndex = nextState;
        // Throws IllegalArgumentException if the stored name is not an exact CelestialCategory
        // constant.
        return CelestialCategory.valueOf(stateNames[currentIndex]);
    }

    /**
     * Sets the view-state options.
     *
     * @param optionCSV the options as comma-separated value
     */
    public final void setOptions(String optionCSV) {
        // Entries are not trimmed, so "A, B" stores " B". Trailing empty entries are dropped, and
        // null throws.
        stateNames = optionCSV.split(",");
    }
}
