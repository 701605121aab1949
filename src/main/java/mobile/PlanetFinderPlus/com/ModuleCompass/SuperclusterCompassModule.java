/*
 * Draws a compass view of ten superclusters from one sprite sheet cut into five columns and four
 * rows, giving each item its own icon cell tinted by distance. removeAt decodes the sheet and, in
 * events mode, two raw drawables, and setDisplayMode recycles them, so removeAt comes before every
 * other method. setTextVisible, setNamesAt and setLabelsAt turn each record's distance field into
 * a per-item colour filter. Unless filterEnabled is set, the draw methods put that filter on the
 * shared darkBackgroundPaint just before each icon is drawn. Records are ';'-separated with the
 * name in field 0, the azimuth in radians in 1, the altitude in 2, the magnitude in 5 and the
 * distance in 6.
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

public final class SuperclusterCompassModule implements Renderer {

	private static String SUPERCLUSTER_TAG = "CompassCloClustersCels";
	/**
	 * Shared by all instances of this class and cleared with delete(0, 50), which StringBuilder
	 * clamps to the current length, before each use.
	 */
	static private StringBuilder textBuffer = new StringBuilder(50);
	private int cellWidth;
	private int cellHeight;
	private static int maxItems = 10;
	private Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	private Rect clusterRects[];
	private Rect highlightRect;
	private Rect sourceRect;
	private Rect destRect;
	private String[] events = new String[maxItems];
	private String[] altitudes = new String[maxItems];
	private String[] names = new String[maxItems];
	private String[] distances = new String[maxItems];
	private String[] magnitudes = new String[maxItems];
	private boolean[] visible = new boolean[maxItems];
	/**
	 * When true, the per-item filters are skipped and darkBackgroundPaint keeps whatever filter it
	 * already holds, such as the red one applySettings sets.
	 */
	private boolean filterEnabled = false;
	/**
	 * One filter per item, built from its distance by rangeColorFilter and applied when that
	 * item's icon is drawn.
	 */
	private LightingColorFilter[] filters = new LightingColorFilter[maxItems];
	/**
	 * Multiplies red by full strength and green and blue by zero and adds nothing, so anything
	 * drawn through it shows only its red channel.
	 */
	private LightingColorFilter redFilter = new LightingColorFilter(0xFFFF0000, 0x000000);
	private Context context;
	private CompassPaints paints;
	private BitmapDrawable transitDrawable;
	private BitmapDrawable eventDrawable;

	public SuperclusterCompassModule(Context context,CompassPaints paints, int screenWidth, int screenHeight){
		this.context = context;
		this.paints = paints;
		this.screenWidth=screenWidth;
		this.screenHeight=screenHeight;
	}

	@Override
	public final void setDisplayMode(int mode) {
		// Frees what removeAt loaded; the drawables are touched only in events mode, the only mode
		// in which removeAt creates them.
		bitmap.recycle();
		if(mode==ViewMode.EVENTS){
			eventDrawable.getBitmap().recycle();
			transitDrawable.getBitmap().recycle();
		}	

	}

	@Override
	public final void applySettings(PlayerSettings playerSettings) {
		// Enabling puts the red filter on the shared paint; disabling leaves the paint alone,
		// because the draw methods then replace its filter per item anyway.
		if(playerSettings.isFilterEnabled()){
			paints.darkBackgroundPaint.setColorFilter(redFilter);
		}
		filterEnabled=playerSettings.isFilterEnabled();

	}

	@Override
	public final void removeAt(int mode) {
		// Five columns by four rows: a 640x512 sheet gives 128x128 cells.
		bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.superclusters);
		cellHeight=bitmap.getHeight()/4;
		cellWidth = bitmap.getWidth()/5;

		if(mode==ViewMode.EVENTS){
			eventDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
			transitDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}	
	}

	@Override
	public final void setLabels(float span, String[] cels) {
		// Radius is 70% of half the width, with the half taken in integer arithmetic; a width of
		// 1080 gives 378.
		float radius=(float) (screenWidth/2-((screenWidth/2)*0.300));

		// Item 0 is at column 0 row 0, items 1 and 2 at column 0 rows 2 and 3, items 3 to 6 run
		// down column 1, and items 7 to 9 run along row 3 in columns 2 to 4; column 0 row 1 holds
		// the highlight.
		clusterRects = new Rect[10];
		clusterRects[0]=new Rect(0,0,cellWidth,cellHeight);
		clusterRects[1]=new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		clusterRects[2]=new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
		clusterRects[3]=new Rect(cellWidth,0,cellWidth*2,cellHeight);
		clusterRects[4]=new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
		clusterRects[5]=new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		clusterRects[6]=new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
		clusterRects[7]=new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
		clusterRects[8]=new Rect(cellWidth*3,cellHeight*3,cellWidth*4,cellHeight*4);
		clusterRects[9]=new Rect(cellWidth*4,cellHeight*3,cellWidth*5,cellHeight*4);
		highlightRect=new Rect(0,cellHeight,cellWidth,cellHeight*2);
		// Background covers columns 2-4 and rows 0-2, inset one pixel per side, and is scaled into
		// the centred square, e.g. x 193 to 886 and y 613 to 1306 on a 1080x1920 screen.
		sourceRect = new Rect(cellWidth*2+1,1,cellWidth*5-1,cellHeight*3-1);
		destRect = new Rect((int)(screenWidth/2.0f-(radius*0.9173333f)),
				(int)(screenHeight/2.0f-(radius*0.9173333f)),
				(int)(screenWidth/2.0f+(radius*0.9173333f)),
				(int)((radius*0.9173333f)+screenHeight/2.0f));		
	}

	@Override
	public final void setTextVisible(int state, boolean visible, String[] items) {
		events=items;
		// The flag becomes filterEnabled, so passing true here also switches off the per-item
		// tints.
		filterEnabled=visible;
		clusterRects = new Rect[10];
		clusterRects[0]=new Rect(0,0,cellWidth,cellHeight);
		clusterRects[1]=new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		clusterRects[2]=new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
		clusterRects[3]=new Rect(cellWidth,0,cellWidth*2,cellHeight);
		clusterRects[4]=new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
		clusterRects[5]=new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		clusterRects[6]=new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
		clusterRects[7]=new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
		clusterRects[8]=new Rect(cellWidth*3,cellHeight*3,cellWidth*4,cellHeight*4);
		clusterRects[9]=new Rect(cellWidth*4,cellHeight*3,cellWidth*5,cellHeight*4);

		// Reads exactly ten records, so items needs at least ten; field 6 must be integer text, as
		// a value such as "12.5" makes parseInt throw.
		for(int i=0;i<10;i++){
			String[] event = events[i].split(";");
			filters[i]=CompassPaints.rangeColorFilter(Integer.parseInt(event[6]));
		}
	}

	@Override
	public final void setNamesAt(int index, boolean visible, String[] items) {
		events=items;
		filterEnabled=visible;
		clusterRects = new Rect[10];
		clusterRects[0]=new Rect(0,0,cellWidth,cellHeight);
		clusterRects[1]=new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		clusterRects[2]=new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
		clusterRects[3]=new Rect(cellWidth,0,cellWidth*2,cellHeight);
		clusterRects[4]=new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
		clusterRects[5]=new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		clusterRects[6]=new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
		clusterRects[7]=new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
		clusterRects[8]=new Rect(cellWidth*3,cellHeight*3,cellWidth*4,cellHeight*4);
		clusterRects[9]=new Rect(cellWidth*4,cellHeight*3,cellWidth*5,cellHeight*4);


		// This loop covers every supplied record, so items can hold at most ten, the size of
		// filters.
		for(int i=0;i<items.length;i++){
			String[] event = items[i].split(";");
			filters[i]=CompassPaints.rangeColorFilter(Integer.parseInt(event[6]));
		}



		// Both overlays share one box moved down 3 pixels per index; for width 1080, index 2 gives
		// top 139, bottom 272 and right 202.
		eventDrawable.setBounds(0, (int)((index*3)+(screenWidth*3/16)*0.66),  screenWidth*6/32,   (int)((index*3)+(screenWidth*3/16)*2*0.66)); 
		transitDrawable.setBounds(0, (int)((index*3)+(screenWidth*3/16)*0.66),  screenWidth*6/32,   (int)((index*3)+(screenWidth*3/16)*2*0.66)); 
		// The flag chooses between the shared red filter and no filter for both overlays.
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
		// The filter comes from the full distance text before the display copy below is shortened,
		// and parseInt throws on non-integer text.
		filters[index]=CompassPaints.rangeColorFilter(Integer.parseInt(labels[6]));
		// Altitude is cut to five characters before parsing, e.g. "12.34567" to "12.34", and only
		// values above zero count as visible.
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

		// More than five characters keeps only the first four, e.g. "123456" becomes "1234"; the
		// magnitude below follows the same rule.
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
		// Draws the background region scaled into the centred square with backgroundPaint, which
		// the tint code never changes.
		canvas.drawBitmap(bitmap, sourceRect, destRect, paints.backgroundPaint);
	}

	@Override
	public final void drawButtons(Canvas canvas,boolean visibilityRestrictions, boolean selectQueen, int selectedObj, Rect[] listItemRectangles, Rect[] listTextRectangles) {

		int nextItem = 0;
		while (nextItem < maxItems) { // loop through each item
			if (visibilityRestrictions) { // only items above the horizon
				if (visible[nextItem]) { // then draw it
					// The item's tint is set on the shared paint right before its own draw, so
					// each icon gets its own filter although one Paint is reused.
					if(!filterEnabled){
						paints.darkBackgroundPaint.setColorFilter(filters[nextItem]);
					}

					canvas.drawBitmap(bitmap, clusterRects[nextItem], listItemRectangles[nextItem], paints.darkBackgroundPaint);
				}
			} else { // if visibility irrelevant, just draw
				if(!filterEnabled){
					paints.darkBackgroundPaint.setColorFilter(filters[nextItem]);
				}
				canvas.drawBitmap(bitmap, clusterRects[nextItem], listItemRectangles[nextItem], paints.darkBackgroundPaint);
			}
			nextItem++;
		} // draw the highlight of the selected item
		// -1 means no selection; the highlight cell goes over the selected item's text rectangle
		// unless selectQueen is set or, with visibility restrictions, the item is below the
		// horizon.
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
		// Same tint-then-draw step as drawButtons, for the single icon at nextObject.
		if(!filterEnabled){
			paints.darkBackgroundPaint.setColorFilter(filters[nextObject]);
		}
		canvas.drawBitmap(bitmap, clusterRects[nextObject], nodeRectangles[nextObject], paints.darkBackgroundPaint);

	}

	@Override
	public final void drawLayers(Canvas canvas, Rect[] nodeRectangles,Rect[] labelRectangles, int nextObject, boolean selected, boolean visibilityRestrictions,int nextRing) {
		if(!filterEnabled){
			paints.darkBackgroundPaint.setColorFilter(filters[nextObject]);
		}
		canvas.drawBitmap(bitmap, clusterRects[nextObject], nodeRectangles[nextObject], paints.darkBackgroundPaint);
		// The overlay uses the bounds fixed in setNamesAt, not the node rectangle: the transit one
		// when selected, the event one otherwise.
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
		// Under elementsSelected the caption is skipped only for an item below the horizon. Lines
		// sit at 48*screenY + temp and 48*screenY + 2.5*temp with motionVisibility, otherwise at
		// 3*temp and 4.5*temp. The detail line carries no magnitude, e.g. "(Alt: 12.34° Dist:
		// 1234MLY)".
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
							.append("MLY)").toString(), this.screenWidth/2, 48.0f*screenY
									+ temp * 2.5f,
									paints.smallTextCenterPaint);
				} else {

					canvas.drawText(names[objectSelected], this.screenWidth/2, temp * 3,
							paints.textCenterPaint);
					canvas.drawText(
							textBuffer.append("(Alt: ").append(altitudes[objectSelected])
							.append("\u00B0 Dist: ")
							.append(distances[objectSelected]).append("MLY)").toString(), this.screenWidth/2, temp * (float)4.5,
									paints.smallTextCenterPaint);
				}
			}
		} else {
			if (motionVisibility) {
				canvas.drawText(names[objectSelected], this.screenWidth/2, (int) (48.0f*screenY)+temp,
						paints.textCenterPaint);
				canvas.drawText(
						textBuffer.append("(Alt: ").append(altitudes[objectSelected])
						.append("\u00B0 Dist: ").append(distances[objectSelected]).append("MLY)").toString(),
						this.screenWidth/2, 48.0f*screenY + temp * 2.5f,
						paints.smallTextCenterPaint);
			} else {
				canvas.drawText(names[objectSelected], this.screenWidth/2, temp * 3,
						paints.textCenterPaint);
				canvas.drawText(
						textBuffer.append("(Alt: ").append(altitudes[objectSelected])
						.append("\u00B0 Dist: ").append(distances[objectSelected]).append("MLY)").toString(), this.screenWidth/2,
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
		// Field 1 is converted from radians to degrees; the altitude in field 2 is shown as given.
		float azimuth = Float.valueOf(fields[1])*(float)(180/(Math.PI)); 
		alt = Float.valueOf(fields[2]);

		// shown in 0..360, the direction is taken from the raw azimuth
		float bearing;
		// E.g. an azimuth of -30 gives a bearing of 330, while compassDirection still gets -30.
		if(azimuth<0){
			bearing=360+azimuth;
		}else{
			bearing=azimuth;
		}

		// Both branches draw the same lines and differ only in paint: the name 3.4 rows and the
		// details 4.0 rows down, e.g. y 176 and 200 at x 53 for resolution 40, index 1 and skip 0.
		if(!monochrome){
			canvas.drawText(textBuffer.append(celestialName).toString(),
					(int)((resolution * 1.33)), (float)resolution * (float)((index + skip) + 3.4), paints.textLeftPaint);
			textBuffer.delete(0, 50);
			// Bearing and altitude are cut to at most six characters, so 123.456789 shows as
			// "123.45".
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
		// names[7] shares the label's baseline, index*5.7 + 0.5625*width, so names needs at least
		// eight entries.
		canvas.drawText("Constellations:", 0, (int)((index * 5.7)+(screenWidth*0.5625)), paints.textLeftPaint);
		canvas.drawText(names[7], screenWidth, (int)((index * 5.7)+(screenWidth*0.5625)), paints.textRightFillPaint);

	}

	@Override
	public final String getNameAt(int index) {
		// Maps positions 0 to 9 to fixed names; any other index falls back to the name for
		// position 0.
		String superclusterName = null;
		switch(index){
		case 0: superclusterName = "Hydra-Centaurus_Supercluster";break;
		case 1: superclusterName = "Perseus-Pisces_Supercluster";break;
		case 2: superclusterName = "Pavo-Indus_Supercluster";break;
		case 3: superclusterName = "Coma_Supercluster";break;
		case 4: superclusterName = "Phoenix_Supercluster";break;
		case 5: superclusterName = "Hercules_Superclusters";break;
		case 6: superclusterName = "Leo_Superclusters";break;
		case 7: superclusterName = "Shapley_Supercluster";break;
		case 8: superclusterName = "Hercules_Superclusters";break;
		case 9: superclusterName = "Col_Supercluster";break;
		default: {
			superclusterName = "Hydra-Centaurus_Supercluster";
		}
		}
		return superclusterName;
	}

	@Override
	public final String getLabel() {
		return "Closest superclusters";
	}
	
	@Override
	public final boolean isVisible(int regionSelected) {
		// Always false, for any region.
		boolean skip=false;
		return skip;
	}
}
