/*
 * Draws a compass view of ten galaxy groups from one sprite sheet cut into a 4x4 grid. removeAt
 * decodes the sheet and, in events mode, two raw drawables; setDisplayMode recycles them again, so
 * removeAt has to run before any other method touches the bitmap or the drawables. setLabels then
 * cuts the item icon, the highlight and the large background region from the sheet and fits the
 * background to a centred square. setLabelsAt and setItems fill per-item arrays that the draw
 * methods read by index. Records are ';'-separated strings with the name in field 0, the azimuth
 * in radians in 1, the altitude in 2, the magnitude in 5 and the distance in 6.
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

public final class GalaxyGroupCompassModule implements Renderer {

	private static String GALAXY_TAG = "CompassCloGalGroupsCels";
	/**
	 * Static, so every instance of this class reuses one buffer; each text-building method clears
	 * it with delete(0, 50), which StringBuilder clamps to the current length, before appending.
	 */
	static private StringBuilder textBuffer = new StringBuilder(50);	
	private int cellWidth;
	private int cellHeight;
	/**
	 * Fixed item count; drawButtons loops over exactly this many, so the rectangle arrays passed
	 * to it need at least ten entries.
	 */
	private static int maxItems = 10;
	private Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	private Rect clusterRect;
	private Rect highlightRect;
	private Rect sourceRect;
	private Rect destRect;
	/**
	 * Raw ';'-separated records, replaced wholesale by setItems, setTextVisible and setNamesAt;
	 * drawGrid splits the entry at the index it is given.
	 */
	private String[] events = new String[maxItems];
	private String[] altitudes = new String[maxItems];
	private String[] names = new String[maxItems];
	private String[] distances = new String[maxItems];
	private String[] magnitudes = new String[maxItems];
	/**
	 * Per item, true only when the parsed altitude is above zero; drawButtons and drawCompass use
	 * it to skip items below the horizon.
	 */
	private boolean[] visible = new boolean[maxItems];
	private Context context;
	private CompassPaints paints;
	private BitmapDrawable transitDrawable;
	private BitmapDrawable eventDrawable;

	public GalaxyGroupCompassModule(Context context,CompassPaints paints, int screenWidth, int screenHeight){
		this.context = context;
		this.paints = paints;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}

	@Override
	public final void setDisplayMode(int mode) {
		// Frees the pixel memory removeAt loaded, so nothing can be drawn from it until removeAt
		// decodes it again; the drawables are recycled only in events mode, the only mode in which
		// removeAt creates them.
		bitmap.recycle();
		if(mode==ViewMode.EVENTS){
			eventDrawable.getBitmap().recycle();
			transitDrawable.getBitmap().recycle();
		}	
	}

	@Override
	public final void applySettings(PlayerSettings playerSettings) {
	}

	@Override
	public final void removeAt(int mode) {
		// Each cell is a quarter of the sheet's width and height, e.g. a 512x512 sheet gives
		// 128x128 cells, which setLabels uses to cut its rectangles.
		bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.galaxygroup);
		cellHeight=bitmap.getHeight()/4;
		cellWidth = bitmap.getWidth()/4;

		// The overlay drawables exist only in events mode, and setNamesAt and drawLayers
		// dereference them, so those two need this mode.
		if(mode==ViewMode.EVENTS){
			eventDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
			transitDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}	
	}

	@Override
	public final void setLabels(float span, String[] cels) {
		// Radius is 70% of half the width, with the half taken in integer arithmetic: a width of
		// 1080 gives 540 - 162 = 378.
		float radius=(float) (screenWidth/2-((screenWidth/2)*0.300));

		clusterRect=new Rect(0,0,cellWidth,cellHeight);
		highlightRect=new Rect(0,cellHeight,cellWidth,cellHeight*2);
		// Background region covers columns 1-3 and rows 0-2 of the sheet, inset by one pixel per
		// side so it takes no pixels from neighbouring cells.
		sourceRect = new Rect(cellWidth+1,1,cellWidth*4-1,cellHeight*3-1);
		// Centred square with a half side of 0.9173333 times the radius: on 1080x1920 with radius
		// 378 the half side is about 346.75, giving left 193, top 613, right 886, bottom 1306.
		destRect = new Rect((int)(screenWidth/2.0f-(radius*0.9173333f)),
				(int)(screenHeight/2.0f-(radius*0.9173333f)),
				(int)(screenWidth/2.0f+(radius*0.9173333f)),
				(int)((radius*0.9173333f)+screenHeight/2.0f));		
	}

	@Override
	public final void setTextVisible(int state, boolean visible, String[] items) {
		// Only the record array is replaced; the state and flag are ignored, and the icon
		// rectangle is rebuilt from the current cell size.
		events=items;
		clusterRect=new Rect(0,0,cellWidth,cellHeight);
	}

	@Override
	public final void setNamesAt(int index, boolean visible, String[] items) {
		events=items;
		clusterRect=new Rect(0,0,cellWidth,cellHeight);
		// Both overlays get the same box, moved down 3 pixels per index: for width 1080 the
		// integer term 1080*3/16 is 202, so index 2 gives top 6+133 = 139, bottom 6+266 = 272 and
		// right 1080*6/32 = 202.
		eventDrawable.setBounds(0, (int)((index*3)+(screenWidth*3/16)*0.66),  screenWidth*6/32,   (int)((index*3)+(screenWidth*3/16)*2*0.66)); 
		transitDrawable.setBounds(0, (int)((index*3)+(screenWidth*3/16)*0.66),  screenWidth*6/32,   (int)((index*3)+(screenWidth*3/16)*2*0.66)); 
		// The flag chooses between the shared red filter and no filter for both overlays, and
		// drawLayers draws them with these bounds.
		if(visible){
			eventDrawable.setColorFilter(paints.redFilter);
			transitDrawable.setColorFilter(paints.redFilter);
		}else{
			eventDrawable.setColorFilter(null);
			transitDrawable.setColorFilter(null);
		}
	}

	@Override
	public final void setLabelsAt(int index, String[] labels, float screenWidth) {

		// Altitude text is cut to five characters before parsing, e.g. "12.34567" becomes "12.34";
		// text that is not a number makes parseFloat throw.
		if(labels[2].length()>5){
			altitudes[index] = labels[2].substring(0,5);
		}else{
			altitudes[index] = labels[2];
		}
		if(Float.parseFloat(altitudes[index])>0){
			visible[index]=true;
		}else{
			visible[index] = false;
		}

		names[index]=labels[0]; 

		// Text longer than five characters keeps only its first four, e.g. "123456" becomes
		// "1234", while a five-character value stays whole; magnitude below follows the same rule.
		if(labels[6].length()>5){
			distances[index] = labels[6].substring(0,4)+"";
		}else{
			distances[index] = labels[6];
		}

		if(labels[5].length()>5){
			magnitudes[index] = labels[5].substring(0,4)+"";
		}else{
			magnitudes[index] = labels[5];
		}
	}

	@Override
	public final void setItems(String[] items) {
		events=items;
	}

	@Override
	public final void drawHud(Canvas canvas, boolean monochrome, boolean doublev) {
		// Fills the whole canvas with black.
		canvas.drawRGB(0, 0, 0);
	}

	@Override
	public final void drawStars(Canvas canvas, int locale, boolean localeMode) {
		// Scales the background region into the centred square; both rectangles come from
		// setLabels, so that has to run first.
		canvas.drawBitmap(bitmap, sourceRect, destRect, paints.backgroundPaint);
	}

	@Override
	public final void drawButtons(Canvas canvas, boolean visibilityRestrictions,
			boolean selectQueen, int selectedObj, Rect[] listItemRectangles,
			Rect[] listTextRectangles) {
		int nextItem = 0;
		while (nextItem < maxItems) { // loop through each item
			if (visibilityRestrictions) { // only items above the horizon
				if (visible[nextItem]) { // then draw it
					canvas.drawBitmap(bitmap, clusterRect, listItemRectangles[nextItem], paints.backgroundPaint);
				}
			} else { // if visibility irrelevant, just draw
				canvas.drawBitmap(bitmap, clusterRect, listItemRectangles[nextItem], paints.backgroundPaint);
			}
			nextItem++;
		} // draw the highlight of the selected item
		// -1 means no selection; otherwise the highlight cell goes over the selected item's text
		// rectangle, unless selectQueen is set or, with visibility restrictions, the item is below
		// the horizon.
		if (selectedObj != -1) {
			if (visibilityRestrictions) {
				if(visible[selectedObj]){
					if (!selectQueen) {
						canvas.drawBitmap(bitmap, highlightRect, listTextRectangles[selectedObj], paints.ringFillPaint);
					}
				}
			} else {
				if (!selectQueen) {
					canvas.drawBitmap(bitmap, highlightRect, listTextRectangles[selectedObj], paints.ringFillPaint);
				}
			}
		}
	}

	@Override
	public final void drawRects(Canvas canvas, Rect[] nodeRectangles,int nextObject, int nextRing,boolean selected) {
		// Every item uses the same icon cell; nextRing and selected play no part here.
		canvas.drawBitmap(bitmap, clusterRect, nodeRectangles[nextObject], paints.backgroundPaint);

	}

	@Override
	public final void drawLayers(Canvas canvas, Rect[] nodeRectangles,Rect[] labelRectangles, int nextObject, boolean selected, boolean visibilityRestrictions,int nextRing) {
		// The icon goes first and an overlay on top, placed at the fixed bounds from setNamesAt
		// rather than at the node rectangle.
		canvas.drawBitmap(bitmap, clusterRect, nodeRectangles[nextObject], paints.backgroundPaint);
		if (selected) {
			transitDrawable.draw(canvas);
		}else{
			eventDrawable.draw(canvas);
		}
	}

	@Override
	public final void drawOrbits(Canvas canvas, boolean b, float dims) {
	}

	@Override
	public final void drawCompass(Canvas canvas,boolean elementsSelected, boolean motionVisibility, int objectSelected, int temp,
			float screenY) {
		// Under elementsSelected the caption is drawn only for an item above the horizon,
		// otherwise always. With motionVisibility the two lines sit at 48*screenY + temp and
		// 48*screenY + 2.5*temp, e.g. 68 and 98 for screenY 1 and temp 20; without it they sit at
		// 3*temp and 4.5*temp.
		textBuffer.delete(0, 50);
		if (elementsSelected) {
			if (visible[objectSelected]) {
				if (motionVisibility) {
					canvas.drawText(names[objectSelected], this.screenWidth/2, (int) (48.0f*screenY)+temp,
							paints.textCenterPaint);
					canvas.drawText(
							textBuffer.append("(Alt: ")
							.append(altitudes[objectSelected])
							.append("\u00B0 Dist: ")
							.append(distances[objectSelected])
							.append("MLY Mag: ")
							.append(magnitudes[objectSelected])
							.append(")").toString(), this.screenWidth/2, 48.0f*screenY
									+ temp * 2.5f,
									paints.smallTextCenterPaint);
				} else {

					canvas.drawText(names[objectSelected], this.screenWidth/2, temp * 3,
							paints.textCenterPaint);
					canvas.drawText(
							textBuffer.append("(Alt: ").append(altitudes[objectSelected])
							.append("\u00B0 Dist: ")
							.append(distances[objectSelected]).append("MLY Mag: ").append(magnitudes[objectSelected])
							.append(")").toString(), this.screenWidth/2, temp * (float)4.5,
									paints.smallTextCenterPaint);
				}
			}
		} else {
			if (motionVisibility) {
				canvas.drawText(names[objectSelected], this.screenWidth/2, (int) (48.0f*screenY)+temp,
						paints.textCenterPaint);
				canvas.drawText(
						textBuffer.append("(Alt: ").append(altitudes[objectSelected])
						.append("\u00B0 Dist: ").append(distances[objectSelected]).append("MLY Mag: ").append(magnitudes[objectSelected])
						.append(")").toString(),
						this.screenWidth/2, 48.0f*screenY + temp * 2.5f,
						paints.smallTextCenterPaint);
			} else {
				canvas.drawText(names[objectSelected], this.screenWidth/2, temp * 3,
						paints.textCenterPaint);
				canvas.drawText(
						textBuffer.append("(Alt: ").append(altitudes[objectSelected])
						.append("\u00B0 Dist: ").append(distances[objectSelected]).append("MLY Mag: ").append(magnitudes[objectSelected])
						.append(")").toString(), this.screenWidth/2,
						temp * (float)4.5, paints.smallTextCenterPaint);
			}
		}
	}

	@Override
	public final void drawGrid(Canvas canvas, boolean monochrome, int index, double skip, int resolution) {
		textBuffer.delete(0, 50);
		// The fields that we are unpacking
		String[] fields = events[index].split(";");
		String celestialName = fields[0];
		String distance =fields[6];
		float alt;
		// Field 1 is converted from radians to degrees, while field 2, the altitude, is shown as
		// given.
		float azimuth = Float.valueOf(fields[1])*(float)(180/(Math.PI)); 
		alt = Float.valueOf(fields[2]);

		// shown in 0..360, the direction is taken from the raw azimuth
		float bearing;
		// E.g. an azimuth of -30 gives a bearing of 330, while compassDirection still receives
		// -30.
		if(azimuth<0){
			bearing=360+azimuth;
		}else{
			bearing=azimuth;
		}

		// Both branches draw the same two lines and differ only in paint: the name sits 3.4 rows
		// and the details 4.0 rows down, e.g. y 176 and 200 at x 53 for resolution 40, index 1 and
		// skip 0.
		if(!monochrome){
			canvas.drawText(textBuffer.append(celestialName).toString(),
					(int)((resolution * 1.33)), (float)resolution * (float)((index + skip) + 3.4), paints.textLeftPaint);
			textBuffer.delete(0, 50);
			// Bearing and altitude are cut to at most six characters of Float.toString, so
			// 123.456789 shows as "123.45" and 330.0 stays whole.
			canvas.drawText(
					textBuffer.append(Float.toString(bearing).substring(0,Math.min(Float.toString(bearing).length(), 6)))
					.append("\u00B0 ")
					.append(CommonTools.compassDirection(azimuth)).append("  "+Float.toString(alt).substring(0,Math.min(Float.toString(alt).length(), 6)))
					.append("\u00B0 Alt").append("  ").append(distance).append(" MLY")
					.toString(), (int)((resolution * 1.33)), (float)resolution * (float)((index + skip) + 4.0),
					paints.textLeftPaint);
		}else {
			canvas.drawText(textBuffer.append(celestialName).toString(),
					(int)((resolution * 1.33)), (float)resolution * (float)((index + skip) + 3.4),
					paints.textLeftDarkPaint);
			textBuffer.delete(0, 50);
			canvas.drawText(
					textBuffer.append(Float.toString(bearing).substring(0,Math.min(Float.toString(bearing).length(), 6)))
					.append("\u00B0 ").append(CommonTools.compassDirection(azimuth)).append("  "+Float.toString(alt).substring(0,Math.min(Float.toString(alt).length(), 6)))
					.append("\u00B0 Alt")
					.append("  ").append(distance).append(" MLY")
					.toString(), (int)((resolution * 1.33)), (float)resolution * (float)((index + skip) + 4.0),
					paints.textLeftDarkPaint);
		}
	}

	@Override
	public final void drawNames(Canvas canvas, int index, String[] names) {
		// The label and names[7] share one baseline, index*5.7 + 0.5625*width, so names needs at
		// least eight entries.
		canvas.drawText("Constellations:", 0, (int)((index * 5.7)+(screenWidth*0.5625)), paints.textLeftPaint);
		canvas.drawText(names[7], screenWidth, (int)((index * 5.7)+(screenWidth*0.5625)), paints.textRightFillPaint);
	}

	@Override
	public final String getNameAt(int index) {
		// Maps positions 0 to 9 to fixed group names; any other index falls back to the name for
		// position 0.
		String groupName = null;
		switch(index){
		case 0: groupName = "IC_342/Maffei_Group";break;
		case 1: groupName = "M81_Group";break;
		case 2: groupName = "Centaurus_A/M83_Group";break;
		case 3: groupName = "Sculptor_Group";break;
		case 4: groupName = "M94_Group";break;
		case 5: groupName = "NGC_1023_Group";break;
		case 6: groupName = "M101_Group";break;
		case 7: groupName = "NGC_2997_Group";break;
		case 8: groupName = "Canes_II_Group";break;
		case 9: groupName = "M51_Group";break;
		default: {
			groupName = "IC_342/Maffei_Group";
		}
		}
		return groupName;
	}

	@Override
	public final String getLabel() {
		return "Closest galaxy groups";
	}

	@Override
	public final boolean isVisible(int regionSelected) {
		// Always false, whatever region is passed.
		boolean skip=false;
		return skip;
	}
}
