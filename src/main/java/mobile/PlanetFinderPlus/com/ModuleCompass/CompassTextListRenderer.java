/*
 * Draws a compass screen on an Android Canvas: a date-time header, a location line, a list of
 * label rows, and a heading readout with a pointer icon. Row backgrounds depend on selection and
 * highlight state, and each row's text tint depends on a magnitude parsed from its label. The
 * constructor and rebuildRenderer pick a Renderer from settings.mode, and that Renderer draws the
 * per-row content. configure reads cellWidth and cellHeight, which initResources sets from the
 * bitmap, so initResources has to run first. The setters only store state, and draw reads it on
 * every frame.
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

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class CompassTextListRenderer {
	private static String logTag = "CompassTextListRenderer";

	private Calendar customDate;

	private CompassRendererState settings;
	private boolean useCustomTime;
	private Context context;
	private boolean nightMode;
	private CompassPaints paints;

	private int width, height, rowHeight;
	private Path gridPath;

	private int cellWidth, cellHeight;
	private Rect cellSourceRect, pointerSourceRect, pointerRect;

	private Bitmap compassBitmap;
	private Rect[] labelRects, valueRects;
	private Renderer renderer;
	private float latitude, longitude;
	private OrientationSensor compassSensor;

	// rendering section
	public boolean visible = true, active = true, ready = true, mirrored = false, locked = false;
	/**
	 * heading is the azimuth moved into [0, 360), so an azimuth of -30 becomes 330. displayHeading
	 * keeps the value before that wrap and is the one passed to compassDirection.
	 */
	private float heading, rawHeading = 0, displayHeading;
	/**
	 * -1 matches no row, because row indices in draw start at 0.
	 */
	private int selected = -1, highlighted = -1;
	private boolean sel = false, rowsel = false;
	/**
	 * Scales the width of the left cell, so with rowHeight 64 the cell is about 73.6 px wide.
	 */
	private float bigFrame = 1.15f;

	private String labels[];
	private float magnitudes[];

	private boolean opposite = false;
	private static int textBufferSize = 50;
	/**
	 * The builder is reused for every text line. delete(0, textBufferSize) empties it only while
	 * it holds at most 50 chars, because delete clamps its end to the current length.
	 */
	private StringBuilder textBuilder = new StringBuilder(textBufferSize);

	public CompassTextListRenderer(Context context, OrientationSensor compassSensor, CompassRendererState settings, int width, int height) {
		this.context = context;
		this.compassSensor = compassSensor;
		this.settings = settings;
		this.height = height;
		this.width = width;

		this.paints = new CompassPaints(this.width, this.height);

		// Any mode not listed here leaves renderer null.
		switch (settings.mode) {
			case BR_STARS:
				renderer = new StarCompass(context, paints, this.width, this.height);
				break;
			case PLANETS:
				renderer = new SolarSystemModule(context, paints, this.width, this.height);
				break;
			case CLO_STARS:
				renderer = new ClosestStarsModule(context, paints, this.width, this.height);
				break;
			case BR_GALAXIES:
				renderer = new GalaxyCompass(context, paints, this.width, this.height);
				break;
			case CLO_GALAXIES:
				renderer = new GalaxyModule(context, paints, this.width, this.height);
				break;
			case CLO_GALGROUPS:
				renderer = new GalaxyGroupCompassModule(context, paints, this.width, this.height);
				break;
			case CLO_SUPCLUSTERS:
				renderer = new SuperclusterCompassModule(context, paints, this.width, this.height);
				break;
			case MILKYWAY:
				renderer = new MilkywayCompassModule(context, paints, this.width, this.height);
				break;
			case UNI_EDGE:
				renderer = new UniverseEdgeRenderer(context, paints, this.width, this.height);
				break;
			case MYSKY:
				renderer = new SkyRenderer(context, paints, this.width, this.height);
				break;
			default:
				break;
		}
	}

	public final void configure(int width, int height, String labels[], PlayerSettings playerSettings) {
		this.height = height;
		this.width = width;
		this.labels = labels;
		magnitudes = parseMagnitudes(labels);
		nightMode = playerSettings.isNightMode();
		if (nightMode) {
			paints.CreateNightPaints();
		} else {
			paints.CreateColorPaints();
		}
		// Example: height 1000 with 9 labels gives 10 rows, so rowHeight = (1000 - 100) / 14 = 64
		// after integer division.
		int numberofrows = this.labels.length + 1;

		rowHeight = (this.height - this.height / 10) / (numberofrows + 4);
		// Both arrays have exactly 10 entries, and draw indexes them by label index, so only the
		// first ten labels have rectangles.
		valueRects = new Rect[10];

		// The first cell of the sprite sheet, inset by 1 px on every side; pointerSourceRect is
		// the cell one row below it.
		cellSourceRect = new Rect(1, 1, cellWidth - 1, cellHeight - 1);
		pointerSourceRect = new Rect(1, cellHeight + 1, cellWidth - 1, cellHeight * 2 - 1);
		// A square with sides 7% of the height, placed in the bottom-left corner.
		pointerRect = new Rect(0, (int) (this.height * 0.93f), (int) (this.height * 0.07f), this.height);

		labelRects = new Rect[10];
		renderer.setTextVisible(rowHeight, nightMode, this.labels);
		double m = 0;
		// m grows by 0.22 before each use, so row 0 spans rowHeight * 3.22 to 4.22, which is 206
		// to 270 px when rowHeight is 64.
		for (int i = 0; i < 10; i++) {
			m += 0.22f;
			labelRects[i] = new Rect(0, (int) (rowHeight * (i + m +3)), rowHeight, (int) (rowHeight * (i + m + 4)));
			valueRects[i] = new Rect(this.width - rowHeight, (int) (rowHeight * (i + m + 2.8) + 5),
					(int) (this.width + rowHeight * 0.2), (int) (rowHeight * (i + m + 4.2) - 15));
		}

		// Two horizontal lines, at 2.5 and 15.5 row heights, frame the list area below the two
		// header lines.
		gridPath = new Path();
		gridPath.moveTo(0, (float) (rowHeight * 2.5));
		gridPath.lineTo(width, (float) (rowHeight * 2.5));
		gridPath.moveTo(0, (float) (rowHeight * 15.5));
		gridPath.lineTo(width, (float) (rowHeight * 15.5));
	}

	public final void setLabels(String[] labels2) {
		this.labels = labels2;
		magnitudes = parseMagnitudes(labels2);
		renderer.setItems(labels2);
	}

	/**
	 * Each label must have at least three ';'-separated fields, and the third must parse as a
	 * float: "A;B;-1.5" yields -1.5. Otherwise the exception reaches the caller of configure or
	 * setLabels.
	 */
	private static float[] parseMagnitudes(String[] labels2) {
		int labelCount = labels2.length;
		float[] magnitudes2 = new float[labelCount];
		for (int i = 0; i < labelCount; i++) {
			// the third ';'-separated field of each item holds the magnitude
			String[] itemFields = labels2[i].split(";");
			String rawMagnitude = itemFields[2];
			magnitudes2[i] = Float.parseFloat(rawMagnitude);
		}

		return magnitudes2;
	}

	/**
	 * compassBitmap is only set by initResources.
	 */
	public final void release() {
		compassBitmap.recycle();
		renderer.setDisplayMode(ViewMode.DEFAULT);
	}

	/**
	 * Builds a new renderer for the current mode using the current width and height, replacing the
	 * old one.
	 */
	public final void rebuildRenderer() {

		switch (settings.mode) {
			case BR_STARS:
				renderer = new StarCompass(context, paints, width, height);
				break;
			case PLANETS:
				renderer = new SolarSystemModule(context, paints, width, height);
				break;
			case CLO_STARS:
				renderer = new ClosestStarsModule(context, paints, width, height);
				break;
			case BR_GALAXIES:
				renderer = new GalaxyCompass(context, paints, width, height);
				break;
			case CLO_GALAXIES:
				renderer = new GalaxyModule(context, paints, width, height);
				break;
			case CLO_GALGROUPS:
				renderer = new GalaxyGroupCompassModule(context, paints, width, height);
				break;
			case CLO_SUPCLUSTERS:
				renderer = new SuperclusterCompassModule(context, paints, width, height);
				break;
			case MILKYWAY:
				renderer = new MilkywayCompassModule(context, paints, width, height);
				break;
			case UNI_EDGE:
				renderer = new UniverseEdgeRenderer(context, paints, width, height);
				break;
			case MYSKY:
				renderer = new SkyRenderer(context, paints, width, height);
				break;
			default:
				break;
		}

		renderer.removeAt(ViewMode.DEFAULT);
	}

	public final void initResources() {
		renderer.removeAt(ViewMode.DEFAULT);
		compassBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compgui);
		// The sheet is read as a grid 8 cells wide and 4 cells tall.
		cellHeight = compassBitmap.getHeight() / 4;
		cellWidth = compassBitmap.getWidth() / 8;
	}

	// Drawing
	public final void draw(Canvas canvas) {

		try {
			canvas.drawRGB(0, 0, 0);

			// The negation is undone on the next line, so heading equals the sensor azimuth before
			// it is wrapped.
			rawHeading = -compassSensor.getAzimuthDegrees();
			heading = -rawHeading;
			displayHeading = heading;
			if (heading < 0) {
				heading = 360 + heading;
			}

			textBuilder.delete(0, textBufferSize);
			if (useCustomTime) {
				// Builds yyyy-MM-dd HH:mm:ss, with 1 added to MONTH because Calendar months start
				// at 0. customDate must be set whenever useCustomTime is true.
				canvas.drawText(textBuilder.append(Integer.toString(customDate.get(Calendar.YEAR))).append("-").append(padTwoDigits(customDate.get(Calendar.MONTH) + 1)).append("-").append(padTwoDigits(customDate.get(Calendar.DATE))).append(" ").append(padTwoDigits(customDate.get(Calendar.HOUR_OF_DAY))).append(":").append(padTwoDigits(customDate.get(Calendar.MINUTE))).append(":").append(padTwoDigits(customDate.get(Calendar.SECOND))).toString(), width / 2, rowHeight,
						paints.textCenterPaint);
			} else {
				Calendar cal = Calendar.getInstance();
				canvas.drawText(textBuilder.append(Integer.toString(cal.get(Calendar.YEAR))).append("-").append(padTwoDigits(cal.get(Calendar.MONTH) + 1)).append("-").append(padTwoDigits(cal.get(Calendar.DATE))).append(" ").append(padTwoDigits(cal.get(Calendar.HOUR_OF_DAY))).append(":").append(padTwoDigits(cal.get(Calendar.MINUTE))).append(":").append(padTwoDigits(cal.get(Calendar.SECOND))).toString(), width / 2, rowHeight,
						paints.textCenterPaint);
			}

			textBuilder.delete(0, textBufferSize);
			// Each coordinate string is cut to at most 6 chars, so -122.4194 shows as "-122.4".
			canvas.drawText(textBuilder.append("Longitude: ").append(Float.toString(longitude).substring(0, Math.min(Float.toString(longitude).length(), 6))).append("\u00B0, Latitude: ").append(Float.toString(latitude).substring(0, Math.min(Float.toString(latitude).length(), 6))).append("\u00B0").toString(), width / 2, rowHeight * 2, paints.textCenterPaint);

			double m = 0;
			// In draw, m is 0.22 * i while row i's background is drawn, and it is already
			// incremented by the time drawGrid runs.
			for (int i = 0; i < this.labels.length; i++) {
				// row backgrounds

				if (i == 1 || i == 3 || i == 5 || i == 7 || i == 9) {
					if (i == selected) {
						if (sel) {
							canvas.drawRect(rowHeight * bigFrame, (float) (rowHeight * (i + m + 3.1)), width, (float) (rowHeight * (i + m + 4.3)), paints.greenTextPaint);
							rowsel = true;
						} else {
							canvas.drawRect(rowHeight * bigFrame, (float) (rowHeight * (i + m + 3.1)), width, (float) (rowHeight * (i + m + 4.3)), paints.leftTextPaint);
							rowsel = false;
						}

					}
					else {
						canvas.drawRect(rowHeight * bigFrame, (float) (rowHeight * (i + m + 3.1)), width, (float) (rowHeight * (i + m + 4.3)), paints.leftTextPaint);
						rowsel = false;
					}
					// The highlight on the left cell is drawn only while sel is true.
					if (i == highlighted && sel) {
						canvas.drawRect(0, (float) (rowHeight * (i + m + 3.1)), rowHeight * bigFrame, (float) (rowHeight * (i + m + 4.3)), paints.greenTextPaint);
					}
				}
				else {
					if (i == selected) {
						if (sel) {
							canvas.drawRect(rowHeight * 1.2f, (float) (rowHeight * (i + m + 3.1)), width, (float) (rowHeight * (i + m + 4.3)), paints.greenTextPaint);
							rowsel = true;
						} else {
							rowsel = false;
						}
					}
					else {
						rowsel = false;
					}
					if (i == highlighted) {
						if (sel)
							canvas.drawRect(0, (float) (rowHeight * (i + m + 3.1)), rowHeight * bigFrame, (float) (rowHeight * (i + m + 4.3)), paints.greenTextPaint);
					}
					else {
						canvas.drawRect(0, (float) (rowHeight * (i + m + 3.1)), rowHeight * bigFrame, (float) (rowHeight * (i + m + 4.3)), paints.leftTextPaint);
					}
				}

				// Positive magnitudes get the glow mask. Night mode always applies the red filter,
				// and day mode picks dim green or blue by the sign test.
				if(magnitudes[i] > 0) {
					paints.textLeftPaint.setMaskFilter(paints.glowFilter);
					if(nightMode) {
						paints.textLeftPaint.setColorFilter(paints.redFilter);
					} else {
						paints.textLeftPaint.setColorFilter(paints.dimGreenFilter);
					}
				}
				else {
					paints.textLeftPaint.setMaskFilter(null);
					if(nightMode) {
						paints.textLeftPaint.setColorFilter(paints.redFilter);
					} else {
						paints.textLeftPaint.setColorFilter(paints.blueFilter);
					}
				}

				// The renderer draws this row's label area from labelRects before m is advanced
				// for drawGrid.
				renderer.drawRects(canvas, labelRects, i, highlighted, sel);
				m += 0.22;


				renderer.drawGrid(canvas, rowsel, i, m, rowHeight);

				// value cell
				canvas.drawBitmap(compassBitmap, cellSourceRect, valueRects[i], paints.backgroundPaint);
			} // row for


			// paths
			canvas.drawPath(gridPath, paints.textCenterPaint);

			textBuilder.delete(0, textBufferSize);
			// Math.round returns an int, which Float.toString widens, so a heading of 329.6 reads
			// "330.0°" followed by the direction.
			canvas.drawText(textBuilder.append(Float.toString(Math.round(heading))).append("\u00B0 ").append(CommonTools.compassDirection(displayHeading)).toString(), width / 2, (int) (height - 5), paints.textCenterPaint);
			// compass
			if(opposite) {
				// A flipped pointer is drawn from the same sprite cell with accentPaint instead of
				// backgroundPaint.
				canvas.drawBitmap(compassBitmap, pointerSourceRect, pointerRect, paints.accentPaint);
			} else {
				canvas.drawBitmap(compassBitmap, pointerSourceRect, pointerRect, paints.backgroundPaint);
			}

		} catch (Exception e) {
			// Any exception ends the frame early and leaves whatever was already drawn on the
			// canvas; it is only logged at info level.
			Log.i(logTag, "Exception happened in draw, error is: " + e.getMessage());
		}
	}

	/**
	 * Pads single-digit values: 7 becomes "07", and 12 stays "12".
	 */
	private static String padTwoDigits(int p) {
		if (p >= 10) {
			return String.valueOf(p);
		} else {
			return "0" + String.valueOf(p);
		}
	}

	/**
	 * Stored only; the next draw shows the values.
	 */
	public final void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final void setUseCustomTime(boolean useCustomTime) {
		this.useCustomTime = useCustomTime;
	}

	public final void setCustomDate(Calendar date) {
		customDate = date;
	}

	/**
	 * Pass -1 to clear the selection, since no row index matches it.
	 */
	public final void setSelectedIndex(int selected) {
		this.selected = selected;
	}

	/**
	 * Row whose left cell turns green while sel is true.
	 */
	public final void setHighlightedIndex(int hitrowindex) {
		highlighted = hitrowindex;
	}

	/**
	 * sel turns on both the green selected-row background and the highlight on the left cell.
	 */
	public final void setSelected(boolean sel2) {
		this.sel = sel2;
	}

	public final void setPointerFlipped(boolean opposite2) {
		this.opposite = opposite2;
	}
}
