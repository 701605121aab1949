/*
 * Declares an empty final class that holds no fields or methods.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

public final class RtsPlaceholder {

}
