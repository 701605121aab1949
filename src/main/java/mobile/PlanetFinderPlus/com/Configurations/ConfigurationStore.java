/*
 * Builds the app's settings when constructed. It resets the shared list of ten default My Sky
 * celestials, copies it into a working list, and picks device-dependent defaults from the
 * rotation-vector sensor and the tablet resource flag to create a PlayerSettings. It then opens
 * the config database and, key by key, overwrites each setting that has exactly one stored row,
 * ending with the ten saved My Sky slots. Both static lists are shared by every instance and
 * rebuilt by each construction, so CelestialDeleteListener creates an instance just to refresh
 * them.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import mobile.PlanetFinderPlus.com.R;

public final class ConfigurationStore
{
	// Configure items
	private static final String typeNames = CelestialCategory.MYSKY.toString() + "," + CelestialCategory.PLANETS.toString() + ","
			+ CelestialCategory.BR_STARS.toString() + "," + CelestialCategory.CLO_STARS.toString() + ","
			+ CelestialCategory.MILKYWAY.toString() + "," + CelestialCategory.BR_GALAXIES.toString() + ","
			+ CelestialCategory.CLO_GALAXIES.toString() + "," + CelestialCategory.CLO_GALGROUPS.toString() + ","
			+ CelestialCategory.CLO_SUPCLUSTERS.toString() + "," + CelestialCategory.UNI_EDGE.toString();

	/**
	 * Built by the constructor and exposed through getSettings. It holds the constructor defaults
	 * overlaid with any stored values.
	 */
	private PlayerSettings settings;
	/**
	 * Opened and closed inside the constructor only.
	 */
	private ConfigStorage database;

	public final PlayerSettings getSettings()
	{
		return settings;
	}

	/**
	 * Static list of ten semicolon-separated records, cleared and refilled by every constructor
	 * call. As read by CelestialDeleteListener, the fields are 0 name, 1 right-ascension text, 2
	 * declination, 3 distance, 4 magnitude, 5 type, 6 flags, 7 property and 8 constellation, then
	 * the saved id second to last and the saved flag last.
	 */
	private static ArrayList defaultCelestials = new ArrayList(10);

	/**
	 * Returns the static list itself rather than a copy, so callers see the contents of the most
	 * recent construction.
	 */
	public static ArrayList getDefaultCelestials()
	{
		return defaultCelestials;
	}
	
	/**
	 * Working list of My Sky slots, replaced on each construction by a new shallow copy of the
	 * defaults. Because the record strings are immutable, replacing a slot here leaves the default
	 * record intact for later restoring.
	 */
	private static ArrayList celestials = new ArrayList(10);

	public static ArrayList getCelestials()
	{
		return celestials;
	}

	/**
	 * Creates an instance of the configuration store by loading the default
	 * my sky celestials and the settings saved in the database.
	 * 
	 * @param context
	 *            Application or Activity context
	 */
	public ConfigurationStore(Context context)
	{
		// Loads my sky default celestials
		defaultCelestials.clear();
		// Each record has eleven fields. Sirius splits into name, right ascension "06 45 9",
		// declination, distance 8.6, magnitude -1.46, type STAR, flags LY, property A1Vm,
		// constellation CMa, id 0 and saved flag false.
		defaultCelestials.add("Sirius;06 45 9;-0.291751177018097;8.6;-1.46;STAR;LY;A1Vm;CMa;0;false");
		// Planet records carry x in the fields that star and galaxy records fill with coordinates,
		// distance, magnitude, property and constellation.
		defaultCelestials.add("MERCURY;x;x;x;x;PLANET;AU;x;x;0;false");
		defaultCelestials.add("VENUS;x;x;x;x;PLANET;AU;x;x;0;false");
		defaultCelestials.add("MARS;x;x;x;x;PLANET;AU;x;x;0;false");
		defaultCelestials.add("MOON;x;x;x;x;PLANET;AU;x;x;0;false");
		defaultCelestials.add("SATURN;x;x;x;x;PLANET;AU;x;x;0;false");
		defaultCelestials.add("L Magellanic Cloud;05 23 34;-1.217473812;0.16298;0.9;GALAXY;MLY;IRR;Dor;0;false");
		defaultCelestials.add("Betelgeuse;05 55 10;0.129275568067858;427.3;0.50;STAR;LY;M1-2Ia-Iab;Ori;0;false");
		defaultCelestials.add("Andromeda;00 42 44;0.7202828379;2.53;3.5;GALAXY;MLY;SAB;And;0;false");
		defaultCelestials.add("Triangulum;01 33 50;0.5351227968;2.8;5.7;GALAXY;MLY;SAC;Tri;0;false");

		// Clones default
		celestials = (ArrayList) defaultCelestials.<String> clone();

		// Detects if a rotation vector sensor is present
		boolean sensorMissing = true;

		// An empty TYPE_ROTATION_VECTOR list marks the sensor as missing. That lowers the
		// RenderQuality passed to PlayerSettings from MAX to MEDIUM, and the flag itself is passed
		// on too.
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR);

		if (!deviceSensors.isEmpty()) sensorMissing = false;

		boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

		// The values passed here hold unless a stored row below replaces them. celestials is
		// passed in as the My Sky list.
		settings = new PlayerSettings(UpdateSpeed.MEDIUM, "true,true,true,true,true,true,true,true,true,true", sensorMissing? RenderQuality.MEDIUM : RenderQuality.MAX, ConfigMode.Compass, CelestialCategory.PLANETS, ModelStyle.SPACEX, typeNames, celestials, "1.0", sensorMissing, isTablet);

		// Loads from database when is present
		database = new ConfigStorage(context);
		// The database must be open before the queryConfig calls below. It is closed only after
		// the last My Sky slot has been read.
		database.open();

		// One cursor variable is reused, and each cursor is closed before the next query.
		Cursor row;

		// Loads saved REFRESH_RATE

		row = database.queryConfig("REFRESH_RATE");
		if (row != null)
		{
			// moveToFirst positions the cursor so that getString(0) reads the first column of the
			// first row.
			row.moveToFirst();
			// Every block applies its value only when exactly one row exists. With zero rows, or
			// more than one, the default passed to PlayerSettings stays in place.
			if (row.getCount() == 1) settings.setRefreshRate(UpdateSpeed.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved REDEYES

		row = database.queryConfig("REDEYES");
		if (row != null)
		{
			row.moveToFirst();
			// Boolean.valueOf yields true only for "true" in any letter case, so any other stored
			// text reads as false.
			if (row.getCount() == 1) settings.setRedEyes(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved ISMANUALLOCATION

		row = database.queryConfig("ISMANUALLOCATION");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setManualLocation(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved LATITUDE

		row = database.queryConfig("LATITUDE");
		if (row != null)
		{
			row.moveToFirst();
			// The stored text must parse as a float, because Float.valueOf throws
			// NumberFormatException otherwise.
			if (row.getCount() == 1) settings.setLatitude(Float.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved LONGITUDE

		row = database.queryConfig("LONGITUDE");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setLongitude(Float.valueOf(row.getString(0)));
		}
		row.close();

		// Loads defaults EULA

		row = database.queryConfig("EULA");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setEulaAccepted(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		row = database.queryConfig("ROTATEEARTH");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setRotateEarth(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads defaults SHOWMAGNETICCOMPASS

		row = database.queryConfig("SHOWMAGNETICCOMPASS");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setShowMagneticCompass(Boolean.valueOf(row.getString(0)));
		}
		row.close();
		
		// Loads defaults SHOW FPS

		row = database.queryConfig("KEYDBSHOWFPS");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setShowFps(Boolean.valueOf(row.getString(0)));
		}
		row.close();		

		// Loads saved KEYDBCELTYPE

		row = database.queryConfig("KEYDBCELTYPE");
		if (row != null)
		{
			row.moveToFirst();
			// Enum.valueOf needs the exact constant name, such as "PLANETS", and throws
			// IllegalArgumentException for any other text.
			if (row.getCount() == 1) settings.setCelestialCategory(CelestialCategory.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBSHIPTYPE

		row = database.queryConfig("KEYDBSHIPTYPE");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setShipType(ModelStyle.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBCELNAVIGATION

		row = database.queryConfig("KEYDBCELNAVIGATION");
		if (row != null)
		{
			row.moveToFirst();
			// The stored text is applied as it is, without parsing.
			if (row.getCount() == 1) settings.setCelestialNavigation(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBPLANETMASK

		row = database.queryConfig("KEYDBPLANETMASK");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setPlanetMask(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBFILTERACC

		row = database.queryConfig("KEYDBFILTERACC");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setFilterAcc(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBFILTERACCSTRENGH

		row = database.queryConfig("KEYDBFILTERACCSTRENGH");
		if (row != null)
		{
			row.moveToFirst();
			// The stored text must be a whole number for Integer.valueOf to parse it.
			if (row.getCount() == 1) settings.setFilterAccStrength(Integer.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBSENSORSPEED

		row = database.queryConfig("KEYDBSENSORSPEED");
		if (row != null)
		{
			row.moveToFirst();
			// Takes a RenderQuality name, the same enum as the sensor-based value handed to the
			// constructor above.
			if (row.getCount() == 1) settings.setSensorSpeed(RenderQuality.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBSENSORFUSIONTYPE

		row = database.queryConfig("KEYDBSENSORFUSIONTYPE");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setSensorFusion(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBUSEGYROSCOPE

		row = database.queryConfig("KEYDBUSEGYROSCOPE");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setUseGyroscope(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBISTABLET

		row = database.queryConfig("KEYDBISTABLET");
		if (row != null)
		{
			row.moveToFirst();
			// A stored row here is applied after the isTablet resource value has already been
			// handed to the constructor.
			if (row.getCount() == 1) settings.setTablet(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBTRACKPLANETS

		row = database.queryConfig("KEYDBTRACKPLANETS");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setTrackPlanets(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBARCAMON

		row = database.queryConfig("KEYDBARCAMON");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setArCameraOn(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBARORIENTATION

		row = database.queryConfig("KEYDBARORIENTATION");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setArOrientation(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBARADVGROUND

		row = database.queryConfig("KEYDBARADVGROUND");
		if (row != null)
		{
			row.moveToFirst();
			// This key is written straight into the showLabels field rather than through a setter.
			// The next three keys likewise fill showGrid, showOrbits and showHorizon.
			if (row.getCount() == 1) settings.showLabels = Boolean.valueOf(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBARDYNBACKGROUND

		row = database.queryConfig("KEYDBARDYNBACKGROUND");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.showGrid = Boolean.valueOf(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBARDRAWGRID

		row = database.queryConfig("KEYDBARDRAWGRID");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.showOrbits = Boolean.valueOf(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBARDRAWCONST

		row = database.queryConfig("KEYDBARDRAWCONST");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.showHorizon = Boolean.valueOf(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBDISPABOVEHORIZONT

		row = database.queryConfig("KEYDBDISPABOVEHORIZONT");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setDisplayAboveHorizon(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBSTARTMODE

		row = database.queryConfig("KEYDBSTARTMODE");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setStartMode(ConfigMode.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBALTLINESCOMPASS

		row = database.queryConfig("KEYDBALTLINESCOMPASS");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setAltitudeLinesCompass(Boolean.valueOf(row.getString(0)));
		}
		row.close();

		// Loads saved KEYDBAPPVERSION

		row = database.queryConfig("KEYDBAPPVERSION");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) settings.setAppVersion(row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL1

		ArrayList newValue = settings.getMySkyCelestials();

		row = database.queryConfig("KEYDBMYSKYCEL1");
		if (row != null)
		{
			row.moveToFirst();
			// An empty stored string leaves the slot's current record in place.
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(0, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL2

		row = database.queryConfig("KEYDBMYSKYCEL2");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(1, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL3

		row = database.queryConfig("KEYDBMYSKYCEL3");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(2, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL4

		row = database.queryConfig("KEYDBMYSKYCEL4");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(3, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL5

		row = database.queryConfig("KEYDBMYSKYCEL5");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(4, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL6

		row = database.queryConfig("KEYDBMYSKYCEL6");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(5, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL7

		row = database.queryConfig("KEYDBMYSKYCEL7");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(6, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL8

		row = database.queryConfig("KEYDBMYSKYCEL8");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(7, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL9

		row = database.queryConfig("KEYDBMYSKYCEL9");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(8, row.getString(0));
		}
		row.close();

		// Loads saved KEYDBMYSKYCEL10

		row = database.queryConfig("KEYDBMYSKYCEL10");
		if (row != null)
		{
			row.moveToFirst();
			if (row.getCount() == 1) if (!row.getString(0).isEmpty()) newValue.set(9, row.getString(0));
		}
		row.close();

		// Hands the list back to settings after all ten slots have been read.
		settings.setMySkyCelestials(newValue);

		// closes the db connection
		database.close();
	}
}
