/*
 * Holds one player and compass configuration in memory as a serializable bean. The constructor
 * sets the core choices and a fixed set of flags, and ConfigurationStore fills in the rest through
 * setters. Many accessor names are aliases for a single field, so a write through one name changes
 * what every alias returns; the field comments below list the sharing. Four fields are static, so
 * every instance shares the same steps, last update, start date and end date, and Java
 * serialization does not write them.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public final class PlayerSettings implements Serializable {

	/**
	 * Also written by setRefreshRate. computeInterval does not read this field; it maps the speed
	 * passed to it.
	 */
	private UpdateSpeed updateSpeed;
	private boolean active;
	/**
	 * Zero until computeInterval runs; after that it holds the last result.
	 */
	private int interval;
	private boolean syncing;
	/**
	 * Latitude and longitude default to 41.0 and -73.0 until set, and getManualLatitude and
	 * getManualLongitude return these same two fields.
	 */
	private Float latitude = 41.0F;
	private Float longitude = -73.0F;
	private boolean visible;
	private boolean filtered;
	/**
	 * Shared with setPlanetMask, getPlanetVisibility and getEnabledBodies.
	 */
	private String name;
	private boolean enabled;
	private int sampleCount;
	private RenderQuality renderQuality;
	private boolean animated;
	private boolean focused;
	private boolean trackingEnabled;
	/**
	 * Static, so there is one value for all instances, and it is not part of the serialized state.
	 */
	private static int steps;
	private boolean hidden;
	private ConfigMode mode;
	/**
	 * Static as well, so setLastUpdate changes the value that every instance reads.
	 */
	private static int lastUpdate;
	/**
	 * Nothing in this class assigns it again, so getDefaultStep returns 15.
	 */
	private static int defaultStep = 15;
	private static int defaultSpeed = 11;
	/**
	 * Set only by markDataLoaded; no method here clears it.
	 */
	private boolean dataLoaded = false;
	private boolean ready;
	private boolean cacheEnabled;
	private boolean saved;
	/**
	 * Shared with setTablet, isWideMode and isReverseOrientation, and seeded by the constructor's
	 * mirror argument.
	 */
	private boolean mirrored;
	private boolean smoothMotion;
	/**
	 * Public fields, read and written directly. The constructor sets showGrid, showHorizon and
	 * showOrbits to true and showLabels to false.
	 */
	public boolean showGrid;
	public boolean showHorizon;
	private CelestialCategory category;
	private ModelStyle style;
	/**
	 * Shared with setCelestialNavigation and getDisplayOptions.
	 */
	private String title; 
	/**
	 * Static, so every instance returns the same Calendar objects for the start and end dates.
	 */
	private static Calendar startDate;
	private static Calendar endDate;
	/**
	 * Raw list kept by reference; getMySkyCelestials and setMySkyCelestials use the same field.
	 */
	private ArrayList items; 
	public boolean showLabels;
	public boolean showOrbits;
	/**
	 * Shared with setAppVersion.
	 */
	private String label;
	private boolean exporting;
	/**
	 * Shared with setSensorFusion, usesMagneticField and useMagneticSensors.
	 */
	private boolean compassOnly;
	private boolean scrolling;
	// Values loaded by ConfigurationStore from the database key named beside each.
	private boolean redEyes; // REDEYES
	private boolean manualLocation; // ISMANUALLOCATION
	private boolean eulaAccepted; // EULA
	private boolean rotateEarth; // ROTATEEARTH
	private boolean showMagneticCompass; // SHOWMAGNETICCOMPASS
	private boolean showFps; // KEYDBSHOWFPS
	private boolean filterAcc; // KEYDBFILTERACC
	private int filterAccStrength; // KEYDBFILTERACCSTRENGH
	private boolean useGyroscope; // KEYDBUSEGYROSCOPE
	private boolean trackPlanets; // KEYDBTRACKPLANETS
	private boolean arCameraOn; // KEYDBARCAMON
	private boolean arOrientation; // KEYDBARORIENTATION, true = landscape
	private boolean displayAboveHorizon; // KEYDBDISPABOVEHORIZONT
	private boolean altitudeLinesCompass; // KEYDBALTLINESCOMPASS
	// Reported by the orientation sensor, not stored.
	private boolean gyroSupported;
	
	/**
	 * The arguments map in order to updateSpeed, name, renderQuality, mode, category, style,
	 * title, items, label, compassOnly and mirrored. Latitude and longitude keep their declared
	 * defaults. Fields not assigned here, such as cacheEnabled and every database-backed flag,
	 * start at false or 0.
	 */
	public PlayerSettings(UpdateSpeed para, String para2, RenderQuality para3, ConfigMode para4, CelestialCategory para5, ModelStyle para6, String para7, ArrayList itemsList, String passedLabel, boolean passedCompassOnly,boolean mirror) {
		updateSpeed = para;
		active = false;
		syncing = false;
		visible = false;
		saved = false;
		filtered = false;
		smoothMotion = true;
		name = para2;
		enabled = true;
		sampleCount = 4;
		renderQuality = para3;
		animated = false;
		focused = true;
		trackingEnabled = true;
		showLabels = false;
		hidden = false;
		mode = para4;
		showGrid = true;
		ready = true;
		category = para5;
		style = para6;
		title = para7;
		showOrbits = true;
		items = itemsList;
		label = passedLabel;
		exporting = false;
		compassOnly = passedCompassOnly;
		scrolling = false;
		showHorizon = true;
		mirrored = mirror;
	}

	public final void setUpdateSpeed(final UpdateSpeed para) {
		updateSpeed = para;
	}

	public final UpdateSpeed getUpdateSpeed() {
		return updateSpeed;
	}
	
	public final void setRenderQuality(final RenderQuality para) {
		renderQuality = para;
	}
	
	public final RenderQuality getRenderQuality() {
		return renderQuality;
	}
	
	public final void setActive(final boolean para) {
		active = para;
	}

	public final boolean isActive() {
		return active;
	}
	
	public final int computeInterval(UpdateSpeed para) {
		// Each UpdateSpeed constant has a case, so interval is always set: MEDIUM gives 30000 ms
		// (30 seconds) and SLOW gives 300000 ms (five minutes).
		switch(para) {
		case FAST: interval = 5000; // 5K ms = 5 seconds;
		break;
		case MEDIUM: interval = 30000;
		break;
		case SLOW: interval = 300000;
		break;	
		}
		return interval;
	}
	
	public final void setSyncing(final boolean para) {
		syncing = para;
	}

	public final boolean isSyncing() {
		return syncing;
	}
	
	/**
	 * The boxed Float is stored as given; a null is kept, and getLatitude and getManualLatitude
	 * then return null.
	 */
	public final void setLatitude(final Float para) {
		latitude = para;
	}

	public final Float getLatitude() {
		return latitude;
	}
	
	public final void setLongitude(final Float para) {
		longitude = para;
	}

	public final Float getLongitude() {
		return longitude;
	}
	
    public final void setVisible(boolean visible) {
    	this.visible = visible;
    }
    public final boolean isVisible() {
    	return visible;
    }
    
    public final void setFiltered(boolean filtered) {
    	this.filtered = filtered;
    }
    public final boolean isFiltered() {
    	return filtered;
    }
    
    public final void setName(String name) {
    	this.name = name;
    }
    public final String getName() {
    	return name;
    }
    
    public final void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }
    public final boolean isEnabled() {
    	return enabled;
    }
    
    /**
     * No check is made: zero or negative counts are stored as given.
     */
    public final void setSampleCount(int sample_count) {
    	this.sampleCount = sample_count;
    }
    
    public final int getSampleCount() {
    	return sampleCount;
    }
    
    public final void setFocused(boolean focused) {
    	this.focused = focused;
    }
    public final boolean isFocused() {
    	return focused;
    }
    
    public final void setAnimated(boolean animated) {
    	this.animated = animated;
    }
    public final boolean isAnimated() {
    	return animated;
    }
    
    public final void setTrackingEnabled(boolean trackable) {
    	this.trackingEnabled = trackable;
    }
    public final boolean isTrackingEnabled() {
    	return trackingEnabled;
    }
    
    /**
     * The static accessors read and write the one shared value, so a call made for one player
     * affects all of them.
     */
    public final static int getSteps() {
    	return steps;
    }
    
    public final static void setSteps(int mysteps) {
    	steps = mysteps;
    }
    
    public final boolean isHidden() {
    	return hidden;
    }
    
    public final void setHidden(boolean hide) {
    	hidden = hide;
    }
    
    public final ConfigMode getMode() {
    	return mode;
    }
    
    public final void setMode(ConfigMode newMode) {
    	mode = newMode;
    }
    
    public final static int getLastUpdate() {
    	return lastUpdate;
    }
    
    public final static void setLastUpdate(int update) {
    	lastUpdate = update;
    }
    
    public final static int getDefaultStep() {
    	return defaultStep;
    }
    
    public final boolean isDataLoaded() {
    	return dataLoaded;
    }
    
    /**
     * One-way: after this call, isDataLoaded stays true for the life of the object.
     */
    public final void markDataLoaded() {
    	dataLoaded = true;
    }
    
    public final boolean isCacheEnabled() {
    	return cacheEnabled;
    }
    
    public final void setCacheEnabled(boolean enabled) {
    	this.cacheEnabled = enabled;
    }
    
    public final boolean isSaved() {
    	return saved;
    }
    
    public final void setSaved(boolean passSaved) {
    	saved = passSaved;
    }
    
    /**
     * True from construction until setReady(false) is called.
     */
    public final boolean isReady() {
    	return ready;
    }
    
    public final void setReady(boolean passReady) {
    	ready = passReady;
    }
    
    public final boolean isMirrored() {
    	return mirrored;
    }
    
    public final void setMirrored(boolean passed) {
    	mirrored = passed;
    }
    
    public final CelestialCategory getCategory() {
    	return category;
    }
    
    public final void setCategory(CelestialCategory newCat) {
    	category = newCat;
    }
    
    public final ModelStyle getStyle() {
    	return style;
    }
    
    public final void setStyle(ModelStyle newStyle) {
    	style = newStyle;
    }
    
    public final String getTitle() {
    	return title;
    }
    
    public final void setTitle(String newTitle) {
    	title = newTitle;
    }
    
    public final static Calendar getStartDate() {
    	return startDate;
    }
    
    /**
     * The Calendar is stored by reference, not copied, so later changes to the caller's object
     * show through getStartDate.
     */
    public final static void setStartDate(Calendar date) {
    	startDate = date;
    }
    
    public final static Calendar getEndDate() {
    	return endDate;
    }
    
    /**
     * The same by-reference rule as setStartDate applies, for getEndDate.
     */
    public final static void setEndDate(Calendar date) {
    	endDate = date;
    }
    
    public final ArrayList getItems() {
    	return items;
    }
    
    /**
     * The list is stored by reference, so edits made through getItems or getMySkyCelestials change
     * these settings.
     */
    public final void setItems(ArrayList passed) {
    	items = passed;
    }
    
    /**
     * Fixed key and data-file name strings; each call returns the same literal.
     */
    public final static String brightestStarsKey() {
    	return "BrightestStars";
    }
    
    public final static String closestStarsKey() {
    	return "ClosestStars";
    }
    
    public final static String galaxiesKey() {
    	return "galaxies";
    }
    
    /**
     * Takes no argument and returns the fixed string "other".
     */
    public final static String getIntervalFor() {
    	return "other";
    }
    
    public final static String brightest10FileName() {
    	return "brightest10.dat";
    }
    
    public final static String closest10FileName() {
    	return "closest10.dat";
    }
    
    public final static String brightestGalaxies10FileName() {
    	return "brightestgal10.dat";
    }
    
    public final static String closestGalaxies10FileName() {
    	return "closestgal10.dat";
    }
    
    public final static String galaxyGroups10FileName() {
    	return "galaxygroups10.dat";
    }

    public final static String superclusters10FileName() {
    	return "superclusters10.dat";
    }
    
    public final static String milkyWay10FileName() {
    	return "milkyway10.dat";
    }
    
    public final static String mostDistantCelestial10FileName() {
    	return "mostdistantcel10.dat";
    }
    
    public final String getLabel() {
    	return label;
    }
    
    public final void setLabel(String passed) {
    	label = passed;
    }
    
    public final static String getAppVersion(Context context) {
		// The version name is looked up through the package manager for this app's own package,
		// with flags set to 0.
		PackageManager pManager = context.getPackageManager();
		String appVersion = "";
		try {
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the stack trace is printed, appVersion keeps its empty
			// initial value, and no exception reaches the caller.
			e.printStackTrace();
		}
		return appVersion;
	}
    
    public final boolean isExporting() {
    	return exporting;
    }
    
    public final void setExporting(boolean passed) {
    	exporting = passed;
    }
    
    public final boolean isCompassOnly() {
    	return compassOnly;
    }
    
    public final void setCompassOnly(boolean passed) {
    	compassOnly = passed;
    }
    
    public final boolean isScrolling() {
    	return scrolling;
    }
    
    public final void setScrolling(boolean passed) {
    	scrolling = passed;
    }

    // Setters that ConfigurationStore calls for the values the constructor already holds.
    public final void setRefreshRate(final UpdateSpeed para) {
    	// Writes the same field as setUpdateSpeed, so whichever runs last wins.
    	updateSpeed = para;
    }

    public final void setSensorSpeed(final RenderQuality para) {
    	// Writes the same field as setRenderQuality.
    	renderQuality = para;
    }

    public final void setStartMode(final ConfigMode para) {
    	// Writes the same field as setMode, which getMode returns.
    	mode = para;
    }

    public final void setCelestialCategory(final CelestialCategory para) {
    	// Writes the same field as setCategory, which getCategory and getDefaultView both read.
    	category = para;
    }

    /**
     * The start category of the compass.
     */
    public final CelestialCategory getDefaultView() {
    	return category;
    }

    public final void setShipType(final ModelStyle para) {
    	// Writes the same field as setStyle, which getStyle and getShipType both read.
    	style = para;
    }

    public final ModelStyle getShipType() {
    	return style;
    }

    /**
     * Comma-separated CelestialCategory names shown in the compass navigation.
     */
    public final void setCelestialNavigation(final String para) {
    	title = para;
    }

    /**
     * Returns the string last stored by setTitle or setCelestialNavigation, starting with the
     * constructor's para7.
     */
    public final String getDisplayOptions() {
    	return title;
    }

    /**
     * Ten comma-separated booleans: sun, mercury, venus, moon, mars, jupiter, saturn, uranus,
     * neptune, pluto.
     */
    public final void setPlanetMask(final String para) {
    	// The string is stored as given; nothing here parses it or checks that it holds ten
    	// values.
    	name = para;
    }

    /**
     * getPlanetVisibility, getEnabledBodies and getName all return this same name field.
     */
    public final String getPlanetVisibility() {
    	return name;
    }

    public final String getEnabledBodies() {
    	return name;
    }

    /**
     * True selects the custom fusion of accelerometer and magnetic field.
     */
    public final void setSensorFusion(final boolean para) {
    	// Overwrites the value the constructor took from passedCompassOnly.
    	compassOnly = para;
    }

    public final boolean usesMagneticField() {
    	return compassOnly;
    }

    public final boolean useMagneticSensors() {
    	return compassOnly;
    }

    public final void setTablet(final boolean para) {
    	// Overwrites the constructor's mirror argument.
    	mirrored = para;
    }

    public final boolean isWideMode() {
    	return mirrored;
    }

    public final boolean isReverseOrientation() {
    	return mirrored;
    }

    public final void setAppVersion(final String para) {
    	// Replaces the constructor's passedLabel; getLabel returns the new value.
    	label = para;
    }

    public final ArrayList getMySkyCelestials() {
    	return items;
    }

    public final void setMySkyCelestials(final ArrayList para) {
    	items = para;
    }

    public final void setRedEyes(final boolean para) {
    	// isNightMode and isFilterOn both read this one flag, so they always return the same
    	// value.
    	redEyes = para;
    }

    public final boolean isNightMode() {
    	return redEyes;
    }

    public final boolean isFilterOn() {
    	return redEyes;
    }

    public final void setManualLocation(final boolean para) {
    	manualLocation = para;
    }

    public final boolean useManualLocation() {
    	return manualLocation;
    }

    public final Float getManualLatitude() {
    	return latitude;
    }

    public final Float getManualLongitude() {
    	return longitude;
    }

    public final void setEulaAccepted(final boolean para) {
    	eulaAccepted = para;
    }

    public final boolean isEulaAccepted() {
    	return eulaAccepted;
    }

    public final void setRotateEarth(final boolean para) {
    	rotateEarth = para;
    }

    public final boolean isRotateEarth() {
    	return rotateEarth;
    }

    public final void setShowMagneticCompass(final boolean para) {
    	showMagneticCompass = para;
    }

    /**
     * Returns the flag set by setShowMagneticCompass.
     */
    public final boolean isGuidesEnabled() {
    	return showMagneticCompass;
    }

    public final void setShowFps(final boolean para) {
    	showFps = para;
    }

    public final boolean isShowFps() {
    	return showFps;
    }

    public final void setFilterAcc(final boolean para) {
    	filterAcc = para;
    }

    /**
     * isFilterEnabled and isSensorSmoothingEnabled both read filterAcc.
     */
    public final boolean isFilterEnabled() {
    	return filterAcc;
    }

    public final boolean isSensorSmoothingEnabled() {
    	return filterAcc;
    }

    public final void setFilterAccStrength(final int para) {
    	// No range check is made: any int, including a negative one, is kept, and the value is 0
    	// until set.
    	filterAccStrength = para;
    }

    public final int getSmoothing() {
    	return filterAccStrength;
    }

    public final void setUseGyroscope(final boolean para) {
    	useGyroscope = para;
    }

    /**
     * isGyroEnabled and isGyroscopeEnabled are two names for the one useGyroscope flag.
     */
    public final boolean isGyroEnabled() {
    	return useGyroscope;
    }

    public final boolean isGyroscopeEnabled() {
    	return useGyroscope;
    }

    public final void setGyroSupported(final boolean para) {
    	// False until this setter is called.
    	gyroSupported = para;
    }

    /**
     * Whether the device has a gyroscope, as the orientation sensor reported it; the settings
     * menu hands it to the settings screen.
     */
    public final boolean getOverlaySettings() {
    	return gyroSupported;
    }

    public final void setTrackPlanets(final boolean para) {
    	trackPlanets = para;
    }

    /**
     * Returns the flag set by setTrackPlanets.
     */
    public final boolean isShowAnnotations() {
    	return trackPlanets;
    }

    public final void setArCameraOn(final boolean para) {
    	arCameraOn = para;
    }

    public final boolean isArCameraOn() {
    	return arCameraOn;
    }

    public final void setArOrientation(final boolean para) {
    	arOrientation = para;
    }

    public final boolean isLandscape() {
    	return arOrientation;
    }

    public final void setDisplayAboveHorizon(final boolean para) {
    	displayAboveHorizon = para;
    }

    /**
     * Returns the flag set by setDisplayAboveHorizon.
     */
    public final boolean isFullLabelsEnabled() {
    	return displayAboveHorizon;
    }

    public final void setAltitudeLinesCompass(final boolean para) {
    	altitudeLinesCompass = para;
    }

    /**
     * Returns the flag set by setAltitudeLinesCompass.
     */
    public final boolean isAltitudeGridEnabled() {
    	return altitudeLinesCompass;
    }
}
