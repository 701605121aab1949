/*
 * Draws a one-day sky chart for one celestial object inside an ImageView: a scaled background, the
 * object's path across a 24-hour horizontal axis as quadratic arcs, its symbol at the current
 * clock time, and labels for rise, transit and set times, compass points, coordinates and
 * illumination. configure() must run first. It scales a 588 by 352 reference layout to the given
 * width, decodes the symbol sheet and backgrounds, and builds the paints. updateEvent() then
 * stores the event data, picks a trajectory case, builds the arc paths and the symbol height, and
 * calls placeLabels(), which fills the positions and flags that onDraw() reads. The setters toggle
 * label groups and redraw.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

/**
 * The drawing height is heightRatio times the width passed to configure(). All geometry lives in
 * the instance fields below and is recomputed by configure() and updateEvent().
 */
public class EventGraphics
extends ImageView
{
    /**
     * Paints are rebuilt on every configure() call, and onDraw() dereferences them, so configure()
     * has to run before the first draw.
     */
    Paint arcPaint;
    Paint coordPaint;
    Paint circlePaint;
    Paint titlePaint;
    Paint namePaint;
    Paint guidePaint;
    Paint timePaint;
    Paint bitmapPaint;
    /**
     * Pixel x of hour 0 on the time axis and the pixel y of the baseline the arcs rise from; a
     * time of h hours sits at originX + h * pxPerHour.
     */
    private float originX;
    private float originY;
    /**
     * Pixels per hour of the time axis; at width 588 it is 23.125, so hour 24 lands at 17 + 555 =
     * 572.
     */
    private float pxPerHour;
    /**
     * Pixels per ten degrees of altitude: every altitude is divided by 10 before it is multiplied
     * by this. It is also the unit for label offsets and for the symbol size.
     */
    private float pxPerDegree;
    private BitmapDrawable skyOverlay;
    private BitmapDrawable cloudDrawable;
    /**
     * srcRect selects the symbol's cells in layerImage; dstRect is the square on the canvas,
     * centred on the current position, that the symbol is drawn into.
     */
    private Rect srcRect;
    private Rect dstRect;
    private CelestialCategory layer;
    /**
     * Symbol sheet for the current layer, cut as an 8 by 8 grid of cells (see cellWidth and
     * cellHeight).
     */
    private Bitmap layerImage;
    private Bitmap background;  //background bitmap as decoded
    private Bitmap scaledBackground;  //scaled to drawing size
    /////////////////////////////////////////////////////////////////////
    // Color filters for night mode and for symbols hidden by clouds
    /////////////////////////////////////////////////////////////////////
    LightingColorFilter defaultFilter = null;
    /**
     * Multiplies red by 1 and green and blue by 0, so any colour keeps only its red component;
     * used for night mode.
     */
    private LightingColorFilter redFilter = new LightingColorFilter(0xFFFF0000, 0x00000000);
    private int dimColor = Color.rgb(70, 70, 70);
    /**
     * Multiplies each channel by 70/255, about 0.27, which darkens the symbol while it sits below
     * the horizon behind the cloud.
     */
    private LightingColorFilter dimFilter = new LightingColorFilter (dimColor, 0x00000000);
    /**
     * SOLID blur keeps the stroke itself and adds a 4-pixel glow outside it; only the trajectory
     * arcs use it.
     */
    private BlurMaskFilter glowFilter = new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID );
    /**
     * horizonPath is built in configure(). The arc and guide paths are rebuilt by updateEvent()
     * and placeLabels(), and the has/show flags below decide which of them onDraw() draws.
     */
    private Path horizonPath;
    private Path upperArc;
    private Path mirroredArc;
    private Path lowerArc;
    private Path upperArcCopy;
    private Path risePath;
    private Path setPath;
    private Path altitudePath;

    /**
     * Drawing width in pixels as given to configure(); 0 until then.
     */
    private int size = 0;
    /**
     * Height-to-width ratio of the drawing area. configure() fixes it at 0.60, so width 588 gives
     * a height of 352.8.
     */
    private float heightRatio = 0;
    private boolean showName = true;
    private boolean showLowerArc;
    private boolean showSetPath;
    private boolean showRisePath;
    private boolean showLongitude;
    private boolean showLatitude;
    private boolean showIllumination = true;
    private boolean showCoords = true;
    private boolean showTimes = true;
    private boolean showTime;
    /**
     * True while the object is below the horizon now: the cloud is drawn over the symbol and a
     * current-time marker replaces the coordinate guides.
     */
    private boolean cloudVisible;
    private boolean hasSet;
    private boolean hasTransit;
    private boolean hasRise;
    private boolean hasUpperArc;
    private boolean hasUpperArcCopy;
    private boolean hasMirroredArc;
    private boolean nightMode = false;
    /**
     * These are static, so every instance shares the cell size set by the latest configure() call
     * of any instance.
     */
    private static int cellWidth;  // Width of the of image cell.
    private static int cellHeight; // Height of the of image cell
    /**
     * Reference layout that the other ref values are measured in. configure() scales x values by
     * size/refWidth and y values by size*heightRatio/refHeight.
     */
    private static int refWidth = 588; // reference width in pixels
    private static int refHeight = 352;// reference height in pixels
    private static int refOriginX = 17; // in pixels
    private static int refOriginY = 226; // in pixels
    /**
     * Reference pixels per hour: 24 hours span 555 of the 588 reference pixels.
     */
    private static float refScaleX = (float)23.125; //scales  per hour
    /**
     * Reference pixels per ten degrees of altitude, scaled into pxPerDegree.
     */
    private static float refScaleY = (float)26; //scales  per 10 degrees
    private String objectName;
    private String objectType;
    private String galaxyType;
    private int illumination;
    private int setMinute;
    private int setHour;
    private int setX;
    private int setY;
    private int transitX;
    private int transitY;
    private int nameX;
    private int nameY;
    private int timeX;
    private int timeY;
    private int riseX;
    private int riseY;
    private int latitudeX;
    private int latitudeY;
    private int longitudeX;
    private int longitudeY;
    private String latitudeText;
    private String longitudeText;
    private int percentX;
    private int percentY;
    private int riseHour;
    private int riseMinute;
    private double riseAzimuth;
    private int transitHour;
    private int transitMinute;
    private double transitAltitude;
    private double setAzimuth;
    private double latitudeDeg;
    private double longitudeDeg;
    /**
     * Time shown by the time label, taken from updateEvent()'s riseh2 and risem2. placeLabels()
     * also uses eventHour to choose the side for the guide line and the percent label.
     */
    private int eventHour;
    private int eventMinute;



    /**
     * Inflation constructor. The view has nothing of its own to draw until configure() and
     * updateEvent() have both run.
     */
    public EventGraphics (Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public EventGraphics (Context context){
        super(context);
    }

    /**
     * Read only in placeLabels(), for MYSKY objects of type GALAXY, where it picks the symbol
     * cell. It must be non-null by then because equals() is called on it.
     */
    public void setGalaxyType(String type) {
        galaxyType = type;
    }
    
    /**
     * Layers from back to front: the background bitmap set in configure(), the sky overlay, the
     * horizon, the arcs, the cloud, the object symbol, dashed guides, then text. Each optional
     * part is gated by a flag from updateEvent() or placeLabels(), and the labels also by a user
     * toggle from the setters.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw (canvas);

        // Draw sky overlay
	    skyOverlay.draw(canvas);

        //Draw horizon
        canvas.drawPath(horizonPath, titlePaint);

        //Draw up to four arcs
        if (hasUpperArc)  canvas.drawPath(upperArc, arcPaint);
        // The copy is the second, same-day piece of an arc that wraps past midnight, or the dip
        // before transit in the circumpolar case.
        if (hasUpperArcCopy)
        {
            canvas.drawPath(upperArcCopy, arcPaint);
        }
        if (hasMirroredArc) canvas.drawPath(mirroredArc, arcPaint);
        if (showLowerArc)   canvas.drawPath(lowerArc, arcPaint);

        //Draw clouds
        if (cloudVisible) cloudDrawable.draw(canvas);

        //Draw object symbol
        canvas.drawBitmap(layerImage, srcRect, dstRect, bitmapPaint);

        // placeLabels() builds risePath only under a clear sky and setPath only when clouded, and
        // sets the matching flags; the showCoords toggle hides both.
        if (showRisePath && showCoords) canvas.drawPath(risePath, circlePaint);
        if (showSetPath && showCoords) canvas.drawPath(setPath, circlePaint);

        //Draw coordinates
        if (showLatitude && showCoords)
            canvas.drawText(latitudeText, latitudeX, latitudeY,
                                                               coordPaint);
        if (showLongitude && showCoords)
            canvas.drawText(longitudeText, longitudeX, longitudeY,
                                                               coordPaint);

        // Draw rise, set and transit times and event time label
        if (showTime && showCoords) canvas.drawText(twoDigits(eventHour)+":"+
                                              twoDigits(eventMinute),
                                              timeX, timeY, coordPaint);

        // Rise and set labels read as hh:mm plus a compass point. For example, riseHour 6,
        // riseMinute 5 and riseAzimuth 100 give "06:05 @ E".
        if (hasRise && showTimes) canvas.drawText(twoDigits(riseHour)+":"
                                           +twoDigits(riseMinute)+" @ "+
                                              compassPoint((float)riseAzimuth),
                                                riseX, riseY, timePaint);
        if (hasTransit && showTimes){
            // An object with neither rise nor set and a negative transit altitude never comes up.
            // The message is then split over two lines, one altitude unit above and one below
            // transitY, which placeLabels() centres for this case.
            if (!hasRise && !hasSet && transitAltitude < 0){
                canvas.drawText("Not above the horizon today, ", transitX, transitY-
                        pxPerDegree, timePaint);
                canvas.drawText("transit at: "+twoDigits(transitHour)+":"
                        +twoDigits(transitMinute)+" @ "+
                        Integer.toString((int)Math.round(transitAltitude))+"\u00B0", transitX, transitY+
                        pxPerDegree, timePaint);
            }
            else {
                // The transit label shows the altitude rounded to whole degrees, so 12:30 at 47.6
                // prints as "12:30 @ 48°".
                canvas.drawText(twoDigits(transitHour) + ":"
                                + twoDigits(transitMinute) + " @ "
                                + Integer.toString((int) Math.round(transitAltitude)) + "\u00B0",
                        transitX, transitY, timePaint);
            }
        }

        if (hasSet && showTimes) canvas.drawText(twoDigits(setHour)+":"+twoDigits
                                                (setMinute)+" @ "+
                                                compassPoint((float)setAzimuth),
                                                 setX, setY, timePaint);
        // altitudePath holds the short vertical ticks under the rise and set points, built in
        // placeLabels().
        if ((hasSet || hasRise) && showTimes) canvas.drawPath(altitudePath,
                                                        guidePaint);


        //Draw Name of object
		if (showName)canvas.drawText(objectName, nameX, nameY, namePaint);

        //Draw Illumination percent
        if (showIllumination && (objectName.equals("MERCURY") || objectName.equals("VENUS") ||
            objectName.equals("MOON") || objectName.equals("MARS")))
            canvas.drawText(Integer.toString(illumination)+"%", percentX, percentY,
                                                                coordPaint);



    }//onDraw

    //////////////////////////////////////////////////////////////////////////////////////////
    // Method configure() initiates height, scale and width parameters, generates bitmap
    // objects, symbol bitmaps and sets static paint parameters.
    // Must be called before calling updateEvent() method
    //////////////////////////////////////////////////////////////////////////////////////////
    public void configure(int s, String name, String type, Context context, CelestialCategory layer)
    {
	    // layer and objectType drive the symbol choice in placeLabels(). objectName is the text
	    // onDraw() prints and is separate from the name updateEvent() passes on for symbol lookup.
	    this.layer = layer;
        objectName = name;
        objectType = type;
        size = s;
        heightRatio = (float)0.60;
        // Worked example with s = 588: xScale = 1 and yScale = 352.8 / 352 ≈ 1.0023, so originX =
        // 17, originY ≈ 226.5, pxPerHour = 23.125 and pxPerDegree ≈ 26.06.
        float xScale = (float)size / refWidth;
        float yScale = (float)(size * heightRatio * 1.0) / refHeight;
        originX = refOriginX * xScale;
        originY = refOriginY * yScale;
        pxPerHour = refScaleX * xScale;
        pxPerDegree = refScaleY * yScale;
        bitmapPaint  = new Paint();

        // layer must be one of the categories tested here, because the cell-size lines below read
        // layerImage.
        if(layer == CelestialCategory.PLANETS)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.planets);
        else if(layer == CelestialCategory.BR_STARS || layer ==
                                                       CelestialCategory.CLO_STARS)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.stars);
        else if(layer == CelestialCategory.MILKYWAY)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.milkyway2);
        else if(layer == CelestialCategory.CLO_GALAXIES || layer ==
                                                      CelestialCategory.BR_GALAXIES)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.galaxies);
        else if(layer == CelestialCategory.CLO_GALGROUPS)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.galaxygroup);
        else if(layer == CelestialCategory.CLO_SUPCLUSTERS)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.superclusters);
        else if(layer == CelestialCategory.UNI_EDGE)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.universeedge);
        else if(layer == CelestialCategory.MYSKY)
            layerImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.mysky);


        // Integer division: a 512-pixel sheet gives 64-pixel cells. These static values are what
        // placeLabels() uses to cut out symbols.
        cellHeight = layerImage.getHeight()/8;  //Divided into 8 rows
        cellWidth = layerImage.getWidth()/8;    //Divided into 8 columns
        // nightMode has to be set before this call. setNightMode() on its own only redraws, while
        // the background, overlay and paints are chosen here.
        if (nightMode) {
    		background = BitmapFactory.decodeResource(this.getResources(),
						  R.raw.wnghtbkr);
    		// The background is stretched without filtering to size by size*0.6, e.g. 588 by 352,
    		// and becomes the ImageView's bitmap below, so super.onDraw() paints it first.
    		scaledBackground = Bitmap.createScaledBitmap(background, size,
		   		(int)(size * heightRatio * 1.0), false);
	    	// onDraw() draws the overlay over the background, and it is bounded to the same
	    	// rectangle.
	    	skyOverlay = CommonTools.loadRawDrawable(getContext(), R.raw.wnghtscr);
            skyOverlay.setBounds(0, 0, size, (int)(size * heightRatio));
        }
        else {
    		background = BitmapFactory.decodeResource(this.getResources(),
		   				R.raw.wnghtbk);
    		scaledBackground = Bitmap.createScaledBitmap(background, size,
		   		(int)(size * heightRatio * 1.0), false);
	    	skyOverlay = CommonTools.loadRawDrawable(getContext(), R.raw.wnghtsc);
                skyOverlay.setBounds(0, 0, size, (int)(size * heightRatio));
        }//else
        this.setImageBitmap(scaledBackground);
        // The horizon path runs the full width along y = 0.
        horizonPath = new Path();
        horizonPath.moveTo(0,0);
        horizonPath.lineTo(size, 0);

    // Create paints for arcs, texts and markers
	if(nightMode) {
        // The arc, guide and text colours are given with a zero alpha byte, so each setAlpha(0xFF)
        // that follows is what makes them opaque.
        arcPaint  = new Paint();
        arcPaint.setColor(0x00FFC90E);
        arcPaint.setAlpha(0xFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1);
        arcPaint.setMaskFilter(glowFilter);

        titlePaint  = new Paint();
        titlePaint.setColor(0x0033FF00);
        titlePaint.setAlpha(0xFF);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setStrokeWidth(2);
        //Font size scales to the size of the screen
        titlePaint.setTextSize(size / 18);
        // Text sizes use integer division of the width: at 588 they are 32 for title and name, 28
        // for coordinates and 26 for times. Centred alignment makes each drawText x the label's
        // centre.
        titlePaint.setTextAlign(Paint.Align.CENTER);

		coordPaint  = new Paint();
        coordPaint.setColor(0x0033FF00);
        coordPaint.setAlpha(0xFF);
        coordPaint.setStyle(Paint.Style.FILL);
        coordPaint.setTextSize(size / 21);
        coordPaint.setTextAlign(Paint.Align.CENTER);

		namePaint  = new Paint();
        namePaint.setColor(0x0033FF00);
        namePaint.setAlpha(0xFF);
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setTextSize(size / 18);
        namePaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setColor(0x0033FF00);
        circlePaint.setAlpha(0xFF);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        // Dashes of 6 pixels on and 3 off, for the guides that run to the axis and the horizon.
        circlePaint.setPathEffect(new DashPathEffect(new float[]{6, 3}, 0));

		guidePaint = new Paint();
        guidePaint.setColor(0x00FFC90E);
        guidePaint.setAlpha(0xFF);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{6, 3}, 0));

        timePaint = new Paint();
        timePaint.setColor(0x00FFC90E);
        timePaint.setAlpha(0xFF);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextSize(size / 22);
        timePaint.setTextAlign(Paint.Align.CENTER);

        // Night mode filters every paint to red, and placeLabels() also puts the red filter on the
        // symbol.
        arcPaint.setColorFilter(redFilter);
        titlePaint.setColorFilter(redFilter);
		coordPaint.setColorFilter(redFilter);
        circlePaint.setColorFilter(redFilter);
		guidePaint.setColorFilter(redFilter);
        timePaint.setColorFilter(redFilter);
		namePaint.setColorFilter(redFilter);
	}
	else {
        arcPaint  = new Paint();
        arcPaint.setColor(0x00FFC90E);
        arcPaint.setAlpha(0xFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1);
        arcPaint.setMaskFilter(glowFilter);

        titlePaint  = new Paint();
        titlePaint.setColor(0x0033FF00);
        titlePaint.setAlpha(0xFF);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setStrokeWidth(2);
        //Font size scales to the size of the screen
        titlePaint.setTextSize(size / 18);
        titlePaint.setTextAlign(Paint.Align.CENTER);

		coordPaint  = new Paint();
        coordPaint.setColor(0x0033FF00);
        coordPaint.setAlpha(0xFF);
        coordPaint.setStyle(Paint.Style.FILL);
        coordPaint.setTextSize(size / 21);
        coordPaint.setTextAlign(Paint.Align.CENTER);

        namePaint = new Paint();
        namePaint.setColor(0x0033FF00);
        namePaint.setAlpha(0xFF);
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setTextSize(size / 18);
        namePaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setColor(0x0033FF00);
        circlePaint.setAlpha(0xFF);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        circlePaint.setPathEffect(new DashPathEffect(new float[]{6, 3}, 0));

		guidePaint  = new Paint();
        guidePaint.setColor(0x00FFC90E);
        guidePaint.setAlpha(0xFF);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{6, 3}, 0));

        timePaint = new Paint();
        timePaint.setColor(0x00FFC90E);
        timePaint.setAlpha(0xFF);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextSize(size / 22);
        timePaint.setTextAlign(Paint.Align.CENTER);

        // defaultFilter is null, so the day-mode paints are left without a colour filter.
        arcPaint.setColorFilter(defaultFilter);
        titlePaint.setColorFilter(defaultFilter);
	coordPaint.setColorFilter(defaultFilter);
    	circlePaint.setColorFilter(defaultFilter);
    	guidePaint.setColorFilter(defaultFilter);
    	timePaint.setColorFilter(defaultFilter);

	}

    }//configure


///////////////////////////////////////////////////////////////////////////////////////
//  Method updateEvent() deals with the number of possible configurations of event times.
//  These configurations decide the number of arcs required to show the
//  event trajectory correctly.  It also places the object picture at its proper position
//  in the sky.
///////////////////////////////////////////////////////////////////////////////////////

public void updateEvent(boolean hri, boolean hti, boolean hsi, int rhi, int rmi, double rai, int thi, int tmi, double tai,
            double sai, int shi, int smi, int artehi, int arromi, double sai2, double lati, double longi, int riseh2, int risem2,
            String objectName)
        {
            // Arc flags are cleared first so that paths from an earlier call are not drawn when
            // the new case builds fewer arcs, or none for an object that never comes up.
            hasUpperArc = false;
            hasUpperArcCopy = false;
            hasMirroredArc = false;
            showLowerArc = false;
            // Parameter mapping: hri/hti/hsi feed hasRise/hasTransit/hasSet; rhi/rmi/rai give rise
            // hour, minute and azimuth; thi/tmi/tai give transit hour, minute and altitude;
            // artehi/arromi/sai2 give set hour, minute and azimuth. sai is read only in the
            // circumpolar case and shi/smi only when transit is missing. The objectName parameter
            // shadows the field and only chooses the symbol.
            eventHour = riseh2;
            eventMinute = risem2;
            longitudeDeg = longi;
            latitudeDeg = lati;
            hasRise = hri;
            hasTransit = hti;
            hasSet = hsi;
            riseHour = rhi;
            riseMinute = rmi;
            riseAzimuth = rai;
            transitHour = thi;
            transitMinute = tmi;
            transitAltitude = tai;
            setHour = artehi;
            setMinute = arromi;
            setAzimuth = sai2;

            // Prepare latitude and longitude labels
            latitudeText = Double.toString(lati).substring(0,
                    Math.min(Double.toString(lati).length(), 4)) + "\u00B0";
            // The latitude label keeps the first four characters of Double.toString, so 45.678
            // becomes "45.6°". Negative longitudes are first moved into 0 to 360, so -73.98
            // becomes 286.02 and prints with six characters as "286.02°".
            if (longi < 0) longi += 360;
            longitudeText = Double.toString(longi).substring(0,
                    Math.min(Double.toString(longi).length(), 6)) + "\u00B0";
            // Arc height is capped at 60 degrees, so a 75° transit is drawn at 60°. altitudeRadius
            // is that height in pixels, 6 × 26.06 ≈ 156 at width 588, and it is the visible peak
            // of arcs built by buildUpperArc().
            double maxAltitude = Math.min(transitAltitude, 60.0);
            float altitudeRadius = (float) (pxPerDegree * (maxAltitude / 10.0));
            // Default symbol position, below the horizon
            int eventY = (int) (size * heightRatio - (pxPerDegree * 3 / 4));
            // Object hidden by clouds unless a case below shows it in the sky
            boolean cloudy = true;

            // The current local clock time sets both the symbol's x and which arc segment it sits
            // on. The comparisons below use minutes since midnight, so 06:30 is 390.
            Calendar sunTime = Calendar.getInstance();
            int nowHour = sunTime.get(Calendar.HOUR_OF_DAY);
            int nowMinute = sunTime.get(Calendar.MINUTE);

            // Case with rise < transit < set inside one calendar day, all three present. For rise
            // 06:00, transit 12:00 and set 18:00, the two 6-hour chords are 138.75 pixels each at
            // width 588, and the arc runs from x = 155.75 to 433.25.
            if ((riseHour * 60 + riseMinute < transitHour * 60 + transitMinute) &&
                    (transitHour * 60 + transitMinute < setHour * 60 + setMinute) &&
                    hasRise && hasTransit && hasSet)
                    //Types Normal and Near Circumpolar

            {
                // An uninterrupted single arc, rising and setting today.
                float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 -
                        (riseHour + (float) riseMinute / 60.0)));
                float chord2Length = (float) (pxPerHour * (setHour + (float) setMinute / 60.0 -
                        (transitHour + (float) transitMinute / 60.0)));
                //Arc starts at the rise position
                buildUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0)) + originX, originY,
                        chord1Length, chord2Length, altitudeRadius);
                // Both bounds are inclusive, so the symbol is on the arc at exactly the rise or
                // set minute. Outside them it keeps the default below-horizon y under the cloud.
                if (nowHour * 60 + nowMinute >= riseHour * 60 + riseMinute &&
                        nowHour * 60 + nowMinute <= setHour * 60 + setMinute)
                {
                    //Object awake
                    cloudy = false;
                    // xTotal is the rise-to-set span in minutes, and heightScale makes
                    // bezierHeight times the span in pixels equal the rise above originY. In the
                    // example at 09:00: xTotal = 720, heightScale ≈ 2 × 156.4 / 277.5 ≈ 1.127,
                    // fraction 0.25, factor ≈ 0.423, so eventY ≈ 226.5 − 277.5 × 0.423 ≈ 109.
                    float xTotal = (float) ((setHour * 60 + setMinute) - (riseHour * 60 + riseMinute));
                    float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree /
                            (xTotal / 60.0 * pxPerHour)));
                    double startY = originY;
                    double arcHeight = bezierHeight((nowHour * 60 + nowMinute - (riseHour * 60 + riseMinute)) / xTotal,
                            heightScale);
                    eventY = (int) (startY - xTotal / 60.0 * pxPerHour * arcHeight);
                }
                else
                    cloudy = true;
            }
            //Types LongObjectAlwaysRise1 and LongObjectAlwaysRise2
            else if ((transitHour * 60 + transitMinute < setHour * 60 + setMinute) &&
                    (setHour * 60 + setMinute < riseHour * 60 + riseMinute) &&
                    hasRise && hasTransit && hasSet)
            {
                //Object rises and transits during previous day and sets today

                // Prepare upper arc
                float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 +
                        (24.0 - (riseHour + (float) riseMinute / 60.0))));
                // Case with transit < set < rise by clock: the pass that sets today began with
                // yesterday's rise. For rise 20:00, transit 02:00 and set 08:00, chord1 covers 2 +
                // 24 − 20 = 6 hours and chord2 covers 6 hours, a 12-hour arc.
                float chord2Length = (float) (pxPerHour * (setHour + (float) setMinute / 60.0 -
                        (transitHour + (float) transitMinute / 60.0)));
                // The arc is built at hour 0 and then placed twice. The original starts at today's
                // rise and runs off the right edge. The copy is moved left so that it ends at
                // today's set: in the example the original spans 20h to 32h and the copy, shifted
                // by 12 − 8 = 4 hours, spans −4h to 8h.
                buildUpperArc(originX, originY, chord1Length, chord2Length, altitudeRadius);
                copyUpperArc();
                //Move the arc to today's rise position
                shiftUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0)), 0);
                //Move the copy left so that it ends at today's set position
                shiftUpperArcCopy(-(float) ((chord1Length + chord2Length - (pxPerHour *
                        (setHour + (float) setMinute / 60.0)))), 0);

                // The object is hidden only strictly between set and rise, e.g. at 10:00 with set
                // 08:00 and rise 20:00.
                if (nowHour * 60 + nowMinute < riseHour * 60 + riseMinute &&
                        nowHour * 60 + nowMinute > setHour * 60 + setMinute) cloudy = true;
                else   //Object awake
                {
                    //Fraction of the whole arc already run
                    float currentPosition;
                    float xTotal = chord1Length + chord2Length;

                    // Fraction of the 12-hour example arc already run: at 23:00 it is 3/12 = 0.25.
                    // After midnight it counts from yesterday's rise, so 05:00 gives (24 − 20 +
                    // 5)/12 = 0.75.
                    if (nowHour * 60 + nowMinute >= (riseHour * 60 + riseMinute))
                    {
                        currentPosition = (float) ((((nowHour + nowMinute / 60.0) * pxPerHour -
                                (riseHour + riseMinute / 60.0) * pxPerHour)) / xTotal);
                    }
                    else
                    {
                        currentPosition = (float) ((24.0 - (riseHour + riseMinute / 60.0) +
                                (nowHour + nowMinute / 60.0)) * pxPerHour / xTotal);
                    }

                    // Here xTotal is already in pixels, so that span multiplies the height factor
                    // directly.
                    float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree / xTotal));
                    eventY = (int) (originY - bezierHeight(currentPosition, heightScale) * xTotal);
                    cloudy = false;
                }
            }

            //Special Object, set-rise-transit
            else if ((setHour * 60 + setMinute < riseHour * 60 + riseMinute) &&
                    (riseHour * 60 + riseMinute < transitHour * 60 + transitMinute) &&
                    hasRise && hasTransit && hasSet)
            {
                //Object rises and transits today and sets during next day

                //Prepare upper arc
                float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 -
                        (riseHour + (float) riseMinute / 60.0)));
                // Case with set < rise < transit by clock: the object rises and transits today and
                // sets tomorrow. For rise 10:00, transit 18:00 and set 02:00, chord1 is 8 hours
                // and chord2 is 24 − 18 + 2 = 8 hours.
                float chord2Length = (float) ((24.0 - (float) (transitHour + (float) transitMinute / 60.0) +
                        setHour + (float) setMinute / 60.0) * pxPerHour);
                // The arc is placed as in the previous case. In this example the copy is shifted
                // left by 16 − 2 = 14 hours, so it spans −14h to 2h.
                buildUpperArc(originX, originY, chord1Length, chord2Length,
                        altitudeRadius);
                copyUpperArc();
                //Move the arc to today's rise position
                shiftUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0)), 0);
                //Move the copy left so that it ends at today's set position
                shiftUpperArcCopy(-(float) ((chord1Length + chord2Length - (pxPerHour *
                        (setHour + (float) setMinute / 60.0)))), 0);

                // Same hidden window and progress formula as the previous case. With the example,
                // 01:00 is (24 − 10 + 1)/16 ≈ 0.94 of the way and 14:00 is 4/16 = 0.25.
                if (nowHour * 60 + nowMinute < riseHour * 60 + riseMinute &&
                        nowHour * 60 + nowMinute > setHour * 60 + setMinute) cloudy = true;
                else   //Object awake
                {
                    //Fraction of the whole arc already run
                    float currentPosition;
                    float xTotal = chord1Length + chord2Length;

                    if (nowHour * 60 + nowMinute >= (riseHour * 60 + riseMinute))
                    {
                        currentPosition = (float) ((((nowHour + nowMinute / 60.0) * pxPerHour -
                                (riseHour + riseMinute / 60.0) * pxPerHour)) / xTotal);
                    }
                    else
                    {
                        currentPosition = (float) ((24.0 - (riseHour + riseMinute / 60.0) +
                                (nowHour + nowMinute / 60.0)) * pxPerHour / xTotal);
                    }

                    float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree / xTotal));
                    eventY = (int) (originY - bezierHeight(currentPosition, heightScale) * xTotal);
                    cloudy = false;
                }
            }
            //Objects without rise and set today, whose max altitude today is still positive
            else if (!hasRise && !hasSet && maxAltitude > 0)
            {

                //Prepare upper arc
                float chord1Length = (float) (pxPerHour * 6.0);
                // Case with neither rise nor set and a positive capped transit altitude: the
                // object stays up. It is drawn as alternating 12-hour arcs, humps centred on
                // transit and dips centred 12 hours away, each made of two 6-hour chords.
                float chord2Length = (float) (pxPerHour * 6.0);
                // The hump's height is half the gap between maxAltitude and sai, and yShift below
                // lifts its base to their average, so the path swings between sai and maxAltitude.
                // For maxAltitude 50 and sai 10: altitudeMax is 2 units (20°), the base is at 30°,
                // the peak at 50°, and the rotated dips bottom out at 10°.
                float altitudeMax = (float) (pxPerDegree * ((maxAltitude - sai) / 20.0));
                buildUpperArc(originX, originY, chord1Length, chord2Length, altitudeMax);
                // Both extra paths are copies of the unshifted arc, made before shiftUpperArc()
                // moves the original.
                copyUpperArc();
                mirroredArc = new Path(upperArc);
                hasMirroredArc = true;
                //Prepare curve to show the lower portion of the trajectory for
                //objects transiting before 6h or after 18h
                if (transitHour < 6 || transitHour > 18)
                {
                    // For a transit before 06h or after 18h, one neighbouring day's hump falls
                    // inside the 24-hour axis, so a further unrotated copy is kept. At exactly
                    // hour 6 or 18 none is drawn.
                    lowerArc = new Path(upperArc);
                    showLowerArc = true;
                }
                //First Arc
                float xShift = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 - 6.0));
                float yShift = -(float) (((maxAltitude - sai) / 20.0 + sai / 10.0) * pxPerDegree);
                shiftUpperArc(xShift, yShift);
                //Mirror the copy and the mirrored arc
                Matrix m = new Matrix();
                // Rotating 180° about the unshifted arc's midpoint on its baseline turns the hump
                // into a dip over the same x range. The copy and the mirrored path both get this
                // rotation.
                m.setRotate(180, originX + chord1Length, originY);
                upperArcCopy.transform(m);
                mirroredArc.transform(m);
                // The copy becomes the dip before the hump and ends where the hump starts,
                // spanning transit − 18h to transit − 6h. The mirrored path is the dip after it,
                // spanning transit + 6h to transit + 18h.
                shiftUpperArcCopy(-(float) (((pxPerHour * 12.0) - xShift)), yShift);
                xShift = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 + 6.0));
                mirroredArc.offset(xShift, yShift);
                // The lower arc is the next day's hump when transit is before 06h: shift transit +
                // 18h, so 03:00 spans 21h to 33h. It is the previous day's hump when transit is
                // after 18h: shift transit − 30h, so 22:00 spans −8h to 4h.
                if (transitHour < 6)
                    xShift = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 + 18.0));
                if (transitHour > 18)
                    xShift = -(float) (pxPerHour * 12.0 -
                            (pxPerHour * (transitHour + (float) transitMinute / 60.0 - 18.0)));

                if (transitHour < 6 || transitHour > 18)
                {
                    lowerArc.offset(xShift, yShift);
                }

                float xTotal = chord1Length + chord2Length;
                // The factor is scaled so that its peak at fraction 0.5, times xTotal, equals
                // altitudeMax.
                float heightScale = (float) (altitudeMax / xTotal * 2.0);
                // Minutes from transit to now, taken within 18 h either side, so late evening or
                // early morning times fall on the neighbouring day's arc.
                int fromTransit = nowHour * 60 + nowMinute - (transitHour * 60 + transitMinute);
                // Example: transit 22:00 and now 01:00 give 60 − 1320 = −1260 minutes. That is
                // below −1080 and becomes 180, three hours after transit, so the symbol sits on
                // the hump at fraction (3 + 6)/12 = 0.75.
                if (fromTransit > 18 * 60) fromTransit -= 24 * 60;
                else if (fromTransit < -18 * 60) fromTransit += 24 * 60;
                if (fromTransit > -6 * 60 && fromTransit < 6 * 60)
                {
                    //Within six hours of the transit: upper arc
                    float currentPosition = (float) ((fromTransit / 60.0 + 6.0) * pxPerHour / xTotal);
                    eventY = (int) (originY + yShift - bezierHeight(currentPosition, heightScale) * xTotal);
                    cloudy = false;
                }
                else
                {
                    //Lower, mirrored arc
                    float currentPosition;
                    // Outside the hump the symbol is on a dip. Eight hours after transit is
                    // fraction (8 − 6)/12 ≈ 0.17 of the following dip; eight hours before is (−8 +
                    // 18)/12 ≈ 0.83 of the preceding one.
                    if (fromTransit > 6 * 60)
                    {
                        currentPosition = (float) ((fromTransit / 60.0 - 6.0) * pxPerHour / xTotal);
                    }
                    else
                    {
                        currentPosition = (float) ((fromTransit / 60.0 + 18.0) * pxPerHour / xTotal);
                    }

                    float shiftedOriginY = originY + yShift;
                    // The height is added rather than subtracted, which moves the symbol below the
                    // shifted base to follow the rotated dip.
                    eventY = (int) (bezierHeight(currentPosition, heightScale) * xTotal + shiftedOriginY);
                    cloudy = false;
                }
            }

            //Objects always below the horizon keep the default position
            else if (hasRise || hasSet || !(maxAltitude < 0))
            {
                //stSpecialObject, Rise unknown, transit-set
                if (!hasTransit && hasRise && hasSet)
                {
                    //Prepare upper arc
                    float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 +
                            (24.0 - (riseHour + (float) riseMinute / 60.0))));
                    // This block runs only when no earlier case matched and the object rises, sets
                    // or has a non-negative capped altitude. This branch covers rise and set
                    // without transit. chord2 uses shi and smi in place of the set time, and the
                    // original and the copy are placed as in the cases above.
                    float chord2Length = (float) (pxPerHour * (setHour + (float) setMinute / 60.0 +
                            (24.0 - (shi + (float) smi / 60.0))));
                    buildUpperArc(originX, originY, chord1Length, chord2Length,
                            altitudeRadius);
                    copyUpperArc();
                    //Move the arc to today's rise position
                    shiftUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0)), 0);
                    //Move the copy left so that it ends at today's set position
                    shiftUpperArcCopy(-(float) ((chord1Length + chord2Length - (pxPerHour *
                            (setHour + (float) setMinute / 60.0)))), 0);

                    // Hidden only strictly between set and rise. Otherwise progress counts from
                    // today's rise or, before it, adds the terms below to the current time.
                    if (nowHour * 60 + nowMinute > (setHour * 60 + setMinute) && nowHour * 60 +
                            nowMinute < riseHour * 60 + riseMinute) cloudy = true;
                    else    //Object awake
                    {
                        //Fraction of the whole arc already run
                        float currentPosition;
                        float xTotal = chord1Length + chord2Length;

                        if (nowHour * 60 + nowMinute >= riseHour * 60 + riseMinute)
                        {
                            currentPosition = (float) ((nowHour + nowMinute / 60.0 -
                                    (riseHour + riseMinute / 60.0)) * pxPerHour / xTotal);
                        }
                        else
                        {
                            currentPosition = (float) ((24.0 - (riseHour + riseMinute / 60.0) +
                                    (transitHour + transitMinute / 60.0) + (24.0 - (shi + smi / 60.0)) +
                                    (nowHour + nowMinute / 60.0)) * pxPerHour / xTotal);
                        }

                        float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree / xTotal));
                        eventY = (int) (originY - bezierHeight(currentPosition, heightScale) * xTotal);
                        cloudy = false;
                    }
                }
                //Special Object, transit and set today, no rise
                else if (hasTransit && !hasRise && hasSet)
                {
                    //Object transits today, sets today, rose some day in the past.
                    //Prepare upper arc
                    float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 +
                            (24.0 - (riseHour + (float) riseMinute / 60.0))));
                    // Transit and set today with no rise today. chord1 runs from the stored rise
                    // time to transit across midnight and chord2 from transit to set. The arc
                    // starts at riseHour − 24, so a rise of 22:00 puts the start at −2h, off the
                    // left edge.
                    float chord2Length = (float) (pxPerHour * (setHour + (float) setMinute / 60.0 -
                            (transitHour + (float) transitMinute / 60.0)));
                    buildUpperArc(originX, originY, chord1Length, chord2Length,
                            altitudeRadius);
                    //Move the arc to the previous day's rise position
                    shiftUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0 - 24.0)), 0);

                    // Hidden only after set. Before set, progress counts from the previous day's
                    // rise, so rise 22:00 and now 04:00 give 6 hours run.
                    if (nowHour * 60 + nowMinute > (setHour * 60 + setMinute)) cloudy = true;
                    else    //Object awake
                    {
                        float xTotal = chord1Length + chord2Length;
                        float currentPosition = (float) ((24.0 - (riseHour + riseMinute / 60.0) +
                                (nowHour + nowMinute / 60.0)) * pxPerHour / xTotal);
                        float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree / xTotal));
                        eventY = (int) (originY - xTotal * bezierHeight(currentPosition, heightScale));
                        cloudy = false;
                    }
                }
                //Special Object, rise and transit today, no set
                else if (hasTransit && hasRise && !hasSet)
                {
                    //Prepare upper arc
                    float chord1Length = (float) (pxPerHour * (transitHour + (float) transitMinute / 60.0 -
                            (riseHour + (float) riseMinute / 60.0)));
                    // Rise and transit today with no set. The arc starts at today's rise, and its
                    // second chord covers 24 − transit plus 24 − set hours, so it ends past the
                    // right edge.
                    float chord2Length = (float) (pxPerHour * (24.0 - (transitHour + (float) transitMinute / 60.0) +
                            (24.0 - (setHour + (float) setMinute / 60.0))));
                    buildUpperArc(originX, originY, chord1Length, chord2Length, altitudeRadius);
                    //Move the arc to today's rise position
                    shiftUpperArc((float) (pxPerHour * (riseHour + (float) riseMinute / 60.0)), 0);

                    // Hidden only before today's rise. From then on, progress is the hours since
                    // rise over the whole span.
                    if (nowHour * 60 + nowMinute < riseHour * 60 + riseMinute) cloudy = true;
                    else  //Object awake
                    {
                        float xTotal = chord1Length + chord2Length;
                        float currentPosition = (float) ((nowHour + nowMinute / 60.0 -
                                (riseHour + riseMinute / 60.0)) * pxPerHour / xTotal);
                        float heightScale = (float) (2.0 * (maxAltitude / 10.0 * pxPerDegree / xTotal));
                        eventY = (int) (originY - xTotal * bezierHeight(currentPosition, heightScale));
                        cloudy = false;
                    }
                }
            }

            // The symbol's x is the current time on the axis: 21:30 at width 588 is 17 + 21.5 ×
            // 23.125 ≈ 514. eventY keeps its below-horizon default when no case placed the object
            // in the sky.
            placeLabels(objectName, (int) (originX + (float) ((nowHour + (float) nowMinute / 60.0) * pxPerHour)),
                    eventY, cloudy, hasRise, hasTransit, hasSet);
            this.invalidate(); // Redraw with the updated graphs


        }

    // Height factor of a quadratic arc at the given fraction of its length
    private static float bezierHeight(float fraction, float scale) {
        // Quadratic Bezier height factor 2(1 − f)f × scale. It is 0 at both ends and scale/2 at f
        // = 0.5; f = 0.25 with scale 1 gives 0.375. For an arc from buildUpperArc() this matches
        // the curve's rise above its baseline at Bezier parameter f.
        return 2.0F * (1.0F - fraction) * fraction * scale;
    }

    /**
     * Turns the position and cloud state from updateEvent() into everything onDraw() reads: the
     * symbol's source cell and destination square, ticks at rise and set, label anchors, cloud
     * bounds and show flags. opOn, opOn2 and opOn3 receive hasRise, hasTransit and hasSet. Only
     * opOn2 is read; the other checks use the fields.
     */
    private void placeLabels(String name, int currentTimeX, int currentTimeY, boolean cloudsVisible,
                                     boolean opOn, boolean opOn2, boolean opOn3)

        {
            cloudVisible = cloudsVisible;

            //Build object image structure for later drawing
            //  First set its position on the sky
            int dX = (int) (currentTimeX - (pxPerDegree * 3 / 4));
            // The symbol square is 1.5 altitude units wide and centred on the point, about 39
            // pixels at width 588.
            int sX = (int) (currentTimeX + (pxPerDegree * 3 / 4));
            int dY = (int) (currentTimeY - (pxPerDegree * 3 / 4));
            int sY = (int) (currentTimeY + (pxPerDegree * 3 / 4));

            //  Set the object picture on layer according to its name
            if (layer == CelestialCategory.PLANETS) {
                // Planet symbols are single cells of the 8 by 8 sheet; Jupiter, for example, is
                // column 1, row 3. A name not listed leaves srcRect as the previous call set it.
                if (name.equals("JUPITER"))
                    srcRect = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
                else if (name.equals("MERCURY"))
                    srcRect = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
                else if (name.equals("SUN"))
                    srcRect = new Rect(0, 0, cellWidth, cellHeight);
                else if (name.equals("VENUS"))
                    srcRect = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
                else if (name.equals("MOON"))
                    srcRect = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
                else if (name.equals("MARS"))
                    srcRect = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
                else if (name.equals("SATURN"))
                    srcRect = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
                else if (name.equals("URANUS"))
                    srcRect = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
                else if (name.equals("NEPTUNE"))
                    srcRect = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
                else if (name.equals("PLUTO"))
                    srcRect = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
            }
            else if (layer == CelestialCategory.BR_STARS ||
                    layer == CelestialCategory.CLO_STARS ||
                    layer == CelestialCategory.CLO_GALGROUPS) {

                // Star and galaxy-group objects all use the same 2 by 2 cell block. The Milky Way,
                // galaxy and supercluster sheets below are cut into regions 1.6 cells wide, so
                // five fit across a row.
                srcRect = new Rect(0, 0, cellWidth * 2, cellHeight *
                        2);
            }
            else if (layer == CelestialCategory.MILKYWAY) {
                //////////////////////////////////////////////////////////////////////
                //      Milkyway events
                //////////////////////////////////////////////////////////////////////
                if (name.equals("M42, Orion arm"))
                    srcRect = new Rect(0, (int) (cellHeight * 3.2F),
                            (int) (cellWidth * 1.6F), (int) (cellHeight * 4.8F));
                else if (name.equals("NGC6067, sagittarius arm"))
                    srcRect = new Rect(0, (int) (cellHeight * 4.8F),
                            (int) (cellWidth * 1.6F), (int) (cellHeight * 6.4F));
                else if (name.equals("M1, perseus arm"))
                    srcRect = new Rect(0, (int) (cellHeight * 6.4F),
                            (int) (cellWidth * 1.6F), (int) (cellHeight * 8));
                else if (name.equals("NGC3372, sagittarius arm"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), 0,
                            (int) (cellWidth * 3.2F), (int) (cellWidth * 1.6F));
                else if (name.equals("M24, norma arm"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), (int) (cellHeight * 6.4F),
                            (int) (cellWidth * 3.2F), (int) (cellHeight * 8));
                else if (name.equals("M55 near galactic bar"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), (int) (cellWidth * 3.2F),
                            (int) (cellWidth * 3.2F), (int) (cellHeight * 4.8F));
                else if (name.equals("Sagittarius A star & 3kpc arms"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), (int) (cellWidth * 4.8F),
                            (int) (cellWidth * 3.2F), (int) (cellWidth * 6.4F));
                else if (name.equals("M80 near long bar"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), (int) (cellWidth * 6.4F),
                            (int) (cellWidth * 3.2F), (int) (cellHeight * 8));
                else if (name.equals("M2, outer arm"))
                    srcRect = new Rect((int) (cellWidth * 3.2F), (int) (cellWidth * 4.8F),
                            (int) (cellWidth * 4.8F), (int) (cellWidth * 6.4F));
                else if (name.equals("Dwf.Galaxy, Scu.Centaurus arm"))
                    srcRect = new Rect((int) (cellWidth * 3.2F), (int) (cellHeight * 6.4F),
                            (int) (cellWidth * 4.8F), (int) (cellHeight * 8));
            }

            else if (layer == CelestialCategory.CLO_GALAXIES ||
                    layer == CelestialCategory.BR_GALAXIES) {
                //////////////////////////////////////////////////////////////////////
                //       Galaxies
                //////////////////////////////////////////////////////////////////////
                if ((name.equals("Sculptor Dwarf Galaxy")) ||
                        (name.equals("Draco Dwarf")) || (name.equals("Ursa Minor Dwarf")))

                    srcRect = new Rect(0, 0, (int) (cellWidth * 1.6F), cellHeight * 2);
                else if ((name.equals("Canis Major Dwarf")) || (name.equals("Ursa Major II Dwarf")) ||
                        (name.equals("Large Magellanic Cloud")) || (name.equals("Bootes I")) ||
                        (name.equals("Small Magellanic Cloud")) ||
                        (name.equals("Sextans Dwarf Sph")) || name.equals("Cigar Galaxy"))

                    srcRect = new Rect(0, cellHeight * 4, (int) (cellWidth * 1.6F), cellHeight *
                            6);
                else if ((name.equals("Sagittarius Dwarf Sphr")) || (name.equals("M32 (Le Gentil)")) ||
                        (name.equals("M110")))
                    srcRect = new Rect(0, cellHeight * 6, (int) (cellWidth * 1.6F), cellHeight *
                            8);

                else if (name.equals("Centaurus A"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), 0,
                            (int) (cellWidth * 3.2F), cellHeight * 2);

                else if (name.equals("Bodes Galaxy"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 2,
                            (int) (cellWidth * 3.2F), cellHeight * 4);


                else if (name.equals("Andromeda Galaxy"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 4,
                            (int) (cellWidth * 3.2F), cellHeight * 6);

                else if (name.equals("Sculptor Galaxy") || (name.equals("Triangulum Galaxy")))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 6,
                            (int) (cellWidth * 3.2F), cellHeight * 8);

            }
            else if (layer == CelestialCategory.CLO_SUPCLUSTERS) {
                //////////////////////////////////////////////////////////////////////
                //       Superclusters near us background
                //////////////////////////////////////////////////////////////////////

                if (name.equals("Centaurus Supercluster"))
                    srcRect = new Rect(0, 0, (int) (cellWidth * 1.6F), cellHeight * 2);

                else if (name.equals("Perseus-Pisces Sup.clus."))
                    srcRect = new Rect(0, cellHeight * 4, (int) (cellWidth * 1.6F), cellHeight *
                            6);

                else if (name.equals("Pavo-Indus Supercluster"))
                    srcRect = new Rect(0, cellHeight * 6, (int) (cellWidth * 1.6F), cellHeight *
                            8);
                else if (name.equals("Coma Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), 0,
                            (int) (cellWidth * 3.2F), cellHeight * 2);
                else if (name.equals("Phoenix Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 2,
                            (int) (cellWidth * 3.2F), cellHeight * 4);
                else if (name.equals("Hercules a Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 4,
                            (int) (cellWidth * 3.2F), cellHeight * 6);
                else if (name.equals("Leo Superclusters"))
                    srcRect = new Rect((int) (cellWidth * 1.6F), cellHeight * 6,
                            (int) (cellWidth * 3.2F), cellHeight * 8);
                else if (name.equals("Shapley Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 3.2F), cellHeight * 6,
                            (int) (cellWidth * 4.8F), cellHeight * 8);
                else if (name.equals("Hercules b Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 4.8F), cellHeight * 6,
                            (int) (cellWidth * 6.4F), cellHeight * 8);
                else if (name.equals("Col Supercluster"))
                    srcRect = new Rect((int) (cellWidth * 6.4F), cellHeight * 6,
                            cellWidth * 8, cellHeight * 8);
            }

            else if (layer == CelestialCategory.UNI_EDGE) {
                ///////////////////////////////////////////////////////////////////////////////

                // At the Edge of Universe background.

                ///////////////////////////
                if ((name.equals("ULAS J1120+0641")) || (name.equals("GRB 090423")))
                    srcRect = new Rect(0, cellHeight * 4, cellWidth * 2, cellHeight * 6);

                else
                    srcRect = new Rect(0, 0, cellWidth * 2, cellHeight * 2);

            }
            else if (layer == CelestialCategory.MYSKY) {
                //////////////////////////////////////////////////////////////////////
                //      MySky objects
                //////////////////////////////////////////////////////////////////////

                if (objectType.equals("STAR"))
                    srcRect = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);

                else if (objectType.equals("GALAXY")) {

                    // Galaxy type codes are compared exactly and with case. Unmatched codes fall
                    // back to the same cell as E0 and E.
                    if (galaxyType.equals("IRR") || galaxyType.equals("I0") ||
                            galaxyType.equals("SPH") || galaxyType.equals("E3"))
                        srcRect = new Rect(cellWidth, cellHeight * 3, cellWidth * 2,
                                cellHeight * 4);
                    else if (galaxyType.equals("SAB") || galaxyType.equals("SB"))
                        srcRect = new Rect(cellWidth, cellHeight * 4, cellWidth * 2,
                                cellHeight * 5);
                    else if (galaxyType.equals("SAC") || galaxyType.equals("SC"))
                        srcRect = new Rect(cellWidth * 2, cellHeight * 4, cellWidth * 3,
                                cellHeight * 5);
                    else if (galaxyType.equals("E5") || galaxyType.equals("CE2") ||
                            galaxyType.equals("E7"))
                        srcRect = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3,
                                cellHeight * 4);
                    else if (galaxyType.equals("S0"))
                        srcRect = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4,
                                cellHeight * 4);
                    else if (galaxyType.equals("SA"))
                        srcRect = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5,
                                cellHeight * 4);
                    else if (galaxyType.equals("E0") || galaxyType.equals("E"))
                        srcRect = new Rect(0, cellHeight * 3, cellWidth,
                                cellHeight * 4);

                    else
                        srcRect = new Rect(0, cellHeight * 3, cellWidth,
                                cellHeight * 4);
                }

                else if (objectType.equals("PLANET")) {

                    // MYSKY planets come from row 0 of their sheet, in a different order from the
                    // PLANETS sheet above.
                    if (name.equals("JUPITER"))
                        srcRect = new Rect(cellWidth * 5, 0, cellWidth * 6, cellHeight);

                    else if (name.equals("MERCURY"))
                        srcRect = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);

                    else if (name.equals("SUN"))
                        srcRect = new Rect(0, 0, cellWidth, cellHeight);

                    else if (name.equals("VENUS"))
                        srcRect = new Rect(cellWidth * 2, 0, cellWidth * 3, cellHeight);

                    else if (name.equals("MOON"))
                        srcRect = new Rect(cellWidth * 3, 0, cellWidth * 4, cellHeight);

                    else if (name.equals("MARS"))
                        srcRect = new Rect(cellWidth * 4, 0, cellWidth * 5, cellHeight);

                    else if (name.equals("SATURN"))
                        srcRect = new Rect(cellWidth * 6, 0, cellWidth * 7, cellHeight);

                    else if (name.equals("URANUS"))
                        srcRect = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);

                    else if (name.equals("NEPTUNE"))
                        srcRect = new Rect(0, cellHeight, cellWidth, cellHeight * 2);

                    else if (name.equals("PLUTO"))
                        srcRect = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);
                }

                else if (objectType.equals("EXOPLANET"))
                    srcRect = new Rect(cellWidth * 4, cellHeight * 2, cellWidth * 5, cellHeight * 3);

                else if (objectType.equals("STARCLUSTER"))
                    srcRect = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);

                else if (objectType.equals("NEBULA"))
                    srcRect = new Rect(cellWidth * 2, cellHeight * 2, cellWidth * 3, cellHeight * 3);

                else if (objectType.equals("UNKNOWN"))
                    srcRect = new Rect(cellWidth, cellHeight * 2, cellWidth * 2, cellHeight * 3);

                else  //default symbol
                    srcRect = new Rect(cellWidth, cellHeight * 2, cellWidth * 2, cellHeight * 3);

            }

            dstRect = new Rect(dX, dY, sX, sY);

            // Set up sky label according with condition and time
            altitudePath = new Path();

            //Draw rise marker
            if (hasRise) {
                // The nesting follows Java's dangling-else rule: the first else pairs with
                // riseHour < setHour, the second with the 10-hour test and the last with hasSet.
                // So the rise label moves 2 hours outward only when both times exist and are under
                // 10 hours apart: earlier if rise precedes set, later otherwise.
                if (hasSet) if (Math.abs(riseHour - setHour) < 10) //rise and set less than 10 hours apart
                    if (riseHour < setHour)
                    {
                        // Every label x is clamped to between 4 units from the left edge and 4
                        // units from the right edge, so centred text stays on screen. Rise 06:00
                        // with set 14:00 at width 588 gives 17 + 4 × 23.125 = 109.5, just above
                        // the minimum of about 104.
                        riseX = (int) (Math.max(4 * pxPerDegree,
                                Math.min((int) (originX + pxPerHour *
                                                (riseHour + (float) riseMinute / 60.0 - 2)),
                                        size - 4 * pxPerDegree)));
                    }
                    else {
                        riseX = (int) (Math.max(4 * pxPerDegree,
                                Math.min((int) (originX + pxPerHour *
                                                (riseHour + (float) riseMinute / 60.0 + 2)),
                                        size - 4 * pxPerDegree)));
                    }
                    else {
                    riseX = (int) (Math.max(4 * pxPerDegree,
                            Math.min((int) (originX + pxPerHour *
                                            (riseHour + (float) riseMinute / 60.0)),
                                    size - 4 * pxPerDegree)));
                }
                else {
                    riseX = (int) (Math.max(4 * pxPerDegree,
                            Math.min((int) (originX + pxPerHour *
                                            (riseHour + (float) riseMinute / 60.0)),
                                    size - 4 * pxPerDegree)));
                }

                // The rise label sits 3 units below the baseline when the object is clouded and
                // 3.6 units when the sky is clear.
                if (cloudVisible) {
                    riseY = (int) (originY + 3 * pxPerDegree);

                }// Cloud are visible
                else {
                    riseY = (int) (originY + (3.6 * pxPerDegree));
                }//cloud invisible

                // A tick running 2 units down from the baseline at the exact rise time; onDraw()
                // draws it dashed.
                altitudePath.moveTo((float) (originX + pxPerHour *
                                (riseHour + (float) riseMinute / 60.0)),
                        originY);
                altitudePath.lineTo((float) (originX + pxPerHour *
                                (riseHour + (float) riseMinute / 60.0)),
                        originY + 2 * pxPerDegree);
            }//draw rise marker if exists

            //Draw transit marker
            if (hasTransit) {

        		// Same never-above-horizon test as in onDraw(). The two-line message is centred
        		// horizontally and set 2 units above mid-height.
        		if(!hasSet && !hasRise && transitAltitude < 0){
                    transitX = (int) (size/2.0);
                    transitY = (int) (size*heightRatio/2.0 - 2*pxPerDegree);
				}
				else {
				    //Move the transit label aside for transits between 10h and 14h
					if (transitHour >= 12 && transitHour < 14) {
						// Only transit hours 12 and 13 move the label 2 hours right, and only hour
						// 11 moves it 2 hours left. Every other hour keeps it at the transit time.
						transitX = (int) (Math.max(4 * pxPerDegree,
								Math.min((int) (originX + pxPerHour *
												((transitHour + 2) + (float) transitMinute / 60.0)),
										size - 4 * pxPerDegree)));
					}
					else if (transitHour < 12 && transitHour > 10) {
						transitX = (int) (Math.max(4 * pxPerDegree,
								Math.min((int) (originX + pxPerHour *
												((transitHour - 2) + (float) transitMinute / 60.0)),
										size - 4 * pxPerDegree)));
					}
					else {
						transitX = (int) (Math.max(4 * pxPerDegree,
								Math.min((int) (originX + pxPerHour *
												(transitHour + (float) transitMinute / 60.0)),
										size - 4 * pxPerDegree)));
					}
					// The label goes 2.5 units above the transit altitude but never closer than 2
					// units to the top. At width 588 with altitude 60°: 226.5 − 156.4 − 65.2 ≈ 5,
					// which is raised to about 52.
					transitY = (int) Math.max(originY - pxPerDegree * (transitAltitude / 10) - 2.5 * pxPerDegree,
                                                  2 * pxPerDegree);
				}//Draw transit marker normal case
			
			} // Draw transit marker if exists

        	//Draw set marker
        	if(hasSet){
			    if(hasRise){
					// Mirror of the rise rule: under a 10-hour gap the set label moves 2 hours
					// outward, later if rise precedes set. With rise 06:00 and set 14:00 it lands
					// at 16h, x = 17 + 16 × 23.125 = 387.
					if (Math.abs(riseHour - setHour) < 10) {//rise and set less than 10 hours apart
						if (riseHour < setHour)
						{
							setX = (int) (Math.max(4 * pxPerDegree,
									Math.min((int) (originX + pxPerHour *
													(setHour + (float) setMinute / 60.0 + 2)),
											size - 4 * pxPerDegree)));
						}
						else {
							setX = (int) (Math.max(4 * pxPerDegree,
									Math.min((int) (originX + pxPerHour *
													(setHour + (float) setMinute / 60.0 - 2)),
											size - 4 * pxPerDegree)));
						}
					}
					else {
						setX = (int) (Math.max(4 * pxPerDegree,
								Math.min((int) (originX + pxPerHour *
												(setHour + (float) setMinute / 60.0)),
										size - 4 * pxPerDegree)));
					}
				}
				else {
					setX = (int) (Math.max(4 * pxPerDegree,
							Math.min((int) (originX + pxPerHour *
											(setHour + (float) setMinute / 60.0)),
									size - 4 * pxPerDegree)));
				}
				
        		// Set label depth is 4.6 units below the baseline for a gap under 10 hours, one
        		// unit lower than the clear-sky rise label. Otherwise it is 3 units when clouded
        		// or 3.6 when clear. The gap uses riseHour even when there is no rise.
        		if (cloudVisible){
				    if (Math.abs(riseHour-setHour) < 10) { //rise and set less than 10 hours apart
						setY = (int) (originY + (4.6 * pxPerDegree));
					}
					else {
						setY = (int) (originY + (3 * pxPerDegree));
					}
				}  // Cloud are visible
				else {
					if (Math.abs(riseHour-setHour) < 10){ //rise and set less than 10 hours apart
						setY = (int) (originY + (4.6 * pxPerDegree));
					}
					else {
						setY = (int) (originY + (3.6 * pxPerDegree));
					}
				}//cloud invisible
				
				altitudePath.moveTo((float) (originX + pxPerHour * (setHour +
						(float) setMinute / 60.0)), originY);  //draw set marker
                altitudePath.lineTo((float) (originX + pxPerHour * (setHour +
						(float) setMinute / 60.0)), originY + 2 * pxPerDegree);
            }//draw set marker if exists
			
			// Clouded: the symbol is dimmed and the cloud drawable is loaded and placed over it.
			// The coordinate guides give way to a vertical current-time marker, and the time label
			// sits just above the baseline.
			if (cloudVisible) {
				// Cloud is visible ( below horizon obviously)
                //Establish cloud object
				bitmapPaint.setColorFilter(dimFilter);
                if (nightMode)  
                    cloudDrawable = CommonTools.loadRawDrawable(getContext(), R.raw.cloudr);
                else
                    cloudDrawable = CommonTools.loadRawDrawable(getContext(), R.raw.cloud);
		// The cloud box is one cloudSide tall and 2.46 cloudSides wide. It starts a little left of
		// the current x and is centred 0.1 cloudSide below the symbol. At width 588, cloudSide ≈
		// 39, giving about x − 12 to x + 84 and y − 16 to y + 23.
		float cloudSide = pxPerDegree * (float)1.5;
                cloudDrawable.setBounds((int)(currentTimeX - cloudSide / 8 * 2.46), 
				                (int)(currentTimeY+(cloudSide * 0.1) - cloudSide / 2), 
				                (int)(currentTimeX+cloudSide*7/8*2.46),
					            (int)(currentTimeY+(cloudSide *.1) + cloudSide / 2));
                //Cloudy state
				showRisePath = false;
				showLatitude = false;
                showLongitude = false;
				// Draw local time marker
				timeX = (int)(Math.max(3.0*pxPerDegree, 
						  Math.min(currentTimeX ,size-3.0*pxPerDegree)));
                // Half a unit above the baseline, over the vertical marker built below.
                timeY = (int)(originY - 0.5* pxPerDegree );
				showTime = true;
				//Vertical marker at the current time
                setPath = new Path();
                // The current-time marker runs from 2 units below the baseline up to it, and is
                // drawn through the showSetPath flag.
                setPath.moveTo(currentTimeX ,originY + 2 * pxPerDegree);
                setPath.lineTo(currentTimeX ,originY);
				showSetPath = true;
				//Draw object percent marker
				if(eventHour < 3){
				        // Before 03h the percent label goes 3 cloudSides right of the symbol;
				        // otherwise it goes 2 units to its left. Both are clamped to 1.5 units
				        // from each edge.
				        percentX = (int)(Math.max(1.5*pxPerDegree, 
						 Math.min((cloudSide * 3.0) + currentTimeX, size - 1.5*pxPerDegree)));
                }
                else{
				        percentX = (int)(Math.max(1.5 * pxPerDegree,
						 Math.min(currentTimeX - (2 * pxPerDegree), size - 1.5*pxPerDegree)));
                }
				percentY = (int)(currentTimeY + 0.4*pxPerDegree);
			}
			else {
				//Sky is clear
                bitmapPaint.setColorFilter(defaultFilter);
				//Horizontal guide line from the symbol to the side
                risePath = new Path();
                // Clear sky, by eventHour: from 12h on, the horizontal guide runs left to 4 units
                // from the left edge and the latitude label sits at that edge; earlier, both go to
                // the right. The percent label goes on the opposite side of the symbol.
                if (eventHour >= 12){
                risePath.moveTo(currentTimeX - 1 * pxPerDegree ,currentTimeY);
                risePath.lineTo(4 * pxPerDegree ,currentTimeY);
                //Draw horizontal degrees marker
                latitudeX = (int)(2.5*pxPerDegree);
				percentX = (int)(Math.max(1.5 * pxPerDegree, 
				                    Math.min(currentTimeX + 2 * pxPerDegree, 
						    size - 1.5 * pxPerDegree)));
                }
                else{
                risePath.moveTo(currentTimeX + 1 * pxPerDegree, currentTimeY);
                risePath.lineTo(size - 4 * pxPerDegree, currentTimeY);
                //Draw horizontal degrees marker
                latitudeX = (int)(size - 2.5*pxPerDegree);
				percentX = (int)(Math.max(1.5 * pxPerDegree, 
				                Math.min(currentTimeX - 2 * pxPerDegree,
						size - 1.5 * pxPerDegree)));
                }//reverse for morning
				// The percent label sits 0.4 units below the symbol centre. The latitude label
				// drops half a unit below the guide when the transit altitude exceeds 40°.
				percentY = (int)(currentTimeY + 0.4*pxPerDegree);
				//Draw latitude marker
                if (transitAltitude > (float)40.0)
				    latitudeY = (int)(currentTimeY + 0.5 * pxPerDegree);
                else
				    latitudeY = currentTimeY;
				//Draw longitude marker
                longitudeX = (int)(Math.max(2.5*pxPerDegree, 
						  Math.min(currentTimeX, size - 2.5*pxPerDegree)));
		// With a transit above 40° at a latitude over 20°, the longitude label goes 1.75 units
		// below the symbol and the vertical guide starts 2.25 units down. Otherwise the label is 1
		// unit above and the guide starts 1 unit down. Either start is capped at the baseline, and
		// the guide then drops to it.
		if (opOn2 && transitAltitude > 40 && latitudeDeg > 20) {
                    longitudeY = (int)(currentTimeY + pxPerDegree * 7 / 4); 
                    risePath.moveTo(currentTimeX ,Math.min((int)(pxPerDegree * 2.25) +
					 currentTimeY, originY));
                }
                else {
                    longitudeY = (int)(currentTimeY - 1 * pxPerDegree);
                    risePath.moveTo(currentTimeX, Math.min(currentTimeY + 
					 pxPerDegree, originY));
                }

                risePath.lineTo(currentTimeX,originY);
				// Draw local time marker
				timeX = (int)(Math.max(3.0*pxPerDegree, 
						  Math.min(currentTimeX ,size-3.0*pxPerDegree)));
                // In clear sky the time label sits 2.3 units below the baseline, under the foot of
                // the vertical guide.
                timeY = (int)(originY + 2.3* pxPerDegree );
				//Enable layers
                showRisePath = true;
				showLatitude = true;
				showLongitude = true;
				showTime = true;
				//Disable layer
                showSetPath = false;
                
			}
			
			//Draw name 
			if(opOn2 && transitHour >= 12 && transitAltitude > 30){
        		    //Name of object at left of middle upper position
          		        nameX = (int)(7*pxPerDegree);
          		        // With a transit above 30°, the name moves aside: left at 7 units for
          		        // transits from 12h, right for earlier ones. Otherwise it is centred. It
          		        // always sits 2.2 units from the top.
          		        nameY = (int)(2.2*pxPerDegree);
        	}
        	else if(opOn2 && transitHour < 12 && transitAltitude > 30){
          		    //Name of object at right of middle upper position
          		    nameX = (int)(size - 7*pxPerDegree);
                	    nameY = (int)(2.2*pxPerDegree);
			}
        	else{
        		    //Name of object at upper middle position
			nameX = (int)(size/2.0);
			       nameY = (int)(2.2*pxPerDegree); 
        	}
            // Applied last, so that in night mode the symbol stays red in place of the dim or
            // default filter chosen above.
            if (nightMode){
                bitmapPaint.setColorFilter(redFilter);
            }
            
		}
		
		/**
		 * Both shift helpers move their path in place by the given pixels; callers pass multiples
		 * of pxPerHour for x.
		 */
		private void shiftUpperArc(float shiftX, float shiftY){

			upperArc.offset(shiftX, shiftY);
		}
	
		private void shiftUpperArcCopy(float shiftX, float shiftY){

			upperArcCopy.offset(shiftX, shiftY);
		}
		
		/**
		 * Builds one quadratic curve from the start point to start + chord1 + chord2 on the same
		 * baseline, with the control point 2 × altitudeMax above the chord boundary. A quadratic
		 * reaches half its control offset, so the visible height is altitudeMax. With unequal
		 * chords the apex moves toward the control point by a quarter of the chord difference.
		 */
		private void buildUpperArc(float arcXStart, float arcYStart, float chord1Length, 
									   float chord2Length, float altitudeMax){
	    	
        	upperArc = new Path();
			upperArc.moveTo(arcXStart,arcYStart);
        	//Quadratic arc from the start over both chords back to the horizon
        	upperArc.quadTo(arcXStart + chord1Length, arcYStart - 2 * altitudeMax, 
					chord1Length + chord2Length + arcXStart, arcYStart);
			hasUpperArc = true;
		}
			
		/**
		 * Sets hasUpperArcCopy so onDraw() draws the copy; callers then move the two paths
		 * separately.
		 */
		private void copyUpperArc(){
			
			upperArcCopy = new Path(upperArc);
			hasUpperArcCopy = true;
		}

		/**
		 * Maps an azimuth in degrees to one of eight 45° sectors centred on N at 0, with east
		 * positive and west negative: 100 gives E, −30 gives NW and 200 gives S. Exactly 22.5 is
		 * NE and −22.5 is NW. Exactly 157.5 matches no branch and returns an empty string.
		 */
		private static String  compassPoint(float nA){
	    	String cPoint = "";
	    	if (nA < 22.5 && nA > -22.5)
				cPoint = "N";
	    	else if (nA > 157.5 || nA < -157.5 )
				cPoint = "S";
	    	else if(nA >= 22.5 && nA < 67.5)
				cPoint = "NE";
	    	else if(nA >= 67.5 && nA < 112.5)
				cPoint = "E";
	    	else if(nA >= 112.5 && nA < 157.5)
				cPoint = "SE";
	    	else if(nA > -67.5 && nA <= -22.5)
				cPoint = "NW";
	    	else if(nA > -112.5 && nA <= -67.5)
				cPoint = "W";
	    	else if(nA <= -112.5 && nA >= -157.5)
				cPoint = "SW";

	    	return cPoint;
    	}//compassPoint

		/**
		 * Zero-pads single digits: 7 gives "07", 12 stays "12".
		 */
		private static String twoDigits(int hrBig){
	    	String sH;
	    	if (hrBig >= 10)
				sH = String.valueOf(hrBig);
	    	else
				sH = "0"+String.valueOf(hrBig);
	    	return sH;
    	}//twoDigits
    	
        /**
         * Label toggles only change flags that onDraw() reads and request a redraw; positions from
         * updateEvent() stay as they are.
         */
        public final void setShowName(boolean on){
 		    showName = on;
 		    invalidate();
 	}
 		
 	public final void  setShowTimes(boolean on){
 		    showTimes = on;
 		    invalidate();
 	}
 		
 	public final void  setShowCoords(boolean on){
 		    showCoords = on;
 		    invalidate();
 	}

    public final void  setShowIllumination(boolean on){
        showIllumination = on;
        invalidate();
    }
 		
        /**
         * Only stores the flag and redraws. The paints, background and overlay follow it at the
         * next configure() call, and the symbol filter at the next updateEvent().
         */
        public final void setNightMode(boolean nm){
 		    nightMode = nm;
 		    invalidate();
 	}
        /**
         * No redraw is requested, so the value shows at the next draw. onDraw() prints it only
         * when the configured name is MERCURY, VENUS, MOON or MARS.
         */
        public final void setIllumination(int per){
 	        illumination = per;
 	}
}  //EventGraphics class
