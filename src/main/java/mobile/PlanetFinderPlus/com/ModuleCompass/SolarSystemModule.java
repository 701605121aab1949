/*
 * Draws a planet-finder display on Android canvases: a sky background set by the sun's altitude, a
 * rotated arrow, a centred phase image, a list of ten bodies with icons and text, and an event
 * layout. All body artwork comes from one sprite sheet cut into an 8-by-8 grid of cells, plus
 * separate icon drawables. removeAt loads the sheet and the icons for a view mode. setLabels,
 * setTextVisible or setNamesAt then lay out the source cells and icon bounds. applySettings,
 * setLabelsAt and setItems fill parallel arrays indexed 0 to 9, which the draw methods read;
 * setDisplayMode recycles what removeAt loaded.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

/**
 * setTextVisible gives indices 1 to 4 the same sprite cells that setLabelsAt picks for MERCURY,
 * VENUS, MOON and MARS, which matches getNameAt's order for those indices.
 */
public final class SolarSystemModule implements Renderer
{
  /**
   * Static, so every instance shares one builder. drawCompass and drawGrid empty it with delete(0,
   * 70), which clears it fully while the text stays at or under 70 characters, and each string is
   * drawn before the builder is cleared again.
   */
  private static StringBuilder textBuffer = new StringBuilder(70);
  /**
   * Semicolon-separated rows read by drawGrid. setTextVisible and setItems replace it by
   * reference, so later changes the caller makes to that array show up here.
   */
  private String[] entries = new String[10];
  /**
   * These per-index display strings are filled by setLabelsAt and printed by drawCompass.
   */
  private String []phaseStrings = new String[10];
  private String []altitudeStrings = new String[10];
  private String []bodyNames = new String[10];
  private String []distanceStrings = new String[10];
  private String []magnitudeStrings = new String[10];
  /**
   * Set by setLabelsAt when the truncated altitude is above zero. Where it is false, drawPlanet
   * hides or dims the body, and drawCompass prints nothing for it at night.
   */
  private boolean[] visibleFlags = new boolean[10];
  /**
   * setLabelsAt sets this from the SUN row: 1 for an altitude of 5 or more, 0 or 2 near the
   * horizon depending on the sign of the first numeric field, and 3 otherwise. drawHud picks the
   * background from it.
   */
  private int sunState = 0;
  /**
   * Only applySettings writes this. Every entry starts false, so no body is drawn or highlighted
   * until settings are applied.
   */
  private boolean[] enabledFlags = new boolean[10];
  /**
   * Source cells in the sprite sheet. setLabels, setTextVisible and setNamesAt rebuild them, and
   * setLabelsAt patches them per index. setLabels leaves indices 1 to 4 null until setLabelsAt
   * fills them by name.
   */
  private Rect[] planetSrcRects;
  /**
   * setLabels sets all of these except arrowDestRect, which setLabelsAt recomputes from the
   * magnification.
   */
  private Rect phaseSrcRect, phaseDestRect, highlightSrcRect, arrowSrcRect, arrowDestRect;
  /**
   * These list-mode icons are loaded by removeAt. The extra arrays hold the images for rows 0, 5
   * and 6, which use a different resource from the other rows.
   */
  private BitmapDrawable[] planetIcons, planetIconsHighlight, extraIcons, extraIconsHighlight;
  private BitmapDrawable eventStartIcon, eventEndIcon;
  /**
   * Event-mode icons. Number 2 is drawn for rows 0, 5 and 6 and number 1 for every other row, the
   * same split the list mode makes between extraIcons and planetIcons.
   */
  private BitmapDrawable planetIcon1, planetIcon2, planetIcon1Highlight, planetIcon2Highlight;
  private Bitmap planetsBitmap;
  private Context context;
  private CompassPaints paintSet;
  /**
   * cellWidth and cellHeight are one eighth of the sheet's size. They stay 0 until removeAt
   * decodes the sheet, so any Rect built before then has zero size.
   */
  private int cellWidth, cellHeight, screenWidth, screenHeight;

  /**
   * Only stores the arguments and loads no bitmap, so removeAt must run before any layout or draw
   * call.
   */
  public SolarSystemModule(Context context, CompassPaints paints, int width, int height)
  {
    this.context = context;
    paintSet = paints;
    screenWidth = width;
    screenHeight = height;
  }

  /* mode = view mode */
  @Override public final void setDisplayMode(int mode)
  {
    // The sheet is recycled in every mode, and the mode then picks which icon set to free. That
    // mode must be the one removeAt last loaded, since the other set's fields may be null. After
    // this call, drawing fails on the recycled bitmaps until removeAt loads them again.
    planetsBitmap.recycle();

    if (mode == ViewMode.LIST)
    {
      for (int i = 0; i < planetIcons.length; i++)
      {
        planetIcons[i].getBitmap().recycle();
        planetIconsHighlight[i].getBitmap().recycle();
      }

      for (int i = 0; i < extraIcons.length; i++)
      {
        extraIcons[i].getBitmap().recycle();
        extraIconsHighlight[i].getBitmap().recycle();
      }
    }
    else if (mode == ViewMode.EVENTS) 
    {
      eventStartIcon.getBitmap().recycle();
      eventEndIcon.getBitmap().recycle();
      planetIcon1.getBitmap().recycle();
      planetIcon1Highlight.getBitmap().recycle();
      planetIcon2.getBitmap().recycle();
      planetIcon2Highlight.getBitmap().recycle();
    }
  }

  /* pset = player settings */
  @Override public final void applySettings(PlayerSettings pset)
  {
    // Expects comma-separated flags. Boolean.parseBoolean returns true only for "true" in any
    // letter case, so "true,false,true" enables indices 0 and 2 and leaves 3 to 9 unchanged. More
    // than ten segments overrun enabledFlags.
    String segments[] = pset.getEnabledBodies().split(",");

    for (int i = 0; i < segments.length; i++)
    {
      enabledFlags[i] = Boolean.parseBoolean(segments[i]);
    }
  }

  @Override public final void setLabels(float pos, String[] labels)
  {
    // This is the integer half-width minus 30 percent of it: for a 480-pixel-wide screen, 240 - 72
    // = 168.
    float arrowDim = (float)(screenWidth / 2 - (screenWidth / 2 * 0.30));
    // Only the cells for indices 0 and 5 to 9 are filled here; setLabelsAt fills the others by
    // body name.
    planetSrcRects = new Rect[10];
    planetSrcRects[0] = new Rect(0, 0, cellWidth, cellHeight);
    planetSrcRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
    planetSrcRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
    planetSrcRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
    planetSrcRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
    planetSrcRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
    // pos picks one of three 3-by-3 cell blocks: -160 to -40 inclusive, above -40 up to 80, or
    // anything else, including values below -160.
    if (pos <= -40.0f && pos >= -160.0f)
    {
      // Each block is trimmed by one pixel per edge. With 64-pixel cells this gives (129, 321,
      // 319, 511).
      phaseSrcRect = new Rect((cellWidth * 2) + 1, (cellHeight * 5) + 1, (cellWidth * 5) - 1, (cellHeight * 8) - 1);
    }
    else if (pos > -40.0f && pos <= 80.0f)
    {
      phaseSrcRect = new Rect((cellWidth * 5) + 1, (cellHeight * 2) + 1, (cellWidth * 8) - 1, (cellHeight * 5) - 1);
    }
    else
    {
      phaseSrcRect = new Rect((cellWidth * 5) + 1, (cellHeight * 5) + 1, (cellWidth * 8) - 1, (cellHeight * 8) - 1);
    }
    // A square centred on the screen with half-side arrowDim * 0.9173333. For a 480x800 screen,
    // arrowDim is 168 and the half-side about 154.1, so the int casts give (85, 245, 394, 554).
    phaseDestRect = new Rect((int)((screenWidth / 2.0f) - (arrowDim * 0.9173333f)),
                             (int)((screenHeight / 2.0f) - (arrowDim * 0.9173333f)),
                             (int)((screenWidth / 2.0f) + (arrowDim * 0.9173333f)),
                             (int)((screenHeight / 2.0f) + (arrowDim * 0.9173333f)));
    // Column 0, row 4: drawButtons draws this cell behind the selected row's text.
    highlightSrcRect = new Rect(0, cellHeight * 4, cellWidth, cellHeight * 5);
    // Column 0, rows 6 and 7: one cell wide and two tall, drawn by drawOrbits into arrowDestRect.
    arrowSrcRect = new Rect(0, cellHeight * 6, cellWidth, cellHeight * 8);
  }

  /* lineHeight = list item height, labels = planet data */
  @Override public final void setTextVisible(int lineHeight, boolean map, String[] labels)
  {
    entries = labels;
    // All ten cells are set here, unlike in setLabels, so every row has a source cell even before
    // setLabelsAt runs.
    planetSrcRects = new Rect[10];
    planetSrcRects[0] = new Rect(0, 0, cellWidth, cellHeight);
    planetSrcRects[1] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
    planetSrcRects[2] = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
    planetSrcRects[3] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
    planetSrcRects[4] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
    planetSrcRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
    planetSrcRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
    planetSrcRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
    planetSrcRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
    planetSrcRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
    double gap = 0.00;
    for (int i = 0; i < 10; i++)
    {
      // gap grows by 0.22 before it is used, so row i gets 0.22 * (i + 1) and rows sit 1.22 line
      // heights apart. With lineHeight 40, row 0 spans y 128 to 168, and row 1 starts at 177
      // because 40 * 4.44 = 177.6 is truncated.
      gap = gap + 0.22;
      // Each icon is a lineHeight-wide square at the left edge. The normal and highlight drawables
      // get the same bounds, so drawRects can swap one for the other without moving the icon.
      planetIcons[i].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                               lineHeight, (int)(lineHeight * (i + gap + 4.00)));
      planetIconsHighlight[i].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                 lineHeight, (int)(lineHeight * (i + gap + 4.00)));

      // Rows 5, 6 and 0 also place extraIcons 0, 1 and 2, the same row-to-slot mapping drawRects
      // uses.
      if (i == 5)
      {
        extraIcons[0].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                lineHeight, (int)(lineHeight * (i + gap + 4.00)));
        extraIconsHighlight[0].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                        lineHeight, (int)(lineHeight * (i + gap + 4.00)));
      }
      if (i == 6)
      {
        extraIcons[1].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                lineHeight, (int)(lineHeight * (i + gap + 4.00)));
        extraIconsHighlight[1].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                        lineHeight, (int)(lineHeight * (i + gap + 4.00)));
      }
      if (i == 0)
      {
        extraIcons[2].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                lineHeight, (int)(lineHeight * (i + gap + 4.00)));
        extraIconsHighlight[2].setBounds(0, (int)(lineHeight * (i + gap + 3.00)),
                                        lineHeight, (int)(lineHeight * (i + gap + 4.00)));
      }
      // In map mode the red filter tints every icon. Otherwise the filter is set to null, which
      // removes a tint left by an earlier map-mode call.
      if (map)
      {
        if (i == 5)
        {
          extraIcons[0].setColorFilter(paintSet.redFilter);
          extraIconsHighlight[0].setColorFilter(paintSet.redFilter);
        }
        if (i == 6)
        {
          extraIcons[1].setColorFilter(paintSet.redFilter);
          extraIconsHighlight[1].setColorFilter(paintSet.redFilter);
        }
        if (i == 0)
        {
          extraIcons[2].setColorFilter(paintSet.redFilter);
          extraIconsHighlight[2].setColorFilter(paintSet.redFilter);
        }
        planetIcons[i].setColorFilter(paintSet.redFilter);
        planetIconsHighlight[i].setColorFilter(paintSet.redFilter);
      }
      else
      {
        planetIcons[i].setColorFilter(null);
        planetIconsHighlight[i].setColorFilter(null);
        if (i == 5)
        {
          extraIcons[0].setColorFilter(null);
          extraIconsHighlight[0].setColorFilter(null);
        }
        if (i == 6)
        {
          extraIcons[1].setColorFilter(null);
          extraIconsHighlight[1].setColorFilter(null);
        }
        if (i == 0)
        {
          extraIcons[2].setColorFilter(null);
          extraIconsHighlight[2].setColorFilter(null);
        }
      }
    }
  }

  @Override public final void setNamesAt(int rowY, boolean map, String data[])
  {
    // All ten cells are rebuilt, as in setTextVisible; drawLayers reads them.
    planetSrcRects = new Rect[10];
    planetSrcRects[0] = new Rect(0, 0, cellWidth, cellHeight);
    planetSrcRects[1] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
    planetSrcRects[2] = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
    planetSrcRects[3] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
    planetSrcRects[4] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
    planetSrcRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
    planetSrcRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
    planetSrcRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
    planetSrcRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
    planetSrcRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
    double hop = 2.1;
    // barHeight is three sixteenths of the width, and the icon width screenWidth * 6 / 32 is the
    // same integer. With screenWidth 480 and rowY 40, barHeight is 90. The start and end icons
    // then span y 179 to 238 and the four planet icons y 244 to 298, all 90 wide. Each pair shares
    // its band because drawLayers draws only one of them.
    int barHeight = screenWidth * 3 / 16;
    eventStartIcon.setBounds(0, (int)(rowY * 3 + barHeight * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 2 * 0.66));
    eventEndIcon.setBounds(0, (int)(rowY * 3 + barHeight * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 2 * 0.66));
    planetIcon1.setBounds(0, (int)(rowY * 3 + (hop * barHeight) * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 3 * 0.66));
    planetIcon1Highlight.setBounds(0, (int)(rowY * 3 + (hop * barHeight) * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 3 * 0.66));
    planetIcon2.setBounds(0, (int)(rowY * 3 + (hop * barHeight) * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 3 * 0.66));
    planetIcon2Highlight.setBounds(0, (int)(rowY * 3 + (hop * barHeight) * 0.66),
                             screenWidth * 6 / 32, (int)(rowY * 3 + barHeight * 3 * 0.66));
    if (map)
    {
      eventStartIcon.setColorFilter(paintSet.redFilter);
      eventEndIcon.setColorFilter(paintSet.redFilter);
      planetIcon1.setColorFilter(paintSet.redFilter);
      planetIcon1Highlight.setColorFilter(paintSet.redFilter);
      planetIcon2.setColorFilter(paintSet.redFilter);
      planetIcon2Highlight.setColorFilter(paintSet.redFilter);
    }
    else
    {
      eventStartIcon.setColorFilter(null);
      eventEndIcon.setColorFilter(null);
      planetIcon1.setColorFilter(null);
      planetIcon1Highlight.setColorFilter(null);
      planetIcon2.setColorFilter(null);
      planetIcon2Highlight.setColorFilter(null);
    }
  }

  /* viewMode = view mode */
  @Override public final void removeAt(int viewMode)
  {
    // Every mode loads the shared sheet here. The layout methods read cellWidth, cellHeight and
    // the drawables set in this method, so it must come first.
    planetsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.planets);
    // Integer division drops any remainder, so a 500-pixel sheet gives 62-pixel cells.
    cellHeight = planetsBitmap.getHeight() / 8;
    cellWidth = planetsBitmap.getWidth() / 8;
    // Any other viewMode loads only the sprite sheet.
    if (viewMode == ViewMode.LIST)
    {
      // Each row gets its own drawable even when the image is the same, because setTextVisible
      // gives every instance its own bounds and colour filter.
      extraIcons = new BitmapDrawable[3];
      extraIcons[0] = CommonTools.loadRawDrawable(context, R.raw.m3drorly);
      extraIcons[1] = CommonTools.loadRawDrawable(context, R.raw.m3drorly);
      extraIcons[2] = CommonTools.loadRawDrawable(context, R.raw.m3drorly);
      extraIconsHighlight = new BitmapDrawable[3];
      extraIconsHighlight[0] = CommonTools.loadRawDrawable(context, R.raw.m3drorld);
      extraIconsHighlight[1] = CommonTools.loadRawDrawable(context, R.raw.m3drorld);
      extraIconsHighlight[2] = CommonTools.loadRawDrawable(context, R.raw.m3drorld);
      planetIcons = new BitmapDrawable[10];
      planetIcons[0] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[1] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[2] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[3] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[4] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[5] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[6] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[7] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[8] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcons[9] = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIconsHighlight = new BitmapDrawable[10];
      planetIconsHighlight[0] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[1] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[2] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[3] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[4] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[5] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[6] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[7] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[8] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIconsHighlight[9] = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
    }
    else if (viewMode == ViewMode.EVENTS)
    {
      // Event mode loads only these six drawables. The list arrays are not set here, so
      // setTextVisible and drawRects need the list mode.
      eventStartIcon = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
      eventEndIcon = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
      planetIcon1 = CommonTools.loadRawDrawable(context, R.raw.m3dorly);
      planetIcon1Highlight = CommonTools.loadRawDrawable(context, R.raw.m3dorlyd);
      planetIcon2 = CommonTools.loadRawDrawable(context, R.raw.m3drorly);
      planetIcon2Highlight = CommonTools.loadRawDrawable(context, R.raw.m3drorld);
    }
  }

  /* idx = planet index, planetData = planet data */
  @Override public final void setLabelsAt(int idx, String[] planetData, float magnification)
  {
    // planetData needs at least seven fields: 0 is the name, 2 the altitude, 4 the phase, 5 the
    // magnitude and 6 the distance. Fields 1 and 2 must parse as floats or Float.valueOf throws
    // NumberFormatException.
    String planetName = planetData[0];
    float zenigh = Float.valueOf(planetData[1]);
    float hoggle = Float.valueOf(planetData[2]);
    // Only these four names change the cell at idx, and they pick the cells setTextVisible uses
    // for indices 3, 1, 2 and 4. Any other name keeps the cell already at idx.
    if (planetName.equals(new String("MOON")))
    {
      planetSrcRects[idx] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
    }
    if (planetName.equals(new String("MERCURY")))
    {
      planetSrcRects[idx] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
    }
    if (planetName.equals(new String("VENUS")))
    {
      planetSrcRects[idx] = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
    }
    if (planetName.equals(new String("MARS")))
    {
      planetSrcRects[idx] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
    }
    if (planetName.equals("SUN"))
    {
      // The int cast truncates toward zero before any comparison.
      int altitude = (int)hoggle;
      // An altitude of -5.7 becomes -5, which is neither below -5 nor strictly between -5 and 5,
      // so it falls through to state 3. An altitude of 4.9 becomes 4 and gives state 0 or 2
      // depending on the sign of field 1. The innermost else runs only for -5 or a NaN field 1.
      if (altitude >= 5)
      {
        sunState = 1;
      }
      else if (altitude < -5)
      {
        sunState = 3;
      }
      else
      {
        if (altitude < 5 && altitude > -5 && zenigh >= 0)
        {
          sunState = 0;
        }
        else if (altitude < 5 && altitude > -5 && zenigh < 0)
        {
          sunState = 2;
        }
        else
        {
          sunState = 3;
        }
      }
    }

    // The altitude keeps at most five characters, and visibility is judged on that truncated text.
    // For example "-0.0001" becomes "-0.00", parses as -0.0, and counts as not visible.
    if (planetData[2].length() > 5)
    {
      altitudeStrings[idx] = planetData[2].substring(0, 5);
    }
    else
    {
      altitudeStrings[idx] = planetData[2];
    }
    if (Float.parseFloat(altitudeStrings[idx]) > 0) {
      visibleFlags[idx] = true;
    }
    else {
      visibleFlags[idx] = false;
    }
    // Phase, distance and magnitude keep their whole text up to five characters but only the first
    // four when longer, so "45.678" becomes "45.6" while "45.67" stays whole.
    if (planetData[4].length() > 5) {
      phaseStrings[idx] = planetData[4].substring(0, 4);
    }
    else {
      phaseStrings[idx] = planetData[4];
    }
    bodyNames[idx] = planetName;

    if (planetData[6].length() > 5) {
      distanceStrings[idx] = planetData[6].substring(0, 4);
    }
    else {
      distanceStrings[idx] = planetData[6];
    }

    if (planetData[5].length() > 5) {
      magnitudeStrings[idx] = planetData[5].substring(0, 4);
    }
    else {
      magnitudeStrings[idx] = planetData[5];
    }
    // Let s be (screenWidth / 10) / magnification, with the integer tenth taken first; the marks
    // are the screen centre plus or minus s, cast to int. The rect below widens by s / 2 sideways
    // and s vertically, giving 3s by 4s. For 480x800 at magnification 1, s is 48 and the rect is
    // (168, 304, 312, 496); a larger magnification shrinks it.
    int mark1 = (int)(screenWidth / 2 - (screenWidth / 10) / magnification);
    int mark2 = (int)(screenHeight / 2 - (screenWidth / 10) / magnification);
    int mark3 = (int)(screenWidth / 2 + (screenWidth / 10) / magnification);
    int mark4 = (int)(screenHeight / 2 + (screenWidth / 10) / magnification);
    arrowDestRect = new Rect((int)(mark1 - (screenWidth / 10) / (2.0f * magnification)), (int)(mark2 - (screenWidth / 10) / magnification),
                             (int)(mark3 + (screenWidth / 10) / (2.0f * magnification)), (int)(mark4 + (screenWidth / 10) / magnification));
  }

  /* values = planet data */
  @Override public final void setItems(String[] values)
  {
    // Replaces the rows drawGrid reads without changing any layout.
    entries = values;
  }

  /* nightMode = night mode */
  @Override public final void drawHud(Canvas canvasHUD, boolean nightMode, boolean backdrop)
  {
    // With backdrop set, the background is plain black whatever sunState holds.
    if (!backdrop)
    {
      // State 1 fills a solid colour, dark red in night mode. State 3 is black, and states 2 and 0
      // use the two gradient paints. Any other value draws nothing, so the canvas keeps its
      // previous content.
      if (sunState == 1)
      {
        if (nightMode)
        {
          canvasHUD.drawRGB(0x21, 0x00, 0x00);
        }
        else
        {
          canvasHUD.drawRGB(0x21, 0x78, 0xfa);
        }
      }
      else if (sunState == 3)
      {
        canvasHUD.drawRGB(0x00, 0x00, 0x00);
      }
      else if (sunState == 2)
      {
        canvasHUD.drawPaint(paintSet.gradientPaintTop);
      }
      else if (sunState == 0)
      {
        canvasHUD.drawPaint(paintSet.gradientPaintBottom);
      }
    }
    else
    {
      canvasHUD.drawRGB(0x00, 0x00, 0x00);
    }
  }

  @Override public final void drawStars(Canvas canvasStar, int idx, boolean backdrop)
  {
    // idx and backdrop are ignored. It draws whichever phase block and square setLabels last
    // chose, so setLabels must have run first.
    canvasStar.drawBitmap(planetsBitmap, phaseSrcRect, phaseDestRect, paintSet.backgroundPaint);
  }

  private void drawPlanet(int idx, boolean nightMode, Canvas canvasStar, Rect dest)
  {
    // A disabled body draws nothing in any mode.
    if (enabledFlags[idx])
    {
      /* Planets below the horizon are hidden in night mode and dimmed otherwise */
      if (nightMode)
      {
        if (!visibleFlags[idx])
        {
          return;
        }
      }
      else
      {
        if (!visibleFlags[idx])
        {
          // The alpha stays on the shared backgroundPaint after return, which is why drawButtons
          // sets it back to 255 once all ten bodies are drawn.
          paintSet.backgroundPaint.setAlpha(120);
        }
        else
        {
          paintSet.backgroundPaint.setAlpha(255);
        }
      }
      // The cell comes from planetSrcRects[idx], so that entry must be set before this call.
      canvasStar.drawBitmap(planetsBitmap, planetSrcRects[idx], dest, paintSet.backgroundPaint);
    }
  }

  /* nightMode = night mode, selectedIdx = selected entry index (-1 for none), planetBtnRects[] = menu button dimensions, textRects[] = highlight dimensions */
  @Override public final void drawButtons(Canvas button, boolean nightMode, boolean map, int selectedIdx, Rect planetBtnRects[], Rect textRects[])
  {
    // The bodies are drawn in this fixed order, so where the button rects overlap, later entries
    // paint over earlier ones.
    drawPlanet(0, nightMode, button, planetBtnRects[0]);

    drawPlanet(3, nightMode, button, planetBtnRects[3]);

    drawPlanet(5, nightMode, button, planetBtnRects[5]);

    drawPlanet(6, nightMode, button, planetBtnRects[6]);

    drawPlanet(7, nightMode, button, planetBtnRects[7]);

    drawPlanet(8, nightMode, button, planetBtnRects[8]);

    drawPlanet(2, nightMode, button, planetBtnRects[2]);

    drawPlanet(4, nightMode, button, planetBtnRects[4]);

    drawPlanet(1, nightMode, button, planetBtnRects[1]);

    drawPlanet(9, nightMode, button, planetBtnRects[9]);

    // Resets full opacity so the highlight below, and any later draw with backgroundPaint, are not
    // left dimmed.
    paintSet.backgroundPaint.setAlpha(255);

    // The -1 test comes first, so that value never indexes enabledFlags. The highlight is skipped
    // in map mode and, at night, for a body that is not visible.
    if (selectedIdx != -1 && enabledFlags[selectedIdx])
    {
      if (nightMode && visibleFlags[selectedIdx] && !map)
      {
        button.drawBitmap(planetsBitmap, highlightSrcRect, textRects[selectedIdx], paintSet.ringFillPaint);
      }
      else if ( (!nightMode) && (!map))
      {
        button.drawBitmap(planetsBitmap, highlightSrcRect, textRects[selectedIdx], paintSet.ringFillPaint);
      }
    }
  }

  /* planetBtnRects[] = menu button dimensions, topLine = entry index, selectedIdx = currently selected menu entry index */
  @Override public final void drawRects(Canvas canvasRect, Rect planetBtnRects[], int topLine, int selectedIdx, boolean nightMode)
  {
    // Draws the row's sprite cell, then one list icon at the bounds setTextVisible set. The
    // highlight icon is used only when the row is selected and night mode is on.
    canvasRect.drawBitmap(planetsBitmap, planetSrcRects[topLine], planetBtnRects[topLine], paintSet.backgroundPaint);
    if (topLine == selectedIdx)
    {
      if (nightMode)
      {
        // Rows 0, 5 and 6 use extraIcons instead of planetIcons. Row 0 maps to slot 2, and rows 5
        // and 6 map to slots 0 and 1 through topLine - 5.
        if (topLine != 5 && topLine != 6 && topLine != 0)
        {
          planetIconsHighlight[(int) (topLine)].draw(canvasRect);
        }
        else
        {
          if (topLine == 0)
          {
            extraIconsHighlight[2].draw(canvasRect);
          }
          else
          {
            extraIconsHighlight[topLine - 5].draw(canvasRect);
          }
        }
      }
      else
      {
        if (topLine != 5 && topLine != 6 && topLine != 0)
        {
          planetIcons[(int) (topLine)].draw(canvasRect);
        }
        else
        {
          if (topLine == 0)
          {
            extraIcons[2].draw(canvasRect);
          }
          else
          {
            extraIcons[topLine - 5].draw(canvasRect);
          }
        }
      }
    }
    else
    {
      if (topLine != 5 && topLine != 6 && topLine != 0)
      {
        planetIcons[(int) (topLine)].draw(canvasRect);
      }
      else
      {
        if (topLine == 0)
        {
          extraIcons[2].draw(canvasRect);
        }
        else
        {
          extraIcons[topLine - 5].draw(canvasRect);
        }
      }
    }
  }

  /* planetBtnRects[] = menu button dimensions, textRects[] = menu text dimensions, lineIdx = entry index, lineHeight = menu entry height */
  @Override public final void drawLayers(Canvas canvasMain, Rect planetBtnRects[], Rect textRects[], int lineIdx, boolean nightMode, boolean orbPlane, int lineHeight)
  {
    canvasMain.drawBitmap(planetsBitmap, planetSrcRects[lineIdx], planetBtnRects[lineIdx], paintSet.backgroundPaint);

    // Night mode draws the end icon and otherwise the start icon, both at the bounds setNamesAt
    // set.
    if (nightMode)
    {
      eventEndIcon.draw(canvasMain);
    }
    else
    {
      eventStartIcon.draw(canvasMain);
    }

    // orbPlane picks a green band and the highlight icon; otherwise the band is black and the
    // plain icon is drawn. In both cases the sprite is drawn a second time into
    // textRects[lineIdx].
    if (orbPlane)
    {
      // The band runs from the event icons' bottom edge to the planet icons' bottom edge, as
      // setNamesAt laid them out when lineHeight equals its rowY. With screenWidth 480 and
      // lineHeight 40 that is y 238 to 298.
      canvasMain.drawRect(0, (int)(lineHeight * 3 + ((screenWidth * 3 / 16 * 2) * 0.66)),
                          screenWidth * 6 / 32, (int)(lineHeight * 3 + ((screenWidth * 3 / 16 * 3) * 0.66)), paintSet.greenTextPaint);
      canvasMain.drawBitmap(planetsBitmap, planetSrcRects[lineIdx], textRects[lineIdx], paintSet.backgroundPaint);
      // Rows 0, 5 and 6 use planetIcon2, loaded from the same resource as extraIcons; every other
      // row uses planetIcon1.
      if (lineIdx != 0 && lineIdx != 5 && lineIdx != 6)
      {
        planetIcon1Highlight.draw(canvasMain);
      }
      else
      {
        planetIcon2Highlight.draw(canvasMain);
      }
    }
    else
    {
      canvasMain.drawRect(0, (int)(lineHeight * 3 + ((screenWidth * 3 / 16 * 2) * 0.66)),
                          screenWidth * 6 / 32, (int)(lineHeight * 3 + ((screenWidth * 3 / 16 * 3) * 0.66)), paintSet.blackTextPaint);
      canvasMain.drawBitmap(planetsBitmap, planetSrcRects[lineIdx], textRects[lineIdx], paintSet.backgroundPaint);
      if (lineIdx != 0 && lineIdx != 5 && lineIdx != 6)
      {
        planetIcon1.draw(canvasMain);
      }
      else
      {
        planetIcon2.draw(canvasMain);
      }
    }
  }

  /* point = draw the pointer, pos = rotation angle around the screen centre */
  @Override public final void drawOrbits(Canvas canvasOrb, boolean point, float pos)
  {
    if (point)
    {
      // Rotates about the integer screen centre, draws the arrow sized by setLabelsAt, then
      // rotates back by the same angle so later draws on this canvas are not turned.
      canvasOrb.rotate(pos, (screenWidth / 2), (screenHeight / 2));
      canvasOrb.drawBitmap(planetsBitmap, arrowSrcRect, arrowDestRect, paintSet.backgroundPaint);
      canvasOrb.rotate(-pos, (screenWidth / 2), (screenHeight / 2));
    }
  }

  /* nightMode = night mode, nTopLine = entry index, lineHeight = text line height */
  @Override public final void drawCompass(Canvas canvasCompass, boolean nightMode, boolean backdrop, int nTopLine, int lineHeight, float fontWeight)
  {
    // At night a body that is not visible gets no text; by day the text is always drawn.
    textBuffer.delete(0, 70);
    if (nightMode)
    {
      if (visibleFlags[nTopLine])
      {
        if (backdrop)
        {
          // With backdrop the lines sit below a 48 * fontWeight offset. For fontWeight 1 and
          // lineHeight 40 the name lands at y 88 and the details at 148, against 120 and 180
          // without backdrop. The details read like (Alt: 12.34° Phase: 45.6% Dist: 1.02AU Mag:
          // -1.2), built from the strings setLabelsAt stored.
          canvasCompass.drawText(bodyNames[nTopLine], screenWidth / 2, (int)(48 * fontWeight) + lineHeight,
                              paintSet.textCenterPaint);
          canvasCompass.drawText(textBuffer.append(("(Alt: ")).append(altitudeStrings[nTopLine]).append(("\u00b0 ")).append(("Phase: ")).append(phaseStrings[nTopLine])
                                  .append(("% ")).append(("Dist: ")).append(distanceStrings[nTopLine])
                                  .append(("AU ")).append(("Mag: ")).append(magnitudeStrings[nTopLine])
                                  .append((")")).toString(), screenWidth / 2, 48 * fontWeight + lineHeight * 2.5f,
                                 paintSet.smallTextCenterPaint);
        }
        else
        {
          canvasCompass.drawText(bodyNames[nTopLine], screenWidth / 2, lineHeight * 3,
                              paintSet.textCenterPaint);
          canvasCompass.drawText(textBuffer.append(("(Alt: ")).append(altitudeStrings[nTopLine]).append(("\u00b0 ")).append(("Phase: ")).append(phaseStrings[nTopLine])
                                  .append(("% ")).append(("Dist: ")).append(distanceStrings[nTopLine])
                                  .append(("AU ")).append(("Mag: ")).append(magnitudeStrings[nTopLine])
                                  .append((")")).toString(), screenWidth / 2, lineHeight * 4.5f,
                                 paintSet.smallTextCenterPaint);
        }
      }
    }
    else
    {
      if (backdrop)
      {
        canvasCompass.drawText(bodyNames[nTopLine], screenWidth / 2, (int)(48 * fontWeight) + lineHeight,
                            paintSet.textCenterPaint);
        canvasCompass.drawText(textBuffer.append(("(Alt: ")).append(altitudeStrings[nTopLine]).append(("\u00b0 ")).append(("Phase: ")).append(phaseStrings[nTopLine])
                                .append(("% ")).append(("Dist: ")).append(distanceStrings[nTopLine])
                                .append(("AU ")).append(("Mag: ")).append(magnitudeStrings[nTopLine])
                                .append((")")).toString(), screenWidth / 2, 48 * fontWeight + lineHeight * 2.5f,
                               paintSet.smallTextCenterPaint);
      }
      else
      {
        canvasCompass.drawText(bodyNames[nTopLine], screenWidth / 2, lineHeight * 3,
                            paintSet.textCenterPaint);
        canvasCompass.drawText(textBuffer.append(("(Alt: ")).append(altitudeStrings[nTopLine]).append(("\u00b0 ")).append(("Phase: ")).append(phaseStrings[nTopLine])
                                .append(("% ")).append(("Dist: ")).append(distanceStrings[nTopLine])
                                .append(("AU ")).append(("Mag: ")).append(magnitudeStrings[nTopLine])
                                .append((")")).toString(), screenWidth / 2, lineHeight * 4.5f,
                               paintSet.smallTextCenterPaint);
      }
    }

  }

  /* nTopLine = entry index, countLiteral = extra row offset, lineHeight = menu line height */
  @Override public final void drawGrid(Canvas canvasGrid, boolean nightMode, int nTopLine, double countLiteral, int lineHeight)
  {
    textBuffer.delete(0, 70);
    // Each row is semicolon-separated: name, azimuth in radians, altitude, a field not read here,
    // then phase. Fields 1, 2 and 4 must parse as floats.
    String[] columns = entries[nTopLine].split(";");
    String item = columns[0];
    /* columns[1] is in radians */
    float degrees = Float.valueOf(columns[1]) * 57.295776f;
    float altitudeAngle = Float.valueOf(columns[2]);
    float phasePercent = Float.valueOf(columns[4]);
    float heading;
    // Negative angles wrap into 0 to 360: -0.5 rad is about -28.65 degrees and shows as 331.35.
    // compassDirection still receives the unwrapped value.
    if (degrees < 0)
    {
      heading = 360 + degrees;
    }
    else
    {
      heading = degrees;
    }
    if (!nightMode)
    {
      // Numbers are cut to six characters of Float.toString output, or five for the phase, and
      // Math.min prevents an out-of-range substring. Baselines sit at nTopLine + countLiteral +
      // 3.40 and + 4.00 line heights, and x is 1.33 line heights to clear the icon. When
      // countLiteral equals setTextVisible's gap for the row, both baselines fall inside that
      // icon's band.
      canvasGrid.drawText(textBuffer.append(item).append((", ")).append(Float.toString(heading).substring(0, Math.min(Float.toString(heading).length(), 6))).append(("\u00b0 ")).
                         append(CommonTools.compassDirection(degrees)).append((" "))
                          .append(Float.toString(altitudeAngle)
                                  .substring(0, Math.min(Float.toString(altitudeAngle).length(), 6)))
                          .append(("\u00b0 ")).append(("Alt")).toString(),
                         (int)(lineHeight * 1.33), (float)lineHeight * (float)(nTopLine + countLiteral + 3.40), paintSet.textLeftPaint);
      // Cleared between the two lines so the phase line does not start with the first line's text.
      textBuffer.delete(0, 70);
      canvasGrid.drawText(textBuffer.append(("Phase: ")).append(Float.toString(phasePercent)
                                                                       .substring(0, Math.min(Float.toString(phasePercent).length(), 5))).append(("%")).toString(),
                              (int)(lineHeight * 1.33), (float)lineHeight * (float)(nTopLine + countLiteral + 4.00), paintSet.textLeftPaint);
    }
    else
    {
      // Night mode builds the same two lines and only swaps in the dark paint.
      canvasGrid.drawText(textBuffer.append(item).append((", ")).append(Float.toString(heading).substring(0, Math.min(Float.toString(heading).length(), 6))).append(("\u00b0 ")).
                          append(CommonTools.compassDirection(degrees)).append((" "))
                          .append(Float.toString(altitudeAngle)
                                  .substring(0, Math.min(Float.toString(altitudeAngle).length(), 6)))
                          .append(("\u00b0 ")).append(("Alt")).toString(),
                          (int)(lineHeight * 1.33), (float)lineHeight * (float)(nTopLine + countLiteral + 3.40), paintSet.textLeftDarkPaint);
      textBuffer.delete(0, 70);
      canvasGrid.drawText(textBuffer.append(("Phase: ")).append(Float.toString(phasePercent)
                                                                       .substring(0, Math.min(Float.toString(phasePercent).length(), 5))).append(("%")).toString(),
                              (int)(lineHeight * 1.33), (float)lineHeight * (float)(nTopLine + countLiteral + 4.00), paintSet.textLeftDarkPaint);
    }
  }

  /* rowOffset = row height used for placement, planets = planet data */
  @Override public final void drawNames(Canvas canvasName, int rowOffset, String[] planets)
  {
    // Three label/value rows sit 1.2 rowOffsets apart below a margin of 0.5625 screen widths.
    // Labels start at x 0, and values are drawn at x screenWidth. With screenWidth 480 and
    // rowOffset 40, the rows fall at y 498, 546 and 594.
    canvasName.drawText(("Phase:"), 0, (int)(rowOffset * 5.70 + screenWidth * 0.5625), paintSet.textLeftPaint);
    canvasName.drawText(planets[4].substring(0, Math.min(planets[4].length(), 5)) + ("%"), screenWidth, (int)(rowOffset * 5.70 + screenWidth * 0.5625), paintSet.textRightFillPaint);

    canvasName.drawText(("AppDiameter:"), 0, (int)(rowOffset * 6.90 + screenWidth * 0.5625), paintSet.textLeftPaint);
    // planets needs at least ten fields: 4 is the phase, 8 the elongation and 9 the diameter,
    // which is shown exactly as given.
    canvasName.drawText(planets[9] + (" arcsecs"), screenWidth, (int)(rowOffset * 6.90 + screenWidth * 0.5625), paintSet.textRightFillPaint);

    canvasName.drawText(("Elongation:"), 0, (int)(rowOffset * 8.10 + screenWidth * 0.5625), paintSet.textLeftPaint);

    float elongDegrees = 0;
    // Elongation text such as 12d 30' 36" is split at the d, then at the minute and second marks:
    // 12 + 30/60 + 36/3600 = 12.51. Text without a d leaves the value at 0, which is drawn as
    // 0.0°.
    if (planets[8].contains("d"))
    {
      String[] grid1 = planets[8].split("d");
      float degrees = Float.parseFloat(grid1[0]);
      float minutes = Float.parseFloat(grid1[1].split("'")[0].trim());
      float seconds = Float.parseFloat(grid1[1].split("'")[1].split("\"")[0].trim());
      elongDegrees =  degrees + minutes / 60.00f + seconds / 3600;
    }
    canvasName.drawText(Float.toString(elongDegrees).substring(0, Math.min(Float.toString(elongDegrees).length(), 6)) +
                        ("\u00b0"), screenWidth, (int)(rowOffset * 8.10 + screenWidth * 0.5625), paintSet.textRightFillPaint);
  }

  /* index = entry index */
  @Override public final String getNameAt(int index)
  {
    String item = "";
    // Maps an entry index to a fixed name. Indices outside 0 to 9, including -1, fall back to Sun,
    // as index 0 does.
    switch (index)
    {
      case 0 :
        item = "Sun";
        break;
      case 1 :
        item = "Mercury_(planet)";
        break;
      case 2 :
        item = "Venus";
        break;
      case 3 :
        item = "Moon";
        break;
      case 4 :
        item = "Mars";
        break;
      case 5 :
        item = "Jupiter";
        break;
      case 6 :
        item = "Saturn";
        break;
      case 7 :
        item = "Uranus";
        break;
      case 8 :
        item = "Neptune";
        break;
      case 9 :
        item = "Pluto";
        break;
      default :
        item = "Sun";
        break;
    }
    return item;
  }

  @Override public final String getLabel()
  {
    return "Solar system";
  }

  @Override public final boolean isVisible(int index)
  {
    // Returns true for every index, independent of enabledFlags and visibleFlags.
    return true;
  }
}
