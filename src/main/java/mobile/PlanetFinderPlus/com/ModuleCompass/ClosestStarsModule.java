/*
 * Draws a fixed set of ten nearby stars for a compass view. It draws star sprites cut from one
 * sprite-sheet bitmap, tinted per spectral type or with a red filter in night mode, plus a
 * selection ring, a background block and name and position text. removeAt must run first: it
 * decodes the bitmap and computes cellWidth and cellHeight, which setLabels, setTextVisible and
 * setNamesAt turn into source rectangles. setLabelsAt fills the per-slot text and horizon caches
 * that drawCompass and the scrolling branches of drawButtons read. Star data uses one field
 * layout, as a semicolon-joined string or an already split array: 0 name, 1 azimuth, 2 altitude, 5
 * magnitude, 6 distance, 7 spectral type.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.Renderer;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class ClosestStarsModule implements Renderer {
	/**
	 * Sizes every per-slot array, and the loops in setTextVisible and drawButtons run over exactly
	 * this many slots, so items and starRects must hold at least ten entries.
	 */
	private static int STAR_COUNT = 10;
	/**
	 * Static, so every instance shares one builder; each text routine clears it with delete(0, 50)
	 * before appending.
	 */
	private static StringBuilder textBuilder = new StringBuilder(50);
	private Rect starSrc;
	private Rect backgroundDst;
	private Rect backgroundSrc;
	private Rect selectionSrc;
	/**
	 * The arrays below are parallel and indexed by star slot; names, altitudes, distances,
	 * magnitudes and aboveHorizon are written only by setLabelsAt.
	 */
	private String[] items = new String[STAR_COUNT];
	private String[] names = new String[STAR_COUNT];
	private String[] altitudes = new String[STAR_COUNT];
	private String[] distances = new String[STAR_COUNT];
	private String[] magnitudes = new String[STAR_COUNT];
	private boolean[] aboveHorizon = new boolean[STAR_COUNT];
	private Bitmap starsBitmap;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Replaces the spectral filter on darkBackgroundPaint whenever nightMode is true.
	 */
	private LightingColorFilter redFilter = new LightingColorFilter(-65536, 0);
	private BitmapDrawable rtsEventsDrawable;
	private BitmapDrawable rtsEventtDrawable;
	private static String TAG = "CompassCloStarsCels";
	/**
	 * One tint per slot, rebuilt from field 7 by setTextVisible, setNamesAt and setLabelsAt.
	 */
	private LightingColorFilter[] spectralFilters = new LightingColorFilter[10];
	private boolean nightMode = false;
	private Context context;
	private CompassPaints paints;
	private int width;
	private int height;

	/**
	 * Only stores its arguments and loads no bitmaps, so removeAt must run before setLabels or any
	 * draw call.
	 */
	public ClosestStarsModule(Context context, CompassPaints compassPaints,
			int width, int height) {
		this.context = context;
		paints = compassPaints;
		this.width = width;
		this.height = height;
	}

	/**
	 * Bitmap.recycle makes starsBitmap and, in WITH_EVENTS, both event bitmaps unusable, so the
	 * next draw needs removeAt to reload them.
	 */
	@Override
	public final void setDisplayMode(int displayMode) {
		starsBitmap.recycle();
		if (displayMode == ViewMode.WITH_EVENTS) {
			rtsEventsDrawable.getBitmap().recycle();
			rtsEventtDrawable.getBitmap().recycle();
		}
	}

	@Override
	public final void setLabels(float textSize, String[] items) {
		// Worked example: width 800 gives 400 - 120 = 280, and the destination square below spans
		// 280 * 0.9173333 ≈ 256.85 each way from the centre, so left = 143 and right = 656.
		float circleRadius = (float) ((width / 2) - ((width / 2) * 0.3));
		// The sheet is a 4x4 grid: the star sprite is cell (0,0) and the selection ring is the
		// cell beneath it.
		starSrc = new Rect(0, 0, cellWidth, cellHeight);
		selectionSrc = new Rect(0, cellHeight, cellWidth, cellHeight * 2);
		// Takes columns 1 to 3 and rows 0 to 2, inset by one pixel on every edge.
		backgroundSrc = new Rect(cellWidth + (int) (1f), 1, cellWidth * 4 + (int) (-1f),
				cellHeight * 3 - (int) (1f));
		backgroundDst = new Rect((int) (width / 2f - (circleRadius * 0.9173333f)),
				(int) ((height / 2f) - (circleRadius * 0.9173333f)),
				(int) ((width / 2f) + (circleRadius * 0.9173333f)),
				(int) ((height / 2f) + (circleRadius * 0.9173333f)));
	}

	@Override
	public final void setTextVisible(int index, boolean visible, String[] items) {
		// The visible flag is stored as nightMode, and all ten spectral tints are recomputed; each
		// record needs at least eight fields, or indexing fields[7] throws.
		this.items = items;
		nightMode = visible;
		starSrc = new Rect(0, 0, cellWidth, cellHeight);
		for (int i = 0; i < STAR_COUNT; i++) {
			String[] fields = items[i].split(";");
			spectralFilters[i] = CompassPaints.spectralTypeFilter(fields[7]);
		}
	}

	@Override
	public final void applySettings(PlayerSettings allSettings) {
		this.nightMode = allSettings.isNightMode();
	}

	@Override
	public final void drawStars(Canvas c, int axis, boolean showStars) {
		c.drawBitmap(starsBitmap, backgroundSrc, backgroundDst, paints.backgroundPaint);
	}

	@Override
	public final void drawHud(Canvas c, boolean scrolling, boolean landscape) {
		// Fills the whole canvas black, erasing anything drawn before it on this frame.
		c.drawRGB(0, 0, 0);
	}

	@Override
	public final void drawButtons(Canvas c, boolean scrolling, boolean inConstellation, int index,
            Rect[] starRects, Rect[] options) {
		// While scrolling, only slots flagged aboveHorizon are drawn. The last filter set stays on
		// the shared darkBackgroundPaint after return.
		for (int i = 0; i < STAR_COUNT; i++) {
			if (!scrolling) {
				if (nightMode) {
					paints.darkBackgroundPaint.setColorFilter(redFilter);
				} else {
					paints.darkBackgroundPaint
							.setColorFilter(spectralFilters[i]);
				}
				c.drawBitmap(starsBitmap, starSrc, starRects[i],
						paints.darkBackgroundPaint);
			} else {
				if (aboveHorizon[i]) {
					if (nightMode) {
						paints.darkBackgroundPaint
								.setColorFilter(redFilter);
					} else {
						paints.darkBackgroundPaint
								.setColorFilter(spectralFilters[i]);
					}
					c.drawBitmap(starsBitmap, starSrc, starRects[i],
							paints.darkBackgroundPaint);
				}
			}
		}
		// -1 means no selection; otherwise the ring is drawn over options[index] unless
		// inConstellation is true.
		if (index != -1) {
			if (!scrolling) {
				if (!inConstellation) {
					c.drawBitmap(starsBitmap, selectionSrc, options[index], paints.ringFillPaint);
				}
			} else {
				if (aboveHorizon[index]) {
					if (!inConstellation) {
						c.drawBitmap(starsBitmap, selectionSrc, options[index],
								paints.ringFillPaint);
					}
				}
			}
		}
	}

	@Override
	public final void setNamesAt(int index, boolean alternate, String[] items) {
		this.items = items;
		nightMode = alternate;
		starSrc = new Rect(0, 0, cellWidth, cellHeight);
		// Loops over items.length rather than STAR_COUNT, so items must not hold more entries than
		// spectralFilters has slots.
		for (int i = 0; i < items.length; i++) {
			String[] fields = items[i].split(";");
			spectralFilters[i] = CompassPaints.spectralTypeFilter(fields[7]);
		}
		// Both event drawables get the same bounds. For width 800: 800*3/16 = 150, times 0.66 =
		// 99, so top = 99 + 3*index, right = 150 and bottom = 198 + 3*index. They must already be
		// loaded by removeAt with WITH_EVENTS.
		rtsEventsDrawable.setBounds(
				0,
				(int) ((width * 3 / 16) * 0.66 + (index * 3)),
				(int) (width * 6 / 32f),
				(int) (((width * 3 / 16) * 0.66 * 2) + (index * 3)));
		rtsEventtDrawable.setBounds(
				0,
				(int) ((width * 3 / 16) * 0.66 + (index * 3)),
				(int) (width * 6 / 32f),
				(int) (((width * 3 / 16) * 0.66 * 2) + (index * 3)));
		if (alternate) {
			rtsEventsDrawable.setColorFilter(paints.redFilter);
			rtsEventtDrawable.setColorFilter(paints.redFilter);
		} else {
			rtsEventsDrawable.setColorFilter(null);
			rtsEventtDrawable.setColorFilter(null);
		}
	}

	@Override
	public final void removeAt(int position) {
		// Cells are a quarter of each bitmap dimension; a 256x256 sheet gives 64x64 cells.
		starsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars);
		cellHeight = starsBitmap.getHeight() / 4;
		cellWidth = starsBitmap.getWidth() / 4;
		// The event drawables are loaded only for WITH_EVENTS, and setNamesAt and drawLayers
		// dereference them.
		if (position == ViewMode.WITH_EVENTS) {
			rtsEventsDrawable = CommonTools.loadRawDrawable(context, R.raw.rtsevents);
			rtsEventtDrawable = CommonTools.loadRawDrawable(context, R.raw.rtseventt);
		}
	}

	@Override
	public final void setItems(String[] abc) {
		items = abc;
	}

	@Override
	public final boolean isVisible(int i) {
		return true;
	}

	@Override
	public final void drawCompass(Canvas c, boolean scrolling, boolean selected, int index,
            int alternate, float layout) {
		// Vertical positions derive from alternate and layout. With alternate 20 and layout 1.5, a
		// selected star puts its name at 20 + 72 = 92 and its detail at 50 + 72 = 122. An
		// unselected one uses 60 and 90.
		textBuilder.delete(0, 50);
		if (!scrolling) {
			if (selected) {
				c.drawText(
						names[index], (width / 2),
						(alternate) + (int) (48f * layout),
						paints.textCenterPaint);
				c.drawText(
						textBuilder.append("(Alt: ").append(altitudes[index])
								.append("° Dist: ").append(distances[index])
								.append("LY Mag: ").append(magnitudes[index])
								.append(")").toString(), (width / 2),
						(alternate) * 2.5f + 48f * layout,
						paints.smallTextCenterPaint);
			} else {
				c.drawText(names[index], (width / 2),
						(alternate) * 3, paints.textCenterPaint);
				c.drawText(
						textBuilder.append("(Alt: ").append(altitudes[index])
								.append("° Dist: ").append(distances[index])
								.append("LY Mag: ").append(magnitudes[index])
								.append(")").toString(), (width / 2),
						(alternate) * 4.5f, paints.smallTextCenterPaint);
			}
		} else {
			// While scrolling, text for stars below the horizon is skipped entirely.
			if (aboveHorizon[index]) {
				if (selected) {
					c.drawText(names[index], (width / 2),
							(alternate) + (int) (48f * layout),
							paints.textCenterPaint);
					c.drawText(
							textBuilder.append("(Alt: ").append(altitudes[index])
									.append("° Dist: ").append(distances[index])
									.append("LY Mag: ").append(magnitudes[index])
									.append(")").toString(), (width / 2),
							(alternate) * 2.5f + 48f * layout,
							paints.smallTextCenterPaint);
				} else {
					c.drawText(names[index], (width / 2),
							(alternate) * 3, paints.textCenterPaint);
					c.drawText(
							textBuilder.append("(Alt: ")
									.append(altitudes[index])
									.append("° Dist: ")
									.append(distances[index])
									.append("LY Mag: ")
									.append(magnitudes[index])
									.append(")").toString(),
							(width / 2), (alternate) * 4.5f,
							paints.smallTextCenterPaint);
				}
			}
		}
	}

	@Override
	public final void drawOrbits(Canvas c, boolean paintRing, float size) {
	}

	@Override
	public final void drawGrid(Canvas c, boolean uncommon, int index,
            double addAxis, int size) {
		textBuilder.delete(0, 50);
		// Reads the raw record instead of the setLabelsAt caches. 57.295776 is 180/π, turning the
		// radian azimuth into degrees.
		String[] fields = items[index].split(";");
		String name = fields[0];
		String distance = fields[6];
		float azimuth = Float.valueOf(fields[1]) * 57.295776f;
		float altitude = Float.valueOf(fields[2]);
		// Shown azimuth is normalised to 0..360, the direction uses the raw value
		float shownAzimuth;
		if (azimuth < 0) {
			shownAzimuth = 360 + azimuth;
		} else {
			shownAzimuth = azimuth;
		}
		// uncommon only swaps in textLeftDarkPaint; the layout and text are the same. Lines sit at
		// x = size*1.33 and y = size*(index+addAxis+3.4) and +4.0.
		if (!uncommon) {
			c.drawText(textBuilder.append(name).toString(),
					(int) (size * 1.33),
					(float) size * (float) (index + addAxis + 3.4),
					paints.textLeftPaint);
			// The name is still in the shared builder and must be cleared before the detail line.
			// Numbers are cut to six characters: an azimuth of -1.0 rad gives 302.70422, shown as
			// "302.70".
			textBuilder.delete(0, 50);
			c.drawText(
					textBuilder.append(
							Float.toString(shownAzimuth).substring(
									0,
									Math.min(
											Float.toString(shownAzimuth)
													.length(), 6)))
							.append("° ")
							.append(CommonTools.compassDirection((azimuth)))
							.append("  ")
							.append(Float.toString(altitude).substring(0,
									Math.min(Float.toString(altitude).length(), 6)))
							.append("° Alt  ").append(distance)
							.append(" LY").toString(),
					(int) (size * 1.33),
					(float) size * (float) (index + addAxis + 4.0),
					paints.textLeftPaint);
		} else {
			c.drawText(textBuilder.append(name).toString(),
					(int) (size * 1.33),
					(float) size * (float) (index + addAxis + 3.4),
					paints.textLeftDarkPaint);
			textBuilder.delete(0, 50);
			c.drawText(
					textBuilder.append(
							Float.toString(shownAzimuth).substring(
									0,
									Math.min(
											Float.toString(shownAzimuth)
													.length(), 6)))
							.append("° ")
							.append(CommonTools.compassDirection((azimuth)))
							.append("  ")
							.append(Float.toString(altitude).substring(0,
									Math.min(Float.toString(altitude).length(), 6)))
							.append("° Alt  ").append(distance)
							.append(" LY").toString(),
					(int) (size * 1.33),
					(float) size * (float) (index + addAxis + 4.0),
					paints.textLeftDarkPaint);
		}
	}

	@Override
	public final String getNameAt(int index) {
		String star = "Proxima_Centauri";
		switch (index) {
		case 0:
			star = "Proxima_Centauri";
			break;
		case 1:
			star = "Alpha_Centauri";
			break;
		case 2:
			star = "Barnard%27s_Star";
			break;
		case 3:
			star = "Luhman_16";
			break;
		case 4:
			star = "WISE_0855−0714";
			break;
		case 5:
			star = "Wolf_359";
			break;
		case 6:
			star = "Lalande_21185";
			break;
		case 7:
			star = "Sirius";
			break;
		case 8:
			star = "Luyten_726-8";
			break;
		case 9:
			star = "Ross_154";
			break;
		}
		return star;
	}

	@Override
	public final String getLabel() {
		return "Closest stars";
	}

	/**
	 * Draws one sprite at rects[index], tinted red in night mode or by that slot's spectral
	 * filter.
	 */
	@Override
	public final void drawRects(Canvas c, Rect[] rects, int index, int jump,
			boolean visible) {
		if (nightMode) {
			paints.darkBackgroundPaint.setColorFilter(redFilter);
		} else {
			paints.darkBackgroundPaint.setColorFilter(spectralFilters[index]);
		}
		c.drawBitmap(starsBitmap, starSrc, rects[index], paints.darkBackgroundPaint);
	}

	/**
	 * For width 800 and index 2, both texts sit at y = (int)(450 + 11.4) = 461. The value goes at
	 * x = width with textRightFillPaint.
	 */
	@Override
	public final void drawNames(Canvas c, int index, String[] items) {
		c.drawText("Spectral type:", 0, ((int) (width * 0.5625 + index * 5.7)), paints.textLeftPaint);
		c.drawText(items[7], width, ((int) (width * 0.5625 + index * 5.7)), paints.textRightFillPaint);
	}

	/**
	 * Altitude is cut to five characters, and the star counts as above the horizon only if that
	 * value parses above 0. "-12.3456" becomes "-12.3" and false, and non-numeric text throws
	 * NumberFormatException.
	 */
	@Override
	public final void setLabelsAt(int index, String[] items, float angle) {
		spectralFilters[index] = CompassPaints.spectralTypeFilter(items[7]);
		if (items[2].length() > 5) {
			altitudes[index] = items[2].substring(0, 5);
		} else {
			altitudes[index] = items[2];
		}
		if (Float.parseFloat(altitudes[index]) > 0) {
			aboveHorizon[index] = true;
		} else {
			aboveHorizon[index] = false;
		}
		names[index] = items[0];
		// Values longer than five characters are cut to four, so "4.2465" becomes "4.24" while the
		// five-character "8.611" is kept whole.
		if (items[6].length() > 5) {
			distances[index] = items[6].substring(0, 4);
		} else {
			distances[index] = items[6];
		}
		if (items[5].length() > 5) {
			magnitudes[index] = items[5].substring(0, 4);
		} else {
			magnitudes[index] = items[5];
		}
	}

	/**
	 * clouds is used as the star slot. lightning picks rtsEventtDrawable, otherwise
	 * rtsEventsDrawable, each drawn in the bounds setNamesAt gave it.
	 */
	@Override
	public final void drawLayers(Canvas c, Rect[] rects, Rect[] options, int clouds,
			boolean lightning, boolean showGal, int dynamicAlpha) {
		if (nightMode) {
			paints.darkBackgroundPaint.setColorFilter(redFilter);
		} else {
			paints.darkBackgroundPaint.setColorFilter(spectralFilters[clouds]);
		}
		c.drawBitmap(starsBitmap, starSrc, rects[clouds], paints.darkBackgroundPaint);
		if (lightning) {
			rtsEventtDrawable.draw(c);
		} else {
			rtsEventsDrawable.draw(c);
		}
	}

}
