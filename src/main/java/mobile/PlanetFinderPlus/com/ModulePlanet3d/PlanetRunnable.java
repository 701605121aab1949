/*
 * Adapts the owning PlanetSphereScreen into a Runnable whose run only delegates to that screen's
 * sunspotRenderer.
 */
package mobile.PlanetFinderPlus.com.ModulePlanet3d;

final class PlanetRunnable implements Runnable {  
	final PlanetSphereScreen scene;
	
	PlanetRunnable(final PlanetSphereScreen owner) {
		scene = owner;
	}

	@Override
    public final void run() {
    	scene.sunspotRenderer.run();
    	
    }  
}
