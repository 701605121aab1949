/*
 * Draws a compass view of ten stars from a 4-by-4 sprite sheet, giving every star the same sprite
 * tinted by a per-star colour filter. removeAt loads the sheet, and setLabels cuts out the star,
 * highlight and dial rectangles. setTextVisible, setNamesAt and setLabelsAt fill cellFilters from
 * field 7 of each star's data, and setLabelsAt also fills the display strings. The draw methods
 * set the shared darkBackgroundPaint filter before each sprite, and setDisplayMode recycles what
 * removeAt loaded.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class StarCompass implements Renderer {

	private Rect detailRect;
	private Rect dialRect;
	private int cellHeight;
	private int cellWidth;
	/**
	 * The one star sprite, column 0 row 0, drawn for every star.
	 */
	private Rect cellRect;
	private Rect highlightRect;
	private int height;
	private int width;
	private static int cellCount = 10;
	private Context context;
	private BitmapDrawable eventDrawable;
	private BitmapDrawable eventTitleDrawable;
	/**
	 * Multiplies red by one and green and blue by zero, leaving only the red channel.
	 */
	private LightingColorFilter redFilter = new LightingColorFilter(0xffff0000,0x00000000);
	private static StringBuilder textBuilder = new StringBuilder(50);
	private Bitmap sheet;
	private static String celsKey = "CompassBriStarsCels";
	private String[] dataRows = new String[10];
	private String[] altitudeTexts = new String[10];
	private String[] nameTexts = new String[10];
	private String[] distanceTexts = new String[10];
	private String[] magnitudeTexts = new String[10];
	private boolean[] aboveHorizon = new boolean[10];
	// when set, every star is tinted with redFilter instead of its spectral colour
	private boolean filterEnabled = false;
	/**
	 * Per-star tints from CompassPaints.spectralTypeFilter, used while filterEnabled is false.
	 */
	private LightingColorFilter[] cellFilters = new LightingColorFilter[10];
	private CompassPaints paints;
	
	
	public StarCompass(Context applicationContext, CompassPaints paints, int mWidth, int mHeight){
		this.context = applicationContext;
		this.paints = paints;
		height = mHeight;
		width = mWidth;
	}

	/**
	 * Recycles the sheet, plus the event bitmaps in events mode; viewmode must match the one given
	 * to removeAt.
	 */
	@Override
	public final void setDisplayMode(int viewmode){
		
		sheet.recycle();
		
		if(viewmode == ViewMode.EVENTS){
			eventDrawable.getBitmap().recycle();
			eventTitleDrawable.getBitmap().recycle();
		}		
	}
	
	@Override
	public final void applySettings(PlayerSettings pSet) {
		// setTextVisible and setNamesAt overwrite this flag with their own arguments, so the
		// last call wins.
		filterEnabled = pSet.isNightMode(); 
	}
	
	@Override
	public final void removeAt(int viewmode){
				
		sheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars);
		
		// Four columns by four rows, so a 400 by 400 sheet gives 100-pixel cells.
		cellHeight = (sheet.getHeight()/4);
		cellWidth = sheet.getWidth()/4;
		
		// Event drawables load only in events mode, and setNamesAt and drawLayers use them.
		if(viewmode == ViewMode.EVENTS){
			eventDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
			eventTitleDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}
	
	}
	
	@Override
	public final void setLabels(float azimuth, String[] subject){
			
		float ringR = (float) (width/2 - (width/2)*0.3);
		
		cellRect = new Rect(0, 0, cellWidth, cellHeight);
		
		highlightRect = new Rect(0, cellHeight, cellWidth, cellHeight*2);
		
		// Columns 1 to 3 and rows 0 to 2, inset by one pixel; 100-pixel cells give (101, 1, 399,
		// 299).
		detailRect = new Rect((int)(cellWidth + 1), (int)(1), (int)(cellWidth*4 - 1), (int)(cellHeight*3 - 1));
		
		// Same centred square as the galaxy view; width 480 and height 800 give about (85, 245,
		// 394, 554).
		dialRect = new Rect((int)(width/2.0f - 0.9173333f*ringR), (int)(height/2.0f - 0.9173333f*ringR), (int)(width/2.0f + 0.9173333f*ringR), (int)(height/2.0f + 0.9173333f*ringR));
		
	}
	
	@Override
	public final void setTextVisible(int viewmode, boolean update, String[] subject){
		
		dataRows = subject;
		
		filterEnabled = update;
		
		cellRect = new Rect(0, 0, cellWidth, cellHeight);
		
		// Always reads ten rows, so subject needs at least ten, each with an eighth field, or
		// indexing throws.
		for(int j=0;j<10;j++){
		
			String subFrag = subject[j];
			String[] CellDataFragment = subFrag.split(";");
			cellFilters[j] = CompassPaints.spectralTypeFilter(CellDataFragment[7]);
						
		}
		
	}
	
	@Override
	public final void setNamesAt(int scroll, boolean eStatus, String[] subject){
				
		dataRows = subject;
		
		filterEnabled = eStatus;
				
		cellRect = new Rect(0, 0, cellWidth, cellHeight);
		
		// Loops over subject.length, so more than ten rows would overflow the ten-slot
		// cellFilters.
		for(int j=0;j<subject.length;j++){
		
			String subFrag = subject[j];
			String[] CellDataFragment = subFrag.split(";");
		
			cellFilters[j] = CompassPaints.spectralTypeFilter(CellDataFragment[7]);
						
		}
		
		// Width 480 and scroll 0 give bounds (0, 59, 90, 118); each scroll step moves the box down
		// 3 pixels.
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
	

	@Override
	public final void setLabelsAt(int objectCount, String[] data, float azimuth) {
		
		// Refreshes this star's tint before the text fields. These follow the same rules as in
		// GalaxyCompass: altitude is cut to five characters, and distance and magnitude are cut to
		// four when longer than five.
		cellFilters[objectCount] = CompassPaints.spectralTypeFilter(data[7]);
		
		//altitude
		if(data[2].length() > 5){
			altitudeTexts[objectCount] = data[2].substring(0,5);
		}else{
			altitudeTexts[objectCount] = data[2];
		}

		// Only strictly positive altitude counts as above the horizon, and non-numeric text makes
		// parseFloat throw.
		if(Float.parseFloat(altitudeTexts[objectCount]) > 0){
			aboveHorizon[objectCount] = true;
		}else{
			aboveHorizon[objectCount] = false;
		}	
		
		//name
		nameTexts[objectCount] = data[0];
		
		//distance
		if(data[6].length() > 5){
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
	 * Keeps the array reference, so drawGrid sees later changes to its rows.
	 */
	@Override
	public final void setItems(String[] subject){
		
		dataRows = subject;
		
	}
	
	/**
	 * Fills black, ignoring both flags.
	 */
	@Override
	public final void drawHud(Canvas canvas, boolean eStatus, boolean viewmode){
		canvas.drawRGB(0,0,0);
	}
	
	@Override
	public final void drawStars(Canvas canvas, int landscapeMod, boolean viewmode) {
		canvas.drawBitmap(sheet, detailRect, dialRect, paints.backgroundPaint);
	}
	
	@Override
	public void drawButtons(Canvas canvas, boolean landscapeMod, boolean viewmode, int selectedCell, Rect[] radar, Rect[] landscape) {
		
		Bitmap b = sheet;
		
		// Sets the paint's filter before each draw: red when filterEnabled is set, the star's own
		// tint otherwise. The shared paint keeps the last filter after the loop.
		for (int i=0;i<cellCount;i++){ 
			// In landscape mode stars below the horizon are skipped; the radar view draws all ten.
			if(landscapeMod){
				if(aboveHorizon[i]){
					if(filterEnabled == false){
						paints.darkBackgroundPaint.setColorFilter(cellFilters[i]);
					}else{
						paints.darkBackgroundPaint.setColorFilter(redFilter);
					}
					canvas.drawBitmap(b, cellRect, radar[i], paints.darkBackgroundPaint);
				}
			}else{
				if(filterEnabled == false){
					paints.darkBackgroundPaint.setColorFilter(cellFilters[i]);
				}else{
					paints.darkBackgroundPaint.setColorFilter(redFilter);
				}
				canvas.drawBitmap(b, cellRect, radar[i], paints.darkBackgroundPaint);
			}		
		}
		
		// -1 means no selection; the highlight needs viewmode false and, in landscape mode, the
		// star above the horizon.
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
		
		// scroll is the star index, selecting both its tint and its target mEventClips[scroll].
		if(filterEnabled == false){
			paints.darkBackgroundPaint.setColorFilter(cellFilters[scroll]);
		}else{
			paints.darkBackgroundPaint.setColorFilter(redFilter);
		}
		
		canvas.drawBitmap(sheet, cellRect, mEventClips[scroll], paints.darkBackgroundPaint);
		
	}
	
	@Override
	public void drawLayers(Canvas canvas, Rect[] mEventClips, Rect[] rectF, int scroll, boolean eStatus, boolean small, int id) {
		
		if(filterEnabled == false){
			paints.darkBackgroundPaint.setColorFilter(cellFilters[scroll]);
		}else{
			paints.darkBackgroundPaint.setColorFilter(redFilter);
		}
				
		canvas.drawBitmap(sheet, cellRect, mEventClips[scroll], paints.darkBackgroundPaint);
			
		// Draws the event overlay with the bounds and filter setNamesAt last gave it: the title
		// drawable when eStatus is true.
		if(eStatus == true){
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
		
		// Clears the static builder shared with drawGrid, removing up to 50 leftover characters.
		textBuilder.delete(0, 50);
		
		if(small == true){
			// Text for a small view appears only while the star is above the horizon.
			if(aboveHorizon[id]){
				// viewmode true places the lines at int(48*fontScale)+replacement and
				// 48*fontScale+2.5*replacement; false places them at 3 and 4.5 times replacement,
				// e.g. y 60 and 90 for replacement 20.
				if(viewmode == true){
					canvas.drawText(nameTexts[id], (width/2), (int)(48*fontScale) + replacement, paints.textCenterPaint);
					canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("LY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, 48*fontScale + replacement*2.5f, paints.smallTextCenterPaint);
				}else{
					canvas.drawText(nameTexts[id], (width/2), replacement*3, paints.textCenterPaint);
					canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("LY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, replacement*4.5f, paints.smallTextCenterPaint);
				}
			}
		}else{
			if(viewmode == true){
				canvas.drawText(nameTexts[id], (width/2), (int)(48*fontScale) + replacement, paints.textCenterPaint);
				canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("LY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, 48*fontScale + replacement*2.5f, paints.smallTextCenterPaint);
			}else{
				canvas.drawText(nameTexts[id], (width/2), replacement*3, paints.textCenterPaint);
				canvas.drawText(textBuilder.append("(Alt: ").append(altitudeTexts[id]).append("°" + " Dist: ").append(distanceTexts[id]).append("LY Mag: ").append(magnitudeTexts[id]).append(")").toString(), width/2, replacement*4.5f, paints.smallTextCenterPaint);
			}
		}
		

	}
	
	@Override
	public void drawGrid(Canvas canvas, boolean landscapeMod, int i, double scaler, int autoScroll){

		textBuilder.delete(0, 50);
		
		// Needs at least six fields per row; azimuth at field 1 and altitude at field 2 must parse
		// as floats.
		String[] CellDataFragment = dataRows[i].split(";");
		String subName = CellDataFragment[0];
		String subMag = CellDataFragment[5];
		// azimuth in radians converted to degrees
		float subAz = Float.valueOf(CellDataFragment[1]) * 57.295776f;
		float subAlt = Float.valueOf(CellDataFragment[2]).floatValue();
		float shownAz;
		
		// Negative azimuth wraps by adding 360, so -45 shows as 315, while compassDirection gets
		// the unwrapped value.
		if(subAz < 0){
			shownAz = 360 + subAz;
		}else{
			shownAz = subAz;
		}
				
		if(landscapeMod != true){
			// x = int(1.33*autoScroll), and the lines sit at autoScroll*(i+scaler+3.4) and
			// autoScroll*(i+scaler+4.0), so autoScroll 50 with i and scaler 0 gives 170 and 200.
			canvas.drawText(textBuilder.append(subName).toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+3.4), paints.textLeftPaint);
			textBuilder.delete(0, 50);
			// Each number shows at most six characters of Float.toString, so 315.12344 gives
			// "315.12".
			canvas.drawText(textBuilder.append(Float.toString(shownAz).substring(0,Math.min(Float.toString(shownAz).length(), 6))).append("° " + CommonTools.compassDirection(subAz) + "  " + Float.toString(subAlt).substring(0,Math.min(Float.toString(subAlt).length(), 6)) + "° Alt  " + subMag + " Mag").toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+4.0), paints.textLeftPaint);
		}else{
			canvas.drawText(textBuilder.append(subName).toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+3.4), paints.textLeftDarkPaint);
			textBuilder.delete(0, 50);
			canvas.drawText(textBuilder.append(Float.toString(shownAz).substring(0,Math.min(Float.toString(shownAz).length(), 6))).append("° " + CommonTools.compassDirection(subAz) + "  " + Float.toString(subAlt).substring(0,Math.min(Float.toString(subAlt).length(), 6)) + "° Alt  " + subMag + " Mag").toString(), (int) (autoScroll*(1.33)), (float)autoScroll*(float)(i+scaler+4.0), paints.textLeftDarkPaint);
		}

		
	}
	
	@Override
	public final void drawNames(Canvas canvas, int w, String[] subject){
		
		// Baseline int(5.7*w + 0.5625*width); field 7 is drawn at x = width.
		canvas.drawText("Spectral type:", 0, (int) (w*5.7 + width*0.5625), paints.textLeftPaint);
		canvas.drawText(subject[7], width, (int) (w*5.7 + width*0.5625), paints.textRightFillPaint);
	
	}
	
	@Override
	public final String getNameAt(int i){
	
		String data = null;
		
		// Indexes outside 0 to 9 fall back to the name for 0.
		switch (i) {
			case 0:
				data = "Sirius";
				break;
			case 1:
				data = "Canopus";
				break;
			case 2:
				data = "Arcturus";
				break;
			case 3:
				data = "Alpha_Centauri";
				break;
			case 4:
				data = "Vega";
				break;
			case 5:
				data = "Capella";
				break;
			case 6:
				data = "Rigel";
				break;
			case 7:
				data = "Procyon";
				break;
			case 8:
				data = "Achernar";
				break;
			case 9:
				data = "Betelgeuse";
				break;
			default:
				data = "Sirius";
				break;
		}

		return data;		
	}
	
	@Override
	public final String getLabel() {
		return "Brightest stars";
	}
	
	@Override
	public final boolean isVisible(int id){
		return true;
	}
	
}
