/*
 * Draws a compass-style sky view onto an Android Canvas from ten semicolon-separated object rows,
 * taking every object sprite, the sky disc, the selection ring and the rotating overlay from one
 * 8x8 sprite sheet. removeAt loads that sheet, sets the cell size and loads the icon drawables for
 * the chosen view mode. setLabels, setTextVisible and setNamesAt then run buildRects, which fills
 * the per-slot ids, types, source cells and star filters, while setLabelsAt fills one slot's
 * display text and picks the sky mode from the SUN row. The draw methods only read this state, but
 * they change the alpha and color filter of the shared CompassPaints objects. setDisplayMode
 * recycles the bitmaps again, so removeAt must run before any drawing that follows it.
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

public final class SkyRenderer
implements Renderer {
    /**
     * Shared by every instance of the class; each text-drawing method clears it and then builds
     * its strings in it.
     */
    private static StringBuilder sb;
    private int width;
    private int height;
    private CompassPaints paints;
    private Context context;
    /**
     * Rows last passed to setTextVisible, setNamesAt or setItems; drawGrid and isVisible split
     * these again, and setItems replaces them without rebuilding the per-slot arrays.
     */
    private String[] dataRows;
    /**
     * Filled by buildRects from fields 0 and 4 of each row, so slot n here always describes the
     * same row as starSrcRects[n].
     */
    private String[] objectIds;
    private String[] objectTypes;
    /**
     * Display strings for each slot, filled one slot at a time by setLabelsAt and read by
     * drawCompass.
     */
    private String[] altitudes;
    private String[] objectNames;
    private String[] distances;
    private String[] magnitudes;
    private String[] distUnits;
    /**
     * True only when the slot's shortened altitude string parses above zero, so an altitude of
     * exactly 0 counts as below the horizon.
     */
    private boolean[] aboveHorizon;
    // Sky background: 0 = sunrise, 1 = day, 2 = sunset, 3 = night
    private int skyMode = 3;
    /**
     * Sprite sheet decoded in removeAt; every object, the sky disc, the ring and the rotating
     * overlay are cut from it by source rectangles.
     */
    private Bitmap skyBitmap;
    private Rect skySrc;
    private Rect rotatingSrc;
    private Rect ringSrc;
    /**
     * Source cell on the sheet for each of the ten slots, rebuilt from scratch on every buildRects
     * call.
     */
    private Rect[] starSrcRects;
    private Rect skyDest;
    private Rect rotatingDest;
    /**
     * Ten drawables per set, loaded only when removeAt runs with ViewMode.LIST; slot n of each set
     * gets its bounds in setTextVisible.
     */
    private BitmapDrawable[] planetIcons;
    private BitmapDrawable[] planetIconsSelected;
    private BitmapDrawable[] giantIcons;
    private BitmapDrawable[] giantIconsSelected;
    private BitmapDrawable eventIcon;
    private BitmapDrawable eventIconAlt;
    private BitmapDrawable planetMarker;
    private BitmapDrawable planetMarkerSelected;
    private BitmapDrawable giantMarker;
    private BitmapDrawable giantMarkerSelected;
    /**
     * One eighth of the sheet's size, set in removeAt; before that call they are 0 and every
     * rectangle built from them is empty.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * The multiplier -65536 is the color int 0xFFFF0000, so this filter keeps the red channel and
     * drops green and blue.
     */
    private LightingColorFilter highlightFilter;
    /**
     * Filled only for STAR slots by buildStarFilters; a slot keeps an older filter when its row is
     * no longer a star, but only star slots read it.
     */
    private LightingColorFilter[] starFilters;
    private boolean nightMode;
    private static int maxStars;

    /**
     * Allocates the ten-slot arrays; w and h are the canvas size, and every method centers
     * drawings on w/2, h/2.
     */
    public SkyRenderer(Context c, CompassPaints p, int w, int h) {
        this.dataRows = new String[10];
        this.objectIds = new String[10];
        this.objectTypes = new String[10];
        this.altitudes = new String[10];
        this.objectNames = new String[10];
        this.distances = new String[10];
        this.magnitudes = new String[10];
        this.distUnits = new String[10];
        this.aboveHorizon = new boolean[10];
        this.highlightFilter = new LightingColorFilter(-65536, 0);
        this.starFilters = new LightingColorFilter[10];
        this.nightMode = false;
        this.context = c;
        this.paints = p;
        this.width = w;
        this.height = h;
    }

    /**
     * Frees the sheet and the drawables loaded for the given mode; passing a mode whose drawables
     * removeAt never loaded throws a NullPointerException on the null field.
     */
    @Override
    public final void setDisplayMode(int mode) {
        this.skyBitmap.recycle();
        if (mode == ViewMode.LIST) {
            int i = 0;
            while (i < this.planetIcons.length) {
                this.planetIcons[i].getBitmap().recycle();
                this.planetIconsSelected[i].getBitmap().recycle();
                ++i;
            }
            i = 0;
            while (i < this.giantIcons.length) {
                this.giantIcons[i].getBitmap().recycle();
                this.giantIconsSelected[i].getBitmap().recycle();
                ++i;
            }
        } else if (mode == ViewMode.DETAIL) {
            this.eventIcon.getBitmap().recycle();
            this.eventIconAlt.getBitmap().recycle();
            this.planetMarker.getBitmap().recycle();
            this.planetMarkerSelected.getBitmap().recycle();
            this.giantMarker.getBitmap().recycle();
            this.giantMarkerSelected.getBitmap().recycle();
        }
    }

    /**
     * nightMode follows the night-mode setting. When it is true, every STAR draws with
     * highlightFilter instead of its spectral filter.
     */
    @Override
    public final void applySettings(PlayerSettings p) {
        this.nightMode = p.isNightMode();
    }

    /**
     * Sets up the sky disc, ring and overlay source cells and the disc's destination; it needs
     * cellWidth and cellHeight from removeAt, and rows must hold exactly ten entries for
     * buildRects.
     */
    @Override
    public final void setLabels(float scaleFactor, String[] rows) {
        // The integer division happens before the widening, so for width 1001 R1 is 500; r ends up
        // as 0.7 of the half width, 350 for width 1000.
        double R1 = this.width / 2;
        double R2 = R1 * 0.3;
        double R3 = R1 - R2;
        float r = (float)R3;
        this.starSrcRects = new Rect[10];
        this.buildRects(rows);
        // Cells in columns 5 to 7 and rows 2 to 4 form a 3x3 block, inset by one pixel on every
        // side so neighboring cells do not bleed in when the bitmap is scaled.
        this.skySrc = new Rect(this.cellWidth * 5 + 1, this.cellHeight * 2 + 1, this.cellWidth * 8 - 1, this.cellHeight * 5 - 1);
        // A square centered on the canvas with half-side 0.9173333 * r; for width 1000, r is 350
        // and the half-side is about 321 pixels.
        this.skyDest = new Rect((int)(this.width / 2.0f - 0.9173333f * r), (int)(this.height / 2.0f - 0.9173333f * r), (int)(this.width / 2.0f + 0.9173333f * r), (int)(r * 0.9173333f + this.height / 2.0f));
        // Ring sprite from column 0, row 5; the rotating overlay below it is one cell wide and two
        // cells tall (rows 6 and 7).
        this.ringSrc = new Rect(0, this.cellHeight * 5, this.cellWidth, this.cellHeight * 6);
        this.rotatingSrc = new Rect(0, this.cellHeight * 6, this.cellWidth, this.cellHeight * 8);
    }

    /**
     * Stores the rows, rebuilds slot data and gives the ten LIST icons square bounds of side i
     * stacked down the left edge; the LIST drawables from removeAt must exist.
     */
    @Override
    public final void setTextVisible(int i, boolean visited, String[] locationInformation) {
        this.dataRows = locationInformation;
        this.starSrcRects = new Rect[10];
        this.buildRects(locationInformation);
        double extraSpace = 0.0;
        int n = 0;
        while (n < 10) {
            // Incremented before use, so slot n gets extraSpace = 0.22 * (n + 1) and each row
            // advances by 1.22 * i.
            extraSpace += 0.22;
            // For i = 100, slot 0 spans y 322 to 422 and slot 1 spans 444 to 544, leaving a 0.22 *
            // i gap; all four icon sets share the same bounds so whichever set drawRects picks
            // lands in the same place.
            this.planetIcons[n].setBounds(0, (int)(i * (n + extraSpace + 3.0)), i, (int)(i * (n + extraSpace + 4.0)));
            this.planetIconsSelected[n].setBounds(0, (int)(i * (n + extraSpace + 3.0)), i, (int)(i * (n + extraSpace + 4.0)));
            this.giantIcons[n].setBounds(0, (int)(i * (n + extraSpace + 3.0)), i, (int)(i * (n + extraSpace + 4.0)));
            this.giantIconsSelected[n].setBounds(0, (int)(i * (n + extraSpace + 3.0)), i, (int)(i * (n + extraSpace + 4.0)));
            // The filter state persists on the drawables, so the else branch must clear it or a
            // red tint from an earlier call would remain.
            if (visited) {
                this.giantIcons[n].setColorFilter(this.paints.redFilter);
                this.giantIconsSelected[n].setColorFilter(this.paints.redFilter);
                this.planetIcons[n].setColorFilter(this.paints.redFilter);
                this.planetIconsSelected[n].setColorFilter(this.paints.redFilter);
            } else {
                this.planetIcons[n].setColorFilter(null);
                this.planetIconsSelected[n].setColorFilter(null);
                this.giantIcons[n].setColorFilter(null);
                this.giantIconsSelected[n].setColorFilter(null);
            }
            ++n;
        }
    }

    /**
     * Rebuilds slot data and places the DETAIL drawables in a column of width width*6/32 at the
     * left edge, offset down by 3 * i; the DETAIL drawables from removeAt must exist.
     */
    @Override
    public final void setNamesAt(int i, boolean visited, String[] locationInformation) {
        this.starSrcRects = new Rect[10];
        this.dataRows = locationInformation;
        this.buildRects(locationInformation);
        // With u = width*3/16 (integer), the event icons span from 3i + 0.66u to 3i + 1.32u; for
        // width 800 and i = 10 that is y 129 to 228.
        this.eventIcon.setBounds(0, (int)(i * 3 + this.width * 3 / 16 * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 2 * 0.66));
        this.eventIconAlt.setBounds(0, (int)(i * 3 + this.width * 3 / 16 * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 2 * 0.66));
        // Markers start at 3i + 1.386u and end at 3i + 1.98u; for width 800 and i = 10 that is y
        // 237 to 327, just under the event icon.
        this.planetMarker.setBounds(0, (int)(i * 3 + 2.1 * (this.width * 3 / 16) * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 3 * 0.66));
        this.planetMarkerSelected.setBounds(0, (int)(i * 3 + 2.1 * (this.width * 3 / 16) * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 3 * 0.66));
        this.giantMarker.setBounds(0, (int)(i * 3 + 2.1 * (this.width * 3 / 16) * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 3 * 0.66));
        this.giantMarkerSelected.setBounds(0, (int)(i * 3 + 2.1 * (this.width * 3 / 16) * 0.66), this.width * 6 / 32, (int)(i * 3 + this.width * 3 / 16 * 3 * 0.66));
        if (visited) {
            this.eventIcon.setColorFilter(this.paints.redFilter);
            this.eventIconAlt.setColorFilter(this.paints.redFilter);
            this.planetMarker.setColorFilter(this.paints.redFilter);
            this.planetMarkerSelected.setColorFilter(this.paints.redFilter);
            this.giantMarker.setColorFilter(this.paints.redFilter);
            this.giantMarkerSelected.setColorFilter(this.paints.redFilter);
        } else {
            this.eventIcon.setColorFilter(null);
            this.eventIconAlt.setColorFilter(null);
            this.planetMarker.setColorFilter(null);
            this.planetMarkerSelected.setColorFilter(null);
            this.giantMarker.setColorFilter(null);
            this.giantMarkerSelected.setColorFilter(null);
        }
    }

    /**
     * Decodes the sheet, derives the cell size and loads the drawables for the given mode; any
     * other mode value loads only the sheet.
     */
    @Override
    public final void removeAt(int s) {
        this.skyBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.mysky);
        // The sprite sheet is an 8x8 grid of cells
        this.cellHeight = this.skyBitmap.getHeight() / 8;
        this.cellWidth = this.skyBitmap.getWidth() / 8;
        // LIST loads ten separate drawables per set so each slot can hold its own bounds and color
        // filter.
        if (s == ViewMode.LIST) {
            this.giantIcons = new BitmapDrawable[10];
            this.giantIcons[0] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[1] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[2] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[3] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[4] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[5] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[6] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[7] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[8] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIcons[9] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantIconsSelected = new BitmapDrawable[10];
            this.giantIconsSelected[0] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[1] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[2] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[3] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[4] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[5] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[6] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[7] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[8] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.giantIconsSelected[9] = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
            this.planetIcons = new BitmapDrawable[10];
            this.planetIcons[0] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[1] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[2] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[3] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[4] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[5] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[6] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[7] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[8] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIcons[9] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetIconsSelected = new BitmapDrawable[10];
            this.planetIconsSelected[0] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[1] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[2] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[3] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[4] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[5] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[6] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[7] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[8] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.planetIconsSelected[9] = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
        } else if (s == ViewMode.DETAIL) {
            this.eventIcon = CommonTools.loadRawDrawable(this.context, R.raw.rtsevents);
            this.eventIconAlt = CommonTools.loadRawDrawable(this.context, R.raw.rtseventt);
            this.planetMarker = CommonTools.loadRawDrawable(this.context, R.raw.m3dorly);
            this.planetMarkerSelected = CommonTools.loadRawDrawable(this.context, R.raw.m3dorlyd);
            this.giantMarker = CommonTools.loadRawDrawable(this.context, R.raw.m3drorly);
            this.giantMarkerSelected = CommonTools.loadRawDrawable(this.context, R.raw.m3drorld);
        }
    }

    /**
     * Takes one pre-split row for slot i, so s must have at least eight fields and fields 1 and 2
     * must parse as floats or a NumberFormatException is thrown.
     */
    @Override
    public final void setLabelsAt(int i, String[] s, float scaleFactor) {
        float alt = Float.valueOf(s[2]);
        float nextRise = Float.valueOf(s[1]);
        String c = s[0];
        if (c.equals("SUN")) {
            // Cast truncates toward zero: altitude 4.9 gives 4 (twilight), -4.9 gives -4
            // (twilight), and -5.7 gives -5.
            int roundAlt = (int)alt;
            if (roundAlt >= 5) {
                this.skyMode = 1;
            } else if (roundAlt >= -5) {
                // Only -4 to 4 reach twilight; a sign of s[1] at or above zero gives 0 and below
                // zero gives 2, while -5 fails both tests and falls to 3 (night).
                this.skyMode = roundAlt < 5 && roundAlt > -5 && nextRise >= 0.0f ? 0 : (roundAlt < 5 && roundAlt > -5 && nextRise < 0.0f ? 2 : 3);
            } else {
                this.skyMode = 3;
            }
        }
        // Keeps at most five characters, so "-12.3456" is shown and tested as "-12.3".
        this.altitudes[i] = s[2].length() > 5 ? s[2].substring(0, 5) : s[2];
        // Parses the shortened string, so the horizon test uses the same value the user sees.
        if (Float.parseFloat(this.altitudes[i]) > 0.0f) {
            this.aboveHorizon[i] = true;
        } else {
            this.aboveHorizon[i] = false;
        }
        this.distUnits[i] = s[7];
        this.objectNames[i] = c;
        // Values longer than five characters are cut to four, so "149.598" becomes "149." while a
        // five-character value stays whole.
        this.distances[i] = s[6].length() > 5 ? s[6].substring(0, 4) : s[6];
        this.magnitudes[i] = s[5].length() > 5 ? s[5].substring(0, 4) : s[5];
        // Square of half-side width/10/scaleFactor around the canvas center; for width 1000 and
        // scaleFactor 1, left is 400 and right 600.
        int left = (int)(this.width / 2 - this.width / 10 / scaleFactor);
        int top = (int)(this.height / 2 - this.width / 10 / scaleFactor);
        int right = (int)(this.width / 2 + this.width / 10 / scaleFactor);
        int bottom = (int)(this.height / 2 + this.width / 10 / scaleFactor);
        // Widens that square by half its half-side sideways and by a full half-side vertically; in
        // the same example the result is 300 wide (350 to 650) and 400 tall.
        this.rotatingDest = new Rect((int)(left - this.width / 10 / (2.0f * scaleFactor)), (int)(top - this.width / 10 / scaleFactor), (int)(right + this.width / 10 / (2.0f * scaleFactor)), (int)(bottom + this.width / 10 / scaleFactor));
    }

    /**
     * Replaces only the rows; ids, types, cells and filters keep the values from the last
     * buildRects until one of the three rebuilding methods runs.
     */
    @Override
    public final void setItems(String[] items) {
        this.dataRows = items;
    }

    /**
     * Paints the whole canvas background before anything else is drawn over it.
     */
    @Override
    public final void drawHud(Canvas c, boolean isFlipped, boolean occlusion) {
        // When occlusion is true the background is black whatever the sky mode.
        if (!occlusion) {
            if (this.skyMode == 1) {
                // Daytime is dark red (33, 0, 0) when flipped, otherwise sky blue (33, 120, 250);
                // modes 2 and 0 use the top and bottom gradient paints.
                if (isFlipped) {
                    c.drawRGB(33, 0, 0);
                } else {
                    c.drawRGB(33, 120, 250);
                }
            } else if (this.skyMode == 2) {
                c.drawPaint(this.paints.gradientPaintTop);
            } else if (this.skyMode == 0) {
                c.drawPaint(this.paints.gradientPaintBottom);
            } else if (this.skyMode == 3) {
                c.drawRGB(0, 0, 0);
            }
        } else {
            c.drawRGB(0, 0, 0);
        }
    }

    /**
     * Copies the 3x3 sky-disc cells set in setLabels into the centered square skyDest.
     */
    @Override
    public final void drawStars(Canvas c, int milk, boolean hasMilkyWay) {
        c.drawBitmap(this.skyBitmap, this.skySrc, this.skyDest, this.paints.backgroundPaint);
    }

    /**
     * Draws the ten slot sprites into the rectangles s[n], then the selection ring over d[milk];
     * both arrays need at least maxStars entries.
     */
    @Override
    public final void drawButtons(Canvas c, boolean hud, boolean occlusion, int milk, Rect[] s, Rect[] d) {
        int n = 0;
        while (n < maxStars) {
            // The s rectangles are destinations here; the source is always the slot's sheet cell.
            Rect rect = s[n];
            // With hud set, objects below the horizon are skipped; without it, every slot is drawn
            // and those below the horizon are faded to alpha 120.
            if (hud) {
                if (this.aboveHorizon[n]) {
                    if (this.objectTypes[n].equals("STAR")) {
                        if (this.nightMode) {
                            this.paints.darkBackgroundPaint.setColorFilter(this.highlightFilter);
                        } else {
                            this.paints.darkBackgroundPaint.setColorFilter(this.starFilters[n]);
                        }
                        c.drawBitmap(this.skyBitmap, this.starSrcRects[n], rect, this.paints.darkBackgroundPaint);
                    } else {
                        c.drawBitmap(this.skyBitmap, this.starSrcRects[n], rect, this.paints.backgroundPaint);
                    }
                }
            } else {
                // Alpha is changed on the shared backgroundPaint, which other methods also use.
                if (!this.aboveHorizon[n]) {
                    this.paints.backgroundPaint.setAlpha(120);
                } else {
                    this.paints.backgroundPaint.setAlpha(255);
                }
                if (this.objectTypes[n].equals("STAR")) {
                    if (this.nightMode) {
                        this.paints.darkBackgroundPaint.setColorFilter(this.highlightFilter);
                    } else {
                        this.paints.darkBackgroundPaint.setColorFilter(this.starFilters[n]);
                    }
                    c.drawBitmap(this.skyBitmap, this.starSrcRects[n], rect, this.paints.darkBackgroundPaint);
                } else {
                    c.drawBitmap(this.skyBitmap, this.starSrcRects[n], rect, this.paints.backgroundPaint);
                }
            }
            ++n;
        }
        // Restores full opacity so later draws with backgroundPaint, including the ring and other
        // methods, are not left faded by the last slot.
        this.paints.backgroundPaint.setAlpha(255);
        // A milk of -1 means no ring; otherwise the ring is skipped when occluded, and in hud mode
        // also when that slot is below the horizon.
        if (milk != -1) {
            if (hud) {
                if (this.aboveHorizon[milk] && !occlusion) {
                    c.drawBitmap(this.skyBitmap, this.ringSrc, d[milk], this.paints.ringFillPaint);
                }
            } else if (!occlusion) {
                c.drawBitmap(this.skyBitmap, this.ringSrc, d[milk], this.paints.ringFillPaint);
            }
        }
    }

    /**
     * Draws slot n at r[n], then for solar-system ids also draws one LIST icon at the bounds set
     * in setTextVisible, not at r[n].
     */
    @Override
    public final void drawRects(Canvas c, Rect[] r, int n, int milk, boolean hasMilkyWay) {
        if (this.objectTypes[n].equals("STAR")) {
            if (this.nightMode) {
                this.paints.darkBackgroundPaint.setColorFilter(this.highlightFilter);
            } else {
                this.paints.darkBackgroundPaint.setColorFilter(this.starFilters[n]);
            }
            c.drawBitmap(this.skyBitmap, this.starSrcRects[n], r[n], this.paints.darkBackgroundPaint);
        } else {
            c.drawBitmap(this.skyBitmap, this.starSrcRects[n], r[n], this.paints.backgroundPaint);
        }
        // JUPITER, SATURN and SUN use the giant icon set and every other solar-system id uses the
        // planet set.
        if (CommonTools.isSolarSystemBody(this.objectIds[n])) {
            // The selected icon appears only when n is the selected slot and hasMilkyWay is true;
            // any other case draws the unselected icon.
            if (n == milk) {
                if (hasMilkyWay) {
                    if (!this.objectIds[n].equals("JUPITER") && !this.objectIds[n].equals("SATURN") && !this.objectIds[n].equals("SUN")) {
                        this.planetIconsSelected[n].draw(c);
                    } else {
                        this.giantIconsSelected[n].draw(c);
                    }
                } else if (!this.objectIds[n].equals("JUPITER") && !this.objectIds[n].equals("SATURN") && !this.objectIds[n].equals("SUN")) {
                    this.planetIcons[n].draw(c);
                } else {
                    this.giantIcons[n].draw(c);
                }
            } else if (!this.objectIds[n].equals("JUPITER") && !this.objectIds[n].equals("SATURN") && !this.objectIds[n].equals("SUN")) {
                this.planetIcons[n].draw(c);
            } else {
                this.giantIcons[n].draw(c);
            }
        }
    }

    /**
     * Draws the selected slot at rects[milk] and the event icon; for PLANET slots it adds a
     * colored band, the sprite at hits[milk] and a marker, all placed by setNamesAt.
     */
    @Override
    public final void drawLayers(Canvas c, Rect[] rects, Rect[] hits, int milk, boolean lay, boolean isWatched, int distance) {
        if (this.objectTypes[milk].equals("STAR")) {
            if (this.nightMode) {
                this.paints.darkBackgroundPaint.setColorFilter(this.highlightFilter);
            } else {
                this.paints.darkBackgroundPaint.setColorFilter(this.starFilters[milk]);
            }
            c.drawBitmap(this.skyBitmap, this.starSrcRects[milk], rects[milk], this.paints.darkBackgroundPaint);
        } else {
            c.drawBitmap(this.skyBitmap, this.starSrcRects[milk], rects[milk], this.paints.backgroundPaint);
        }
        // The lay flag picks eventIconAlt, otherwise eventIcon; both share the same bounds.
        if (lay) {
            this.eventIconAlt.draw(c);
        } else {
            this.eventIcon.draw(c);
        }
        // Only PLANET slots get the band and marker, which includes SUN and MOON because
        // buildRects treats them as PLANET rows.
        if (this.objectTypes[milk].equals("PLANET")) {
            if (isWatched) {
                // The band uses the same formula as the marker in setNamesAt but starts at 1.32u,
                // so with the same value it spans from the event icon's bottom to the marker's
                // bottom; it is drawn first so the sprite and marker paint over it.
                c.drawRect(0.0f, (int)(distance * 3 + this.width * 3 / 16 * 2 * 0.66), this.width * 6 / 32, (int)(distance * 3 + this.width * 3 / 16 * 3 * 0.66), this.paints.greenTextPaint);
                c.drawBitmap(this.skyBitmap, this.starSrcRects[milk], hits[milk], this.paints.backgroundPaint);
                if (!this.objectIds[milk].equals("JUPITER") && !this.objectIds[milk].equals("SATURN") && !this.objectIds[milk].equals("SUN")) {
                    this.planetMarkerSelected.draw(c);
                } else {
                    this.giantMarkerSelected.draw(c);
                }
            } else {
                c.drawRect(0.0f, (int)(distance * 3 + this.width * 3 / 16 * 2 * 0.66), this.width * 6 / 32, (int)(distance * 3 + this.width * 3 / 16 * 3 * 0.66), this.paints.blackTextPaint);
                c.drawBitmap(this.skyBitmap, this.starSrcRects[milk], hits[milk], this.paints.backgroundPaint);
                if (!this.objectIds[milk].equals("JUPITER") && !this.objectIds[milk].equals("SATURN") && !this.objectIds[milk].equals("SUN")) {
                    this.planetMarker.draw(c);
                } else {
                    this.giantMarker.draw(c);
                }
            }
        }
    }

    /**
     * Draws the overlay cells from rows 6 and 7 into rotatingDest, turned by arc degrees around
     * the canvas center; rotatingDest must already be set by setLabelsAt.
     */
    @Override
    public final void drawOrbits(Canvas c, boolean dt, float arc) {
        if (dt) {
            c.rotate(arc, this.width / 2, this.height / 2);
            c.drawBitmap(this.skyBitmap, this.rotatingSrc, this.rotatingDest, this.paints.backgroundPaint);
            // Applying the opposite angle undoes the rotation so later draws on this canvas are
            // not turned.
            c.rotate(-arc, this.width / 2, this.height / 2);
        }
    }

    /**
     * Writes the selected slot's name and a detail line centered at width/2, with the same text in
     * all four cases and only the positions differing.
     */
    @Override
    public final void drawCompass(Canvas c, boolean isLarge, boolean s, int milk, int tilt, float freeze) {
        // StringBuilder.delete caps the end at the current length, so this empties any content of
        // up to 70 characters.
        sb.delete(0, 70);
        if (isLarge) {
            // In large mode the text is drawn only for objects above the horizon; in the other
            // mode it is drawn regardless.
            if (this.aboveHorizon[milk]) {
                // For tilt 20 and freeze 1, s true puts the name at y 68 and the details at 98; s
                // false puts them at 60 and 90.
                if (s) {
                    c.drawText(this.objectNames[milk], this.width / 2, (int)(48.0f * freeze) + tilt, this.paints.textCenterPaint);
                    c.drawText(sb.append("(Alt: ").append(this.altitudes[milk]).append("\u00b0 Dist: ").append(this.distances[milk]).append(this.distUnits[milk]).append(" Mag: ").append(this.magnitudes[milk]).append(")").toString(), this.width / 2, 48.0f * freeze + tilt * 2.5f, this.paints.smallTextCenterPaint);
                } else {
                    c.drawText(this.objectNames[milk], this.width / 2, tilt * 3, this.paints.textCenterPaint);
                    c.drawText(sb.append("(Alt: ").append(this.altitudes[milk]).append("\u00b0 Dist: ").append(this.distances[milk]).append(this.distUnits[milk]).append(" Mag: ").append(this.magnitudes[milk]).append(")").toString(), this.width / 2, tilt * 4.5f, this.paints.smallTextCenterPaint);
                }
            }
        } else if (s) {
            c.drawText(this.objectNames[milk], this.width / 2, (int)(48.0f * freeze) + tilt, this.paints.textCenterPaint);
            c.drawText(sb.append("(Alt: ").append(this.altitudes[milk]).append("\u00b0 Dist: ").append(this.distances[milk]).append(this.distUnits[milk]).append(" Mag: ").append(this.magnitudes[milk]).append(")").toString(), this.width / 2, 48.0f * freeze + tilt * 2.5f, this.paints.smallTextCenterPaint);
        } else {
            c.drawText(this.objectNames[milk], this.width / 2, tilt * 3, this.paints.textCenterPaint);
            c.drawText(sb.append("(Alt: ").append(this.altitudes[milk]).append("\u00b0 Dist: ").append(this.distances[milk]).append(this.distUnits[milk]).append(" Mag: ").append(this.magnitudes[milk]).append(")").toString(), this.width / 2, tilt * 4.5f, this.paints.smallTextCenterPaint);
        }
    }

    /**
     * Writes the name and a position line for row milk under the left-edge icon column, re-parsing
     * the stored row rather than using the per-slot arrays.
     */
    @Override
    public final void drawGrid(Canvas c, boolean isPrestige, int milk, double jupiterSize, int venusSize) {
        sb.delete(0, 70);
        // Reads fields 0 (name), 1 (azimuth), 2 (altitude) and 5 (magnitude); fields 1 and 2 must
        // parse as floats.
        String[] tmp = this.dataRows[milk].split(";");
        String c_name = tmp[0];
        String c_mag = tmp[5];
        // Azimuth is stored in radians
        float c_az = Float.valueOf(tmp[1]) * 57.295776f;
        float c_alt = Float.valueOf(tmp[2]);
        float c_azShown;
        // Negative azimuths are shifted into 0 to 360 for display: -0.5 rad is -28.65 degrees and
        // is shown as 331.35, while compassDirection still gets the unshifted value.
        if (c_az < 0.0f) {
            c_azShown = 360.0f + c_az;
        } else {
            c_azShown = c_az;
        }
        if (!isPrestige) {
            c.drawText(sb.append(c_name).toString(), (int)(venusSize * 1.33), (float)venusSize * (float)(milk + jupiterSize + 3.4), this.paints.textLeftPaint);
            // Cleared between the two lines because they share the builder; otherwise the second
            // line would start with the name.
            sb.delete(0, 70);
            // Numbers are cut to at most six characters of Float.toString, so 12.345678 shows as
            // "12.345"; this line sits 0.6 * venusSize below the name.
            c.drawText(sb.append(Float.toString(c_azShown).substring(0, Math.min(Float.toString(c_azShown).length(), 6))).append("\u00b0 ").append(CommonTools.compassDirection(c_az)).append("  ").append(Float.toString(c_alt).substring(0, Math.min(Float.toString(c_alt).length(), 6))).append("\u00b0 Alt").append("  ").append(c_mag).append(" Mag").toString(), (int)(venusSize * 1.33), (float)venusSize * (float)(milk + jupiterSize + 4.0), this.paints.textLeftPaint);
        } else {
            c.drawText(sb.append(c_name).toString(), (int)(venusSize * 1.33), (float)venusSize * (float)(milk + jupiterSize + 3.4), this.paints.textLeftDarkPaint);
            sb.delete(0, 70);
            c.drawText(sb.append(Float.toString(c_azShown).substring(0, Math.min(Float.toString(c_azShown).length(), 6))).append("\u00b0 ").append(CommonTools.compassDirection(c_az)).append("  ").append(Float.toString(c_alt).substring(0, Math.min(Float.toString(c_alt).length(), 6))).append("\u00b0 Alt").append("  ").append(c_mag).append(" Mag").toString(), (int)(venusSize * 1.33), (float)venusSize * (float)(milk + jupiterSize + 4.0), this.paints.textLeftDarkPaint);
        }
    }

    /**
     * Writes a "Celestial type:" label at the left and the type value at x = width on one row
     * whose y is property * 5.7 + width * 0.5625, e.g. 564 for property 20 and width 800.
     */
    @Override
    public final void drawNames(Canvas c, int property, String[] information) {
        // MOON rows show "SATELLITE" instead of their field 4 value.
        if (information[0].equals("MOON")) {
            c.drawText("Celestial type:", 0.0f, (int)(property * 5.7 + this.width * 0.5625), this.paints.textLeftPaint);
            c.drawText("SATELLITE", this.width, (int)(property * 5.7 + this.width * 0.5625), this.paints.textRightFillPaint);
        } else {
            c.drawText("Celestial type:", 0.0f, (int)(property * 5.7 + this.width * 0.5625), this.paints.textLeftPaint);
            c.drawText(information[4], this.width, (int)(property * 5.7 + this.width * 0.5625), this.paints.textRightFillPaint);
        }
    }

    /**
     * Maps the slot's id to an underscore-joined lookup title; ids without a mapping come back as
     * the raw id, except PLANET slots.
     */
    @Override
    public final String getNameAt(int milk) {
        String temp;
        if (this.objectTypes[milk].equals("PLANET")) {
            String string = this.objectIds[milk];
            // Any PLANET id not listed below, SUN included, drops out of this block and returns
            // "Sun".
            if (!string.equals("SUN")) {
                if (string.equals("MERCURY")) {
                    return "Mercury_(planet)";
                }
                if (string.equals("VENUS")) {
                    return "Venus";
                }
                if (string.equals("MOON")) {
                    return "Moon";
                }
                if (string.equals("MARS")) {
                    return "Mars";
                }
                if (string.equals("JUPITER")) {
                    return "Jupiter";
                }
                if (string.equals("SATURN")) {
                    return "Saturn";
                }
                if (string.equals("URANUS")) {
                    return "Uranus";
                }
                if (string.equals("NEPTUNE")) {
                    return "Neptune";
                }
                if (string.equals("PLUTO")) {
                    return "Pluto";
                }
            }
            return "Sun";
        }
        if (this.objectTypes[milk].equals("STAR")) {
            temp = this.objectIds[milk];
            if (temp.equals("Rigil Kentaurus")) {
                return "Alpha_Centauri";
            }
            if (temp.equals("Proxima Centauri")) {
                return "Proxima_Centauri";
            }
            if (temp.equals("alpha Centauri A")) {
                return "Alpha_Centauri";
            }
            if (temp.equals("Barnard's Star")) {
                return "Barnard%27s_Star";
            }
            if (temp.equals("Luhman")) {
                return "Luhman_16";
            }
            if (temp.equals("WISE")) {
                return "WISE_0855\u22120714";
            }
            if (temp.equals("Wolf")) {
                return "Wolf_359";
            }
            if (temp.equals("Lalande")) {
                return "Lalande_21185";
            }
            if (temp.equals("Luyten")) {
                return "Luyten_726-8";
            }
            if (temp.equals("Ross")) {
                return "Ross_154";
            }
        } else if (this.objectTypes[milk].equals("GALAXY")) {
            temp = this.objectIds[milk];
            if (temp.equals("Large Magellanic Cloud")) {
                return "Large_Magellanic_Cloud";
            }
            if (temp.equals("Small Magellanic Cloud")) {
                return "Small_Magellanic_Cloud";
            }
            if (temp.equals("Andromeda Galaxy")) {
                return "Andromeda_Galaxy";
            }
            if (temp.equals("Triangulum Galaxy")) {
                return "Triangulum_Galaxy";
            }
            if (temp.equals("Centaurus A")) {
                return "Centaurus_A";
            }
            if (temp.equals("Sculptor Galaxy")) {
                return "Sculptor_Galaxy";
            }
            if (temp.equals("Bodes Galaxy")) {
                return "Messier_81";
            }
            if (temp.equals("M110")) {
                return "Messier_110";
            }
            if (temp.equals("Cigar Galaxy")) {
                return "Messier_82";
            }
            if (temp.equals("M32 (Le Gentil)")) {
                return "Messier_32";
            }
            if (temp.equals("Canis Major Dwarf")) {
                return "Canis_Major_Overdensity";
            }
            if (temp.equals("Sagittarius Dwarf Sphr")) {
                return "Sagittarius_Dwarf_Spheroidal_Galaxy";
            }
            if (temp.equals("Ursa Major II Dwarf")) {
                return "Ursa_Major_II_Dwarf";
            }
            if (temp.equals("Bootes I")) {
                return "Bo\u00f6tes_I_(dwarf_galaxy)";
            }
            if (temp.equals("Ursa Minor Dwarf")) {
                return "Ursa_Minor_Dwarf";
            }
            if (temp.equals("Draco Dwarf")) {
                return "Draco_Dwarf";
            }
            if (temp.equals("Sextans Dwarf Sph")) {
                return "Sextans_Dwarf_Spheroidal";
            }
            if (temp.equals("Sculptor Dwarf Galaxy")) {
                return "Sculptor_Dwarf_Galaxy";
            }
        } else {
            temp = this.objectIds[milk];
        }
        // Unmapped STAR and GALAXY ids and every other type reach here with the raw id.
        return temp;
    }

    @Override
    public final String getLabel() {
        return "My Sky";
    }

    /**
     * Reads the second-to-last field of the stored row as a boolean and returns its negation, so
     * only a value of "true" in any letter case hides the row.
     */
    @Override
    public final boolean isVisible(int location) {
        String locationInformation = this.dataRows[location];
        // String.split drops trailing empty fields, so a row ending in ";" shifts which field
        // counts as second-to-last; a row with no separator throws an
        // ArrayIndexOutOfBoundsException.
        return !Boolean.parseBoolean(locationInformation.split(";")[locationInformation.split(";").length - 2]);
    }

    // Picks the sprite sheet cell for each object from its type and name or subtype
    private void buildRects(String[] rows) {
        // Writes slot counter for each row in order, so more than ten rows overflow the size-10
        // arrays, and every row needs at least five fields.
        int counter = 0;
        for (String row : rows) {
            // Field 4 is the object type and field 0 the id; both are reused by every draw method
            // through objectTypes and objectIds.
            String predictedResult = row.split(";")[4];
            String currentObjectId = row.split(";")[0];
            this.objectIds[counter] = currentObjectId;
            this.objectTypes[counter] = predictedResult;
            if (predictedResult.equals("PLANET")) {
                if (currentObjectId.equals("SUN")) {
                    this.starSrcRects[counter] = new Rect(0, 0, this.cellWidth, this.cellHeight);
                } else if (currentObjectId.equals("MERCURY")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth, 0, this.cellWidth * 2, this.cellHeight);
                } else if (currentObjectId.equals("VENUS")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 2, 0, this.cellWidth * 3, this.cellHeight);
                } else if (currentObjectId.equals("MOON")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 3, 0, this.cellWidth * 4, this.cellHeight);
                } else if (currentObjectId.equals("MARS")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 4, 0, this.cellWidth * 5, this.cellHeight);
                } else if (currentObjectId.equals("JUPITER")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 5, 0, this.cellWidth * 6, this.cellHeight);
                } else if (currentObjectId.equals("SATURN")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 6, 0, this.cellWidth * 7, this.cellHeight);
                } else if (currentObjectId.equals("URANUS")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 7, 0, this.cellWidth * 8, this.cellHeight);
                } else if (currentObjectId.equals("NEPTUNE")) {
                    // Row 0 holds SUN through URANUS in columns 0 to 7; NEPTUNE takes row 1,
                    // column 0, and any other PLANET id takes column 1.
                    this.starSrcRects[counter] = new Rect(0, this.cellHeight, this.cellWidth, this.cellHeight * 2);
                } else {
                    this.starSrcRects[counter] = new Rect(this.cellWidth, this.cellHeight, this.cellWidth * 2, this.cellHeight * 2);
                }
            } else {
                // Field 8 is read only for non-PLANET rows, so PLANET rows may stop after field 4,
                // but the others need at least nine fields.
                String secondPotentialResult = row.split(";")[8];
                if (predictedResult.equals("STAR")) {
                    this.starSrcRects[counter] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);
                } else if (predictedResult.equals("GALAXY")) {
                    // Galaxy shapes come from field 8 and use rows 3 and 4 of the sheet; column 0
                    // of row 3 serves E0, E and any unlisted code.
                    if (secondPotentialResult.equals("IRR") || secondPotentialResult.equals("I0") || secondPotentialResult.equals("SPH") || secondPotentialResult.equals("E3")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth, this.cellHeight * 3, this.cellWidth * 2, this.cellHeight * 4);
                    } else if (secondPotentialResult.equals("SAB") || secondPotentialResult.equals("SB")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth, this.cellHeight * 4, this.cellWidth * 2, this.cellHeight * 5);
                    } else if (secondPotentialResult.equals("SAC") || secondPotentialResult.equals("SC")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth * 2, this.cellHeight * 4, this.cellWidth * 3, this.cellHeight * 5);
                    } else if (secondPotentialResult.equals("E5") || secondPotentialResult.equals("CE2") || secondPotentialResult.equals("E7")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth * 2, this.cellHeight * 3, this.cellWidth * 3, this.cellHeight * 4);
                    } else if (secondPotentialResult.equals("S0")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth * 3, this.cellHeight * 3, this.cellWidth * 4, this.cellHeight * 4);
                    } else if (secondPotentialResult.equals("SA")) {
                        this.starSrcRects[counter] = new Rect(this.cellWidth * 4, this.cellHeight * 3, this.cellWidth * 5, this.cellHeight * 4);
                    } else if (secondPotentialResult.equals("E0") || secondPotentialResult.equals("E")) {
                        this.starSrcRects[counter] = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
                    } else {
                        this.starSrcRects[counter] = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
                    }
                } else if (predictedResult.equals("EXOPLANET")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 4, this.cellHeight * 2, this.cellWidth * 5, this.cellHeight * 3);
                } else if (predictedResult.equals("STARCLUSTER")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 3, this.cellHeight * 2, this.cellWidth * 4, this.cellHeight * 3);
                } else if (predictedResult.equals("NEBULA")) {
                    this.starSrcRects[counter] = new Rect(this.cellWidth * 2, this.cellHeight * 2, this.cellWidth * 3, this.cellHeight * 3);
                } else {
                    this.starSrcRects[counter] = new Rect(this.cellWidth, this.cellHeight * 2, this.cellWidth * 2, this.cellHeight * 3);
                }
            }
            ++counter;
        }
        this.buildStarFilters(rows);
    }

    /**
     * Reads exactly the first ten rows, so a shorter array throws an
     * ArrayIndexOutOfBoundsException here even after buildRects succeeded.
     */
    private void buildStarFilters(String[] datarows) {
        int counter = 0;
        while (counter < 10) {
            String[] checkedRow = datarows[counter].split(";");
            String predictedResult = checkedRow[4];
            // Only STAR rows get a filter, built from field 8 by CompassPaints.spectralTypeFilter.
            if (predictedResult.equals("STAR")) {
                String spectral_class = checkedRow[8];
                this.starFilters[counter] = CompassPaints.spectralTypeFilter(spectral_class);
            }
            ++counter;
        }
    }

    static {
        // Capacity 70 matches the 70-character clear in each text method.
        sb = new StringBuilder(70);
        // This must match the size-10 per-slot arrays, because drawButtons indexes them from 0 to
        // maxStars - 1.
        maxStars = 10;
    }
}
