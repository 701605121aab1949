/*
 * Single-method callback through which implementers receive each new android Location.
 */
package mobile.PlanetFinderPlus.com.Framework.events;

import android.location.Location;

public interface LocationListener2 {

	public  void onLocationUpdate(Location location);
}
