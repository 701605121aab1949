package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;

/**
 * The Class PlanetDetailsRenderer used to draw the details of a selected item
 */
public final class PlanetDetailsRenderer {

	/** Tag for logging */
	private static String logTag = "CompassPlanetDetailsRenderer";

	/** Capacity of the string builder */
	private static int lDef = 50;

	/** Lighting filter to show night vision mode */
	private LightingColorFilter lightingFilter = new LightingColorFilter(
			0xFFFF0000, 0);

	/** The renderer of the selected module */
	private Renderer renderer;

	/** The view config */
	private CompassRendererState viewConfig;

	/** The context. */
	private Context context;

	/** The sensor retrieving orientation information */
	private OrientationSensor orientationSensor;

	/** The additional paints that are used */
	private CompassPaints renderPaints;

	/** The current azimuth */
	private float rawHeading, heading;

	/** The constellation image that is shown */
	private BitmapDrawable constellationImage;

	/** The icons that are displayed */
	private BitmapDrawable[] visibilityIcons;

	/** The icon drawn for the wiki button by default */
	private BitmapDrawable wikiMerIcon;

	/** The icon drawn for the wiki button when the alternative wiki is used */
	private BitmapDrawable wikiMetIcon;

	/** The legend image */
	private BitmapDrawable legendIcon;

	/** Arrow pointing to left indicating you to rotate left */
	private BitmapDrawable trackingLeftIcon;

	/** Arrow pointing to right indicating you to rotate right */
	private BitmapDrawable trackingRightIcon;

	/** Arrow pointing up indicating you should point upwards */
	private BitmapDrawable trackingUpIcon;

	/** Second arrow drawn when you are aligned with the direction */
	private BitmapDrawable trackingCenterIcon;

	/** The compass GUI sprite sheet */
	private Bitmap compassBitmap;

	/** The width of a single cell of the compass graphic */
	private int cellWidth;

	/** The height of a single cell of the compass graphic */
	private int cellHeight;

	/** The source cell in the sprite sheet and its target area on screen */
	private Rect highlightRect, backButtonRect;

	/** The rectangles handed to the renderer */
	private Rect[] buttonRects, secondaryRects;

	/** The height of a cell */
	private int cellSize;

	/** The height and width of the visible screen */
	private int screenHeight, screenWidth;

	/** Two horizontal separator lines */
	private Path trackPath;

	/** The array holding the fields of the currently selected item */
	private String[] constellationFields;

	/** The negated azimuth reported by the orientation sensor */
	private int rotation = 0;

	/** The stored date that may be a user-defined date or system date */
	private Calendar customDate;

	/** The location to display */
	private float longitude, latitude;

	/**
	 * The target azimuth in degrees and the same value normalized to 0 to 360
	 * degrees
	 */
	private Float targetAzimuth = 0.0f, targetBearing = 0.0f;

	/** Flag indicating whether or not to use custom time */
	private boolean useCustomTime;

	/**
	 * Flag indicating whether the alternative Wikipedia function should be used
	 */
	private boolean useAltWiki = false;

	/** Flag indicating whether or not to show tracking instructions */
	private boolean showAnnotations;

	/** Flag passed on to the renderer to show an overlay */
	private boolean showOverlay = false;

	/** Flag passed on to the renderer to show outlines */
	private boolean showOutlines = false;

	/** Flag indicating whether the compass GUI cell is drawn highlighted */
	private boolean highlightSelected = false;

	/** The string builder used for the date and location lines */
	private StringBuilder textBuilder = new StringBuilder(lDef);

	/** Flag indicating whether night vision mode is on */
	private boolean nightMode = false;

	/**
	 * Instantiates a new planet details renderer.
	 * 
	 * @param context
	 *            the context
	 * @param orientationSensor
	 *            the used orientation sensor
	 * @param config
	 *            the view config
	 * @param width
	 *            the width of the screen
	 * @param height
	 *            the height of the screen
	 */
	public PlanetDetailsRenderer(Context context,
			OrientationSensor orientationSensor, CompassRendererState config,
			int width, int height) {
		this.context = context;
		this.orientationSensor = orientationSensor;
		this.viewConfig = config;
		this.screenHeight = height;
		this.screenWidth = width;

		renderPaints = new CompassPaints(width, height);

		// Renderer per mode. This mapping is repeated in resetRenderer and the two must stay in
		// step. A mode not listed leaves renderer null.
		switch (config.mode) {
		case BR_STARS:
			renderer = new StarCompass(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case PLANETS:
			renderer = new SolarSystemModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case CLO_STARS:
			renderer = new ClosestStarsModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case BR_GALAXIES:
			renderer = new GalaxyCompass(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case CLO_GALAXIES:
			renderer = new GalaxyModule(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case CLO_GALGROUPS:
			renderer = new GalaxyGroupCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case CLO_SUPCLUSTERS:
			renderer = new SuperclusterCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case MILKYWAY:
			renderer = new MilkywayCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case UNI_EDGE:
			renderer = new UniverseEdgeRenderer(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case MYSKY:
			renderer = new SkyRenderer(context, renderPaints, screenWidth,
					screenHeight);
			break;
		}
	}

	/**
	 * Configures the layout preferences.
	 * 
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param namesArray
	 *            the names array
	 * @param settings
	 *            the settings
	 * @param highlightStar
	 *            the highlight star
	 */
	public final void configure(int width, int height, String[] namesArray,
			PlayerSettings settings, int highlightStar) {

		this.screenHeight = height;
		this.screenWidth = width;

		nightMode = settings.isNightMode();
		showAnnotations = settings.isShowAnnotations();

		if (nightMode)
			renderPaints.CreateNightPaints();
		else
			renderPaints.CreateColorPaints();

		// Integer row height: the top tenth of the screen is left out and the rest is split into
		// one row per name plus five. Example: height 800 with 4 names gives (800 - 80) / 9 = 80.
		// An empty names array still divides by 5.
		cellSize = (screenHeight - screenHeight / 10) / (namesArray.length + 5);

		// cellWidth and cellHeight are only set in loadBitmaps, and the icons used below are only
		// created there, so loadBitmaps must run before configure. Otherwise this rect is empty
		// and the icon calls throw.
		highlightRect = new Rect(1, cellHeight + 1, cellWidth - 1, cellHeight
				* 2 - 1);
		backButtonRect = new Rect(0, (int) (0.93f * screenHeight),
				(int) (0.07f * screenHeight), screenHeight);

		// The renderer lays out its names with the same row height.
		renderer.setNamesAt(cellSize, nightMode, namesArray);

		buttonRects = new Rect[10];
		secondaryRects = new Rect[10];

		for (int i = 0; i < buttonRects.length; i++) {
			buttonRects[i] = new Rect(0, cellSize * 3, cellSize,
					(cellSize * 4));
			// Example: width 640 gives 640 * 3 / 16 = 120, times 0.66 is 79.2. The top is then 3
			// cells plus 166, the bottom 4 cells plus 158.
			secondaryRects[i] = new Rect(0, (int) (cellSize * 3 + 2.1
					* (screenWidth * 3 / 16) * .66), cellSize,
					(int) (cellSize * 4 + (screenWidth * 3 / 16) * 2 * .66));
		}

		// The eye icon is 1.52 cells wide; the binocular and telescope icons are one cell. All are
		// right-aligned in the fourth row.
		visibilityIcons[0].setBounds((int) (screenWidth - cellSize * 1.52),
				cellSize * 3, screenWidth, (cellSize * 4));

		visibilityIcons[1].setBounds(screenWidth - cellSize, cellSize * 3,
				screenWidth, (cellSize * 4));

		visibilityIcons[2].setBounds(screenWidth - cellSize, cellSize * 3,
				screenWidth, (cellSize * 4));

		// Both wiki icons share the same slot; draw picks one per useAltWiki. Example: width 640
		// gives a 120 by 79 pixel box.
		wikiMerIcon
				.setBounds(0, cellSize * 3, (screenWidth * 6 / 32), (int) (cellSize * 3 + (screenWidth * 3 / 16) * .66));

		wikiMetIcon
				.setBounds(0, cellSize * 3, (screenWidth * 6 / 32), (int) (cellSize * 3 + (screenWidth * 3 / 16) * .66));

		// The legend sits directly under the constellation image and is 0.098 of the width tall.
		legendIcon.setBounds(0, (int) (cellSize * 3 + screenWidth * .5625),
				screenWidth, (int) (cellSize * 3 + screenWidth * .5625 + .098 * screenWidth));

		// The arrows are one cell tall, starting 0.15 cells below the legend. The left slot spans
		// 2.4% to 1/6 of the width; the right slot spans 5/6 to 97.6%.
		trackingLeftIcon.setBounds((int) (screenWidth * .024),
				(int) (cellSize * 3.15 + screenWidth * .5625 + .098 * screenWidth),
				(screenWidth * 6 / 36), (int) (cellSize * 4.15 + screenWidth
						* .5625 + .098 * screenWidth));

		trackingRightIcon.setBounds(screenWidth * 30 / 36,
				(int) (cellSize * 3.15 + screenWidth * .5625 + .098 * screenWidth),
				(int) (screenWidth * .976), (int) (cellSize * 4.15
						+ screenWidth * .5625 + .098 * screenWidth));

		trackingCenterIcon.setBounds(screenWidth * 30 / 36,
				(int) (cellSize * 3.15 + screenWidth * .5625 + .098 * screenWidth),
				(int) (screenWidth * .976), (int) (cellSize * 4.15
						+ screenWidth * .5625 + .098 * screenWidth));

		trackingUpIcon.setBounds((int) (screenWidth * .024),
				(int) (cellSize * 3.15 + screenWidth * .5625 + .098 * screenWidth),
				(screenWidth * 6 / 36), (int) (cellSize * 4.15 + screenWidth
						* .5625 + .098 * screenWidth));

		// LightingColorFilter multiplies each channel by the mask 0xFF0000, keeping only red,
		// which gives the night-vision tint.
		if (nightMode) {
			visibilityIcons[0].setColorFilter(lightingFilter);
			visibilityIcons[1].setColorFilter(lightingFilter);
			visibilityIcons[2].setColorFilter(lightingFilter);
			legendIcon.setColorFilter(lightingFilter);
			wikiMerIcon.setColorFilter(lightingFilter);
			wikiMetIcon.setColorFilter(lightingFilter);
			trackingLeftIcon.setColorFilter(lightingFilter);
			trackingRightIcon.setColorFilter(lightingFilter);
			trackingCenterIcon.setColorFilter(lightingFilter);
			trackingUpIcon.setColorFilter(lightingFilter);
		} else {
			// Day mode clears the icon filters but adds the green filter to the left-aligned text
			// paint.
			renderPaints.textLeftPaint
					.setColorFilter(renderPaints.greenFilter);
			visibilityIcons[0].setColorFilter(null);
			visibilityIcons[1].setColorFilter(null);
			visibilityIcons[2].setColorFilter(null);
			legendIcon.setColorFilter(null);
			wikiMerIcon.setColorFilter(null);
			wikiMetIcon.setColorFilter(null);
			trackingLeftIcon.setColorFilter(null);
			trackingRightIcon.setColorFilter(null);
			trackingCenterIcon.setColorFilter(null);
			trackingUpIcon.setColorFilter(null);

		}

		trackPath = new Path();
		// Separator lines at 2.5 and 15.5 cells, drawn only in portrait layouts.
		trackPath.moveTo(0, (float) (cellSize * 2.5));
		trackPath.lineTo(screenWidth, (float) (cellSize * 2.5));
		trackPath.moveTo(0, (float) (cellSize * 15.5));
		trackPath.lineTo(screenWidth, (float) (cellSize * 15.5));

		// Entries are ';'-separated. This class reads index 0 as the name, 1 as the azimuth, 2 as
		// the altitude, 5 as the magnitude, 6 as the distance, 7 as the distance unit in MYSKY
		// mode and 10 as the constellation image name.
		constellationFields = namesArray[highlightStar].split(";");

		// 57.295776 is degrees per radian, so field 1 holds the azimuth in radians. Example: -1.0
		// gives about -57.3° here and a bearing of 302.7°.
		targetAzimuth = Float.valueOf(constellationFields[1])
				* 57.295776f;
		// targetAzimuth stays signed (negative for west) for directionName; targetBearing is the
		// same angle on the 0 to 360 scale for comparison with heading.
		targetBearing = targetAzimuth;

		if (targetBearing < 0)
			targetBearing += 360;

		int resId;
		try {
			String constellationNameStripped = constellationFields[10]
					.toLowerCase();

			// "for" is a Java keyword and cannot name a raw resource, so that image is stored as
			// "for1".
			if (constellationNameStripped.equals("for"))
				constellationNameStripped = "for1";

			resId = context.getResources().getIdentifier(
					constellationNameStripped, "raw", "mobile.PlanetFinderPlus.com");

			// An unknown name makes getIdentifier return 0, and openRawResource then throws, which
			// switches to the "cdefault" image. The fallback itself is not guarded.
			constellationImage = CommonTools.loadRawDrawable(context, resId);

		} catch (Exception e3) {
			Log.d(logTag, "Could not load resource for constellation: "
					+ constellationFields[10].toLowerCase()
					+ " show default image");

			resId = context.getResources().getIdentifier("cdefault", "raw",
					"mobile.PlanetFinderPlus.com");

			constellationImage = CommonTools.loadRawDrawable(context, resId);
		}

		// The image height is 0.5625 (9/16) of the width. Example: width 720 gives 405 pixels. All
		// rows below are placed by adding this height to multiples of cellSize.
		constellationImage.setBounds(0, cellSize * 3, screenWidth,
				(int) (cellSize * 3 + screenWidth * .5625));

		if (nightMode)
			constellationImage.setColorFilter(lightingFilter);
		else
			constellationImage.setColorFilter(null);
	}

	/**
	 * Recreates the renderer of the configured module
	 */
	public final void resetRenderer() {
		// Uses the current screen size. In the shown code, names reach a renderer only through
		// setNamesAt in configure.
		switch (viewConfig.mode) {
		case BR_STARS:
			renderer = new StarCompass(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case PLANETS:
			renderer = new SolarSystemModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case CLO_STARS:
			renderer = new ClosestStarsModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case BR_GALAXIES:
			renderer = new GalaxyCompass(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case CLO_GALAXIES:
			renderer = new GalaxyModule(context, renderPaints, screenWidth,
					screenHeight);
			break;
		case CLO_GALGROUPS:
			renderer = new GalaxyGroupCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case CLO_SUPCLUSTERS:
			renderer = new SuperclusterCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case MILKYWAY:
			renderer = new MilkywayCompassModule(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case UNI_EDGE:
			renderer = new UniverseEdgeRenderer(context, renderPaints,
					screenWidth, screenHeight);
			break;
		case MYSKY:
			renderer = new SkyRenderer(context, renderPaints, screenWidth,
					screenHeight);
			break;
		}

		renderer.removeAt(RenderMode.COMPASS);
	}

	/**
	 * Loads the selected constellation / planet / star / galaxy into the
	 * contents of this renderer. Also updates the target orientation (azimuth
	 * and bearing).
	 * 
	 * @param namesArray
	 *            the names array
	 * @param highlightStar
	 *            the highlighted item
	 */
	public final void loadConstellation(String[] namesArray, int highlightStar) {
		// Same steps as the end of configure. It relies on cellSize and screenWidth already set by
		// configure for the image bounds.
		constellationFields = namesArray[highlightStar].split(";");

		targetAzimuth = Float.valueOf(constellationFields[1])
				* 57.295776f;
		targetBearing = targetAzimuth;

		if (targetBearing < 0)
			targetBearing += 360;

		int resId;
		try {
			String constellationNameStripped = constellationFields[10]
					.toLowerCase();

			if (constellationNameStripped.equals("for"))
				constellationNameStripped = "for1";

			resId = context.getResources().getIdentifier(
					constellationNameStripped, "raw", "mobile.PlanetFinderPlus.com");

			constellationImage = CommonTools.loadRawDrawable(context, resId);

		} catch (Exception e3) {
			Log.d(logTag, "Could not load resource for constellation: "
					+ constellationFields[10].toLowerCase()
					+ " show default image");

			resId = context.getResources().getIdentifier("cdefault", "raw",
					"mobile.PlanetFinderPlus.com");

			constellationImage = CommonTools.loadRawDrawable(context, resId);
		}

		constellationImage.setBounds(0, cellSize * 3, screenWidth,
				(int) (cellSize * 3 + screenWidth * .5625));

		if (nightMode)
			constellationImage.setColorFilter(lightingFilter);
		else
			constellationImage.setColorFilter(null);
	}

	/**
	 * Recycle the bitmaps as they are not required when the view is gone
	 */
	public final void recycleBitmaps() {
		// After this, the icons cannot be drawn until loadBitmaps runs again.
		wikiMerIcon.getBitmap().recycle();
		wikiMetIcon.getBitmap().recycle();
		legendIcon.getBitmap().recycle();
		trackingLeftIcon.getBitmap().recycle();
		trackingRightIcon.getBitmap().recycle();
		trackingUpIcon.getBitmap().recycle();
		trackingCenterIcon.getBitmap().recycle();

		for (int i = 0; i < visibilityIcons.length; i++) {
			visibilityIcons[i].getBitmap().recycle();
		}
		renderer.setDisplayMode(RenderMode.COMPASS);
	}

	/**
	 * Load bitmaps.
	 */
	public final void loadBitmaps() {
		legendIcon = CommonTools.loadRawDrawable(context, R.raw.legend);
		wikiMerIcon = CommonTools.loadRawDrawable(context, R.raw.wikimer);
		wikiMetIcon = CommonTools.loadRawDrawable(context, R.raw.wikimet);
		visibilityIcons = new BitmapDrawable[3];
		visibilityIcons[0] = CommonTools.loadRawDrawable(context, R.raw.eye);
		visibilityIcons[1] = CommonTools.loadRawDrawable(context, R.raw.binocc);
		visibilityIcons[2] = CommonTools.loadRawDrawable(context, R.raw.telesc);

		trackingLeftIcon = CommonTools.loadRawDrawable(context, R.raw.trackingleft);

		trackingRightIcon = CommonTools.loadRawDrawable(context, R.raw.trackingright);

		trackingUpIcon = CommonTools.loadRawDrawable(context, R.raw.trackingup);

		// Uses the same image as the up arrow, but configure places it in the right-hand slot.
		trackingCenterIcon = CommonTools.loadRawDrawable(context, R.raw.trackingup);

		renderer.removeAt(RenderMode.COMPASS);

		compassBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.compgui);

		// The compass sprite sheet is a grid of 8 columns by 4 rows.
		cellHeight = (compassBitmap.getHeight()) / 4;
		cellWidth = (compassBitmap.getWidth()) / 8;
	}

	/**
	 * Helper to lead zero to value within time, if necessary (e.g: 8:37:3 ->
	 * 8:37:03)
	 * 
	 * @param possiblyZeroDigit
	 *            the possibly zero digit
	 * 
	 * @return the string
	 */
	private static String padTwoDigits(int possiblyZeroDigit) {
		// Because the right operand is a String, '0' is concatenated rather than added
		// numerically. Example: 7 becomes "07". Meant for values from 0 to 99.
		return ((possiblyZeroDigit >= 10) ? String.valueOf(possiblyZeroDigit)
				: '0' + String.valueOf(possiblyZeroDigit));
	}

	/**
	 * Retrieves the direction name in human-readable value.
	 * 
	 * @param dirDegree
	 *            the degree value, negative values for western directions
	 * 
	 * @return the direction name
	 */
	private static String directionName(float dirDegree) {
		String answer = "";

		// Eight 45° sectors centred on the compass points. Input runs from -180 to 180 with west
		// negative. Example: 135 is "SE" and -90 is "W".
		if (dirDegree < 22.5 && dirDegree > -22.5)
			answer = "N";
		else if (dirDegree > 157.5 || dirDegree < -157.5)
			answer = "S";
		else if (dirDegree >= 22.5 && dirDegree < 67.5)
			answer = "NE";
		else if (dirDegree >= 67.5 && dirDegree < 112.5)
			answer = "E";
		else if (dirDegree >= 112.5 && dirDegree < 157.5)
			answer = "SE";
		else if (dirDegree > -67.5 && dirDegree <= -22.5)
			answer = "NW";
		else if (dirDegree > -112.5 && dirDegree <= -67.5)
			answer = "W";
		else if (dirDegree <= -112.5 && dirDegree > -157.5)
			answer = "SW";

		return answer;

	}

	/**
	 * Draws the details screen.
	 * 
	 * @param canvas
	 *            the canvas to draw on
	 * @param selectedView
	 *            the selected view
	 */
	public final void draw(Canvas canvas, int selectedView) {
		try {
			// The sensor azimuth is negated into rotation and negated back into heading.
			// rawHeading keeps the signed value for directionName, and heading is moved into 0 to
			// 360. Example: -30 gives rawHeading -30 ("NW") and heading 330.
			rotation = -orientationSensor.getAzimuthDegrees();

			canvas.drawRGB(0, 0, 0);

			heading = -rotation;
			rawHeading = heading;
			if (heading < 0)
				heading += 360;

			// delete clamps its end to the current length, so this clears the builder as long as
			// no line grows past lDef (50) characters. The longest line built here is the
			// 37-character location line.
			textBuilder.delete(0, lDef);

			/** Draw the correct date */
			if (useCustomTime) {
				// customDate must have been set when custom time is on. A null calendar throws,
				// and the outer catch drops the rest of the frame.
				textBuilder.append(Integer.toString(customDate.get(Calendar.YEAR)));
				textBuilder.append("-");
				// Calendar.MONTH is zero-based, hence +1.
				textBuilder.append(padTwoDigits(customDate.get(Calendar.MONTH) + 1));
				textBuilder.append("-");
				textBuilder.append(padTwoDigits(customDate.get(Calendar.DAY_OF_MONTH)));
				textBuilder.append(" ");
				textBuilder.append(padTwoDigits(customDate.get(Calendar.HOUR_OF_DAY)));
				textBuilder.append(":");
				textBuilder.append(padTwoDigits(customDate.get(Calendar.MINUTE)));
				textBuilder.append(":");
				textBuilder.append(padTwoDigits(customDate.get(Calendar.SECOND)));
				canvas.drawText(textBuilder.toString(), screenWidth / 2, cellSize, renderPaints.textCenterPaint);
			} else {
				Calendar today = Calendar.getInstance();
				textBuilder.append(Integer.toString(today.get(Calendar.YEAR)));
				textBuilder.append("-");
				textBuilder.append(padTwoDigits(today.get(Calendar.MONTH) + 1));
				textBuilder.append("-");
				textBuilder.append(padTwoDigits(today.get(Calendar.DAY_OF_MONTH)));
				textBuilder.append(" ");
				textBuilder.append(padTwoDigits(today.get(Calendar.HOUR_OF_DAY)));
				textBuilder.append(":");
				textBuilder.append(padTwoDigits(today.get(Calendar.MINUTE)));
				textBuilder.append(":");
				textBuilder.append(padTwoDigits(today.get(Calendar.SECOND)));
				canvas.drawText(textBuilder.toString(), screenWidth / 2, cellSize, renderPaints.textCenterPaint);
			}

			/** Draw longitude and latitude */
			textBuilder.delete(0, lDef);
			textBuilder.append("Longitude: ");
			// Float.toString is truncated, not rounded, to 6 characters, and a minus sign uses one
			// of them. Example: -122.4194 shows as "-122.4".
			textBuilder.append(Float.toString(longitude).substring(0,
					Math.min(Float.toString(longitude).length(), 6)));
			textBuilder.append("\u00B0, Latitude: ");
			textBuilder.append(Float.toString(latitude).substring(0, Math.min(Float.toString(latitude).length(), 6)));
			textBuilder.append("\u00B0");

			canvas.drawText(textBuilder.toString(), screenWidth / 2, cellSize * 2, renderPaints.textCenterPaint);

			/** Draw constellation image */
			constellationImage.draw(canvas);
			// selectedView must be 0 to 9 to index the ten rects. An out-of-range index aborts the
			// frame through the outer catch.
			canvas.drawRect(buttonRects[selectedView],
					renderPaints.backgroundPaint);

			/** Now draw the renderer on screen */
			renderer.drawLayers(canvas, buttonRects, secondaryRects,
					selectedView, showOverlay, showOutlines, cellSize);

			/** Draw the constellation / star / galaxy name */
			if (constellationFields[0].length() > 25) {
				// Names over 25 characters use the smaller paint.
				canvas.drawText(constellationFields[0], screenWidth / 2,
						(int) (cellSize * 3.5), renderPaints.smallTextCenterPaint);
			} else {
				canvas.drawText(constellationFields[0], screenWidth / 2,
						(int) (cellSize * 3.5), renderPaints.textCenterPaint);
			}

			/** Draw the correct visibility image */
			float altitude = 0;
			// If parsing fails, altitude stays 0. No icon is drawn, and the tracking hints treat
			// the object as above the horizon.
			try {
				float brightness = Float.parseFloat(constellationFields[5]);
				altitude = Float.parseFloat(constellationFields[2]);

				if (altitude > 0) {
					// Magnitude bands: up to 5 shows the eye, above 5 up to 10 binoculars, above
					// 10 up to 18.2 telescope, fainter nothing. Icons appear only when the
					// altitude is positive.
					if (brightness <= 5)
						visibilityIcons[0].draw(canvas);
					else if (brightness > 5 && brightness <= 10)
						visibilityIcons[1].draw(canvas);
					else if (brightness > 10 && brightness <= 18.2f)
						visibilityIcons[2].draw(canvas);
				}

			} catch (Exception e2) {
				Log.d("PlanetFinderGraphicEngine: ",
						"Error occured while parsing / displaying visibility img");
			}

			/** Draw the wikipedia button */
			if (useAltWiki)
				wikiMetIcon.draw(canvas);
			else
				wikiMerIcon.draw(canvas);

			/** Draw legend image */
			legendIcon.draw(canvas);

			/** Draw instructions on how to track the object */
			if (showAnnotations) {
				if (renderer.isVisible(selectedView)) {
					if (altitude < 0) {
						canvas.drawText(constellationFields[0]
								+ " is below the horizon", screenWidth / 2,
								(int) (cellSize * 4.4 + screenWidth * .5625),
								renderPaints.textCenterPaint);
					} else {

						// On target means within 5° either side, measured across 0/360. The up
						// arrow and the second arrow are then drawn together.
						float bearingDiff = Math.abs(heading - targetBearing);
						if (bearingDiff < 5 || bearingDiff > 355) {
							/** We point somewhere in the test area */
							canvas.drawText("Point up to enter AR mode",
									screenWidth / 2, (int) (cellSize * 4.4 + screenWidth
											* .5625),
									renderPaints.textCenterPaint);

							trackingUpIcon.draw(canvas);

							trackingCenterIcon.draw(canvas);

						} else {
							/** Determine which way we have to turn */
							float turnDir2;

							// Pick the shorter way round the circle; a negative result means turn
							// left. Example: target 10°, heading 350° gives -340° directly or 20°
							// across north, so "Rotate right 20°".
							if (targetBearing < heading) {
								turnDir2 = targetBearing - heading;
								float turnDirAlt = 360 - heading
										+ targetBearing;

								if (Math.abs(turnDir2) > Math.abs(turnDirAlt))
									turnDir2 = turnDirAlt;

							} else {
								// Mirror case: target 350°, heading 10° gives 340° directly or 20°
								// across north, negated to -20°, so "Rotate left 20°".
								turnDir2 = targetBearing - heading;
								float turnDirAlt = (heading + (360 - targetBearing));

								if (Math.abs(turnDir2) > Math.abs(turnDirAlt))
									turnDir2 = -turnDirAlt;

							}

							if (turnDir2 < 0) {
								/** Rotate left */
								canvas.drawText("Rotate left "
										+ Math.abs(Math.round(turnDir2))
										+ "\u00B0", screenWidth / 2, (int) (cellSize * 4.4 + screenWidth
										* .5625), renderPaints.textCenterPaint);
								trackingLeftIcon.draw(canvas);
							} else {
								canvas.drawText("Rotate right "
										+ Math.abs(Math.round(turnDir2))
										+ "\u00B0", screenWidth / 2, (int) (cellSize * 4.4 + screenWidth
										* .5625), renderPaints.textCenterPaint);
								trackingRightIcon.draw(canvas);
							}
						}
					}
				}
			}

			/** Draw the target bearing, direction and altitude */
			canvas.drawText(
					Float.toString(targetBearing).substring(
							0,
							Math.min(Float.toString(targetBearing).length(), 6))
							+ "\u00B0"
							+ " "
							+ directionName(targetAzimuth)
							+ "    "
							+ constellationFields[2].substring(0,
									Math.min(constellationFields[2].length(), 6))
							+ "\u00B0 Alt", screenWidth / 2, (int) (cellSize * 5.1 + screenWidth
							* .5625),
					renderPaints.textCenterPaint);

			/** Draw the magnitude of the object */
			if (viewConfig.mode != CelestialCategory.CLO_SUPCLUSTERS) {
				canvas.drawRect(0, (int) (cellSize * 5.82 + screenWidth
						* .5625), (screenWidth), (int) (cellSize * 6.42 + screenWidth
						* .5625), renderPaints.leftTextPaint);
				canvas.drawText("Magnitude:", 0, (int) (cellSize * 6.3 + screenWidth
						* .5625), renderPaints.textLeftPaint);
				String magnitudeVal = constellationFields[5];

				// A magnitude of 99 is displayed as "XX".
				if (magnitudeVal.equals("99"))
					magnitudeVal = "XX";

				canvas.drawText(magnitudeVal, screenWidth, (int) (cellSize * 6.3 + screenWidth
						* .5625), renderPaints.textRightFillPaint);
			}

			/** Draw the distance from earth */
			canvas.drawRect(0, (int) (cellSize * 7.02 + screenWidth * .5625),
					(screenWidth), (int) (cellSize * 7.62 + screenWidth
							* .5625), renderPaints.leftTextPaint);

			canvas.drawText("Distance from earth:", 0,
					(int) (cellSize * 7.5 + screenWidth * .5625),
					renderPaints.textLeftPaint);

			// The distance unit follows the mode: AU for planets, kLY for close galaxies, LY for
			// stars and the Milky Way, GLY for the universe edge, field 7 for MYSKY, and MLY for
			// all other modes.
			if (viewConfig.mode == CelestialCategory.PLANETS) {
				canvas.drawText(constellationFields[6].substring(
						0,
						Math.min(constellationFields[6].length(), 6))
						+ " AU", screenWidth,
						(int) (cellSize * 7.5 + screenWidth * .5625),
						renderPaints.textRightFillPaint);
			} else {
				if (viewConfig.mode == CelestialCategory.CLO_GALAXIES) {
					canvas.drawText(
							constellationFields[6].substring(0,
									Math.min(constellationFields[6].length(), 6))
									+ " kLY", screenWidth, (int) (cellSize * 7.5 + screenWidth
									* .5625),
							renderPaints.textRightFillPaint);
				} else {
					if (viewConfig.mode == CelestialCategory.BR_STARS
							|| viewConfig.mode == CelestialCategory.CLO_STARS
							|| viewConfig.mode == CelestialCategory.MILKYWAY) {
						canvas.drawText(
								constellationFields[6].substring(0,
										Math.min(constellationFields[6].length(), 6))
										+ " LY", screenWidth, (int) (cellSize * 7.5 + screenWidth
										* .5625),
								renderPaints.textRightFillPaint);
					} else {
						if (viewConfig.mode == CelestialCategory.UNI_EDGE) {
							canvas.drawText(
									constellationFields[6].substring(0,
											Math.min(constellationFields[6].length(), 6))
											+ " GLY", screenWidth, (int) (cellSize * 7.5 + screenWidth
											* .5625),
									renderPaints.textRightFillPaint);
						} else {
							if (viewConfig.mode == CelestialCategory.MYSKY) {
								canvas.drawText(
										constellationFields[6].substring(0,
												Math.min(constellationFields[6]
														.length(), 6))
												+ " "
												+ constellationFields[7],
										screenWidth, (int) (cellSize * 7.5 + screenWidth
												* .5625),
										renderPaints.textRightFillPaint);
							} else {
								canvas.drawText(
										constellationFields[6].substring(0,
												Math.min(constellationFields[6].length(), 6))
												+ " MLY", screenWidth,
										(int) (cellSize * 7.5 + screenWidth * .5625),
										renderPaints.textRightFillPaint);

							}
						}

					}
				}
			}

			/** Let renderer draw the names */
			renderer.drawNames(canvas, cellSize, constellationFields);

			/** Draw the separator lines in portrait layouts */
			if (screenWidth / (screenHeight * 1.0f) < 0.7f) {
				canvas.drawPath(trackPath, renderPaints.textCenterPaint);
			}

			// Math.round returns an int that Float.toString widens, so the text reads like
			// "123.0°". The name uses the signed raw heading.
			canvas.drawText(
					Float.toString(Math.round(heading))
							+ "\u00B0 "
							+ directionName(
									rawHeading),
					screenWidth / 2, screenHeight - 5, renderPaints.textCenterPaint);

			// Source: the column 0, row 1 sprite cell, inset by one pixel on each side. Target: a
			// bottom-left square 7% of the screen height wide. Example: height 1280 gives top 1190
			// and right 89.
			if (highlightSelected)
				canvas.drawBitmap(compassBitmap, highlightRect, backButtonRect,
						renderPaints.accentPaint);
			else
				canvas.drawBitmap(compassBitmap, highlightRect, backButtonRect,
						renderPaints.backgroundPaint);

		} catch (Exception e) {
			Log.i(logTag, "Exception happened in draw, error is: "
					+ e.getMessage());
		}
	}

	/**
	 * Sets the location to use.
	 * 
	 * @param latitude
	 *            the latitude
	 * @param longitude
	 *            the longitude
	 */
	public final void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Set custom time to be used or system time.
	 * 
	 * @param useCustom
	 *            the new use custom time
	 */
	public final void setUseCustomTime(boolean useCustom) {
		this.useCustomTime = useCustom;
	}

	/**
	 * Sets the custom time to use.
	 * 
	 * @param calendar
	 *            the calendar to use
	 */
	public final void setCustomDate(Calendar calendar) {
		this.customDate = calendar;
	}

	/**
	 * Sets the use alternanitve wiki target.
	 * 
	 * @param isAlt
	 *            the new use alternative wiki target
	 */
	public final void setUseAltWiki(boolean isAlt) {
		this.useAltWiki = isAlt;
	}

	/**
	 * Sets the show overlay.
	 * 
	 * @param show
	 *            the new show overlay
	 */
	public final void setShowOverlay(boolean show) {
		this.showOverlay = show;
	}

	/**
	 * Sets the show outlines.
	 * 
	 * @param show
	 *            the new show outlines
	 */
	public final void setShowOutlines(boolean show) {
		this.showOutlines = show;
	}

	/**
	 * Sets whether the compass GUI cell is drawn highlighted.
	 * 
	 * @param highlighted
	 *            the new highlight state
	 */
	public final void setHighlightSelected(boolean highlighted) {
		this.highlightSelected = highlighted;
	}

	/**
	 * Returns the renderer's name for the given item.
	 * 
	 * @param hoverItem
	 *            the item index
	 * 
	 * @return the name
	 */
	public final String describeItem(int hoverItem) {
		return renderer.getNameAt(hoverItem);
	}

}
