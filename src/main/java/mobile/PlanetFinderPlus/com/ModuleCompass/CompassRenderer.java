/*
 * Draws the compass view on each frame. That covers the active celestial renderer's objects, the
 * altitude rings, a rotating degree dial with compass letters, the sprite buttons, a clock, a
 * time-lapse bar and the heading text. loadBitmaps must run before configure, because configure
 * cuts sprite rectangles from the GUI sheet using the cell sizes that loadBitmaps measures, and
 * draw needs both to have run. Callers steer it through static setters for pressed flags, zoom,
 * pan, layout and modes, so that state is shared by every instance. draw also steps two
 * clock-driven animations: a sideways slide of the top button row, and a zoom-and-fly transition
 * that switches category through the activity. layoutLabels turns the label strings into screen
 * rectangles and watches altitudes for a peak.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.Configurations.ModelStyle;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.ActionListener;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.Framework.sensors.CompassTouchHandler;
import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;

public final class CompassRenderer {
    /**
     * Half the view width, set in configure. The outer circle, the altitude rings and the
     * compass-letter band are all measured from it.
     */
    private static int radius;
    private static int altitudeMin2;
    private static int altitudeMid2;
    private static int altitudeMax2;
    private static int outerRadius;
    private static int center2;
    private static int innerRingRadius;
    private static int textOffset;
    /**
     * Inner edge of the compass-letter band, 0.7 of radius. With a 1000 px width, radius is 500
     * and this is 350. The dial ring radii below are all fractions of it.
     */
    private static float radius2;
    private static float dial270Pos;
    private static float dial300Pos;
    private static float dial330Pos;
    private static float panX;
    private static float panY;
    private static int labelBaseSize;
    private static float pos90deg1;
    private static float pos90deg2;
    private static float pos90deg3;
    private static float pos60degP1;
    private static float pos60degP2;
    private static float pos60degP3;
    private static float pos60degP4;
    private static float pos30degP1;
    private static float pos30degP2;
    private static float pos30degP3;
    private static float pos30degP4;
    private static float pos15degP1;
    private static float pos15degP2;
    private static float pos15degP3;
    private static float pos15degP4;
    private static float dial0Pos;
    private static float dial30Pos;
    private static float dial60Pos;
    private static float dial90NinePos;
    private static float dial90ZeroPos;
    private static float dial120Pos;
    private static float dial150Pos;
    private static float dial180Pos;
    private static float dial210Pos;
    private static float dial240Pos;
    /**
     * Chooses which top-row sprites draw when no swipe runs. 0 shows only the top button. 1 shows
     * the row with the east sprite. Any other value shows the row with the south sprite, which
     * sits in the same slot.
     */
    private static int touchMode;
    private static boolean phoneLayout;
    private static boolean showFull;
    /**
     * Simulated time read by the time-lapse bar and stamped into saved altitude states. It must be
     * set before draw runs in phone layout, and before layoutLabels runs in auto-repeat mode.
     */
    static Calendar targetTime;
    /**
     * Divisor of the progress-bar width in draw, so a zero value makes that division throw.
     */
    private static long timeRangeMs;
    private static long startTimeMs;
    private static long progressPixels;
    /**
     * One entry per label index in the form "altitude;trend;date". The trend is 0 when an entry is
     * first seeded, 1 when the altitude rose since the last entry and -1 when it did not.
     */
    private static String[] savedStates;
    /**
     * Milliseconds after arrival that the ship sprite keeps its in-flight cell before the flying
     * block restores the normal cell.
     */
    private static long transitionMs = 700L;
    /**
     * At the start speed of w / 4000 px per ms, the fly-off pan covers one view width in this many
     * ms. panDuration is the faster rate used once panX passes a third of the width.
     */
    private static float zoomPanStartDuration = 4000.0F;
    private static float panDuration = 1500.0F;
    /**
     * Each duration becomes a rate of 0.99 / duration zoom per ms, which carries zoom from 0.01 to
     * 1 in that many ms. For example, 0.99 / 400 is about 0.0025 per ms.
     */
    private static float zoomOutDuration = 4000.0F;
    private static float zoomOutFastDuration = 400.0F;
    /**
     * Canvas scale applied in draw, where 1 is the normal size. It is static so setZoom can change
     * it, and layoutLabels also uses it to shrink labels when it is above 1.
     */
    private static float zoomLevel = 1.0F;
    /**
     * Grows from 0.75 back to 1 during the arriving half of a reverse transition, while the left
     * ship box slides in from off-screen.
     */
    private static float zoomCloseScale = 1.0F;
    public static boolean showBearing = false;
    public static boolean showPointer = false;
    private static boolean bottomBarMode = false;
    private static boolean leftPressed = false;
    private static boolean rightPressed = false;
    private static boolean middlePressed = false;
    private static boolean secondPressed = false;
    private static boolean topPressed = false;
    private static boolean leftRingPressed = false;
    private static boolean midRingPressed = false;
    private static boolean southPressed = false;
    private static boolean northPressed = false;
    private static boolean westPressed = false;
    private static boolean eastPressed = false;
    private static boolean centerPressed = false;
    /**
     * Set when labels need a new layout. draw runs layoutLabels on the next frame that is not
     * transitioning, then clears the flag.
     */
    private static boolean forceRedraw = false;
    private static boolean frozen = false;
    private static boolean nightMode = false;
    private static boolean showGuides = false;
    private static boolean showAltitude = false;
    private static Object lock = new Object();
    /**
     * True once a layoutLabels pass has seeded the tracked savedStates entries. Only then are
     * stored entries parsed and compared with new altitudes.
     */
    private static boolean savedStatesReady = false;
    /**
     * Index of the selected object, or -1 for none. Any other value must be below 10, because draw
     * indexes planetVisible with it.
     */
    private static int selectedIndex = -1;
    /**
     * Reused for the clock text on every frame; draw empties it with delete before appending.
     */
    private static StringBuilder clockBuilder = new StringBuilder(50);

    private Rect leftRingButtonDst;
    private Rect topButtonSrc;
    private Rect topButtonDst;
    private Rect eastButtonSrc;
    private Rect eastButtonDst;
    private Rect southButtonSrc;
    private Rect southButtonDst;
    private Rect westButtonSrc;
    private Rect westButtonDst;
    private Rect northButtonSrc;
    private Rect northButtonDst;
    private Rect midRingButtonSrc;
    private Rect midRingButtonDst;
    private Rect centerButtonSrc;
    private Rect centerButtonDst;
    private int buttonSize;
    private int margin;
    private int startOffset;
    private Bitmap directionBitmap;
    /**
     * Quadrants of directionBitmap, in the order top-left, top-right, bottom-right, bottom-left.
     * Each is drawn into the same index of dialDestinations: top, right, left and bottom of the
     * compass.
     */
    private Rect[] dialSources;
    private Rect[] dialDestinations;
    private int directionHalfWidth;
    private int directionHalfHeight;
    /**
     * Square label rectangles rebuilt by layoutLabels and handed to the renderer's drawButtons
     * together with labelTouchAreas.
     */
    private Rect[] labelBounds;
    /**
     * Pan speed of the fly-off in px per ms. startZoom sets it to w / 4000, and draw raises it to
     * w / 1500 partway through.
     */
    private float zoomSpeedInInstance;
    private float scaleDown;
    private int viewHeight;
    private int viewWidth;
    private float aspectRatio;
    /**
     * The sensor azimuth, normalised in draw to 0..360 for the heading text. bearingPrevious keeps
     * the signed value from before normalisation, and the compass-point letters use it.
     */
    private float bearing;
    private float bearingPrevious;
    /**
     * 1 while the top row slides right, -1 while it slides left, 0 when no swipe runs. finishSwipe
     * resets it.
     */
    private int swipeDirection;
    private long nowMs;
    private long lastMs;
    private long deltaMs;
    /**
     * Swipe speed in px per ms. configure sets it to viewWidth / ringSize, so crossing one view
     * width takes 900 ms.
     */
    private float swipeSpeed;
    private Rect[] labelTouchAreas;
    private long animNowMs;
    private long animLastMs;
    private long animDeltaMs;
    private long flyStartMs;
    private long flyNowMs;
    private long flyElapsedMs;
    /**
     * Distance in px added by the fly-off, accumulated per frame. panX gets four times this value
     * and panY gets it once, so the scene leaves diagonally.
     */
    private int panOffset;
    /**
     * Zoom change per ms during the transition, multiplied by the frame's elapsed ms in draw.
     */
    private float zoomSpeedOut;
    private String[] labelTexts;
    private float heading;
    /**
     * Three circle paths. [0] is the outer circle plus the 60, 30 and 15 degree altitude rings.
     * [1] holds the two edges of the dial band. [2] is the circle the degree numbers run along.
     */
    private Path[] outlineButtons;
    private Bitmap geoCompassBitmap;
    private int cellWidth;
    private int cellHeight;
    private Rect cellRowBox;
    /**
     * Seven fixed marker rectangles drawn with the cellRowBox sprite while sunVisible is set in
     * planet mode.
     */
    private Rect[] buttonRects;
    private Rect bottomLeftSrc;
    private Rect bottomLeftButton;
    private Rect bottomMiddleSrc;
    private Rect bottomMiddleAltSrc;
    private Rect bottomMiddleButton;
    private Rect bottomRightSrc;
    private Rect bottomRightButton;
    private Rect leftIndicatorSrc;
    private Rect regionCenter;
    private Rect rightIndicatorSrc;
    private Rect pointerButton;
    private Rect shipButtonSrc;
    private Rect rotateBoxAlt;
    private Rect ship2ButtonSrc;
    private Rect BoundingBox2;
    private ModelStyle shipType;
    private Rect leftRingButtonSrc;
    private boolean wideMode = false;
    private boolean sunVisible = false;
    private boolean swipeStarted = false;
    private boolean swipeDone = false;
    private int swipeOffset = 0;
    /**
     * Width of six buttons at their 150 px cap. It centres the top row in configure and sets the
     * swipe duration in ms.
     */
    private final int ringSize = 900;
    private boolean transitioning = false;
    private boolean transitionDone = false;
    /**
     * -1 during the leaving half of a transition, 1 during the arriving half, 0 before any
     * transition. Each category switch in draw negates it.
     */
    private int zoomDirection = 0;
    /**
     * Chosen by startZoom. When true, the scene shrinks away and the left ship box moves. When
     * false, the scene zooms in and flies off to the side and the right ship box moves.
     */
    private boolean reverseMode = false;
    private boolean flying = false;
    private boolean flyStarted = false;
    private boolean zoomOutStarted = false;
    /**
     * Two floats per label: the centre x of its rectangle, then a y just below it. The ten labels
     * fill all twenty slots.
     */
    private float[] labelLocations = new float[20];
    /**
     * Parsed from the comma list in the settings. In planet mode, a false entry hides that index
     * from the selected-object compass and from altitude tracking.
     */
    private boolean[] planetVisible = new boolean[10];
    private float rotation = 0.0F;
    private float orbitScale = 5.0F;
    /**
     * Extra rotation in degrees applied only while the degree numbers are drawn, then undone.
     */
    private float rotationOffset = 0.0F;
    /**
     * Set by layoutLabels in Milky Way mode from labels[6] (radians converted to degrees). draw
     * adds it around the stars and then removes it, so the rings and dial follow the azimuth
     * alone.
     */
    private float milkyWayRotation = 0.0F;
    Context context;
    private OrientationSensor sensor;
    private CompassTouchHandler panController;
    private CompassRendererState state;
    private ActionListener listener;
    private CompassActivity activity;
    private CompassPaints paints;
    private Renderer renderer;

    /**
     * The renderer is chosen from state.mode; an unlisted mode leaves it null. The static alert
     * array is replaced here for all instances, and its tracking starts again.
     */
    public CompassRenderer(Context context, OrientationSensor sensor, CompassRendererState rendererState, CompassTouchHandler panController, ActionListener listener, CompassActivity activity, int width, int height) {
        this.context = context;
        this.sensor = sensor;
        this.panController = panController;
        this.state = rendererState;
        this.listener = listener;
        this.activity = activity;
        savedStates = new String[10];
        clearSavedStates();
        // The same CompassPaints object is handed to the renderer below, so the palette switch in
        // configure also reaches the renderer.
        this.paints = new CompassPaints(width, height);
        switch (this.state.mode) {
            case BR_STARS:
                this.renderer = new StarCompass(context, paints, width, height);
                break;
            case PLANETS:
                this.renderer = new SolarSystemModule(context, paints, width, height);
                break;
            case CLO_STARS:
                this.renderer = new ClosestStarsModule(context, paints, width, height);
                break;
            case BR_GALAXIES:
                this.renderer = new GalaxyCompass(context, paints, width, height);
                break;
            case CLO_GALAXIES:
                this.renderer = new GalaxyModule(context, paints, width, height);
                break;
            case CLO_GALGROUPS:
                this.renderer = new GalaxyGroupCompassModule(context, paints, width, height);
                break;
            case CLO_SUPCLUSTERS:
                this.renderer = new SuperclusterCompassModule(context, paints, width, height);
                break;
            case MILKYWAY:
                this.renderer = new MilkywayCompassModule(context, paints, width, height);
                break;
            case UNI_EDGE:
                this.renderer = new UniverseEdgeRenderer(context, paints, width, height);
                break;
            case MYSKY:
                this.renderer = new SkyRenderer(context, paints, width, height);
                break;
            default:
                break;
        }
    }

    /**
     * Computes every radius, text offset and sprite rectangle for the given view size and applies
     * the settings. It calls renderer.applySettings and setLabels, so the constructor must have
     * produced a non-null renderer.
     */
    public final void configure(int width, int height, String[] labels, PlayerSettings settings, float heading) {
        viewHeight = height;
        viewWidth = width;
        this.heading = heading;
        // Height over width, for example 1920 / 1080 = 1.78. It is tested against 1.66 below to
        // pick the margins of the two indicator buttons.
        aspectRatio = viewHeight / (viewWidth * 1.0f);
        swipeSpeed = viewWidth / (1.0f * ringSize);
        labelTexts = labels;
        this.heading = heading;
        showAltitude = settings.isAltitudeGridEnabled();
        // Entry i gives planetVisible[i]. Fewer than ten entries leave the remaining slots
        // unchanged, and more than ten throw ArrayIndexOutOfBoundsException.
        String[] visibilityParts = settings.getPlanetVisibility().split(",");
        for (int i = 0; i < visibilityParts.length; i++) {
            planetVisible[i] = Boolean.parseBoolean(visibilityParts[i]);
        }
        renderer.applySettings(settings);
        nightMode = settings.isNightMode();
        // Picks the night or colour palette on the shared paints before any path or text is
        // measured below.
        if (nightMode) paints.CreateNightPaints();
        else paints.CreateColorPaints();
        showGuides = settings.isGuidesEnabled();
        showFull = settings.isFullLabelsEnabled();
        shipType = settings.getShipType();
        wideMode = settings.isWideMode();
        // Example for a width of 1000: radius is 500 and radius2 is 500 - 500 * 0.3 = 350.
        radius = viewWidth / 2;
        radius2 = (float) (radius - viewWidth / 2 * 0.3);
        outlineButtons = new Path[3];
        outlineButtons[0] = new Path();
        outlineButtons[0].addCircle(viewWidth / 2, viewHeight / 2, radius, Path.Direction.CW);
        // Altitude rings on a log scale: 1 + alt * 10 / 90 for 60, 30 and 15 degrees
        altitudeMax2 = (int) (radius - viewWidth * 0.15 * (1.0 - Math.log10(7.666666507720947)));
        // The three ring radii come from the formula above, so each ring lands exactly where
        // layoutLabels places an object at 60, 30 or 15 degrees altitude.
        outlineButtons[0].addCircle(viewWidth / 2, viewHeight / 2, altitudeMax2, Path.Direction.CW);
        altitudeMid2 = (int) (radius - viewWidth * 0.15 * (1.0 - Math.log10(4.3333330154418945)));
        outlineButtons[0].addCircle(viewWidth / 2, viewHeight / 2, altitudeMid2, Path.Direction.CW);
        altitudeMin2 = (int) (radius - viewWidth * 0.15 * (1.0 - Math.log10(2.6666665077209473)));
        outlineButtons[0].addCircle(viewWidth / 2, viewHeight / 2, altitudeMin2, Path.Direction.CW);
        outlineButtons[0].close();
        // hOffsets along outlineButtons[0] are radius times an angle in radians, which is an arc
        // length. For example, radius 500 gives 785 px for a quarter turn.
        pos90deg1 = (float) (radius * 1.5707963267948966);
        pos90deg2 = (float) (radius * -1.5707963267948966);
        pos90deg3 = (float) (radius * -3.141592653589793);
        // The 60, 30 and 15 degree labels use the same four offsets. draw sets them apart only by
        // their vertical offsets of 1.6, 5 and 7.8 times textOffset.
        pos60degP1 = (float) (radius * Math.PI / 14.399999618530273);
        pos60degP2 = (float) (radius * 1.7889624890736173);
        pos60degP3 = (float) (radius * -1.3526301645161758);
        pos60degP4 = (float) (radius * -2.9234264913110724);
        pos30degP1 = (float) (radius * Math.PI / 14.399999618530273);
        pos30degP2 = (float) (radius * 1.7889624890736173);
        pos30degP3 = (float) (radius * -1.3526301645161758);
        pos30degP4 = (float) (radius * -2.9234264913110724);
        pos15degP1 = (float) (radius * Math.PI / 14.399999618530273);
        pos15degP2 = (float) (radius * 1.7889624890736173);
        pos15degP3 = (float) (radius * -1.3526301645161758);
        pos15degP4 = (float) (radius * -2.9234264913110724);
        outlineButtons[1] = new Path();
        // The band edges are 1.056 and 0.9307 times radius2. For radius2 350 they come to 369 and
        // 325 px.
        outerRadius = (int) (1.0666667F * radius2 - 0.010666667F * radius2);
        outlineButtons[1].addCircle(viewWidth / 2, viewHeight / 2, outerRadius, Path.Direction.CW);
        innerRingRadius = (int) (0.9306667F * radius2);
        outlineButtons[1].addCircle(viewWidth / 2, viewHeight / 2, innerRingRadius, Path.Direction.CW);
        outlineButtons[1].close();

        outlineButtons[2] = new Path();
        // The numbers circle is 0.9947 of radius2 (348 px for radius2 350). textOffset, 0.032 of
        // radius2 (11 px), lowers the digits just inside that circle.
        center2 = (int) (1.0453334F * radius2 - 0.050666668F * radius2);
        outlineButtons[2].addCircle(viewWidth / 2, viewHeight / 2, center2, Path.Direction.CW);
        outlineButtons[2].close();
        textOffset = (int) (0.032F * radius2);
        // Each offset is center2 times an angle in radians, and neighbouring labels differ by
        // center2 * PI / 6, about 182 px when center2 is 348. The 120 to 240 labels use negative
        // offsets.
        dial0Pos = (float) (center2 * 1.5707963267948966);
        dial30Pos = (float) (center2 * 2.0943951023931953);
        dial60Pos = (float) (center2 * 2.617993877991494);
        // Both widths depend on the paint chosen above, so the palette must be set before these
        // measurements.
        float nineWidth = paints.tickPaint.measureText("9");
        float zeroDegWidth = paints.tickPaint.measureText("0\u00B0");
        // "90°" is split into "9" and "0°" where the path starts and ends
        dial90NinePos = (float) (center2 * Math.PI - nineWidth / 2.0F);
        dial90ZeroPos = (float) (zeroDegWidth / 2.0F + -center2 * Math.PI);
        dial120Pos = (float) (-center2 * 2.617993877991494);
        dial150Pos = (float) (-center2 * 2.0943951023931953);
        dial180Pos = (float) (-center2 * 1.5707963267948966);
        dial210Pos = (float) (-center2 * 1.0471975511965976);
        dial240Pos = (float) (-center2 * 0.5235987755982988);
        dial270Pos = 0.0F;
        dial300Pos = (float) (center2 * 0.5235987755982988);
        dial330Pos = (float) (center2 * 1.0471975511965976);
        // Converts the 300-unit layout used for the bottom buttons and ship boxes to pixels. For
        // example, a width of 1080 gives 3.6 px per unit.
        scaleDown = viewWidth / 300.0F;
        labelBounds = new Rect[10];
        renderer.setLabels(this.heading, this.labelTexts);
        buttonRects = new Rect[7];
        // Seven markers drawn at fixed screen spots in planet mode while sunVisible is set, sized
        // from CompassPaints.cellSize.
        buttonRects[0] = new Rect(viewWidth / 4, viewHeight / 5, viewWidth / 4 + CompassPaints.cellSize, viewHeight / 5 + CompassPaints.cellSize);
        buttonRects[1] = new Rect(viewWidth / 3, viewHeight / 6, (int) (viewWidth / 3 + 1.2 * CompassPaints.cellSize), (int) (viewHeight / 6 + 1.2 * CompassPaints.cellSize));
        buttonRects[2] = new Rect(viewWidth / 2, viewHeight / 7, (int) (viewWidth / 2 + 0.9 * CompassPaints.cellSize), (int) (viewHeight / 7 + 0.9 * CompassPaints.cellSize));
        buttonRects[3] = new Rect(viewWidth * 9 / 10, viewHeight / 4, (int) (viewWidth * 9 / 10 + 1.4 * CompassPaints.cellSize), (int) (viewHeight / 4 + 1.4 * CompassPaints.cellSize));
        buttonRects[4] = new Rect(viewWidth / 20, viewHeight * 3 / 4, (int) (viewWidth / 20 + 0.8 * CompassPaints.cellSize), (int) (viewHeight * 3 / 4 + 0.8 * CompassPaints.cellSize));
        buttonRects[5] = new Rect(viewWidth / 3, viewHeight * 4 / 5, (int) (viewWidth / 3 + 1.6 * CompassPaints.cellSize), (int) (viewHeight * 4 / 5 + 1.6 * CompassPaints.cellSize));
        buttonRects[6] = new Rect(viewWidth * 3 / 4, viewHeight * 5 / 6, (int) (viewWidth * 3 / 4 + 1.3 * CompassPaints.cellSize), (int) (viewHeight * 5 / 6 + 1.3 * CompassPaints.cellSize));
        // First cell of the sheet's third row. cellWidth and cellHeight are 0 here unless
        // loadBitmaps already ran.
        cellRowBox = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
        labelTouchAreas = new Rect[10];
        dialSources = new Rect[4];
        dialDestinations = new Rect[4];
        // The direction bitmap is split into four equal quadrants using the half sizes from
        // loadBitmaps.
        dialSources[0] = new Rect(0, 0, directionHalfWidth, directionHalfHeight);
        dialSources[1] = new Rect(directionHalfWidth, 0, directionHalfWidth * 2, directionHalfHeight);
        dialSources[2] = new Rect(directionHalfWidth, directionHalfHeight, directionHalfWidth * 2, directionHalfHeight * 2);
        dialSources[3] = new Rect(0, directionHalfHeight, directionHalfWidth, directionHalfHeight * 2);
        // Each destination is a square of side radius - radius2 centred in the band at top, right,
        // left or bottom. For width 1000 that is 150 px, between 350 and 500 px from the centre.
        dialDestinations[0] = new Rect((int) (viewWidth / 2f - (radius - radius2) * 0.5f), viewHeight / 2 - radius, (int) (viewWidth / 2f + (radius - radius2) * 0.5f), (int) (viewHeight / 2 - radius2));
        dialDestinations[1] = new Rect((int) (viewWidth / 2f + radius2), (int) (viewHeight / 2 - (radius - radius2) * 0.5f), (int) (viewWidth / 2f + radius), (int) (viewHeight / 2 + (radius - radius2) * 0.5f));
        dialDestinations[2] = new Rect((int) (viewWidth / 2f - radius), (int) (viewHeight / 2 - (radius - radius2) * 0.5f), (int) (viewWidth / 2f - radius2), (int) (viewHeight / 2 + (radius - radius2) * 0.5f));
        dialDestinations[3] = new Rect((int) (viewWidth / 2f - (radius - radius2) * 0.5f), (int) (viewHeight / 2 + radius2), (int) (viewWidth / 2f + (radius - radius2) * 0.5f), viewHeight / 2 + radius);
        // The bottom-bar sprites come from the second sheet row, one cell each. The two indicator
        // sprites start one pixel into column six.
        bottomLeftSrc = new Rect(cellWidth * 2, cellHeight, cellWidth * 3, cellHeight * 2);
        bottomRightSrc = new Rect(cellWidth * 3, cellHeight, cellWidth * 4, cellHeight * 2);
        bottomMiddleSrc = new Rect(cellWidth * 4, cellHeight, cellWidth * 5, cellHeight * 2);
        bottomMiddleAltSrc = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
        leftIndicatorSrc = new Rect(cellWidth * 6 + 1, 0, cellWidth * 7, cellHeight);
        rightIndicatorSrc = new Rect(cellWidth * 6 + 1, cellHeight, cellWidth * 7, cellHeight * 2);
        // Ship sprites are two cells wide and start one pixel into the row. SPACEX and every other
        // style use the same cells here.
        if (shipType.equals(ModelStyle.XWING)) {
            shipButtonSrc = new Rect(cellWidth, cellHeight * 2 + 1, cellWidth * 3, cellHeight * 3);
            ship2ButtonSrc = new Rect(cellWidth * 3, cellHeight * 2 + 1, cellWidth * 5, cellHeight * 3);
        } else if (shipType.equals(ModelStyle.SPACEX)) {
            shipButtonSrc = new Rect(cellWidth * 5, cellHeight * 2 + 1, cellWidth * 7, cellHeight * 3);
            ship2ButtonSrc = new Rect(cellWidth * 3, cellHeight * 3 + 1, cellWidth * 5, cellHeight * 4);
        } else {
            shipButtonSrc = new Rect(cellWidth * 5, cellHeight * 2 + 1, cellWidth * 7, cellHeight * 3);
            ship2ButtonSrc = new Rect(cellWidth * 3, cellHeight * 3 + 1, cellWidth * 5, cellHeight * 4);
        }
        // These four sprites are inset by one pixel on each side. The other row sprites use whole
        // cells.
        topButtonSrc = new Rect(1, 1, cellWidth - 1, cellHeight - 1);
        leftRingButtonSrc = new Rect(1, cellHeight + 1, cellWidth - 1, cellHeight * 2 - 1);
        eastButtonSrc = new Rect(cellWidth + 1, 1, cellWidth * 2 - 1, cellHeight - 1);
        southButtonSrc = new Rect(cellWidth * 2, 0, cellWidth * 3, cellHeight);
        westButtonSrc = new Rect(cellWidth * 4, 0, cellWidth * 5, cellHeight);
        northButtonSrc = new Rect(cellWidth * 5, 0, cellWidth * 6, cellHeight);
        midRingButtonSrc = new Rect(cellWidth * 3, 0, cellWidth * 4, cellHeight);
        centerButtonSrc = new Rect(cellWidth, cellHeight, cellWidth * 2, cellHeight * 2);

        // For a width of 1080, (1080 - 60) / 6 = 170 is capped to 150, so startOffset = (1080 -
        // (60 + 900)) / 2 = 60. For a width of 720 the size is 110 and the row starts at 0.
        buttonSize = (int) Math.min((viewWidth - 60) / 6f, 150.0F);
        margin = 5;
        startOffset = 0;

        // Center the button row once the buttons reach their maximum size
        if (buttonSize == 150) startOffset = (int) ((viewWidth - (margin * 12 + ringSize)) / 2f);
        topButtonDst = new Rect(0, margin, buttonSize, margin + buttonSize);

        // phoneLayout is static and may have been set by an earlier setExpandedLayout. That method
        // rebuilds these same three rectangles whenever it changes.
        if (phoneLayout) {
            bottomLeftButton = new Rect((int) (8 * scaleDown), (int) (viewHeight - viewHeight / 14 - 40 * scaleDown), (int) (48 * scaleDown), viewHeight - viewHeight / 14);
            bottomMiddleButton = new Rect((int) (52 * scaleDown), (int) (viewHeight - viewHeight / 14 - 40 * scaleDown), (int) (92 * scaleDown), viewHeight - viewHeight / 14);
            bottomRightButton = new Rect((int) (viewWidth - 48 * scaleDown), (int) (viewHeight - viewHeight / 14 - 40 * scaleDown), viewWidth - (int) (8 * scaleDown), viewHeight - viewHeight / 14);
        } else {
            bottomLeftButton = new Rect((int) (8 * scaleDown), (int) (viewHeight - (48 * scaleDown)), (int) (48 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
            bottomMiddleButton = new Rect((int) (52 * scaleDown), (int) (viewHeight - (48 * scaleDown)), (int) (92 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
            bottomRightButton = new Rect((int) (viewWidth - (48 * scaleDown)), (int) (viewHeight - (48 * scaleDown)), viewWidth - (int) (8 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
        }

        // Shorter screens (height / width under 1.66) get a 70 px inset instead of 40 px for the
        // two indicator buttons below the top row.
        if (aspectRatio < 1.66f) {
            regionCenter = new Rect(14 * margin, 18 * margin + buttonSize, 14 * margin + buttonSize, 18 * margin + buttonSize * 2);
            pointerButton = new Rect(viewWidth - (14 * margin + buttonSize), 18 * margin + buttonSize, viewWidth - 14 * margin, 18 * margin + buttonSize * 2);
        } else {
            regionCenter = new Rect(8 * margin, 8 * margin + buttonSize, 8 * margin + buttonSize, 8 * margin + buttonSize * 2);
            pointerButton = new Rect(viewWidth - (8 * margin + buttonSize), 8 * margin + buttonSize, viewWidth - 8 * margin, 8 * margin + buttonSize * 2);
        }

        // Ship boxes 88 units wide at the bottom corners, overlapping each screen edge by 2 units.
        // draw moves them during transitions and resets them on arrival.
        rotateBoxAlt = new Rect((int) (-2 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (86 * scaleDown), (int) (viewHeight - 56 * scaleDown));
        BoundingBox2 = new Rect((int) (viewWidth - 86 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (viewWidth + 2 * scaleDown), (int) (viewHeight - 56 * scaleDown));
    }

    /**
     * This call is outside draw's try block, so malformed or short label data throws to the
     * caller.
     */
    public final void setLabels(String[] labels) {
        labelTexts = labels;
        layoutLabels(labels, zoomLevel);
    }

    /**
     * Draw calls after this fail on the recycled bitmaps (the exception is logged in draw), until
     * loadBitmaps decodes them again.
     */
    public final void release() {
        geoCompassBitmap.recycle();
        directionBitmap.recycle();
        renderer.setDisplayMode(ViewMode.DEFAULT);
    }

    public final void resetView() {
        renderer.setDisplayMode(ViewMode.DEFAULT);
    }

    /**
     * Rebuilds the renderer for the current state.mode from the view size that configure stored,
     * so it must follow configure. An unlisted mode keeps the old renderer.
     */
    public final void applySettings(PlayerSettings settings) {
        switch (state.mode) {
            case BR_STARS:
                this.renderer = new StarCompass(context, paints, viewWidth, viewHeight);
                break;
            case PLANETS:
                this.renderer = new SolarSystemModule(context, paints, viewWidth, viewHeight);
                break;
            case CLO_STARS:
                this.renderer = new ClosestStarsModule(context, paints, viewWidth, viewHeight);
                break;
            case BR_GALAXIES:
                this.renderer = new GalaxyCompass(context, paints, viewWidth, viewHeight);
                break;
            case CLO_GALAXIES:
                this.renderer = new GalaxyModule(context, paints, viewWidth, viewHeight);
                break;
            case CLO_GALGROUPS:
                this.renderer = new GalaxyGroupCompassModule(context, paints, viewWidth, viewHeight);
                break;
            case CLO_SUPCLUSTERS:
                this.renderer = new SuperclusterCompassModule(context, paints, viewWidth, viewHeight);
                break;
            case MILKYWAY:
                this.renderer = new MilkywayCompassModule(context, paints, viewWidth, viewHeight);
                break;
            case UNI_EDGE:
                this.renderer = new UniverseEdgeRenderer(context, paints, viewWidth, viewHeight);
                break;
            case MYSKY:
                this.renderer = new SkyRenderer(context, paints, viewWidth, viewHeight);
                break;
            default:
                break;
        }
        renderer.applySettings(settings);
        renderer.removeAt(ViewMode.DEFAULT);
    }

    /**
     * Calls into the renderer first, so a renderer must already exist. The cell and half sizes
     * measured here feed the source rectangles that configure builds.
     */
    public final void loadBitmaps() {
        renderer.removeAt(ViewMode.DEFAULT);

        // The GUI sheet is a grid of 8 columns by 4 rows
        geoCompassBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compgui);
        cellHeight = geoCompassBitmap.getHeight() / 4;
        cellWidth = geoCompassBitmap.getWidth() / 8;

        directionBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compdirec);
        directionHalfHeight = directionBitmap.getHeight() / 2;
        directionHalfWidth = directionBitmap.getWidth() / 2;
    }

    /**
     * Draws one frame and advances the swipe, zoom and fly animations by the wall-clock ms since
     * their last step. Any exception ends the frame where it occurred and is only logged.
     */
    public final void draw(Canvas canvas) {
        try {
            if (!transitioning) {
                // The HUD is drawn before any pan, zoom or rotation, so it stays in screen
                // coordinates.
                renderer.drawHud(canvas, nightMode, transitioning);
                // The markers show in planet mode when the last layout found the SUN label below 5
                // degrees, or found no SUN label at all.
                if (state.mode == CelestialCategory.PLANETS && sunVisible) {
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[0], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[1], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[2], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[3], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[4], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[5], paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, cellRowBox, buttonRects[6], paints.backgroundPaint);
                }
            }
            // The layout runs here at the current zoom, so a setZoom call resizes labels on the
            // next frame. Transition frames wait until transitioning clears.
            if (forceRedraw && !transitioning) {
                layoutLabels(labelTexts, zoomLevel);
                forceRedraw = false;
            }
            // Negating the azimuth turns the scene the opposite way from the device. Frozen mode
            // keeps north at the top.
            if (frozen) {
                rotation = 0;
            } else {
                rotation = -sensor.getAzimuthDegrees();
            }
            // The user's pan applies only while showCompass is off; transitions turn it on so
            // their computed pan is not overwritten.
            if (!state.showCompass) {
                panX = panController.getPanX();
                panY = panController.getPanY();
                // When zoomed in, pan stays between (1 - z) * size and 0, so the scaled scene
                // keeps covering the view. For example, z = 2 and width 1000 allow panX from -1000
                // to 0. When zoomed out, pan stays between 0 and (1 - z) * size, keeping the scene
                // inside the view.
                if (zoomLevel >= 1) {
                    panX = Math.max((1 - zoomLevel) * viewWidth, Math.min(panX, 0));
                    panY = Math.max((1 - zoomLevel) * viewHeight, Math.min(panY, 0));
                } else {
                    panX = Math.min((1 - zoomLevel) * viewWidth, Math.max(panX, 0));
                    panY = Math.min((1 - zoomLevel) * viewHeight, Math.max(panY, 0));
                }
            }
            // Everything from here to restoreToCount is panned, scaled and rotated. The buttons
            // and text drawn after it stay in screen coordinates.
            int saveCount = canvas.save();
            canvas.translate(panX, panY);
            canvas.scale(zoomLevel, zoomLevel);
            // Stars drawn here ignore the azimuth rotation. Wide planet mode and Milky Way instead
            // draw them after the rotate below, so those views turn with the device.
            if (!(wideMode && state.mode == CelestialCategory.PLANETS) && !transitioning && !(state.mode == CelestialCategory.MILKYWAY)) {
                renderer.drawStars(canvas, selectedIndex, state.showGrid);
            }
            canvas.rotate(rotation + milkyWayRotation, viewWidth / 2, viewHeight / 2);
            if (((wideMode && state.mode == CelestialCategory.PLANETS) || state.mode == CelestialCategory.MILKYWAY) && !transitioning) {
                renderer.drawStars(canvas, selectedIndex, state.showGrid);
            }
            // Removes only the Milky Way share of the rotation. The altitude grid and dial below
            // turn by the azimuth alone.
            canvas.rotate(-milkyWayRotation, viewWidth / 2, viewHeight / 2);
            // The 90 degree label sits at the path start and at three quarter-turn offsets; the
            // other labels reuse shared offsets with growing vertical offsets.
            if (showAltitude && !transitioning && (!(state.mode == CelestialCategory.MILKYWAY))) {
                canvas.drawPath(outlineButtons[0], paints.outlinePaint);
                canvas.drawTextOnPath("Alt: 90\u00B0", outlineButtons[0], 0, 0, paints.labelPaint);
                canvas.drawTextOnPath("Alt: 90\u00B0", outlineButtons[0], pos90deg1, 0, paints.labelPaint);
                canvas.drawTextOnPath("Alt: 90\u00B0", outlineButtons[0], pos90deg2, 0, paints.labelPaint);
                canvas.drawTextOnPath("Alt: 90\u00B0", outlineButtons[0], pos90deg3, 0, paints.labelPaint);
                canvas.drawTextOnPath("60\u00B0", outlineButtons[0], pos60degP1, textOffset * 1.6F, paints.labelPaint);
                canvas.drawTextOnPath("60\u00B0", outlineButtons[0], pos60degP2, textOffset * 1.6F, paints.labelPaint);
                canvas.drawTextOnPath("60\u00B0", outlineButtons[0], pos60degP3, textOffset * 1.6F, paints.labelPaint);
                canvas.drawTextOnPath("60\u00B0", outlineButtons[0], pos60degP4, textOffset * 1.6F, paints.labelPaint);
                canvas.drawTextOnPath("30\u00B0", outlineButtons[0], pos30degP1, textOffset * 5, paints.labelPaint);
                canvas.drawTextOnPath("30\u00B0", outlineButtons[0], pos30degP2, textOffset * 5, paints.labelPaint);
                canvas.drawTextOnPath("30\u00B0", outlineButtons[0], pos30degP3, textOffset * 5, paints.labelPaint);
                canvas.drawTextOnPath("30\u00B0", outlineButtons[0], pos30degP4, textOffset * 5, paints.labelPaint);
                canvas.drawTextOnPath("15\u00B0", outlineButtons[0], pos15degP1, textOffset * 7.8F, paints.labelPaint);
                canvas.drawTextOnPath("15\u00B0", outlineButtons[0], pos15degP2, textOffset * 7.8F, paints.labelPaint);
                canvas.drawTextOnPath("15\u00B0", outlineButtons[0], pos15degP3, textOffset * 7.8F, paints.labelPaint);
                canvas.drawTextOnPath("15\u00B0", outlineButtons[0], pos15degP4, textOffset * 7.8F, paints.labelPaint);
            }
            if (!transitioning && (!(state.mode == CelestialCategory.MILKYWAY))) {
                canvas.drawBitmap(directionBitmap, dialSources[0], dialDestinations[0], paints.backgroundPaint);
                canvas.drawBitmap(directionBitmap, dialSources[1], dialDestinations[1], paints.backgroundPaint);
                canvas.drawBitmap(directionBitmap, dialSources[2], dialDestinations[2], paints.backgroundPaint);
                canvas.drawBitmap(directionBitmap, dialSources[3], dialDestinations[3], paints.backgroundPaint);
            }
            // The azimuth in degrees, taken before the panel code below reads it.
            bearing = -rotation;
            if (!transitioning && !(state.mode == CelestialCategory.MILKYWAY)) {
                canvas.drawPath(outlineButtons[1], paints.innerRingPaint);
                canvas.drawPath(outlineButtons[2], paints.outerRingPaint);
                canvas.rotate(rotationOffset, viewWidth / 2, viewHeight / 2);
                canvas.drawTextOnPath("0\u00B0", outlineButtons[2], dial0Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("30\u00B0", outlineButtons[2], dial30Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("60\u00B0", outlineButtons[2], dial60Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("9", outlineButtons[2], dial90NinePos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("0\u00B0", outlineButtons[2], dial90ZeroPos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("120\u00B0", outlineButtons[2], dial120Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("150\u00B0", outlineButtons[2], dial150Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("180\u00B0", outlineButtons[2], dial180Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("210\u00B0", outlineButtons[2], dial210Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("240\u00B0", outlineButtons[2], dial240Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("270\u00B0", outlineButtons[2], dial270Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("300\u00B0", outlineButtons[2], dial300Pos, textOffset, paints.tickPaint);
                canvas.drawTextOnPath("330\u00B0", outlineButtons[2], dial330Pos, textOffset, paints.tickPaint);
                canvas.rotate(-rotationOffset, viewWidth / 2, viewHeight / 2);
            }
            if (!transitioning) {
                renderer.drawButtons(canvas, showFull, state.showGrid, selectedIndex, labelBounds, labelTouchAreas);
                if (state.mode == CelestialCategory.PLANETS) {
                    renderer.drawOrbits(canvas, showGuides, orbitScale);
                }
            }
            // Drops the pan, zoom and both rotations, so the bottom bar, clock and top row use
            // screen pixels.
            canvas.restoreToCount(saveCount);

            // Each button has one sprite; the accent paint is used while its pressed flag is set.
            if (leftPressed) canvas.drawBitmap(geoCompassBitmap, bottomLeftSrc, bottomLeftButton, paints.accentPaint);
            else canvas.drawBitmap(geoCompassBitmap, bottomLeftSrc, bottomLeftButton, paints.backgroundPaint);
            if (rightPressed) canvas.drawBitmap(geoCompassBitmap, bottomRightSrc, bottomRightButton, paints.accentPaint);
            else canvas.drawBitmap(geoCompassBitmap, bottomRightSrc, bottomRightButton, paints.backgroundPaint);
            // In bottom-bar mode, the middle button switches to its alternate sprite and the two
            // indicator buttons appear. Their paints are changed by setNightMode and
            // setGuidesVisible.
            if (bottomBarMode) {
                if (secondPressed) {
                    canvas.drawBitmap(geoCompassBitmap, bottomMiddleAltSrc, bottomMiddleButton, paints.accentPaint);
                } else {
                    canvas.drawBitmap(geoCompassBitmap, bottomMiddleAltSrc, bottomMiddleButton, paints.backgroundPaint);
                }
                canvas.drawBitmap(geoCompassBitmap, leftIndicatorSrc, regionCenter, paints.leftIndicatorPaint);
                canvas.drawBitmap(geoCompassBitmap, rightIndicatorSrc, pointerButton, paints.rightIndicatorPaint);
            } else if (middlePressed) canvas.drawBitmap(geoCompassBitmap, bottomMiddleSrc, bottomMiddleButton, paints.accentPaint);
            else {
                canvas.drawBitmap(geoCompassBitmap, bottomMiddleSrc, bottomMiddleButton, paints.backgroundPaint);
            }

            // The ship boxes show only outside phone layout. The transition code below moves them.
            if (!phoneLayout) {
                canvas.drawBitmap(geoCompassBitmap, shipButtonSrc, rotateBoxAlt, paints.backgroundPaint);
                canvas.drawBitmap(geoCompassBitmap, ship2ButtonSrc, BoundingBox2, paints.backgroundPaint);
            }

            // The width of "H" in the centre paint serves as the line height for the clock and
            // compass text.
            int labelHeight = (int) paints.textCenterPaint.measureText("H");

            // The device clock prints as yyyy-MM-dd HH:mm:ss at the top centre. MONTH is
            // zero-based, hence the +1.
            if (!state.showLabels) {
                Calendar now = Calendar.getInstance();
                clockBuilder.delete(0, 50);
                canvas.drawText(clockBuilder.append(Integer.toString(now.get(Calendar.YEAR))).append("-").append(padTime(now.get(Calendar.MONTH) + 1)).append("-").append(padTime(now.get(Calendar.DAY_OF_MONTH))).append(" ").append(padTime(now.get(Calendar.HOUR_OF_DAY))).append(":").append(padTime(now.get(Calendar.MINUTE))).append(":").append(padTime(now.get(Calendar.SECOND))).toString(), viewWidth / 2, 1.5f * labelHeight, paints.textCenterPaint);
            }

            // planetVisible is consulted only in planet mode, so other modes show the selected
            // object's compass for any index.
            if (selectedIndex != -1 && !state.showGrid && (((state.mode == CelestialCategory.PLANETS) && planetVisible[selectedIndex]) || !(state.mode == CelestialCategory.PLANETS)) && !transitioning) {
                renderer.drawCompass(canvas, showFull, state.showLabels, selectedIndex, labelHeight, scaleDown);
            }
            // For example, a raw bearing of -30 is kept as -30 in bearingPrevious and becomes 330
            // for the text.
            bearingPrevious = bearing;
            if (bearing < 0) bearing = 360 + bearing;
            // The first swipe frame only records the start time and offset. Later frames move the
            // row by dir * elapsed ms * swipeSpeed until it passes its end, and then finishSwipe
            // places it for good.
            if (swipeDirection != 0) {
                int dir = swipeDirection;
                nowMs = Calendar.getInstance().getTimeInMillis();
                if (!swipeStarted) {
                    lastMs = nowMs;
                    if (dir == 1) swipeOffset = -viewWidth;
                    else swipeOffset = 0;
                    swipeDone = false;
                    swipeStarted = true;
                } else {
                    deltaMs = nowMs - lastMs;
                    lastMs = nowMs;
                    // For example, at width 1080 the speed is 1.2 px/ms, so a 16 ms frame moves
                    // the row 19 px. Moving right, the offset climbs from -1080 to 0.
                    swipeOffset += (int) (dir * deltaMs * swipeSpeed);
                    if (swipeOffset >= 0 && dir == 1) finishSwipe(dir);
                    else if (swipeOffset <= -viewWidth && dir == -1) finishSwipe(dir);
                    else placeSwipeRects(swipeOffset, dir);
                }
                // While the row slides right, the top button leaves on its right side. Sliding
                // left, the left-ring button moves with the row. No pressed states are shown
                // mid-swipe.
                if (swipeDirection == 1) {
                    canvas.drawBitmap(geoCompassBitmap, topButtonSrc, topButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, midRingButtonSrc, midRingButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, westButtonSrc, westButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, eastButtonSrc, eastButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, northButtonSrc, northButtonDst, paints.backgroundPaint);
                } else {
                    canvas.drawBitmap(geoCompassBitmap, leftRingButtonSrc, leftRingButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, midRingButtonSrc, midRingButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, westButtonSrc, westButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, eastButtonSrc, eastButtonDst, paints.backgroundPaint);
                    canvas.drawBitmap(geoCompassBitmap, northButtonSrc, northButtonDst, paints.backgroundPaint);
                }
                canvas.drawBitmap(geoCompassBitmap, centerButtonSrc, centerButtonDst, paints.backgroundPaint);
            } else if (touchMode == 0) {
                if (topPressed) canvas.drawBitmap(geoCompassBitmap, topButtonSrc, topButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, topButtonSrc, topButtonDst, paints.backgroundPaint);
            } else {
                if (leftRingPressed) canvas.drawBitmap(geoCompassBitmap, leftRingButtonSrc, leftRingButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, leftRingButtonSrc, leftRingButtonDst, paints.backgroundPaint);
                if (midRingPressed) canvas.drawBitmap(geoCompassBitmap, midRingButtonSrc, midRingButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, midRingButtonSrc, midRingButtonDst, paints.backgroundPaint);
                if (westPressed) canvas.drawBitmap(geoCompassBitmap, westButtonSrc, westButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, westButtonSrc, westButtonDst, paints.backgroundPaint);
                if (touchMode == 1) {
                    if (eastPressed) canvas.drawBitmap(geoCompassBitmap, eastButtonSrc, eastButtonDst, paints.accentPaint);
                    else canvas.drawBitmap(geoCompassBitmap, eastButtonSrc, eastButtonDst, paints.backgroundPaint);
                } else {
                    if (southPressed) canvas.drawBitmap(geoCompassBitmap, southButtonSrc, southButtonDst, paints.accentPaint);
                    else canvas.drawBitmap(geoCompassBitmap, southButtonSrc, southButtonDst, paints.backgroundPaint);
                }
                if (northPressed) canvas.drawBitmap(geoCompassBitmap, northButtonSrc, northButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, northButtonSrc, northButtonDst, paints.backgroundPaint);
                if (centerPressed) canvas.drawBitmap(geoCompassBitmap, centerButtonSrc, centerButtonDst, paints.accentPaint);
                else canvas.drawBitmap(geoCompassBitmap, centerButtonSrc, centerButtonDst, paints.backgroundPaint);
            }

            // The width of "YY:" in the small paint serves as the line height for the bar labels
            // and the bottom text.
            int textHeight = (int) paints.smallTextCenterPaint.measureText("YY:");
            if (phoneLayout) {
                // Progress bar of the target time within the selected time range
                progressPixels = Math.abs(targetTime.getTimeInMillis() - startTimeMs) * viewWidth / timeRangeMs;
                // The bar runs from x = 0 to progressPixels. For example, a 10 h range with the
                // target 2.5 h past the start gives 250 px on a 1000 px width.
                canvas.drawRect(0.0F, viewHeight - viewHeight * 3 / 44, progressPixels, viewHeight, paints.centerTextPaint);
                int smallTextSize = (int) paints.smallTextCenterPaint.measureText("YYYY-MM-DD");
                // Start stamps sit at the left, end stamps at the right and the target time in the
                // middle, each as a date line above a time line. The +1 turns zero-based months
                // into calendar months.
                canvas.drawText(Integer.toString(TimeLapseSettings.startYear) + "-" + padTime(TimeLapseSettings.startMonth + 1) + "-" + padTime(TimeLapseSettings.startDay), smallTextSize / 2, viewHeight - textHeight, paints.smallTextCenterPaint);
                canvas.drawText(padTime(TimeLapseSettings.startHour) + ":" + padTime(TimeLapseSettings.startMinute), smallTextSize / 2, viewHeight - textHeight / 6f, paints.smallTextCenterPaint);
                canvas.drawText(Integer.toString(TimeLapseSettings.endYear) + "-" + padTime(TimeLapseSettings.endMonth + 1) + "-" + padTime(TimeLapseSettings.endDay), viewWidth - smallTextSize / 2, viewHeight - textHeight, paints.smallTextCenterPaint);
                canvas.drawText(padTime(TimeLapseSettings.endHour) + ":" + padTime(TimeLapseSettings.endMinute), viewWidth - smallTextSize / 2, viewHeight - textHeight / 6f, paints.smallTextCenterPaint);
                canvas.drawText(Integer.toString(targetTime.get(Calendar.YEAR)) + "-" + padTime(targetTime.get(Calendar.MONTH) + 1) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)), viewWidth / 2, viewHeight - textHeight, paints.smallTextCenterPaint);
                canvas.drawText(padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)), viewWidth / 2, viewHeight - textHeight / 6f, paints.smallTextCenterPaint);
                if (!transitioning) canvas.drawText(renderer.getLabel(), viewWidth / 2, viewHeight - 4 * textHeight, paints.textCenterPaint);
            } else {
                if (!transitioning) canvas.drawText(renderer.getLabel(), viewWidth / 2, viewHeight - 3.7f * textHeight, paints.textCenterPaint);
                // Math.round gives an int that Float.toString prints with a trailing ".0". A
                // bearing of 330 shows as "330.0° NW".
                String heading = Float.toString(Math.round(bearing)) + "\u00B0 ";
                // The letter uses the signed bearing in 45 degree sectors centred on each
                // direction. -30 falls in (-67.5, -22.5] and gives NW, and 22.5 itself gives NE.
                if (bearingPrevious < 22.5 && bearingPrevious > -22.5) heading += "N";
                else if (bearingPrevious > 157.5 || bearingPrevious < -157.5) heading += "S";
                else if (bearingPrevious >= 22.5 && bearingPrevious < 67.5) heading += "NE";
                else if (bearingPrevious >= 67.5 && bearingPrevious < 112.5) heading += "E";
                else if (bearingPrevious >= 112.5 && bearingPrevious < 157.5) heading += "SE";
                else if (bearingPrevious > -67.5 && bearingPrevious <= -22.5) heading += "NW";
                else if (bearingPrevious > -112.5 && bearingPrevious <= -67.5) heading += "W";
                else if (bearingPrevious <= -112.5 && bearingPrevious >= -157.5) heading += "SW";
                else heading += "";
                canvas.drawText(heading, viewWidth / 2, viewHeight - textHeight / 6f, paints.textCenterPaint);
            }

            // Advances the category transition by the ms since the last animated frame. startZoom
            // resets the timer, so the first step is near zero.
            if (state.showPlanets) {
                int dir = zoomDirection;
                boolean reverse = reverseMode;

                animNowMs = Calendar.getInstance().getTimeInMillis();
                animDeltaMs = animNowMs - animLastMs;
                animLastMs = animNowMs;
                // Forward leaving half: zoom grows toward 3 while the scene pans right and down,
                // and the right ship box follows the same transform.
                if (!reverse && dir != 1) {
                    // Zoom in and fly off to the side before switching to the next category
                    if (zoomLevel <= 3) zoomLevel += animDeltaMs * zoomSpeedOut;
                    panOffset = (int) (panOffset + animDeltaMs * zoomSpeedInInstance);
                    panX = (1 - zoomLevel) * viewWidth / 2f + panOffset * 4;
                    panY = (1 - zoomLevel) * viewHeight / 2f + panOffset;
                    // For Milky Way, the box uses a zoom 0.5 lower, matching the 1.5 starting zoom
                    // that startZoom gives that mode.
                    if (state.mode == CelestialCategory.MILKYWAY) {
                        float localZoomLevel = zoomLevel - 0.5f;
                        float shiftedPanX = (1 - localZoomLevel) * viewWidth / 2f + panOffset * 4;
                        float shiftedPanY = (1 - localZoomLevel) * viewHeight / 2f + panOffset;
                        BoundingBox2.set((int) ((viewWidth - 86 * scaleDown) * localZoomLevel + shiftedPanX), (int) ((viewHeight - 96 * scaleDown) * localZoomLevel + shiftedPanY), (int) (shiftedPanX + (viewWidth + scaleDown * 2) * localZoomLevel), (int) (localZoomLevel * (viewHeight - 56 * scaleDown) + shiftedPanY));
                    } else {
                        BoundingBox2.set((int) (panX + (viewWidth - 86 * scaleDown) * zoomLevel), (int) (panY + (viewHeight - 96 * scaleDown) * zoomLevel), (int) (panX + (viewWidth + scaleDown * 2) * zoomLevel), (int) (panY + (viewHeight - 56 * scaleDown) * zoomLevel));
                    }
                    // Past a third of the width, the pan speeds up from w / 4000 to w / 1500 px
                    // per ms.
                    if (panX > viewWidth / 3) zoomSpeedInInstance = viewWidth / (panDuration * 1f);
                    // Once panX passes 1.2 widths, the category switches once. transitionDone
                    // blocks repeats, zoom drops to 0.01 for the arriving half and the slow rate
                    // is restored. Clearing showPlanets stops this block until it is set again.
                    if (panX > 1.2f * viewWidth && !transitionDone) {
                        transitionDone = true;
                        transitioning = true;
                        CelestialCategory current = state.mode;
                        CelestialCategory categoryNew = state.cycleMode(current.toString(), reverse);
                        activity.switchCelestialType(categoryNew);
                        zoomLevel = 0.01f;
                        zoomSpeedOut = 0.99f / (zoomOutDuration * 1f);
                        zoomDirection = -dir;
                        state.showPlanets = false;
                    }
                } else {
                    // Reverse transitions and every arriving half run here. Zoom moves by the rate
                    // times the elapsed ms in direction dir, and pan keeps the scaled scene
                    // centred.
                    zoomLevel += animDeltaMs * zoomSpeedOut * dir;
                    panX = (1 - zoomLevel) * viewWidth / 2f;
                    panY = (1 - zoomLevel) * viewHeight / 2f;
                    // Leaving in reverse: the left ship box is scaled with the shrinking scene.
                    if (dir == -1) {
                        rotateBoxAlt.set((int) (panX - scaleDown * 2 * zoomLevel), (int) (panY + (viewHeight - 96 * scaleDown) * zoomLevel), (int) (panX + 86 * scaleDown * zoomLevel), (int) (panY + (viewHeight - 56 * scaleDown) * zoomLevel));
                    } else if (reverse) {
                        if (zoomCloseScale < 1) {
                            zoomCloseScale += animDeltaMs * zoomSpeedOut / 4f * dir;
                            float x = (1 - zoomCloseScale) * 1.15f * viewWidth;
                            float y = (1 - zoomCloseScale) * viewHeight / 8f;
                            float inverseScale = 1 / zoomCloseScale;
                            rotateBoxAlt.set((int) (-x - scaleDown * 2 * inverseScale), (int) (-y + (viewHeight - 96 * scaleDown) * inverseScale), (int) (-x + 86 * scaleDown * inverseScale), (int) (-y + inverseScale * (viewHeight - 56 * scaleDown)));
                        }
                    } else if (zoomLevel < 1) {
                        BoundingBox2.set((int) (panX + (viewWidth - 86 * scaleDown) * zoomLevel), (int) (panY + (viewHeight - 96 * scaleDown) * zoomLevel), (int) (panX + (viewWidth + scaleDown * 2) * zoomLevel), (int) (panY + (viewHeight - 56 * scaleDown) * zoomLevel));
                    }
                    // Leaving in reverse, zoom runs at the fast rate down to 0.1, then at the slow
                    // rate until 0.01, when the category switches. From 1 to 0.1 takes about 364
                    // ms, and 0.1 to 0.01 about another 364 ms.
                    if (dir == -1 && zoomLevel <= 0.01f && !transitionDone) {
                        rotateBoxAlt.set(0, 0, 0, 0);
                        zoomCloseScale = 0.75f;
                        transitionDone = true;
                        transitioning = true;
                        CelestialCategory current = state.mode;
                        CelestialCategory categoryNew = state.cycleMode(current.toString(), reverse);
                        activity.switchCelestialType(categoryNew);
                        zoomDirection = -dir;
                        state.showPlanets = false;
                    } else if (dir == -1 && zoomLevel <= 0.1f) {
                        zoomSpeedOut = 0.99f / (zoomOutDuration * 1f);
                    } else if (dir == 1 && zoomLevel > 0.1f && !zoomOutStarted) {
                        zoomSpeedOut = 0.99f / (zoomOutFastDuration * 1f);
                        zoomOutStarted = true;
                    } else if (dir == 1 && zoomLevel >= 1 && (!(state.mode == CelestialCategory.MILKYWAY))) {
                        if (reverse) {
                            flying = true;
                            rotateBoxAlt.set((int) (-2 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (86 * scaleDown), (int) (viewHeight - 56 * scaleDown));
                            state.paused = false;
                        } else {
                            BoundingBox2.set((int) (viewWidth - 86 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (viewWidth + scaleDown * 2), (int) (viewHeight - 56 * scaleDown));
                            state.busy = false;
                        }
                        zoomLevel = 1;
                        state.showPlanets = false;
                        state.showCompass = false;
                    } else if (dir == 1 && zoomLevel >= 1.5f && (state.mode == CelestialCategory.MILKYWAY)) {
                        if (reverse) {
                            flying = true;
                            rotateBoxAlt.set((int) (-2 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (86 * scaleDown), (int) (viewHeight - 56 * scaleDown));
                            state.paused = false;
                        } else {
                            BoundingBox2.set((int) (viewWidth - 86 * scaleDown), (int) (viewHeight - 96 * scaleDown), (int) (viewWidth + scaleDown * 2), (int) (viewHeight - 56 * scaleDown));
                            state.busy = false;
                        }
                        zoomLevel = 1.5f;
                        panController.setPanX((1 - zoomLevel) * viewWidth / 2f);
                        panController.setPanY((1 - zoomLevel) * viewHeight / 2f);
                        panController.scale = zoomLevel;
                        state.showPlanets = false;
                        state.showCompass = false;
                    }
                }
                // Labels are laid out again once the transition stops, at whatever zoom it
                // reached.
                forceRedraw = true;
            }
            // Starts a timer on the first frame after arrival. Once more than transitionMs (700
            // ms) have passed, the ship sprite returns to its normal row-two cell.
            if (flying) {
                if (!flyStarted) {
                    flyStartMs = Calendar.getInstance().getTimeInMillis();
                    flyStarted = true;
                }
                flyNowMs = Calendar.getInstance().getTimeInMillis();
                flyElapsedMs = flyNowMs - flyStartMs;
                if (flyElapsedMs > transitionMs) {
                    if (shipType.equals(ModelStyle.XWING)) shipButtonSrc.set(cellWidth, cellHeight * 2 + 1, cellWidth * 3, cellHeight * 3);
                    else shipButtonSrc.set(cellWidth * 5, cellHeight * 2 + 1, cellWidth * 7, cellHeight * 3);
                    flyStarted = false;
                    flying = false;
                }
            }
        } catch (Exception e) {
            // Any failure in the frame, such as a null bitmap, bad data or a zero time range, is
            // only logged here and the next frame tries again.
            Log.i("CompassGraRenderer", "Exception happened in draw, error is: " + e.getMessage());
        }
    }

    /**
     * Only forwards the labels to the renderer with the stored heading. Unlike setLabels, it
     * leaves the layout rectangles untouched.
     */
    public final void updateLabels(String[] labels) {
        renderer.setLabels(heading, labels);
    }

    /**
     * Each of the first ten labels is "name;angle;altitude;size;..." (Milky Way also reads fields
     * 7 and 8). The method fills labelBounds, labelTouchAreas and labelLocations, sets sunVisible
     * and updates the altitude tracking. Fewer entries or fields throw.
     */
    private void layoutLabels(String[] labels, float labelScale) {
        boolean flag = false;
        float scale;
        // Labels shrink as zoom grows above 1, so they keep a similar size on screen. For example,
        // zoom 3 gives a scale of 2.
        if (labelScale > 1) scale = (labelScale / 2f) + 0.5f;
        else scale = 1f;
        // For width 1000: 500 * 0.15 - 1 = 74, and 74 * 1.5 gives 111 px at scale 1, or 55 px at
        // scale 2.
        labelBaseSize = (int) ((viewWidth / 2 * 0.15 - 1.0) * 1.5 / scale);
        if (state.mode == CelestialCategory.MILKYWAY) {
            // Field 1 of labels[6] is in radians and converted to degrees. draw rotates by it, and
            // below it is turned back into radians and added to each Milky Way angle.
            milkyWayRotation = (float) Math.toDegrees(Float.valueOf(labels[6].split(";")[1]).floatValue());
        } else {
            milkyWayRotation = 0;
        }
        // Starts true, so the markers also show when no label is named SUN.
        sunVisible = true;
        for (int i = 0; i < 10; i++) {
            int offset = i * 2;
            String[] values = labels[i].split(";");
            String label = values[0];
            float degrees = Float.valueOf(values[1]);
            float sizeScale = Float.valueOf(values[3]);
            float altitude = Float.valueOf(values[2]);
            if (label.equals("SUN")) {
                if (altitude < 5) {
                    sunVisible = true;
                } else sunVisible = false;
            }
            // Altitude tracking runs only in phone layout with auto-repeat on and showGalaxies
            // off, and in planet mode only for indices marked visible.
            if (TimeLapseSettings.autoRepeat && phoneLayout && !state.showGalaxies && ((state.mode == CelestialCategory.PLANETS && planetVisible[i]) || !(state.mode == CelestialCategory.PLANETS))) {
                // Saved state per object: "altitude;trend;yyyy-MM-dd HH:mm:ss"
                if (savedStatesReady && state.showGrid) {
                    // The three stored fields are read back. The stored month is Calendar's
                    // zero-based value and goes straight back into Calendar.set, so the date
                    // round-trips unchanged.
                    Float storedA = Float.valueOf(savedStates[i].split(";")[0]);
                    Float storedB = Float.valueOf(savedStates[i].split(";")[1]);
                    String targetDate = savedStates[i].split(";")[2];
                    Calendar target = Calendar.getInstance();
                    target.set(Integer.valueOf(targetDate.split("-")[0]), Integer.valueOf(targetDate.split("-")[1]), Integer.valueOf(targetDate.split("-")[2].split(" ")[0]), Integer.valueOf(targetDate.split(" ")[1].split(":")[0]), Integer.valueOf(targetDate.split(" ")[1].split(":")[1]), Integer.valueOf(targetDate.split(" ")[1].split(":")[2]));
                    // An entry updates only when the target time has moved past the stored one.
                    // Stepping time backwards leaves it as it is.
                    boolean toastNeeded = targetTime.compareTo(target) > 0;
                    // Whatever the old trend, the new trend is 1 if the altitude rose and -1
                    // otherwise, so equal altitudes count as sinking.
                    if (storedB == 0 && toastNeeded) {
                        if (storedA < altitude) savedStates[i] = values[2] + ";1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                        else savedStates[i] = values[2] + ";-1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                    } else if (storedB == 1 && toastNeeded) {
                        if (storedA < altitude) savedStates[i] = values[2] + ";1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                        else {
                            savedStates[i] = values[2] + ";-1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                            // The object was rising and now sinks: it just passed its highest altitude
                            float peakAltitude = storedA;
                            // For example, a stored "40.0;1;..." and a current altitude of 38.5
                            // give the entry "38.5;-1;..." and a toast with peak 40 posted to the
                            // UI thread, carrying the stored date.
                            activity.runOnUiThread(new MaxElevationToast(this, peakAltitude, altitude, label, targetDate));
                            listener.onElevationPeak();
                        }
                    } else if (storedB == -1 && toastNeeded) {
                        if (storedA < altitude) savedStates[i] = values[2] + ";1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                        else savedStates[i] = values[2] + ";-1;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                    }
                } else {
                    // This seeding runs on the first pass after clearSavedStates, and again on
                    // every pass while showGrid is off. Each pass resets the entry to trend 0 at
                    // the current target time.
                    flag = true;
                    savedStates[i] = values[2] + ";0;" + targetTime.get(Calendar.YEAR) + "-" + padTime(targetTime.get(Calendar.MONTH)) + "-" + padTime(targetTime.get(Calendar.DAY_OF_MONTH)) + " " + padTime(targetTime.get(Calendar.HOUR_OF_DAY)) + ":" + padTime(targetTime.get(Calendar.MINUTE)) + ":" + padTime(targetTime.get(Calendar.SECOND));
                }
            }
            int alt2;
            // Distance from the centre on a log scale. For width 1000, altitude 0 maps to 350 px,
            // 60 to 482 and -10 to 301. Higher objects sit further out, and 60 matches
            // altitudeMax2.
            if (!(state.mode == CelestialCategory.MILKYWAY)) alt2 = (int) (radius - viewWidth * 0.15 * (1.0 - Math.signum(altitude) * Math.log10(1.0f + Math.abs(altitude) * 10.0f / 90.0f)));
            else {
                // Milky Way gives the distance directly as a fraction of radius (field 7), and the
                // angle as field 8 in radians plus the galaxy rotation.
                alt2 = (int) (Float.parseFloat(values[7]) * radius);
                degrees = (float) (Math.toRadians(milkyWayRotation) + Float.valueOf(values[8]));
            }

            // Field 3 scales the base size for this object; for example, 0.5 halves a 111 px label
            // to 55 px.
            float labelSizeAdjusted = labelBaseSize * sizeScale;
            renderer.setLabelsAt(i, values, scale);

            int left, right, top, bottom;
            // Approximate label rect around the object's position on the compass
            if (degrees < 0) {
                // Both branches reduce to the angle PI / 2 - degrees, so degrees is read as
                // radians clockwise from screen-up. For example, 0 puts the label straight above
                // the centre and PI / 2 puts it at (cx + alt2, cy).
                double adjustedDegrees2 = -(degrees - Math.PI / 2);
                Double x2 = viewWidth / 2.0 + Math.cos(adjustedDegrees2) * alt2;
                Double y2 = viewHeight / 2.0 - (alt2 * Math.sin(adjustedDegrees2));
                left = (int) (x2 - labelSizeAdjusted / 2.0);
                top = (int) (y2 - labelSizeAdjusted / 2.0);
                right = (int) (x2 + labelSizeAdjusted / 2.0);
                bottom = (int) (y2 + labelSizeAdjusted / 2.0);
            } else {
                double someNumber = Math.PI / 2 - degrees;
                Double x2 = viewWidth / 2.0 + Math.cos(someNumber) * alt2;
                Double y2 = viewHeight / 2.0 - (alt2 * Math.sin(someNumber));
                left = (int) (x2 - labelSizeAdjusted / 2.0);
                top = (int) (y2 - labelSizeAdjusted / 2.0);
                right = (int) (x2 + labelSizeAdjusted / 2.0);
                bottom = (int) (y2 + labelSizeAdjusted / 2.0);
            }

            labelBounds[i] = new Rect(left, top, right, bottom);
            // The touch target extends 30% of the label size past each side. For example, a 111 px
            // label gets a target 177 px wide.
            int touchPadding = (int) ((right - left) * 0.3f);
            int touchPaddingY = (int) ((bottom - top) * 0.3f);
            labelTouchAreas[i] = new Rect(left - touchPadding, top - touchPaddingY, right + touchPadding, bottom + touchPaddingY);
            // The y sits a third of the label height (integer-divided) below the rectangle, times
            // the zoom scale, for text drawn under the object.
            labelLocations[offset] = (right + left) / 2;
            labelLocations[offset + 1] = bottom + ((bottom - top) / 3 * scale);
        }
        // Marks the seeded entries ready, so the next pass with showGrid on compares against them.
        if (flag) savedStatesReady = true;
    }

    /**
     * Two-digit padding for date parts: 7 becomes "07", 12 stays "12". Negative input gets the
     * zero prefix as well.
     */
    static String padTime(int n) {
        return n >= 10 ? String.valueOf(n) : "0" + String.valueOf(n);
    }

    /**
     * Only stores the heading; updateLabels passes it to the renderer.
     */
    public final void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * Static, so the value applies to every instance; draw reads it on the next frame.
     */
    public static void setTouchMode(int touchMode) {
        CompassRenderer.touchMode = touchMode;
    }

    /**
     * Must be non-zero before a phone-layout frame, since the progress bar divides by it.
     */
    public static void setTimeRange(long timeRangeMs) {
        CompassRenderer.timeRangeMs = timeRangeMs;
    }

    public static void setStartTime(long startTimeMs) {
        CompassRenderer.startTimeMs = startTimeMs;
    }

    public static void setFrozen(boolean value) {
        frozen = value;
    }

    /**
     * Toggles only the left indicator paint between highlighted and normal, and passes the current
     * palette flag so the paints can match it.
     */
    public final void setNightMode(boolean highlighted) {
        if (highlighted) paints.highlightLeftIndicator(nightMode);
        else paints.resetLeftIndicator(nightMode);
    }

    /**
     * Toggles the right indicator paint in the same way.
     */
    public final void setGuidesVisible(boolean highlighted) {
        if (highlighted) paints.highlightRightIndicator(nightMode);
        else paints.resetRightIndicator(nightMode);
    }

    /**
     * Entries are not erased. The next qualifying layoutLabels pass reseeds them with trend 0
     * before any comparison.
     */
    public static void clearSavedStates() {
        savedStatesReady = false;
    }

    /**
     * Rebuilds the bottom buttons for the chosen layout. In phone layout they sit h / 14 higher,
     * clear of the time-lapse bar. It needs the sizes from configure.
     */
    public final void setExpandedLayout(boolean value) {
        phoneLayout = value;
        if (value) {
            bottomLeftButton = new Rect((int) (8 * scaleDown), (int) (viewHeight - (viewHeight / 14) - (40 * scaleDown)), (int) (48 * scaleDown), viewHeight - (viewHeight / 14));
            bottomMiddleButton = new Rect((int) (52 * scaleDown), (int) (viewHeight - (viewHeight / 14) - (40 * scaleDown)), (int) (92 * scaleDown), viewHeight - (viewHeight / 14));
            bottomRightButton = new Rect((int) (viewWidth - (48 * scaleDown)), (int) (viewHeight - (viewHeight / 14) - (40 * scaleDown)), viewWidth - (int) (8 * scaleDown), viewHeight - (viewHeight / 14));
        } else {
            bottomLeftButton = new Rect((int) (8 * scaleDown), (int) (viewHeight - (48 * scaleDown)), (int) (48 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
            bottomMiddleButton = new Rect((int) (52 * scaleDown), (int) (viewHeight - (48 * scaleDown)), (int) (92 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
            bottomRightButton = new Rect((int) (viewWidth - (48 * scaleDown)), (int) (viewHeight - (48 * scaleDown)), viewWidth - (int) (8 * scaleDown), (int) (viewHeight - (8 * scaleDown)));
        }
    }

    public static void setTargetTime(Calendar calendar) {
        targetTime = calendar;
    }

    /**
     * Only the flag is set under the lock; zoomLevel and the other draw state are written without
     * it. The next frame lays out labels again at this zoom.
     */
    public static void setZoom(float zoom) {
        zoomLevel = zoom;
        synchronized (lock) {
            forceRedraw = true;
        }
    }

    /**
     * Only the stored pan is reset. While showCompass is off, draw reads the pan handler again on
     * the next frame.
     */
    public static void resetPan() {
        panX = 0;
        panY = 0;
    }

    /**
     * Turns only the degree numbers; the rings and letters follow the azimuth alone.
     */
    public final void setRoseRotation(float degrees) {
        this.rotationOffset = degrees;
    }

    public static void setLeftPressed(boolean value) {
        leftPressed = value;
    }

    public static void setRightPressed(boolean value) {
        rightPressed = value;
    }

    public static void setBottomBarMode(boolean value) {
        bottomBarMode = value;
    }

    public static void setMiddlePressed(boolean value) {
        middlePressed = value;
    }

    public static void setSecondPressed(boolean value) {
        secondPressed = value;
    }

    public static void setSelectedIndex(int idx) {
        selectedIndex = idx;
    }

    /**
     * Each press and release pair sets one static flag, and draw uses it to pick the accent or
     * normal paint for that top-row sprite.
     */
    public static void pressTop() {
        topPressed = true;
    }

    public static void releaseTop() {
        topPressed = false;
    }

    public static void pressLeftRing() {
        leftRingPressed = true;
    }

    public static void releaseLeftRing() {
        leftRingPressed = false;
    }

    public static void pressEast() {
        eastPressed = true;
    }

    public static void releaseEast() {
        eastPressed = false;
    }

    public static void pressSouth() {
        southPressed = true;
    }

    public static void releaseSouth() {
        southPressed = false;
    }

    public static void pressWest() {
        westPressed = true;
    }

    public static void releaseWest() {
        westPressed = false;
    }

    public static void pressNorth() {
        northPressed = true;
    }

    public static void releaseNorth() {
        northPressed = false;
    }

    public static void pressMidRing() {
        midRingPressed = true;
    }

    public static void releaseMidRing() {
        midRingPressed = false;
    }

    public static void pressCenter() {
        centerPressed = true;
    }

    public static void releaseCenter() {
        centerPressed = false;
    }

    /**
     * Starts a category transition. true selects the reverse path (shrink away, left ship, paused
     * flag); false selects zoom in and fly off (right ship, busy flag).
     */
    public final void startZoom(boolean flag) {
        if (flag) state.paused = true;
        else state.busy = true;
        // The leaving half always starts at -1, and each category switch in draw negates it.
        zoomDirection = -1;
        reverseMode = flag;
        transitionDone = false;
        zoomOutStarted = false;
        // Reverse starts at the fast rate and swaps in the in-flight ship sprite from sheet row
        // three. Any pending restore is cancelled first.
        if (reverseMode) {
            flyStarted = false;
            flying = false;
            zoomSpeedOut = 0.99f / (zoomOutFastDuration * 1f);
            if (shipType.equals(ModelStyle.XWING)) shipButtonSrc.set(cellWidth, cellHeight * 3 + 1, cellWidth * 3, cellHeight * 4);
            else shipButtonSrc.set(cellWidth * 5, cellHeight * 3 + 1, cellWidth * 7, cellHeight * 4);
            zoomLevel = 1;
        } else {
            // Forward starts at the slow zoom rate and the initial pan speed. Milky Way starts at
            // zoom 1.5 to match the view it ends in.
            zoomSpeedOut = 0.99f / (zoomOutDuration * 1f);
            zoomSpeedInInstance = viewWidth / (zoomPanStartDuration * 1f);
            if (state.mode == CelestialCategory.MILKYWAY) zoomLevel = 1.5f;
            else zoomLevel = 1;
        }

        // The animation clock starts now, so the first frame's elapsed time is small.
        animNowMs = Calendar.getInstance().getTimeInMillis();
        animLastMs = animNowMs;
        // showCompass stops draw reading the user's pan, and pan starts from the origin.
        // showPlanets enables the animation block.
        state.showCompass = true;
        panOffset = 0;
        panX = 0;
        panY = 0;
        forceRedraw = true;
        state.showPlanets = true;
    }

    /**
     * Lets draw paint the scene again after a category switch set transitioning.
     */
    public final void clearTransition() {
        transitioning = false;
    }

    /**
     * Moving right, the row starts a full width off to the left. Moving left, it starts in place.
     * draw then moves it each frame.
     */
    public final void startSwipe(int dir) {
        state.ready = true;
        swipeDirection = dir;
        if (dir == 1) placeSwipeRects(-viewWidth, dir);
        else placeSwipeRects(0, dir);
    }

    /**
     * Puts the row at its final place and moves the sprite that is not in the row back to its own
     * spot: the left-ring button into slot six, or the top button to the left edge.
     */
    private void finishSwipe(int dir) {
        swipeDirection = 0;
        if (dir == 1) {
            placeSwipeRects(0, dir);
            leftRingButtonDst = new Rect(startOffset + margin * 6 + buttonSize * 5, margin, startOffset + margin * 6 + buttonSize * 6, margin + buttonSize);
        } else {
            placeSwipeRects(-viewWidth, dir);
            topButtonDst = new Rect(0, margin, buttonSize, margin + buttonSize);
        }
        swipeDone = true;
        swipeStarted = false;
        // Clears the ready flag that startSwipe set.
        state.ready = false;
    }

    // Lays out the top button row shifted horizontally by the given offset
    private void placeSwipeRects(int offset, int dir) {
        // Slot k starts at startOffset + k * margin + (k - 1) * buttonSize, plus the swipe offset.
        // With a 150 px size and a 60 px start, slot one spans 65 to 215.
        centerButtonDst = new Rect(startOffset + margin + offset, margin, startOffset + margin + buttonSize + offset, margin + buttonSize);
        midRingButtonDst = new Rect(startOffset + margin * 2 + buttonSize + offset, margin, startOffset + margin * 2 + buttonSize * 2 + offset, margin + buttonSize);
        westButtonDst = new Rect(startOffset + margin * 3 + buttonSize * 2 + offset, margin, startOffset + margin * 3 + buttonSize * 3 + offset, margin + buttonSize);
        eastButtonDst = new Rect(startOffset + margin * 4 + buttonSize * 3 + offset, margin, startOffset + margin * 4 + buttonSize * 4 + offset, margin + buttonSize);
        // South takes the same slot as east; touchMode decides which of them draw paints.
        southButtonDst = new Rect(startOffset + margin * 4 + buttonSize * 3 + offset, margin, startOffset + margin * 4 + buttonSize * 4 + offset, margin + buttonSize);
        northButtonDst = new Rect(startOffset + margin * 5 + buttonSize * 4 + offset, margin, startOffset + margin * 5 + buttonSize * 5 + offset, margin + buttonSize);
        // Sliding right, the top button rides one width to the right of the row, so it leaves as
        // the row arrives. Sliding left, the left-ring button fills slot six.
        if (dir == 1) topButtonDst = new Rect(viewWidth + offset, margin, buttonSize + viewWidth + offset, margin + buttonSize);
        else leftRingButtonDst = new Rect(startOffset + margin * 6 + buttonSize * 5 + offset, margin, startOffset + margin * 6 + buttonSize * 6 + offset, margin + buttonSize);
    }

}
