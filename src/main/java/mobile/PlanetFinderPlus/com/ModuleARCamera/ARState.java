package mobile.PlanetFinderPlus.com.ModuleARCamera;

/**
 * Flags the AR touch code reads: touchNavigation turns on pan and rotation by touch, and
 * expandedControls means the bottom button row is open.
 */
public final class ARState {
  public boolean touchNavigation = false;
  public boolean expandedControls = false;
}
