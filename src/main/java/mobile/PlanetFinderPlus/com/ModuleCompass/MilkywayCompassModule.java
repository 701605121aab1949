/*
 * Draws a Milky Way map screen from one sprite sheet and ten overlay bitmaps. The main bitmap is
 * used as a 5x5 grid of cells: cell (0,0) fills every button, cell (0,1) highlights the selected
 * one, cells in columns 0 to 2 fill ten sectors, and the block of columns 2 to 4 by rows 0 to 2 is
 * the map itself. removeAt must run first, because it loads the bitmaps and sets the cell and arm
 * sizes. setLabels and setTextVisible or setNamesAt then build rectangles from those sizes.
 * setLabelsAt caches text per item, and the draw methods only read that cached state.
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

public final class MilkywayCompassModule implements Renderer {
    
   /**
    * Used only to reach resources when removeAt decodes bitmaps and raw drawables.
    */
   private Context context;
   private static String tag="CompassMilkywayCels";
   private CompassPaints paints;
   
   private BitmapDrawable eventsDrawable, trailDrawable;
   
   private Bitmap milkywayBitmap,armBitmaps[];
   
   /**
    * One builder shared by every instance; each method that uses it clears it first, so text from
    * an earlier call is never carried over.
    */
   private static StringBuilder sb = new StringBuilder(50);
   
  
   
   private Rect  sectorRects[],
                        firstCellRect,secondCellRect,regionSrcRect,regionDstRect,armSrcRect,armDstRect;

   /**
    * Per-item text caches with ten slots, indexed by item index; setLabelsAt fills them and
    * drawCompass reads them.
    */
   private String names[] = new String[10],altitudes[] = new String[10],starNames[] = new String[10],distances[] = new String[10],magnitudes[] = new String[10];
                
   private int cellWidth,cellHeight,armHeight,armWidth,viewWidth,viewHeight;
   
   /**
    * Number of button rectangles drawButtons paints, so allRects needs at least this many entries.
    */
   private static int rectCount = 10;
   
   public MilkywayCompassModule(Context context, CompassPaints paints, int width, int height) {
      this.context = context;
      this.paints = paints;
      viewWidth = width;
      viewHeight = height;         
   }

   @Override
   public void setDisplayMode(int mode) {   
      // Frees the bitmaps that removeAt decoded, so removeAt must have run first or these fields
      // are still null.
      milkywayBitmap.recycle();
      
      armBitmaps[0].recycle();
      armBitmaps[1].recycle();
      armBitmaps[2].recycle();
      armBitmaps[3].recycle();
      armBitmaps[4].recycle();
      armBitmaps[5].recycle();
      armBitmaps[6].recycle();
      armBitmaps[7].recycle();
      armBitmaps[8].recycle();
      armBitmaps[9].recycle();
      
      // The two event drawables exist only if removeAt was also called with EVENTS, so both calls
      // must be given the same mode.
      if (mode == ViewMode.EVENTS) {
         eventsDrawable.getBitmap().recycle();
         trailDrawable.getBitmap().recycle();
      }
   }
   
   @Override
   public void applySettings(PlayerSettings settings) {      
   }

   @Override
   public void removeAt(int mode) {
      milkywayBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyway2);
      
      // The sheet is split into five rows and five columns; with a 500x500 image each cell is
      // 100x100, and integer division drops any remainder pixels.
      cellHeight = milkywayBitmap.getHeight() / 5;
      cellWidth = milkywayBitmap.getWidth() / 5;
      
      armBitmaps = new Bitmap[10];
      
      armBitmaps[0] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysorionspur);
      armBitmaps[1] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysagarm);
      armBitmaps[2] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkypersusarm);
      armBitmaps[3] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkysagarm);
      armBitmaps[4] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkynormaarm);
      armBitmaps[5] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkybar);
      armBitmaps[6] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyfarneararm);
      armBitmaps[7] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkylongbar);
      armBitmaps[8] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyouterarm);
      armBitmaps[9] = BitmapFactory.decodeResource(context.getResources(),R.drawable.milkyscutumcenarm);
     
      // Every arm overlay is later drawn through one source rectangle taken from this bitmap's
      // size, so the overlays are expected to share its dimensions.
      armHeight = armBitmaps[7].getHeight();
      armWidth = armBitmaps[7].getWidth();
      
      if (mode == ViewMode.EVENTS) {
         eventsDrawable  = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
         trailDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
      }
   }

   @Override
   public void setLabels(float direction, String invalidate[]) {
      firstCellRect = new Rect(0,0,cellWidth,cellHeight);
      secondCellRect = new Rect(0,cellHeight,cellWidth,2 * cellHeight);
      
      // Takes columns 2 to 4 and rows 0 to 2 of the grid, inset by one pixel on each side so that
      // pixels of the neighbouring cells do not bleed in when the image is scaled.
      regionSrcRect = new Rect(2 * cellWidth + 1  , 1, 5 * cellWidth -1, 3 * cellHeight - 1);    
      // Centres the map horizontally with a margin of about 0.147 of the width on each side; for a
      // 480x800 view this gives left 70, top 400-240=160, right 409 and bottom 400+98.8, which
      // truncates to 498.
      regionDstRect = new Rect((int)(0.29411766f * viewWidth/2),(int)((viewHeight/2.0f - (viewWidth/2.0f))),(int)(viewWidth - (0.29411766f * viewWidth)/2) ,(int)((viewHeight/2.0f + (0.4117647f * viewWidth/2.0f))));  
      
   
      armSrcRect = new Rect(0,0,armWidth  ,armHeight);
      // Uses the same destination as the map region, so a selected arm overlay lands exactly on
      // top of the map.
      armDstRect = new Rect((int)(0.29411766f * viewWidth/2),(int)((viewHeight/2.0f - (viewWidth/2.0f))),(int)(viewWidth - (0.29411766f * viewWidth)/2) ,(int)((viewHeight/2.0f + (0.4117647f * viewWidth/2.0f))));  
   }

   @Override
   public void setTextVisible(int itemIndex, boolean isRunning, String items[]) {
      names = items;
      
      // Sector cells are cells 2 to 4 of column 0, then all five cells of column 1, then cells 3
      // and 4 of column 2. Index i here pairs with r[i] or innerRects[i] in drawRects and
      // drawLayers.
      sectorRects = new Rect[10];
      
      sectorRects[0] = new Rect(0, 2 * cellHeight,cellWidth ,3 *  cellHeight); 
      sectorRects[1] = new Rect(0,3 * cellHeight, cellWidth, 4 * cellHeight);
      sectorRects[2] = new Rect(0, 4 *cellHeight, cellWidth, 5 * cellHeight);
      sectorRects[3] = new Rect(cellWidth, 0,2 * cellWidth, cellHeight);
      sectorRects[4] = new Rect(cellWidth, cellHeight,2 * cellWidth, 2 * cellHeight);
      sectorRects[5] = new Rect(cellWidth, 2 * cellHeight,2 * cellWidth, 3 * cellHeight);
      sectorRects[6] = new Rect(cellWidth, 3 * cellHeight,2 * cellWidth, 4 * cellHeight);
      sectorRects[7] = new Rect(cellWidth, 4 * cellHeight, 2 * cellWidth, 5 * cellHeight);
      sectorRects[8] = new Rect(2 * cellWidth , 3 * cellHeight,3 * cellWidth, 4 * cellHeight);
      sectorRects[9] = new Rect(2 * cellWidth, 4 * cellHeight,3 * cellWidth, 5 * cellHeight);
   }

   @Override
   public void setNamesAt(int itemIndex, boolean isRunning, String items[]) {
      names = items;
      
      sectorRects = new Rect[10];
      
      sectorRects[0] = new Rect(0, 2 * cellHeight,cellWidth ,3 *  cellHeight); 
      sectorRects[1] = new Rect(0,3 * cellHeight, cellWidth, 4 * cellHeight);
      sectorRects[2] = new Rect(0, 4 *cellHeight, cellWidth, 5 * cellHeight);
      sectorRects[3] = new Rect(cellWidth, 0,2 * cellWidth, cellHeight);
      sectorRects[4] = new Rect(cellWidth, cellHeight,2 * cellWidth, 2 * cellHeight);
      sectorRects[5] = new Rect(cellWidth, 2 * cellHeight,2 * cellWidth, 3 * cellHeight);
      sectorRects[6] = new Rect(cellWidth, 3 * cellHeight,2 * cellWidth, 4 * cellHeight);
      sectorRects[7] = new Rect(cellWidth, 4 * cellHeight, 2 * cellWidth, 5 * cellHeight);
      sectorRects[8] = new Rect(2 * cellWidth , 3 * cellHeight,3 * cellWidth, 4 * cellHeight);
      sectorRects[9] = new Rect(2 * cellWidth, 4 * cellHeight,3 * cellWidth, 5 * cellHeight);
      
      // viewWidth*3/16 is integer division before the double multiply. For width 480 and itemIndex
      // 2 this gives top (int)(6+59.4)=65, bottom (int)(6+118.8)=124 and right 90. Each step of
      // itemIndex moves the icon down 3 pixels.
      eventsDrawable.setBounds(0, (int)(3 * itemIndex + viewWidth * 3 / 16 * 0.66), viewWidth * 6 / 32, (int)(3 * itemIndex + viewWidth * 3 / 16 * 2 * 0.66)) ;   
      trailDrawable.setBounds(0, (int)(3 * itemIndex + viewWidth * 3 / 16 * 0.66), viewWidth * 6 / 32, (int)(3 * itemIndex + viewWidth * 3 / 16 * 2 * 0.66)) ;
      
      // Tints both icons with the red filter while running, and clears the tint otherwise.
      if (isRunning) {
         eventsDrawable.setColorFilter(paints.redFilter);
         trailDrawable.setColorFilter(paints.redFilter);   
      } else {
         eventsDrawable.setColorFilter(null);
         trailDrawable.setColorFilter(null);
      }   
   }

   @Override
   public boolean isVisible(int itemIndex) {
      // Always reports not visible, whatever the index.
      return false;
   }


   @Override
   public void setLabelsAt(int itemIndex, String IDKs[], float direction) {
      // Expects at least seven fields: 0 is the name, 2 the altitude, 5 the magnitude and 6 the
      // distance. Altitudes longer than five characters keep their first five.
      if (IDKs[2].length() > 5) {
         altitudes[itemIndex] = IDKs[2].substring(0,5);   
      } else {
         altitudes[itemIndex] = IDKs[2];   
      }
      
      starNames[itemIndex] = IDKs[0];
      
      // Distances and magnitudes longer than five characters keep only their first four, so
      // "123.456" becomes "123.", while a five-character value is kept whole.
      if (IDKs[6].length() > 5) {
         distances[itemIndex] = IDKs[6].substring(0,4);       
      } else {
         distances[itemIndex] = IDKs[6];
      }
      
      if (IDKs[5].length() > 5) {
         magnitudes[itemIndex] = IDKs[5].substring(0,4);        
      } else {
         magnitudes[itemIndex] = IDKs[5];
      }   
   }


   @Override
   public void setItems(String items[]) {
      names = items;
   }

   @Override
   public void drawHud(Canvas c, boolean showDrawer, boolean isRunning) {
      // Fills the whole canvas with a near-black blue before anything else is drawn.
      c.drawRGB(6, 6, 11);
   }

   @Override
   public void drawStars(Canvas c, int itemIndex, boolean isRunning) {        
      c.drawBitmap(milkywayBitmap,regionSrcRect, regionDstRect, paints.backgroundPaint);
      // An index of -1 means nothing is selected. The chosen arm overlay is drawn only when an
      // item is selected and the view is not running.
      if (itemIndex != -1 && !isRunning) {
         c.drawBitmap(armBitmaps[itemIndex],armSrcRect,armDstRect, paints.ringFillPaint);
      } 
   }

   @Override
   public void drawButtons(Canvas c, boolean showDrawer, boolean isRunning, int itemIndex, Rect allRects[], Rect fractalRects[]) {
      for (int idx=0; idx < rectCount; idx++) { 
         c.drawBitmap(milkywayBitmap,firstCellRect, allRects[idx], paints.backgroundPaint);  
      }         
      // Same rule as in drawStars: the highlight cell goes into fractalRects[itemIndex] only for a
      // real selection while not running.
      if (itemIndex != -1 && !isRunning) { 
         c.drawBitmap(milkywayBitmap,secondCellRect, fractalRects[itemIndex], paints.ringFillPaint);             
      }   
   }
   
   @Override
   public void drawRects(Canvas c, Rect r[], int itemIndex, int fractIndex, boolean flipInterval) {
      // Copies the sector cell matching itemIndex into the destination rectangle at that same
      // index.
      c.drawBitmap(milkywayBitmap,sectorRects[itemIndex], r[itemIndex], paints.backgroundPaint);   
   }

   @Override
   public void drawLayers(Canvas c, Rect innerRects[], Rect outerRects[], int itemIndex, boolean showHelp, boolean initialDraw, int initialHeight) {      
      c.drawBitmap(milkywayBitmap,sectorRects[itemIndex], innerRects[itemIndex], paints.backgroundPaint); 
      // The help flag picks which of the two event icons to draw, at the bounds last set by
      // setNamesAt.
      if (showHelp) {
         trailDrawable.draw(c);
      } else { 
         eventsDrawable.draw(c);
      }         
   }

   @Override
   public void drawOrbits(Canvas c, boolean isRunning, float secondsFracAzimuth) {
      // no op   
   }

   @Override
   public void drawCompass(Canvas compassCanvas, boolean isRunning, boolean showDrawer, int oldObliquity, int refHeight, float compassAzimuth) {
      // Clears the shared builder; delete clamps its end to the current length, so 50 is a safe
      // upper bound here.
      sb.delete(0,50);
      String mag = magnitudes[oldObliquity];
      // A magnitude of "99" is shown as "XX" in place of the number.
      if (mag.equals("99")) {
         mag = "XX";  
      }  
      
      // With the drawer open, both lines move down by 48 pixels per unit of compassAzimuth from
      // refHeight. With it closed, they sit at fixed heights of 3 and 4.5 times refHeight. Names
      // longer than 25 characters switch to the small paint.
      if (showDrawer) {
         if (starNames[oldObliquity].length() > 25) {
            compassCanvas.drawText(starNames[oldObliquity],viewWidth/2, refHeight + (int)(48.0f * compassAzimuth),paints.smallTextCenterPaint);
         } else {
            compassCanvas.drawText(starNames[oldObliquity],viewWidth/2, refHeight + (int)(48.0f * compassAzimuth),paints.textCenterPaint);
         } 
         compassCanvas.drawText(sb.append("(Alt: ").append(altitudes[oldObliquity]).append("° Dist: ").append(distances[oldObliquity]).append("LY Mag: ").append(mag).append(")").toString(),viewWidth/2, 2.5f  * refHeight+ (48.0f * compassAzimuth) ,paints.smallTextCenterPaint);
      } else {   
         if (starNames[oldObliquity].length() > 25) {
            compassCanvas.drawText(starNames[oldObliquity],viewWidth/2, 3 * refHeight, paints.smallTextCenterPaint);
         } else {
            compassCanvas.drawText(starNames[oldObliquity],viewWidth/2, 3 * refHeight, paints.textCenterPaint);   
         }          
         compassCanvas.drawText(sb.append("(Alt: ").append(altitudes[oldObliquity]).append("° Dist: ").append(distances[oldObliquity]).append("LY Mag: ").append(mag).append(")").toString(),viewWidth/2, 4.5f * refHeight, paints.smallTextCenterPaint);   
      }         
   }

   @Override
   public void drawGrid(Canvas c, boolean isRunning, int itemIndex, double posFrac, int textHeight) {
      sb.delete(0,50);
      
      // Each entry is a semicolon-separated record that needs at least seven fields: 0 is the
      // name, 1 the azimuth in radians, 2 the altitude and 6 the distance.
      String splitStrings[] = names[itemIndex].split(";");
      String name = splitStrings[0];
      String distance = splitStrings[6];
                  
      // radians to degrees
      float rawAzimuth = Float.valueOf(splitStrings[1]) * 57.295776f;
      float altitude = Float.valueOf(splitStrings[2]);
              
      // Folds negative angles into 0 to 360; -0.5 rad gives -28.647888, which becomes 331.35211.
      // The compass direction is still computed from the raw value.
      float azimuth = rawAzimuth;
      if ( azimuth< 0) {
         azimuth = 360+ azimuth;
      }    
   
      if (!isRunning)  {
         // The name sits at 3.4 text heights below the row start and the detail line at 4.0, so
         // the detail line is 0.6 of a line lower. Numbers are cut to six characters, so 331.35211
         // prints as "331.35".
         c.drawText(sb.append(name).toString(), (int)(1.33 * textHeight), (float)(itemIndex + posFrac + 3.4) * (float)textHeight,paints.textLeftPaint);  
         sb.delete(0,50);
         c.drawText(sb.append(Float.toString(azimuth).substring(0,Math.min(Float.toString(azimuth).length(),6))).append("° ").append(CommonTools.compassDirection(rawAzimuth)).append("  ").append(Float.toString(altitude).substring(0,Math.min(Float.toString(altitude).length(),6))).append("° Alt  ").append(distance).append(" LY").toString(),(int)(1.33 * textHeight), (float)(itemIndex + posFrac + 4.0) * (float)textHeight,paints.textLeftPaint);
      } else {
         c.drawText(sb.append(name).toString(), (int)(1.33 * textHeight), (float)(itemIndex + posFrac + 3.4) * (float)textHeight,paints.textLeftDarkPaint);  
         sb.delete(0,50);
         c.drawText(sb.append(Float.toString(azimuth).substring(0,Math.min(Float.toString(azimuth).length(),6))).append("° ").append(CommonTools.compassDirection(rawAzimuth)).append("  ").append(Float.toString(altitude).substring(0,Math.min(Float.toString(altitude).length(),6))).append("° Alt  ").append(distance).append(" LY").toString(),(int)(1.33 * textHeight), (float)(itemIndex + posFrac + 4.0) * (float)textHeight,paints.textLeftDarkPaint);
      }        
   }

   @Override
   public void drawNames(Canvas c, int offset, String fields[]) {
      // Both texts share one baseline at 6.9*offset + 0.5625*viewWidth; for offset 10 and width
      // 480 that is 69+270=339. The label starts at x 0, and fields[4] is anchored at x viewWidth
      // with the right-fill paint.
      c.drawText("Also called:", 0, (int)(6.9 * offset + 0.5625  * viewWidth), paints.textLeftPaint);   
      c.drawText(fields[4], viewWidth,(int)(6.9 * offset + 0.5625  * viewWidth), paints.textRightFillPaint);
   
   }

   @Override
   public String getNameAt(int itemIndex) {
      String result;
   
      // Maps sector indexes 0 to 9 to fixed names; any other index falls back to the name for
      // index 0.
      switch (itemIndex) {
         case 0 : result = "Orion_Nebula"; break;
         case 1 : result = "NGC_6067"; break;
         case 2 : result = "Crab_Nebula"; break;
         case 3 : result = "Carina_Nebula"; break;
         case 4 : result = "Sagittarius_Star_Cloud"; break;
         case 5 : result = "Messier_55"; break;
         case 6 : result = "Sagittarius_A"; break;
         case 7 : result = "Messier_80"; break;
         case 8 : result = "Messier_2"; break;
         case 9 : result = "Sagittarius_Dwarf_Spheroidal_Galaxy"; break;
         default : result = "Orion_Nebula";
      }
      return result;
   }

   @Override
   public String getLabel() {
      return "Milkyway structure";
   }
}
