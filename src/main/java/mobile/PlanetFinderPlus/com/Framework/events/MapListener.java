/*
 * Control contract for a view covering size, mode and index selection, start/stop/pause/resume,
 * reset and user messages.
 */
package mobile.PlanetFinderPlus.com.Framework.events;

public interface MapListener {

	void clearSelection();
	void hide();
	void setIndex(int index);
	void setMode(int id);
	void setSize(int width, int height);
	void start2();
	void stop();	
	void pause();
	void resume();
	
	
	void showMessage(String msg);
	void reset();
}
