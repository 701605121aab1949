/*
 * Draws a compass layer for ten far-off objects from one sprite sheet split into a 4 by 4 grid of
 * cells, plus two event drawables used only in event mode. removeAt decodes the sheet and, in
 * event mode, the event drawables; it must run before setLabels, setTextVisible or setNamesAt,
 * which cut source rects from the cell size, and setNamesAt also places the event drawables. Each
 * object arrives as a semicolon-separated record: field 7 becomes a per-slot color filter, and
 * setLabelsAt fills the per-slot name, altitude, distance and visibility arrays that the draw
 * methods read. The draw methods share the paint set's darkBackgroundPaint and set its color
 * filter per slot unless filter mode is on. setDisplayMode recycles the bitmaps that removeAt
 * loaded.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

/** Compass renderer for the universe edge objects */
public final class UniverseEdgeRenderer implements Renderer
{
    /*************** PRIVATE FIELDS ***************/

    private CompassPaints paints;
    /**
     * Used only to reach resources when removeAt decodes the sheet and event drawables.
     */
    private Context context;

    /**
     * Screen size in pixels, used to center the frame rect and text and to size the event
     * drawables.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * One source rect per slot in edgeBitmap, rebuilt identically by setLabels, setTextVisible and
     * setNamesAt: slots 3 and 6 take the first cell of the third row, all others the top-left
     * cell.
     */
    private Rect[] sourceRects;
    /**
     * First cell of the second row, drawn over the selected slot.
     */
    private Rect highlightRect;
    /**
     * A quarter of the sheet's height and width; both stay 0 until removeAt runs, so rects built
     * earlier are empty.
     */
    private int cellHeight;
    private int cellWidth;
    private Bitmap edgeBitmap;
    /**
     * Covers columns 1 to 3 and rows 0 to 2 of the sheet, inset by one pixel on each side.
     */
    private Rect frameRect;
    private Rect destRect;

    /**
     * Loaded only when removeAt gets ViewMode.WITH_EVENTS; setNamesAt and drawLayers use them, so
     * those calls need that mode first.
     */
    private BitmapDrawable eventsDrawable;
    private BitmapDrawable eventtDrawable;

    private static String resourceTag = "CompassUniEdgeCels";

    /**
     * One filter per slot, made by CompassPaints.magnitudeColorFilter from field 7 of that slot's
     * record.
     */
    private LightingColorFilter[] colorFilters;
    /**
     * Multiplies each pixel by pure red and adds nothing, so only the red channel survives.
     */
    private LightingColorFilter highlightFilter;

    /**
     * Static, so every instance shares one builder; each text method clears it with delete(0, 50)
     * before appending.
     */
    private static StringBuilder textBuilder = new StringBuilder(50);
    /**
     * Raw records, replaced by setItems, setTextVisible and setNamesAt; drawGrid splits the
     * selected one again on each call.
     */
    private String[] dataLines;
    private String[] altitudes;
    private String[] objectNames;
    private String[] distances;
    private String[] magnitudes;
    /**
     * True only for slots whose altitude, as cut by setLabelsAt, is above 0; landscape drawing
     * skips the rest.
     */
    private boolean[] visible;
    /**
     * Fixes the size of every per-slot array and the loop count in setTextVisible and drawButtons.
     */
    private static int slotCount = 10;

    private boolean filterOn;

    /*************** PUBLIC METHODS ***************/

    public UniverseEdgeRenderer(Context context, CompassPaints engine, int width, int height)
    {
        // Only the per-slot arrays and the highlight filter are made here; the sheet, cell size
        // and rects wait for removeAt and setLabels.
        this.dataLines = new String[slotCount];
        this.altitudes = new String[slotCount];
        this.objectNames = new String[slotCount];
        this.distances = new String[slotCount];
        this.magnitudes = new String[slotCount];
        this.visible = new boolean[slotCount];
        this.colorFilters = new LightingColorFilter[slotCount];
        this.highlightFilter = new LightingColorFilter(Color.RED, Color.TRANSPARENT);
        this.filterOn = false;

        this.context = context;
        this.paints = engine;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public final void setItems(String[] items) {
        // Swaps the record array without parsing it, so colorFilters keep the values from the last
        // parse.
        this.dataLines = items;
    }

    @Override
    public final void applySettings(PlayerSettings settings) {
        // The filter goes on darkBackgroundPaint only when filtering is turned on; when it is off,
        // the draw methods overwrite the paint's filter per slot anyway.
        if (settings.isFilterOn())
            this.paints.darkBackgroundPaint.setColorFilter(this.highlightFilter);
        this.filterOn = settings.isFilterOn();
    }

    @Override
    public final void setDisplayMode(int mode) {
        // The mode must match the one given to removeAt, since the event drawables exist only in
        // WITH_EVENTS mode.
        this.edgeBitmap.recycle();
        if (mode == ViewMode.WITH_EVENTS) {
            eventsDrawable.getBitmap().recycle();
            eventtDrawable.getBitmap().recycle();
        }
    }

    @Override
    public final void removeAt(int mode) {

        this.edgeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.universeedge);

        // Calculate cell size
        this.cellHeight = edgeBitmap.getHeight() / 4;
        // A 512 by 512 sheet, for example, gives 128 by 128 cells.
        this.cellWidth = edgeBitmap.getWidth() / 4;

        if (mode == ViewMode.WITH_EVENTS) {
            this.eventsDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);

            this.eventtDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);

        }
    }

    @Override
    public final void setLabels(float altitude, String[] radar) {
        // Seventy percent of half the width; for a width of 1080 this is 540 - 162 = 378.
        float edgeSize = (float) (screenWidth / 2 - screenWidth / 2 * 0.3);
        this.sourceRects = new Rect[10];

        this.sourceRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[1] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[2] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[3] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[4] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[5] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[6] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[7] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[8] = new Rect(0, 0, this.cellWidth, this.cellHeight);

        this.sourceRects[9] = new Rect(0, 0, this.cellWidth, this.cellHeight);

        // Calculate highlighted button source rect
        this.highlightRect = new Rect(0, this.cellHeight, this.cellWidth, this.cellHeight * 2);
        // With 128-pixel cells this is (129, 1, 511, 383).
        this.frameRect = new Rect(this.cellWidth + 1, 1, this.cellWidth * 4 - 1, this.cellHeight * 3 - 1);
        // Square of side about 1.83 times edgeSize centered on the screen; for 1080 by 1920 and
        // edgeSize 378 the half-side is about 346.75, giving (193, 613, 886, 1306) after
        // truncation.
        this.destRect = new Rect((int) (screenWidth / 2.0f - 0.9173333f * edgeSize), (int) (screenHeight / 2.0f - 0.9173333f * edgeSize), (int) (screenWidth / 2.0f + 0.9173333f * edgeSize), (int) (edgeSize * 0.9173333f + screenHeight / 2.0f));
    }

    @Override
    public final void setTextVisible(int mode, boolean filter, String[] labels) {

        // Stores the records and filter flag, then rebuilds the source rects and recomputes each
        // slot's color filter.
        this.dataLines = labels;
        this.filterOn = filter;
        this.sourceRects = new Rect[10];

        this.sourceRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[1] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[2] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[3] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[4] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[5] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[6] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[7] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[8] = new Rect(0, 0, this.cellWidth, this.cellHeight);

        this.sourceRects[9] = new Rect(0, 0, this.cellWidth, this.cellHeight);


        // Runs slotCount times regardless of labels.length, so labels needs at least ten records,
        // each with at least eight fields and a numeric field 7, or parsing throws.
        for (int i = 0; i < slotCount; ++i) {
            String[] parts = labels[i].split(";");

            // Color filter from the red shift
            String magnitude = parts[7];
            this.colorFilters[i] = CompassPaints.magnitudeColorFilter(Float.parseFloat(magnitude));
        }
    }

    @Override
    public final void setNamesAt(int mode, boolean filter, String[] labels) {

        // Same rect and filter rebuild as setTextVisible, followed by placing and tinting the
        // event drawables.
        this.dataLines = labels;
        this.filterOn = filter;


        this.sourceRects = new Rect[10];

        this.sourceRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[1] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[2] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[3] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[4] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[5] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[6] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);

        this.sourceRects[7] = new Rect(0, 0, this.cellWidth, this.cellHeight);
        this.sourceRects[8] = new Rect(0, 0, this.cellWidth, this.cellHeight);

        this.sourceRects[9] = new Rect(0, 0, this.cellWidth, this.cellHeight);

        // Bounded by labels.length, so more than slotCount records would overrun colorFilters.
        for (int i = 0; i < labels.length; ++i) {
            String[] parts = labels[i].split(";");

            // Color filter from the red shift
            String magnitude = parts[7];
            this.colorFilters[i] = CompassPaints.magnitudeColorFilter(Float.parseFloat(magnitude));
        }

        // Position the event drawables
        this.eventsDrawable.setBounds(0, (int) (mode * 3 + screenWidth * 3 / 16 * 0.66), screenWidth * 6 / 32, (int) (mode * 3 + (screenWidth * 3 / 16) * 2 * 0.66));
        this.eventtDrawable.setBounds(0, (int) (mode * 3 + screenWidth * 3 / 16 * 0.66), screenWidth * 6 / 32, (int) (mode * 3 + (screenWidth * 3 / 16) * 2 * 0.66));

        // With the filter on both drawables take the shared red filter; otherwise any earlier
        // filter is cleared.
        if (filter) {
            // Filter
            this.eventsDrawable.setColorFilter(this.paints.redFilter);
            this.eventtDrawable.setColorFilter(this.paints.redFilter);
        }
        else
        {
            this.eventsDrawable.setColorFilter(null);
            this.eventtDrawable.setColorFilter(null);
        }
    }

    @Override
    public final void setLabelsAt(int index, String[] parts, float separation) {

        // Parses one record into slot index: field 7 gives the color filter, 2 the altitude, 0 the
        // name, 6 the distance and 5 the magnitude.
        String values = parts[7];
        this.colorFilters[index] = CompassPaints.magnitudeColorFilter(Float.parseFloat(values));

        // Altitude (Alt)
        if (parts[2].length() > 5)
            this.altitudes[index] = parts[2].substring(0, 5);
        else
            this.altitudes[index] = parts[2];
        // Only set visible if greater than 0 altitude
        if (Float.parseFloat(this.altitudes[index]) > 0)
            this.visible[index] = true;
        else
            this.visible[index] = false;

        // Name
        this.objectNames[index] = parts[0];

        // Distance (Dist)
        if (parts[6].length() > 5)
            this.distances[index] = parts[6].substring(0, 4);
        else
            this.distances[index] = parts[6];

        // Over five characters is cut to four, like distance: "13.123" becomes "13.1", while
        // "13.12" stays whole.
        if (parts[5].length() > 5)
            this.magnitudes[index] = parts[5].substring(0, 4);
        else
            this.magnitudes[index] = parts[5];
    }

    @Override
    public final String getNameAt(int index) {
        // Returns a fixed name for indexes 0 to 9; any other index gets the same name as index 2.
        String name;
        switch (index) {
            case 0:
                name = "HCM-6A";
                break;
            case 1:
                name = "LAE J095950.99+021219.1";
                break;
            case 2:
                name = "IOK-1";
                break;
            case 3:
                name = "ULAS_J1120%2B0641";
                break;
            case 4:
                name = "z8_GND_5296";
                break;
            case 5:
                name = "A1689-zD1";
                break;
            case 6:
                name = "GRB_090423";
                break;
            case 7:
                name = "UDFy-38135539";
                break;
            case 8:
                name = "MACS0647-JD";
                break;
            case 9:
                name = "UDFj-39546284";
                break;
            default:
                name = "IOK-1";
                break;
        }
        return name;
    }

    @Override
    public final String getLabel() {
        // Fixed title of this layer.
        return "Universe edge";
    }

    @Override
    public final boolean isVisible(int index) {return false;}

    /*************** PUBLIC RENDER METHODS ***************/

    @Override
    public final void drawHud(Canvas canvas, boolean landscape, boolean showing) {

        // Fills the whole canvas with black; the flags do not change the result.
        canvas.drawRGB(0, 0, 0);

    }

    @Override
    public final void drawLayers(Canvas buffer, Rect[] Boxes, Rect[] DestRect, int count, boolean isSphere, boolean landscape, int time) {

        // count picks the slot; with filter mode on, the paint keeps the filter set by
        // applySettings.
        if (!this.filterOn) {
            this.paints.darkBackgroundPaint.setColorFilter(this.colorFilters[count]);
        }

        buffer.drawBitmap(this.edgeBitmap, this.sourceRects[count], Boxes[count], this.paints.darkBackgroundPaint);

        // Sphere mode draws the eventt drawable, otherwise the events drawable, both at the bounds
        // set in setNamesAt.
        if (isSphere) {
            this.eventtDrawable.draw(buffer);
        } else {
            this.eventsDrawable.draw(buffer);
        }

    }

    @Override
    public final void drawOrbits(Canvas canvas, boolean isSphere, float separation) {
    }

    @Override
    public final void drawStars(Canvas canvas, int countes, boolean landscape) {

        // Uses backgroundPaint rather than darkBackgroundPaint, so the per-slot filters never tint
        // the frame.
        canvas.drawBitmap(this.edgeBitmap, this.frameRect, this.destRect, this.paints.backgroundPaint);

    }

    @Override
    public final void drawButtons(Canvas canvas, boolean landscape, boolean isSphere, int selected, Rect[] source, Rect[] destination) {

        // Draw buttons
        for (int i = 0; i < slotCount; ++i) {
            // In landscape only slots above the horizon are drawn; in portrait all ten are drawn
            // into the source array's rects.
            if (landscape) {
                if (this.visible[i]) {

                    if (!this.filterOn) {
                        this.paints.darkBackgroundPaint.setColorFilter(this.colorFilters[i]);
                    }


                    canvas.drawBitmap(this.edgeBitmap, this.sourceRects[i], source[i], this.paints.darkBackgroundPaint);
                }
            } else {

                if (!this.filterOn) {
                    this.paints.darkBackgroundPaint.setColorFilter(this.colorFilters[i]);
                }
                canvas.drawBitmap(this.edgeBitmap, this.sourceRects[i], source[i], this.paints.darkBackgroundPaint);
            }
        }

        // Draw selected highlight
        if (selected != -1) {
            if (landscape) {
                if (this.visible[selected] && isSphere == false) {
                    canvas.drawBitmap(this.edgeBitmap, this.highlightRect, destination[selected], this.paints.ringFillPaint);
                }
            } else {
                if (isSphere == false) {
                    canvas.drawBitmap(this.edgeBitmap, this.highlightRect, destination[selected], this.paints.ringFillPaint);
                }
            }
        }
    }

    @Override
    public final void drawCompass(Canvas canvas, boolean landscape, boolean isSphere, int selected, int space, float rowOffset) {

        // Draw names and ranges
        textBuilder.delete(0, 50);
        // selected is used as an index with no -1 check, so it must be 0 to 9; in landscape an
        // object below the horizon shows no text.
        if (landscape) {
            if (this.visible[selected]) {
                if (isSphere) {
                    // Sphere layout puts the name at 48 * rowOffset + space; otherwise it goes at
                    // space * 3, and for space 40 the detail line lands at 180.
                    canvas.drawText(this.objectNames[selected], this.screenWidth / 2, (int) (48 * rowOffset) + space, this.paints.textCenterPaint);
                    canvas.drawText(textBuilder.append("(Alt: ").append(this.altitudes[selected]).append("° Dist: ").append(this.distances[selected]).append("GLY)").toString(), this.screenWidth / 2, 48 * rowOffset + space * 2.5f, this.paints.smallTextCenterPaint);
                } else {
                    canvas.drawText(this.objectNames[selected], this.screenWidth / 2, space * 3, this.paints.textCenterPaint);
                    // Builds text such as "(Alt: 12.34° Dist: 13.1GLY)" from the strings cut by
                    // setLabelsAt.
                    canvas.drawText(textBuilder.append("(Alt: ").append(this.altitudes[selected]).append("° Dist: ").append(this.distances[selected]).append("GLY)").toString(), this.screenWidth / 2, space * 4.5f, this.paints.smallTextCenterPaint);
                }
            }
        } else {
            if (isSphere) {
                canvas.drawText(this.objectNames[selected], this.screenWidth / 2, (int) (48 * rowOffset) + space, this.paints.textCenterPaint);
                canvas.drawText(textBuilder.append("(Alt: ").append(this.altitudes[selected]).append("° Dist: ").append(this.distances[selected]).append("GLY)").toString(), this.screenWidth / 2, 48 * rowOffset + space * 2.5f, this.paints.smallTextCenterPaint);
            } else {
                canvas.drawText(this.objectNames[selected], this.screenWidth / 2, space * 3, this.paints.textCenterPaint);
                canvas.drawText(textBuilder.append("(Alt: ").append(this.altitudes[selected]).append("° Dist: ").append(this.distances[selected]).append("GLY)").toString(), this.screenWidth / 2, space * 4.5f, this.paints.smallTextCenterPaint);
            }
        }

    }

    @Override
    public final void drawRects(Canvas canvas, Rect[] destination, int index, int time, boolean isSphere) {

        // Draws one slot, tinted by its own filter unless filter mode is on.
        if (!this.filterOn) {
            this.paints.darkBackgroundPaint.setColorFilter(this.colorFilters[index]);
        }
        canvas.drawBitmap(this.edgeBitmap, this.sourceRects[index], destination[index], this.paints.darkBackgroundPaint);

    }

    @Override
    public final void drawGrid(Canvas canvas, boolean isSphere, int selected, double offset, int cell) {

        // Draw names and ranges
        textBuilder.delete(0, 50);
        // Fields read here: 0 name, 1 rotation in radians, 2 altitude, 6 distance.
        String[] parts = this.dataLines[selected].split(";");

        // Object name
        String objectName = parts[0];
        String objectDist = parts[6];

        // Positioning
        double objectDistXOff = cell * 1.33;

        // Rotation and altitude
        float rot = Float.valueOf(parts[1]);
        // Float.valueOf throws NumberFormatException when field 1 or 2 is not numeric.
        float altitude = Float.valueOf(parts[2]);

        // Convert to degrees
        rot *= 57.2957795f;

        // Wrap negative rotation into 0-360 for display
        float heading = rot;
        // A single add of 360 is enough for rotations down to -2π: -0.5 rad gives -28.65°, shown
        // as 331.35°.
        if (heading < 0) {
            heading += 360f;
        }

        // Get direction from the unwrapped rotation
        String direction;
        // The direction is taken from the unwrapped angle, so negative values reach
        // CommonTools.compassDirection.
        direction = CommonTools.compassDirection(rot);

        // Text
        if (!isSphere) {
            // Text starts at 1.33 cells from the left; for cell 60, selected 2 and offset 0 the
            // name sits at y 324 and the details at y 360.
            canvas.drawText(textBuilder.append(objectName).toString(), (int) (objectDistXOff), cell * (float) (selected + offset + 3.4), this.paints.textLeftPaint);
            textBuilder.delete(0, 50);
            // Heading and altitude are cut to at most six characters of Float.toString, so
            // 331.3503 shows as "331.35".
            canvas.drawText(textBuilder.append(Float.toString(heading).substring(0, Math.min(Float.toString(heading).length(), 6))).append("° ").append(direction).append("  ").append(Float.toString(altitude).substring(0, Math.min(Float.toString(altitude).length(), 6))).append("° Alt  ").append(objectDist).append(" GLY").toString(), (int) (objectDistXOff), cell * (float) (selected + offset + 4), this.paints.textLeftPaint);
        } else {
            // Same layout as the flat case, drawn with the dark text paint.
            canvas.drawText(textBuilder.append(objectName).toString(), (int) (objectDistXOff), cell * (float) (selected + offset + 3.4), this.paints.textLeftDarkPaint);
            textBuilder.delete(0, 50);
            canvas.drawText(textBuilder.append(Float.toString(heading).substring(0, Math.min(Float.toString(heading).length(), 6))).append("° ").append(direction).append("  ").append(Float.toString(altitude).substring(0, Math.min(Float.toString(altitude).length(), 6))).append("° Alt  ").append(objectDist).append(" GLY").toString(), (int) (objectDistXOff), cell * (float) (selected + offset + 4), this.paints.textLeftDarkPaint);
        }
    }

    /**
     * Rows sit below a point that is 0.5625 times the screen width; for width 1080 and space 40
     * the red shift row is at y 835 and the type row at y 883, with field 7 and field 4 drawn at x
     * = screenWidth using textRightFillPaint.
     */
    @Override
    public final void drawNames(Canvas canvas, int space, String[] parts) {

        // Positioning
        // Red shift
        canvas.drawText("Red shift:", 0, (int) ((5.7 * space) + screenWidth * 0.5625), this.paints.textLeftPaint);
        // Value
        canvas.drawText(parts[7], screenWidth, (int) ((5.7 * space) + screenWidth * 0.5625), this.paints.textRightFillPaint);

        // Type
        canvas.drawText("Type:", 0, (int) ((6.9 * space) + screenWidth * 0.5625), this.paints.textLeftPaint);
        // Value
        canvas.drawText(parts[4], screenWidth, (int) ((6.9 * space) + screenWidth * 0.5625), this.paints.textRightFillPaint);

    }
}
