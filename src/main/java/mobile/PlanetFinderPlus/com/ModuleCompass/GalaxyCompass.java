/*
 * Draws a compass view of ten galaxies from one sprite sheet. removeAt decodes the sheet and sets
 * the cell size. setLabels cuts out the sprite, highlight and dial rectangles. setLabelsAt turns
 * each galaxy's fields into short display strings and an above-horizon flag. The setters keep
 * semicolon-separated rows for drawGrid, and the draw methods blit from this prepared state.
 * setDisplayMode recycles what removeAt loaded, so the order is removeAt, setLabels, setLabelsAt
 * per galaxy, the draws, then setDisplayMode with the same mode.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

/**
 * All per-galaxy arrays hold ten slots, so every index a caller passes (objectCount, id, scroll,
 * selectedCell, i) must lie in 0 to 9.
 */
public final class GalaxyCompass implements Renderer {

	// sprite sheet cell used for each of the ten galaxies
	private static int[] cellMap = new int[10];
	private Rect detailRect;
	private Rect dialRect;
	private int cellHeight;
	private int cellWidth;
	private Rect[] cellRects = new Rect[10];
	private Rect highlightRect;
	private int height;
	private int width;
	private static int cellCount = 10;
	private Context context;
	private BitmapDrawable eventDrawable;
	private BitmapDrawable eventTitleDrawable;
	private static StringBuilder textBuilder = new StringBuilder(50);
	private Bitmap sheet;
	private static String celsKey = "CompassBriGalaxiesCels";
	/**
	 * Semicolon-separated rows, one per galaxy, read by drawGrid, where field 0 is the name, 1 the
	 * azimuth, 2 the altitude and 5 the magnitude.
	 */
	private String[] dataRows = new String[10];
	private String[] altitudeTexts = new String[10];
	private String[] nameTexts = new String[10];
	private String[] distanceTexts = new String[10];
	private String[] magnitudeTexts = new String[10];
	/**
	 * Set by setLabelsAt from the altitude; galaxies below the horizon lose their sprite and
	 * highlight in landscape mode and their text in the small view.
	 */
	private boolean[] aboveHorizon = new boolean[10];
	private CompassPaints paints;
	
	
	public GalaxyCompass(Context applicationContext, CompassPaints paints, int mWidth, int mHeight){
		this.context = applicationContext;
		this.paints = paints;
		height = mHeight;
		width = mWidth;

		// cellMap is static, so each construction rewrites the one shared table. Sprites are
		// shared: galaxies 0, 1 and 8 draw cellRects[1], 3 and 5 draw cellRects[6], 7 and 9 draw
		// cellRects[2], and no galaxy draws cellRects[0].
		cellMap[0] = 1; cellMap[1] = 1; cellMap[2] = 5; cellMap[3] = 6; cellMap[4] = 3; cellMap[5] = 6; cellMap[6] = 4; cellMap[7] = 2; cellMap[8] = 1; cellMap[9] = 2;
	}

	/**
	 * Releases the bitmaps that removeAt decoded; a recycled Bitmap cannot be drawn, so no draw
	 * method may run again until removeAt reloads them.
	 */
	@Override
	public final void setDisplayMode(int viewmode){
		
		// The sheet must already be loaded. Event bitmaps exist only when removeAt ran with
		// ViewMode.EVENTS, so viewmode here must match the value passed to removeAt.
		sheet.recycle();
		
		if(viewmode == ViewMode.EVENTS){
			eventDrawable.getBitmap().recycle();
			eventTitleDrawable.getBitmap().recycle();
		}		
	}
	
	@Override
	public final void applySettings(PlayerSettings pSet) {
		return;
		
	}
	
	/**
	 * Must run first: setLabels, setNamesAt and every draw method use what this loads.
	 */
	@Override
	public final void removeAt(int viewmode){
				
		sheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.galaxies);
		
		// The sheet is a grid of 5 columns by 4 rows, and integer division drops leftover pixels,
		// so a 503 by 400 sheet gives 100 by 100 cells.
		cellHeight = sheet.getHeight()/4;
		cellWidth = sheet.getWidth()/5;
		
		// Event drawables load only in events mode; setNamesAt and drawLayers need them.
		if(viewmode == ViewMode.EVENTS){
			eventDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
			eventTitleDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}
		
	}
	
	@Override
	public final void setLabels(float azimuth, String[] subject){
			
		float ringR = (float) (width/2 - (width/2)*0.3);
	
		// Needs cellWidth and cellHeight from removeAt first. Column 0 row 1 is left out of
		// this list because it holds the highlight sprite.
		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight*2, cellWidth, cellHeight*3);
		cellRects[2] = new Rect(0, cellHeight*3, cellWidth, cellHeight*4);
		cellRects[3] = new Rect(cellWidth, 0, cellWidth*2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth*2, cellHeight*2);
		cellRects[5] = new Rect(cellWidth, cellHeight*2, cellWidth*2, cellHeight*3);
		cellRects[6] = new Rect(cellWidth, cellHeight*3, cellWidth*2, cellHeight*4);
		cellRects[7] = new Rect(cellWidth*2, cellHeight*3, cellWidth*3, cellHeight*4);
		cellRects[8] = new Rect(cellWidth*3, cellHeight*3, cellWidth*4, cellHeight*4);
		cellRects[9] = new Rect(cellWidth*4, cellHeight*3, cellWidth*5, cellHeight*4);
		
		highlightRect = new Rect(0, cellHeight, cellWidth, cellHeight*2);
		
		// Covers columns 2 to 4 and rows 0 to 2 with a one-pixel inset on every side; with
		// 100-pixel cells it is (201, 1, 499, 299).
		detailRect = new Rect((int)(cellWidth*2 + 1), (int)(1), (int)(cellWidth*5 - 1), (int)(cellHeight*3 - 1));
		
		// A square of half-side 0.9173333 times ringR around the view centre; width 480 gives
		// ringR 240 - 72 = 168 and half-side about 154.1, so with height 800 the bounds are (85,
		// 245, 394, 554).
		dialRect = new Rect((int)(width/2.0f - 0.9173333f*ringR), (int)(height/2.0f - 0.9173333f*ringR), (int)(width/2.0f + 0.9173333f*ringR), (int)(height/2.0f + 0.9173333f*ringR));
		
	}
	
	@Override
	public final void setTextVisible(int viewmode, boolean update, String[] subject){
		
		dataRows = subject;
		
		// Rebuilds the same cell rectangles as setLabels from the current cell size.
		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight*2, cellWidth, cellHeight*3);
		cellRects[2] = new Rect(0, cellHeight*3, cellWidth, cellHeight*4);
		cellRects[3] = new Rect(cellWidth, 0, cellWidth*2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth*2, cellHeight*2);
		cellRects[5] = new Rect(cellWidth, cellHeight*2, cellWidth*2, cellHeight*3);
		cellRects[6] = new Rect(cellWidth, cellHeight*3, cellWidth*2, cellHeight*4);
		cellRects[7] = new Rect(cellWidth*2, cellHeight*3, cellWidth*3, cellHeight*4);
		cellRects[8] = new Rect(cellWidth*3, cellHeight*3, cellWidth*4, cellHeight*4);
		cellRects[9] = new Rect(cellWidth*4, cellHeight*3, cellWidth*5, cellHeight*4);
		
	}
	
	@Override
	public final void setNamesAt(int scroll, boolean eStatus, String[] subject){
				
		dataRows = subject;
		
		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight*2, cellWidth, cellHeight*3);
		cellRects[2] = new Rect(0, cellHeight*3, cellWidth, cellHeight*4);
		cellRects[3] = new Rect(cellWidth, 0, cellWidth*2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth*2, cellHeight*2);
		cellRects[5] = new Rect(cellWidth, cellHeight*2, cellWidth*2, cellHeight*3);
		cellRects[6] = new Rect(cellWidth, cellHeight*3, cellWidth*2, cellHeight*4);
		cellRects[7] = new Rect(cellWidth*2, cellHeight*3, cellWidth*3, cellHeight*4);
		cellRects[8] = new Rect(cellWidth*3, cellHeight*3, cellWidth*4, cellHeight*4);
		cellRects[9] = new Rect(cellWidth*4, cellHeight*3, cellWidth*5, cellHeight*4);
		
		// (width*3)/16 is computed in integers before scaling, so width 480 and scroll 0 give
		// bounds (0, 59, 90, 118); each scroll step moves the box down 3 pixels.
		eventDrawable.setBounds(0, (int)(scroll*3 + (double)(((width*3)/(8*2))) * 0.66), (width*6)/(4*8), (int)(scroll*3 + (double)((width*3)/(8*2)*2) * 0.66));		
		eventTitleDrawable.setBounds(0, (int)(scroll*3 + (double)(((width*3)/(8*2))) * 0.66), (width*6)/(4*8), (int)(scroll*3 + (double)((width*3)/(8*2)*2) * 0.66));
		
		if(eStatus == true){
			eventDrawable.setColorFilter(paints.redFilter);
			eventTitleDrawable.setColorFilter(paints.redFilter);
		}else{
			eventDrawable.setColorFilter(null);
			eventTitleDrawable.setColorFilter(null);
		}
		
	}
	
	/**
	 * Field 0 is the name, 2 the altitude, 5 the magnitude and 6 the distance; results go into
	 * slot objectCount of the parallel arrays.
	 */
	@Override
	public final void setLabelsAt(int objectCount, String[] data, float azimuth) {
		
		//altitude
		if(data[2].length() > 5){
			altitudeTexts[objectCount] = data[2].substring(0,5);
		}else{
			altitudeTexts[objectCount] = data[2];
		}

		// The check runs on the shortened text, so "-0.0001" becomes "-0.00" and counts as below
		// the horizon; only strictly positive values count as above, and non-numeric text makes
		// parseFloat throw NumberFormatException.
		if(Float.parseFloat(altitudeTexts[objectCount]) > 0){
			aboveHorizon[objectCount] = true;
		}else{
			aboveHorizon[objectCount] = false;
		}	
		
		//name
		nameTexts[objectCount] = data[0];
		
		//distance
		if(data[6].length() > 5){
			// Text longer than five characters is cut to four, so "12.3456" shows as "12.3" while
			// the five-character "12.34" is kept whole.
			distanceTexts[objectCount] = data[6].substring(0,4);
		}else{
			distanceTexts[objectCount] = data[6];
		}	
		
		//magnitude
		if(data[5].length() > 5){
			magnitudeTexts[objectCount] = data[5].substring(0,4);
		}else{
			magnitudeTexts[objectCount] = data[5];
		}		
		
	}
	
	/**
	 * Keeps the array reference itself, so later changes to subject's rows show up in drawGrid.
	 */
	@Override
	public final void setItems(String[] subject){
		
		dataRows = subject;
		
	}
		
	@Override
	public final void drawHud(Canvas canvas, boolean eStatus, boolean viewmode){
		canvas.drawRGB(0,0,0);
	}
	
	@Override
	public final void drawStars(Canvas canvas, int landscapeMod, boolean viewmode) {
		canvas.drawBitmap((Bitmap) sheet, detailRect, dialRect, paints.backgroundPaint);
	}
	
	@Override
	public void drawButtons(Canvas canvas, boolean landscapeMod, boolean viewmode, int selectedCell, Rect[] radar, Rect[] landscape) {
		
		Bitmap b = sheet;
		
		// The radar view draws every galaxy; landscape mode draws only those above the horizon,
		// each into radar[i].
		for (int i=0;i<cellCount;i++){ 
			if(!landscapeMod)
				canvas.drawBitmap(b, cellRects[cellMap[i]], radar[i], paints.backgroundPaint);
			else
				if(aboveHorizon[i])
					canvas.drawBitmap(b, cellRects[cellMap[i]], radar[i], paints.backgroundPaint);
		}
		
		// -1 means no selection. The highlight goes into landscape[selectedCell] only while
		// viewmode is false, and in landscape mode it also needs the galaxy above the horizon.
		if(selectedCell != -1){
			if(landscapeMod){
				if(aboveHorizon[selectedCell] && viewmode != true)
					canvas.drawBitmap(b, highlightRect, landscape[selectedCell], paints.ringFillPaint);
			}else{
				if(viewmode != true)
					canvas.drawBitmap(b, highlightRect, landscape[selectedCell], paints.ringFillPaint);	
			}		
		}
		
	}
	
	@Override
	public void drawRects(Canvas canvas, Rect[] mEventClips, int scroll, int id, boolean eStatus) {
		Bitmap b = sheet;
		
		// eStatus does not change the result: the sprite of galaxy scroll is scaled into
		// mEventClips[scroll].
		if(eStatus == true){
			canvas.drawBitmap(b, cellRects[cellMap[scroll]], mEventClips[scroll], paints.backgroundPaint);		
		}else{
			canvas.drawBitmap(b, cellRects[cellMap[scroll]], mEventClips[scroll], paints.backgroundPaint);
		}
	}
	
	@Override
	public void drawLayers(Canvas canvas, Rect[] mEventClips, Rect[] rectF, int scroll, boolean eStatus, boolean small, int id) {
		Bitmap b = sheet;
			
			if(eStatus == true){
				canvas.drawBitmap(b, cellRects[cellMap[scroll]], mEventClips[scroll], paints.backgroundPaint);
			}
			else{
				canvas.drawBitmap(b, cellRects[cellMap[scroll]], mEventClips[scroll], paints.backgroundPaint);
			}
				
		if(eStatus == true){
			// Uses the bounds and filter last set by setNamesAt.
			eventTitleDrawable.draw(canvas);
		}else{
			eventDrawable.draw(canvas);
		}
	}

	@Override
	public final void drawOrbits(Canvas canvas, boolean smallView, float fontScale) {
		return;
	}
	
	@Override
	public final void drawCompass(Canvas canvas, boolean small, boolean viewmode, int id, int replacement, float fontScale) {
		
		// textBuilder is static and shared with drawGrid; this removes up to 50 characters left
		// from its previous use.
		textBuilder.delete(0, 50);
		
		// In the small view the text appears only for a galaxy above the horizon; otherwise it is
		// always drawn.
		if(small == true){
			if(aboveHorizon[id]){
				// With viewmode true the lines sit at int(48*fontScale)+replacement and
				// 48*fontScale+2.5*replacement; otherwise at 3 and 4.5 times replacement, so
				// replacement 20 gives y 60 and 90.
				if(viewmode == true){
					canvas.drawText(nameTexts[id], (width/2), (int)(48*fontScale) + replacement, paints.textCenterPaint);
					canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("MLY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, 48*fontScale + replacement*2.5f, paints.smallTextCenterPaint);
				}else{
					canvas.drawText(nameTexts[id], (width/2), replacement*3, paints.textCenterPaint);
					canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("MLY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, replacement*4.5f, paints.smallTextCenterPaint);
				}
			}
		}else{
			if(viewmode == true){
				canvas.drawText(nameTexts[id], (width/2), (int)(48*fontScale) + replacement, paints.textCenterPaint);
				canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("MLY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, 48*fontScale + replacement*2.5f, paints.smallTextCenterPaint);
			}else{
				canvas.drawText(nameTexts[id], (width/2), replacement*3, paints.textCenterPaint);
				canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("MLY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, replacement*4.5f, paints.smallTextCenterPaint);
			}
		}
		

	}
	
	@Override
	public void drawGrid(Canvas canvas, boolean landscapeMod, int i, double scaler, int autoScroll){

		textBuilder.delete(0, 50);
		
		// Fields are read by position from the stored row, so a row with fewer than six fields
		// throws ArrayIndexOutOfBoundsException.
		String[] CellDataFragment = dataRows[i].split(";");
		String subName = CellDataFragment[0];
		String subMag = CellDataFragment[5];
		// azimuth in radians converted to degrees
		float subAz = Float.valueOf(CellDataFragment[1]) * 57.295776f;
		float subAlt = Float.valueOf(CellDataFragment[2]).floatValue();
		float shownAz;
		
		// Wraps negative azimuths into 0 to 360, so -90 degrees shows as 270; compassDirection
		// still receives the unwrapped value.
		if(subAz < 0){
			shownAz = 360 + subAz;
		}else{
			shownAz = subAz;
		}
				
		if(landscapeMod != true){
			// x is int(1.33*autoScroll), and the two lines sit at autoScroll times (i+scaler+3.4)
			// and (i+scaler+4.0); autoScroll 50, i 0 and scaler 0 give x 66 and y 170 and 200.
			canvas.drawText(textBuilder.append(subName).toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+3.4), paints.textLeftPaint);
			textBuilder.delete(0, 50);
			// Azimuth and altitude are cut to at most six characters of Float.toString, so
			// 270.12344 shows as "270.12".
			canvas.drawText(textBuilder.append(Float.toString(shownAz).substring(0,Math.min(Float.toString(shownAz).length(), 6))).append("° " + CommonTools.compassDirection(subAz) + "  " + Float.toString(subAlt).substring(0,Math.min(Float.toString(subAlt).length(), 6)) + "° Alt  " + subMag + " Mag").toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+4.0), paints.textLeftPaint);
		}else{
			canvas.drawText(textBuilder.append(subName).toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+3.4), paints.textLeftDarkPaint);
			textBuilder.delete(0, 50);
			canvas.drawText(textBuilder.append(Float.toString(shownAz).substring(0,Math.min(Float.toString(shownAz).length(), 6))).append("° " + CommonTools.compassDirection(subAz) + "  " + Float.toString(subAlt).substring(0,Math.min(Float.toString(subAlt).length(), 6)) + "° Alt  " + subMag + " Mag").toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+4.0), paints.textLeftDarkPaint);
		}

		
	}
	
	@Override
	public final void drawNames(Canvas canvas, int w, String[] subject){
		
		// Both strings share one baseline, int(5.7*w + 0.5625*width), so w 40 and width 480 give
		// 498; the value is field 7 of subject, drawn at x = width with textRightFillPaint.
		canvas.drawText("Galaxy type:", 0, (int) (w*5.7 + width*0.5625), paints.textLeftPaint);
		canvas.drawText(subject[7], width, (int) (w*5.7 + width*0.5625), paints.textRightFillPaint);
	
	}
	
	@Override
	public final String getNameAt(int i){
	
		String data = null;
		
		// Maps a galaxy index to its name; any index outside 0 to 9 falls back to the name for 0.
		switch (i) {
			case 0:
				data = "Large_Magellanic_Cloud";
				break;
			case 1:
				data = "Small_Magellanic_Cloud";
				break;
			case 2:
				data = "Andromeda_Galaxy";
				break;
			case 3:
				data = "Triangulum_Galaxy";
				break;
			case 4:
				data = "Centaurus_A";
				break;
			case 5:
				data = "Sculptor_Galaxy";
				break;
			case 6:
				data = "Messier_81";
				break;
			case 7:
				data = "Messier_110";
				break;
			case 8:
				data = "Messier_82";
				break;
			case 9:
				data = "Messier_32";
				break;
			default:
				data = "Large_Magellanic_Cloud";
				break;
		}

		return data;		
	}
	
	@Override
	public final String getLabel() {
		return "Brightest galaxies";
	}
	
	@Override
	public final boolean isVisible(int id){
		return true;
	}
	
}
