/*
 * Draws a compass screen for ten galaxy slots from one sprite sheet. removeAt decodes the sheet
 * and setDisplayMode recycles it. setLabels derives the sprite-cell, selection, backdrop and
 * centred screen rectangles from the cell size and screen size, so it must run after removeAt.
 * Semicolon-separated records come in through setTextVisible, setNamesAt or setItems and are read
 * by field position: 0 name, 1 longitude in radians, 2 altitude, 5 magnitude, 6 distance, 7 type.
 * setLabelsAt caches trimmed per-slot strings and an altitude flag, and the draw methods use them
 * to paint the backdrop, slot sprites, selection highlight and text.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class GalaxyModule implements Renderer {
	private static String moduleKey = "CompassCloGalaxiesCels";

	/**
	 * Static, so every instance shares it, and each constructor refills it with the same values.
	 * It maps a slot to its cell in cellRects: slot 1 uses cellRects[2] (column 0, row 3), while
	 * slots 6, 7 and 9 use cellRects[0] (column 0, row 0).
	 */
	private static int[] spriteIndex = new int[10];
	/**
	 * Reused by drawCompass and drawGrid for composed text. Each use first deletes up to 50
	 * characters left over from the previous use.
	 */
	private static StringBuilder textBuilder = new StringBuilder(50);
	/**
	 * Sizes every per-slot array and bounds the loops in setTextVisible and drawButtons.
	 */
	private static final int slotCount = 10;
	
	/**
	 * Decoded in removeAt and recycled in setDisplayMode. drawStars, drawButtons, drawRects and
	 * drawLayers all draw from it, so they may only run between those two calls.
	 */
	private Bitmap galaxySheet;
	/**
	 * Backdrop region of the sheet: columns 2 to 4 and rows 0 to 2, inset by one pixel on every
	 * side.
	 */
	private Rect sourceRect;
	/**
	 * Square screen area, centred on the screen, that drawStars fills with the backdrop region.
	 */
	private Rect centerRect;
	/**
	 * drawLayers draws eventIcon when onEvent is false and eventIconAlt when it is true.
	 * setNamesAt gives both the same bounds and filter.
	 */
	private BitmapDrawable eventIcon;
	private BitmapDrawable eventIconAlt;

	private Context context;
	/**
	 * Source cells of the sheet, reached through spriteIndex. setLabels, setTextVisible and
	 * setNamesAt each rebuild them identically from the current cellWidth and cellHeight.
	 */
	private Rect[] cellRects = new Rect[slotCount];
	/**
	 * Cell at column 0, row 1, drawn over the selected slot as its highlight.
	 */
	private Rect selectRect;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Held by reference from the last setTextVisible, setNamesAt or setItems call; drawGrid splits
	 * entries from it.
	 */
	private String[] records = new String[slotCount];
	/**
	 * Per-slot strings written only by setLabelsAt and read by drawCompass; a slot never passed to
	 * setLabelsAt stays null.
	 */
	private String[] altitudes = new String[slotCount];
	private String[] names = new String[slotCount];
	private String[] distances = new String[slotCount];
	private String[] magnitudes = new String[slotCount];
	/**
	 * True only when the slot's trimmed altitude parses to a value above zero. drawButtons and
	 * drawCompass use it to hide or show slots.
	 */
	private boolean[] hasAltitude = new boolean[slotCount];
	/**
	 * Per-slot filter built from a record's type field, index 7.
	 */
	private LightingColorFilter[] colorFilters = new LightingColorFilter[slotCount];
	private CompassPaints palette;
	private int screenWidth;
	private int screenHeight;

	public GalaxyModule(Context context, CompassPaints compassPaints, int screenWidth, int screenHeight) {
		this.context = context;
		this.palette = compassPaints;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		spriteIndex[0] = 1;  
		spriteIndex[1] = 2;  
		spriteIndex[2] = 1;  
		spriteIndex[3] = 1;  
		spriteIndex[4] = 1;  
		spriteIndex[5] = 1;  
		spriteIndex[6] = 0;  
		spriteIndex[7] = 0;  
		spriteIndex[8] = 1;  
		spriteIndex[9] = 0;  
	}

	@Override
	public final void setDisplayMode(int flipflop) {
		// After this, the sheet must not be drawn until removeAt decodes it again.
		galaxySheet.recycle();
		if (flipflop == ViewMode.EVENTS ) {
			eventIcon.getBitmap().recycle();
			eventIconAlt.getBitmap().recycle();
		}

	}

	@Override
	public final void applySettings(PlayerSettings playerSettings) {
	
	}

	@Override
	public final void removeAt(int flipflop) {

		galaxySheet = BitmapFactory.decodeResource(context.getResources(), R.drawable.galaxies);

		// The sheet is a grid of 5 columns by 4 rows, and integer division drops any remainder.
		// For example, a 500 by 403 pixel sheet gives cells of 100 by 100.
		cellHeight = galaxySheet.getHeight() / 4;
		cellWidth = galaxySheet.getWidth() / 5;

		// The event icons exist only when loaded with ViewMode.EVENTS. setNamesAt and
		// drawLayers need them, and setDisplayMode must get the same flipflop.
		if (flipflop == ViewMode.EVENTS ) {
			eventIcon = CommonTools.loadRawDrawable(context, R.raw.rtsevents);

			eventIconAlt = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}
	}

	@Override
	public final void setLabels(float density, String[] trackingSettings) {
		// Seventy percent of half the width, after integer halving. For a 480-pixel width: 240 -
		// 72 = 168.
		float altcenter = (float) ((screenWidth / 2)  - (0.3 * (screenWidth / 2)));

		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
		cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
		
		cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
		cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2, cellHeight * 3);
		cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
		
		cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
		
		cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
		
		cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
		
		// Needs cellWidth and cellHeight from removeAt; called earlier, every rectangle here has
		// zero size.
		this.selectRect =  new Rect(0, cellHeight, cellWidth, cellHeight * 2);
		
		// With 100-pixel cells this is (201, 1, 499, 299).
		this.sourceRect = new Rect(cellWidth * 2 + 1, 1, (cellWidth * 5) - 1, (cellHeight * 3) - 1);
	
		// Half-side is 0.9173333 times altcenter. For a 480 by 800 screen, altcenter 168 gives a
		// half-side of about 154.1, and the float-to-int casts give (85, 245, 394, 554).
		this.centerRect = new Rect(
				(int) ((screenWidth / 2.0f) - (0.9173333f * altcenter)), 
				(int) ((screenHeight / 2.0f) - (0.9173333f * altcenter)), 
				(int) ((screenWidth / 2.0f) + (0.9173333f * altcenter)), 
				(int) ((altcenter * 0.9173333f) + (screenHeight / 2.0f)));
	}

	@Override
	public final void setTextVisible(int selectedIndex, boolean hudVisible,
			String[] trkGrdRecords) {
		// trkGrdRecords needs at least slotCount entries, each with at least eight
		// semicolon-separated fields, or the loop below throws.
		this.records = trkGrdRecords;
		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
		cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
		
		cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
		cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2, cellHeight * 3);
		cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
		
		cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
		
		cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
		
		cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);	
		
		for (int i = 0; i < slotCount; i++) {
			String arryData[] = trkGrdRecords[i].split(";");

    		colorFilters[i] = CompassPaints.spectralTypeFilter(arryData[7]);

		}
	}

	@Override
	public final void setNamesAt(int selectedIndex, boolean onEvent,
			String[] evRecords) {
		
		// The loop below runs over evRecords.length, so there can be at most slotCount entries,
		// each with at least eight fields.
		this.records = evRecords;
		
		cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
		cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
		cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
		
		cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
		cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
		cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2, cellHeight * 3);
		cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
		
		cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
		
		cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
		
		cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);	
		
		for (int i = 0; i < evRecords.length; i++) {
			String arryData[] = evRecords[i].split(";");

    		colorFilters[i] = CompassPaints.spectralTypeFilter(arryData[7]);

		}

		// Both icons get the same box, shifted down by 3 pixels per selected index. For a
		// 480-pixel width, 480*3/16 = 90, so the right edge is 90 and index 2 gives top
		// (int)(6+59.4) = 65 and bottom (int)(6+118.8) = 124.
		eventIcon.setBounds(
				0, 
				(int) (selectedIndex * 3 + (screenWidth * 3 / 16) * 0.66), (screenWidth * 6) / 32, 
				(int) (selectedIndex * 3 + (screenWidth * 3 / 16) * 2 * 0.66));
		
		eventIconAlt.setBounds(
				0, 
				(int) (selectedIndex * 3 + (screenWidth * 3 / 16) * 0.66), (screenWidth * 6) / 32, 
				(int) (selectedIndex * 3 + (screenWidth * 3 / 16) * 2 * 0.66)); 

		// Event mode tints both icons with the palette's red filter; otherwise any earlier tint is
		// cleared.
		if (onEvent) {
			eventIcon.setColorFilter(palette.redFilter);
			eventIconAlt.setColorFilter(palette.redFilter);
		} else {
			eventIcon.setColorFilter(null);
			eventIconAlt.setColorFilter(null);
		}
	}

    @Override
    public final void setLabelsAt(int selectedIndex, String[] selectedPlayer, float density) {
    	// Fields by index: 7 type, 2 altitude, 0 name, 6 distance, 5 magnitude. The array needs at
    	// least eight entries.
    	colorFilters[selectedIndex] = CompassPaints.spectralTypeFilter(selectedPlayer[7]);
    	
    	// Altitude is cut to five characters before it is parsed, so "-12.3456" becomes "-12.3".
    	if (selectedPlayer[2].length() > 5)
    		this.altitudes[selectedIndex] = selectedPlayer[2].substring(0, 5);
    	else
    		this.altitudes[selectedIndex] = selectedPlayer[2];
    	
    	// A non-numeric altitude makes parseFloat throw NumberFormatException. Zero counts as no
    	// altitude.
    	if (Float.parseFloat(altitudes[selectedIndex]) > 0)
    		this.hasAltitude[selectedIndex] = true;
    	else
    		this.hasAltitude[selectedIndex] = false;
    	
    	// The name is stored whole. Distance and magnitude below are cut to four characters only
    	// when longer than five, so "12.34" stays as it is while "123.456" becomes "123.".
    	this.names[selectedIndex] = selectedPlayer[0];
    	
    	// Distance
    	if (selectedPlayer[6].length() > 5)
    		this.distances[selectedIndex] = selectedPlayer[6].substring(0, 4);
    	else
    		this.distances[selectedIndex] = selectedPlayer[6];

    	// Magnitude
    	if (selectedPlayer[5].length() > 5)
    		this.magnitudes[selectedIndex] = selectedPlayer[5].substring(0, 4);
    	else
    		this.magnitudes[selectedIndex] = selectedPlayer[5];
    }
    
	@Override
	public final void setItems(String[] trgRecords) {
		// Replaces only the records that drawGrid reads. Cell rectangles and colour filters are
		// left as they are.
		this.records = trgRecords;
	}
	
	@Override
	public final void drawHud(android.graphics.Canvas canvas, boolean onEvent, boolean hudVisible) {
		// Fills the whole canvas with black, wiping the previous frame.
		canvas.drawRGB(0, 0, 0);
	}
	
	@Override
	public final void drawStars(android.graphics.Canvas canvas, int objectIndex,
			boolean hudVisible) {
		// Scales the backdrop region of the sheet into the centred square.
		canvas.drawBitmap(galaxySheet, sourceRect, centerRect, palette.backgroundPaint);
	}

    @Override
    public final void drawButtons(android.graphics.Canvas canvas, boolean onEvent, boolean hudVisible, int objectIndex, Rect[] aziRects, Rect[] altRects) {

    	for (int i = 0; i < slotCount; i++) {
    		
    		// In event mode, a slot whose altitude is not positive is left undrawn.
    		if (!onEvent || hasAltitude[i])
    			canvas.drawBitmap(galaxySheet, cellRects[spriteIndex[i]], aziRects[i], palette.backgroundPaint);
    	}
		
    	// -1 means no selection. The highlight is drawn only while the HUD is hidden, and in event
    	// mode only for a slot with positive altitude.
    	if (objectIndex != -1) {
    		if (onEvent) {
    			if (hasAltitude[objectIndex] && !hudVisible) 
    				canvas.drawBitmap(galaxySheet, selectRect, altRects[objectIndex], palette.ringFillPaint);
    		} else 
    			if (! hudVisible) 
    				canvas.drawBitmap(galaxySheet, selectRect, altRects[objectIndex], palette.ringFillPaint);
    	}
    }
    
    @Override
    public final void drawRects(android.graphics.Canvas canvas, Rect[] aziRects, int index, int arg3, boolean hudVisible) {
    	// Draws the single slot at index with its mapped cell; aziRects must have an entry there.
    	canvas.drawBitmap(galaxySheet, cellRects[spriteIndex[index]], aziRects[index], palette.backgroundPaint);
    } 
    
    @Override
    public final void drawLayers(android.graphics.Canvas canvas, Rect[] aziRects, Rect[] altRects, int objectIndex, boolean onEvent, boolean hudVisible, int mode) {

    	// Uses the event icons, so the module must have been loaded with ViewMode.EVENTS and
    	// setNamesAt must already have set their bounds.
    	canvas.drawBitmap(galaxySheet, cellRects[spriteIndex[objectIndex]], aziRects[objectIndex], palette.backgroundPaint);
    	
    	if(onEvent) {
    		eventIconAlt.draw(canvas);
    	} else {
    		eventIcon.draw(canvas);
    	}
    }
    
    @Override
    public final void drawOrbits(android.graphics.Canvas canvas, boolean onEvent, float density) {
    	
    }
    
	@Override
    public final void drawCompass(android.graphics.Canvas canvas, boolean hudVisible, boolean compact, int cX, int y,
    		float density) {
    	
    	// Empties the shared builder left over from a previous call before the detail line is
    	// built.
    	textBuilder.delete(0, 50);
    	
        // cX is used as the slot index into the arrays filled by setLabelsAt. With the HUD
        // visible, a label appears only for a slot with positive altitude.
        if (hudVisible) {
        	if (hasAltitude[cX]) {
        		// In compact layout the name sits at 48*density + y and the detail line at
        		// 48*density + 2.5*y. With density 2 and y 20, that is 116 and 146.
        		if (compact) {
        			canvas.drawText(names[cX], (screenWidth / 2),
        					(int)(48.0f * density) + y, 
        					palette.textCenterPaint);
        			
        			canvas.drawText(textBuilder.append("(Alt: ").append(altitudes[cX]).append("° Dist: ")
        					.append(distances[cX]).append("kLY Mag: ").append(magnitudes[cX]).append(")").toString()
        					, (screenWidth / 2),
        					48.0f * density + y * 2.5f, 
        					palette.smallTextCenterPaint);
            	} else {
            		// In full layout the rows scale with y alone: y = 40 puts the name at 120 and
            		// the detail line at 180.
            		canvas.drawText(names[cX], 
            				(screenWidth / 2), 
            				y * 3, 
            				palette.textCenterPaint);
        			
            		canvas.drawText(textBuilder.append("(Alt: ").append(altitudes[cX]).append("° Dist: ").append(distances[cX])
            				.append("kLY Mag: ")
            				.append(magnitudes[cX]).append(")").toString()
            				, (screenWidth / 2),
            				y * 4.5f, 
            				palette.smallTextCenterPaint);
            	}
        	}
        } else {
        	// With the HUD hidden, both layouts are drawn for the slot whatever its altitude.
        	if (compact) {
        		canvas.drawText(names[cX], (screenWidth / 2),
        				(int)(48.0f * density) + y, 
        				palette.textCenterPaint);

        		canvas.drawText(textBuilder.append("(Alt: ").append(altitudes[cX]).append("° Dist: ")
        				.append(distances[cX]).append("kLY Mag: ")
        				.append(magnitudes[cX]).append(")").toString(),
        				(screenWidth / 2),
        				48.0f * density + y * 2.5f, 
        				palette.smallTextCenterPaint);
        	} else {
        		canvas.drawText(names[cX], 
        				(screenWidth / 2), 
        				y * 3, 
        				palette.textCenterPaint);

        		canvas.drawText(textBuilder.append("(Alt: ").append(altitudes[cX]).append("° Dist: ")
        				.append(distances[cX]).append("kLY Mag: ").append(magnitudes[cX])
        				.append(")").toString(),
        				(screenWidth / 2),
        				y * 4.5f, 
        				palette.smallTextCenterPaint);
        	}
        	
        }
    }
    
	@Override
    public final void drawGrid(android.graphics.Canvas canvas, boolean hudVisible, int caseId,               
    		double y, int mult) {
    	
		float  degreesAzimuth,  degreesAltitude;
    	
		textBuilder.delete(0, 50);
		
    	// caseId indexes whichever records array was set last, and the entry needs at least seven
    	// fields.
    	String arryData[] = records[caseId].split(";");
    	
		String galaxyName = arryData[0];
		String rawLatitude = arryData[2];
		String distanceKly = arryData[6];
		String rawLongitude = arryData[1];
				
		// radians to degrees
		degreesAzimuth = Float.valueOf(rawLongitude) * 57.295776f;
		
		// Altitude is used as stored, with no unit conversion.
		degreesAltitude = Float.valueOf(rawLatitude);

		float normalisedAzimuth;	
		
		// Negative azimuths are wrapped into 0 to 360. A longitude of -0.5 gives -28.647888, which
		// becomes about 331.35. compassDirection still receives the unwrapped value.
		if (degreesAzimuth < 0) {
			normalisedAzimuth = 360 + degreesAzimuth;
		} else {
			normalisedAzimuth = degreesAzimuth;
		}

    	// Both branches share one layout and differ only in paint: light text with the HUD hidden,
    	// dark text with it visible.
    	if (!hudVisible) {
    		// x is mult*1.33 and the rows sit at caseId+y+3.4 and caseId+y+4 units of mult. With
    		// mult 30, caseId 2 and y 1, x is 39 and the rows are at 192 and 210.
    		canvas.drawText(textBuilder.append(galaxyName).toString(), 
    				(int)(mult * 1.33), 
    				(float)(mult * ((float) (caseId + y + 3.4))), 
    				palette.textLeftPaint);
    		
    		textBuilder.delete(0, 50);
    		
    		// Each angle is cut to at most six characters of Float.toString, so 331.35211 shows as
    		// "331.35".
    		canvas.drawText(
    			
    				textBuilder.append(Float.toString(normalisedAzimuth).substring(0, Math.min(Float.toString(normalisedAzimuth).length(), 6)))
    						.append("° ")
    						.append(CommonTools.compassDirection(degreesAzimuth))
    						.append("  ")
    						.append(Float.toString(degreesAltitude).substring(0, Math.min(Float.toString(degreesAltitude).length(), 6)))
    						.append("° Alt  ")
    						.append(distanceKly)
    						.append(" kLY").toString(),

    				(int)(mult * 1.33),
    				(float)(mult *((float) (caseId + y +4))),
    				palette.textLeftPaint);

    	} else {
    		canvas.drawText(textBuilder.append(galaxyName).toString(),
    				(int)(mult * 1.33),
    				(float)(mult * ((float) (caseId + y + 3.4))),
    				palette.textLeftDarkPaint);

    		textBuilder.delete(0, 50);
    		
    		canvas.drawText(
    				
    				textBuilder.append(Float.toString(normalisedAzimuth).substring(0, Math.min(Float.toString(normalisedAzimuth).length(), 6)))
							.append("° ")
							.append(CommonTools.compassDirection(degreesAzimuth))
							.append("  ")
							.append(Float.toString(degreesAltitude).substring(0, Math.min(Float.toString(degreesAltitude).length(), 6)))
							.append("° Alt  ")
							.append(distanceKly)
							.append(" kLY").toString(),
							
    				(int)(mult * 1.33),
    				(float)(mult * ((float)(caseId + y + 4))),
    				palette.textLeftDarkPaint);

    	}
    }

	@Override
	public final void drawNames(android.graphics.Canvas canvas, int mult, String[] trgRec) {
   		// Both strings share one baseline at mult*5.7 + 0.5625*width. For mult 30 and width 480
   		// that is 171 + 270 = 441.
   		canvas.drawText("Galaxy type:", 0, (int) ((mult * 5.7) + (screenWidth * .5625)), palette.textLeftPaint);
		// Field 7 of the record, anchored at the right edge of the screen.
		canvas.drawText(trgRec[7], screenWidth, (int) ((mult * 5.7) + (screenWidth * .5625)), palette.textRightFillPaint);
	}
	
	@Override
	public final boolean isVisible(int flipflop) {
		// Reports visible for any flipflop value.
		return true;
	}

    @Override
    public final String getNameAt(int type) {
	    String constellation;
		
		// Maps slot numbers 0 to 9 to underscore-joined names. Any other value falls back to the
		// name for 0.
		switch (type) {
			case 0:
				constellation = "Canis_Major_Overdensity";
				break;
			case 1:
				constellation = "Sagittarius_Dwarf_Spheroidal_Galaxy";
				break;
			case 2:
				constellation = "Ursa_Major_II_Dwarf";
				break;
			case 3:
				constellation = "Large_Magellanic_Cloud";
				break;
			case 4:
				constellation = "Boötes_I_(dwarf_galaxy)";
				break;
			case 5:
				constellation = "Small_Magellanic_Cloud";
				break;
			case 6:
				constellation = "Ursa_Minor_Dwarf";
				break;
			case 7:
				constellation = "Draco_Dwarf";
				break;
			case 8:
				constellation = "Sextans_Dwarf_Spheroidal";
				break;
			case 9:
				constellation = "Sculptor_Dwarf_Galaxy";
				break;
				
			default:
				constellation = "Canis_Major_Overdensity";
		}
		
		return constellation;
    }

    @Override
    public final String getLabel() {
		// Fixed title for this module.
		return "Closest galaxies";		
	}
}
