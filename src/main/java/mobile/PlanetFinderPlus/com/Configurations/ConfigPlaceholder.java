/*
 * An empty final class with no fields, constructors or methods declared.
 */
package mobile.PlanetFinderPlus.com.Configurations;

public final class ConfigPlaceholder {
}
