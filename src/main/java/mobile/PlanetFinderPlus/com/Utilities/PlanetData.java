package mobile.PlanetFinderPlus.com.Utilities;

import android.content.res.AssetManager;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Framework.astro.AssetPositions;

/**
 * What the 3D view shows of one body: its published radius, axial tilt and moons (orbit radius,
 * period, radius, inclination), and the texture names under PlanetsMoons3Dassets. "MOON" is the
 * Earth-Moon system with the Moon as its moon. Scene units: the body's sphere has radius 2.
 */
public final class PlanetData {
	/**
	 * Moon speeds are hundredths of a moon's turn in degrees a day; this turns them into degrees a
	 * second of real time.
	 */
	static final float SPEED_SCALE = 100f / 86400f;
	final String name, key;
	String[] moonNames = {};
	float radius, obliquity;
	float[] orbits = {}, periods = {}, radii = {}, inclinations = {};
	int[] flatOrbits = {};

	public PlanetData(String name) {
		this.name = name;
		this.key = name.equals("MOON") ? "earth" : name.toLowerCase();
		if (name.equals("SUN")) {
			body(695700, 7.25f);
		} else if (name.equals("MERCURY")) {
			body(2439.7f, 0.03f);
		} else if (name.equals("VENUS")) {
			body(6051.8f, 177.36f);
		} else if (name.equals("MOON")) {
			body(6371, 23.44f);
			moons(new String[] {"moon"}, new float[] {384400}, new float[] {27.321661f},
					new float[] {1737.4f}, new float[] {5.145f}, new int[] {6});
		} else if (name.equals("MARS")) {
			body(3389.5f, 25.19f);
			moons(new String[] {"phobos", "deimos"}, new float[] {9376, 23463.2f},
					new float[] {0.31891f, 1.263f}, new float[] {11.27f, 6.2f},
					new float[] {1.093f, 0.93f}, new int[] {4, 6});
		} else if (name.equals("JUPITER")) {
			body(69911, 3.13f);
			moons(new String[] {"io", "europa", "ganymede", "callisto"},
					new float[] {421700, 671034, 1070412, 1882709},
					new float[] {1.769138f, 3.551181f, 7.154553f, 16.689018f},
					new float[] {1821.6f, 1560.8f, 2634.1f, 2410.3f},
					new float[] {0.05f, 0.47f, 0.20f, 0.19f}, new int[] {4, 5, 6, 8});
		} else if (name.equals("SATURN")) {
			body(58232, 26.73f);
			moons(new String[] {"mimas", "enceladus", "tethys", "dione", "rhea", "titan", "iapetus"},
					new float[] {185539, 237948, 294619, 377396, 527108, 1221870, 3560820},
					new float[] {0.942422f, 1.370218f, 1.887802f, 2.736915f, 4.518212f, 15.945421f, 79.3215f},
					new float[] {198.2f, 252.1f, 531.1f, 561.4f, 763.8f, 2574.7f, 734.5f},
					new float[] {1.574f, 0.009f, 1.12f, 0.019f, 0.345f, 0.34854f, 15.47f},
					new int[] {5, 6, 7, 8, 9, 11, 13});
		} else if (name.equals("URANUS")) {
			body(25362, 97.77f);
			moons(new String[] {"miranda", "ariel", "umbriel", "titania", "oberon"},
					new float[] {129390, 191020, 266300, 435910, 583520},
					new float[] {1.413479f, 2.520379f, 4.144177f, 8.705872f, 13.463239f},
					new float[] {235.8f, 578.9f, 584.7f, 788.9f, 761.4f},
					new float[] {4.232f, 0.260f, 0.205f, 0.340f, 0.058f}, new int[] {4, 5, 6, 7, 8});
		} else if (name.equals("NEPTUNE")) {
			body(24622, 28.32f);
			// Triton's orbit is retrograde, so its period counts negative.
			moons(new String[] {"triton"}, new float[] {354759}, new float[] {-5.876854f},
					new float[] {1353.4f}, new float[] {156.885f}, new int[] {5});
		} else if (name.equals("PLUTO")) {
			body(1188.3f, 122.53f);
			moons(new String[] {"charon"}, new float[] {19591}, new float[] {6.3872304f},
					new float[] {606}, new float[] {0.08f}, new int[] {5});
		}
	}

	private void body(float radius, float obliquity) {
		this.radius = radius;
		this.obliquity = obliquity;
	}

	private void moons(String[] names, float[] orbits, float[] periods, float[] radii,
			float[] inclinations, int[] flatOrbits) {
		this.moonNames = names;
		this.orbits = orbits;
		this.periods = periods;
		this.radii = radii;
		this.inclinations = inclinations;
		this.flatOrbits = flatOrbits;
	}

	/**
	 * 1 draws the body unlit because it shines by itself (the Sun), 0 lit by the Sun.
	 */
	public int getRenderMode() {
		return name.equals("SUN") ? 1 : 0;
	}

	public boolean hasMoons() {
		return moonNames.length > 0;
	}

	public int getMoonCount() {
		return moonNames.length;
	}

	/**
	 * Moon positions for a date exist in the month data files for these two only.
	 */
	public boolean isLiveMode() {
		return name.equals("JUPITER") || name.equals("SATURN");
	}

	/**
	 * Start zoom, base pitch and light height; the zoom puts the outermost schematic orbit in view.
	 */
	public float[] getAxisValues() {
		int outer = hasMoons() ? flatOrbits[flatOrbits.length - 1] : 0;
		return new float[] {1f / (3 + 2 * outer), 20, 0};
	}

	public float[] getLiveAxisValues() {
		return new float[] {0.05f, 30, 0};
	}

	public boolean hasAtmosphere() {
		return name.equals("VENUS") || name.equals("MOON");
	}

	/**
	 * The surface with its cloud cover.
	 */
	public String getBumpTextureName() {
		return key + "atm.png";
	}

	/**
	 * Name labels, the body's first and then one per moon.
	 */
	public String[] getPlanetTextureNames() {
		String[] names = new String[moonNames.length + 1];
		names[0] = key + "lbl.png";
		for (int m = 0; m < moonNames.length; m++)
			names[m + 1] = moonNames[m] + "lbl.png";
		return names;
	}

	/**
	 * The texture coordinates of each label quad's corners (-x,-y), (+x,-y), (+x,+y), (-x,+y).
	 */
	public float[] getPlanetRotations() {
		float[] corners = new float[(moonNames.length + 1) * 8];
		for (int b = 0; b < corners.length; b += 8) {
			corners[b] = 0;
			corners[b + 1] = 1;
			corners[b + 2] = 1;
			corners[b + 3] = 1;
			corners[b + 4] = 1;
			corners[b + 5] = 0;
			corners[b + 6] = 0;
			corners[b + 7] = 0;
		}
		return corners;
	}

	/**
	 * Width over height of each label (the label images are 64 x 16).
	 */
	public float[] getRingWidthFactors() {
		float[] factors = new float[moonNames.length + 1];
		java.util.Arrays.fill(factors, 4);
		return factors;
	}

	public boolean hasHalo() {
		return name.equals("SATURN");
	}

	public String getHaloTextureName() {
		return key + "ring.png";
	}

	public String getTextureName() {
		return key + ".png";
	}

	/**
	 * The selector strip's atlas: one 32-pixel row a body, planet first.
	 */
	public String getMoonTextureName() {
		return key + "sel.png";
	}

	/**
	 * For each body three regions x, y, w, h in the selector atlas: normal, pressed, selected.
	 */
	public int[] getRegionBounds() {
		int[] bounds = new int[(moonNames.length + 1) * 12];
		for (int r = 0; r < bounds.length / 4; r++) {
			bounds[r * 4] = (r % 3) * 32;
			bounds[r * 4 + 1] = (r / 3) * 32;
			bounds[r * 4 + 2] = 32;
			bounds[r * 4 + 3] = 32;
		}
		return bounds;
	}

	public String[] getMoonMapNames() {
		String[] names = new String[moonNames.length];
		for (int m = 0; m < moonNames.length; m++)
			names[m] = moonNames[m] + ".png";
		return names;
	}

	/**
	 * Schematic orbit radii.
	 */
	public int[] getMoonStates() {
		return flatOrbits.clone();
	}

	/**
	 * Hundredths of each moon's daily motion in degrees (360 / period / 100).
	 */
	public float[] getMoonSpeeds() {
		float[] speeds = new float[periods.length];
		for (int m = 0; m < periods.length; m++)
			speeds[m] = 3.6f / periods[m];
		return speeds;
	}

	public static float getSpeedScale() {
		return SPEED_SCALE;
	}

	/**
	 * Degrees a second of the giants' ten-hour turn.
	 */
	public static float getLiveSpeedFactor() {
		return 360f / 36000f;
	}

	public float getLiveTilt() {
		return -obliquity;
	}

	/**
	 * Each moon's angle on its orbit at the given time, from the month data files.
	 */
	public float[] getPositionsAt(Calendar time, AssetManager assets) {
		float[] degreesPerSecond = getMoonSpeeds();
		for (int m = 0; m < degreesPerSecond.length; m++)
			degreesPerSecond[m] *= SPEED_SCALE;
		return AssetPositions.computeAngles(name, degreesPerSecond, time, assets);
	}

	/**
	 * Each moon's radius over the body's.
	 */
	public float[] getLiveScales() {
		float[] scales = new float[radii.length];
		for (int m = 0; m < radii.length; m++)
			scales[m] = radii[m] / radius;
		return scales;
	}

	/**
	 * Each moon's orbit radius in scene units: the body's radius (2) plus the natural log of the
	 * orbit in body radii, so that all moons are in view at the start zoom, in their order.
	 */
	public float[] getMoonDistances() {
		float[] distances = new float[orbits.length];
		for (int m = 0; m < orbits.length; m++)
			distances[m] = 2 + (float) Math.log(orbits[m] / radius);
		return distances;
	}

	/**
	 * Schematic start angles, spread evenly round the body.
	 */
	public float[] getFlatHeights() {
		float[] angles = new float[moonNames.length];
		for (int m = 0; m < angles.length; m++)
			angles[m] = 360f * m / angles.length;
		return angles;
	}

	/**
	 * Schematic sizes: the true ratio, but no smaller than a fifth of the body.
	 */
	public float[] getFlatScales() {
		float[] scales = getLiveScales();
		for (int m = 0; m < scales.length; m++)
			scales[m] = Math.max(0.2f, scales[m]);
		return scales;
	}

	public float[] getMoonTilts() {
		return inclinations.clone();
	}
}
