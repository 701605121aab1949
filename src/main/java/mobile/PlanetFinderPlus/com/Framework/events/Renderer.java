/*
 * Drawing contract for a canvas-based sky display. Implementers render stars, names, orbits, grid,
 * compass, heads-up overlay, buttons and layer panels onto an android Canvas. Per-item labels,
 * names and visibility are set through setters that take an index. Orientation, night mode,
 * rotation and button rectangles arrive as arguments on each draw call rather than being stored by
 * the caller.
 */
package mobile.PlanetFinderPlus.com.Framework.events;

import android.graphics.Canvas;
import android.graphics.Rect;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;

public interface Renderer {

	public abstract void setLabels(float mySize, String[] sizes);

	public abstract void setDisplayMode(int i);
	public abstract String getLabel();

	public abstract void setTextVisible(int index, boolean b,
			String[] labelText);

	public abstract void setLabelsAt(int index, String[] labels, float size);

	public abstract void drawStars(Canvas canvas,  int rotation, boolean showSky);

	public abstract void drawNames(Canvas canvas, int rotation, String[] planetStrings);
	public abstract boolean isVisible(int index);

	public abstract void setNamesAt(int index, boolean b, String[] strings);
	public abstract void drawOrbits(Canvas canvas, boolean drawPlanetOrbits,
			float orbitAngle);


	public abstract String getNameAt(int i);

	public abstract void drawHud(Canvas canvas, boolean ISPORTRAIT, boolean isNight);
	

	public abstract void drawCompass(Canvas canvas, boolean isSnapToPlanet,
			boolean annotateDistance, int index, int count, float distance);
	
	

	public abstract void setItems(String[] namesum);
	public abstract void removeAt(int index);
	public abstract void drawGrid(Canvas canvas, boolean drawGrid,
			int gridType, double gCI, int start);
	
	
	public abstract void drawButtons(Canvas canvas, boolean isNight,
			boolean isVisibleBg, int mCompassState, Rect[] showButton,
			Rect[] hideButton);
	

	public abstract void drawRects(Canvas canvas, Rect[] rects, int index, int i,
	boolean isSnappet);

	public abstract void drawLayers(Canvas canvas, Rect[] items, Rect[] rShowingModel2,
			int id, boolean isChecked, boolean b, int h);
	
	/**
	 * Hands a PlayerSettings object to the renderer; the draw methods take their other options as
	 * arguments.
	 */
	public abstract void applySettings(PlayerSettings mem);
}
