/*
 * Callback contract signalling a start, an end and integer progress.
 */
package mobile.PlanetFinderPlus.com.Framework.events;

public interface LifecycleListener {

	 void begin();
	 void finish();
	 void setProgress(int progress) ;
	 
}
