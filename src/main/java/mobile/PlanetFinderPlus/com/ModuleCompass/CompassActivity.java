package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.ConfigConstants;
import mobile.PlanetFinderPlus.com.Configurations.ConfigDialog;
import mobile.PlanetFinderPlus.com.Configurations.ConfigMode;
import mobile.PlanetFinderPlus.com.Configurations.ConfigurationStore;
import mobile.PlanetFinderPlus.com.Configurations.EulaActivity;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.Framework.astro.EphemeridesCalculator;
import mobile.PlanetFinderPlus.com.Framework.events.LocationListener2;
import mobile.PlanetFinderPlus.com.Framework.sensors.LocationTracker;
import mobile.PlanetFinderPlus.com.ModuleARCamera.ARActivity;
import mobile.PlanetFinderPlus.com.ModulePlanet3d.PlanetsMoonsSimulator;
import mobile.PlanetFinderPlus.com.ModuleRTS.EventActivity;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.Utilities.NewFeaturesDialog;
import mobile.PlanetFinderPlus.com.Utilities.RateDialog;

/**
 * The app's first screen. It shows CompassRenderer2 and feeds it the objects that an
 * EphemeridesCalculator works out for the location, and starts the AR, events and 3-D screens
 * with the extras they read. Request codes: 1 settings, 5 time lapse, 9 my sky, 10 EULA;
 * permissions: 13 and 14 storage, 15 location.
 */
public final class CompassActivity extends Activity implements LocationListener2 {

	private PlayerSettings settings;
	private CompassRenderer2 compassView;
	private EphemeridesCalculator calculator;
	private CelestialCategory category;
	private Handler handler;
	private LocationTracker locationTracker;
	private boolean objectsSet;
	private float latitude;
	private float longitude;
	private float altitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PlayerSettings.setLastUpdate(Build.VERSION.SDK_INT);
		// The sky data span: the readers clamp every date to the days the planet files cover.
		Calendar lastDataDay = Calendar.getInstance();
		lastDataDay.set(2027, Calendar.DECEMBER, 31, 23, 59, 59);
		Calendar firstDataDay = Calendar.getInstance();
		firstDataDay.set(2026, Calendar.JANUARY, 1, 0, 0, 0);
		PlayerSettings.setStartDate(lastDataDay);
		PlayerSettings.setEndDate(firstDataDay);
		PlayerSettings.setSteps(ConfigConstants.firstMode);
		settings = new ConfigurationStore(this).getSettings();

		int[] displaySize = CommonTools.getDisplaySize(this);
		compassView = new CompassRenderer2(this);
		compassView.init(this, this, settings, displaySize[0], displaySize[1]);
		setContentView(compassView);

		// The calculator thread posts its results here, on the main thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				showObjects(msg);
			}
		};

		locationTracker = LocationTracker.getInstance();
		locationTracker.start(this, this);
		if (!settings.useManualLocation() && locationTracker.hasFix()) {
			setLocation((float) locationTracker.getLatitude(), (float) locationTracker.getLongitude(), (float) locationTracker.getAltitude());
		} else {
			setLocation(settings.getManualLatitude(), settings.getManualLongitude(), 0f);
		}
		if (!hasLocationPermission()) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 15);
		}

		// The licence agreement comes first, until it is accepted.
		if (settings.isEulaAccepted()) {
			startScreens();
		} else {
			startActivityForResult(new Intent(this, EulaActivity.class), 10);
		}
	}

	/**
	 * What a start does past the licence agreement: the sky for the start category, the AR screen
	 * when it is the start mode, the new features once per app version, and the rating prompt.
	 */
	private void startScreens() {
		startCalculator(settings.getDefaultView(), false);
		if (settings.getMode() == ConfigMode.AugmentedReality) {
			returnToSelection(false, "", "", false);
		}
		String appVersion = PlayerSettings.getAppVersion(this);
		if (!appVersion.equals(settings.getLabel())) {
			NewFeaturesDialog.showNewFeatures(this, CommonTools.getDisplaySize(this)[0], "KEYDBAPPVERSION", appVersion);
		}
		RateDialog.showRatePrompt(this, CommonTools.getDisplaySize(this)[0]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		compassView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		compassView.pause();
		if (isFinishing()) {
			locationTracker.stop();
			stopCalculator();
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the details and list views before it leaves the app.
		int view = compassView.getActiveView();
		if (view == ViewMode.DETAILS) {
			compassView.switchView(ViewMode.DETAILS, ViewMode.LIST);
		} else if (view == ViewMode.LIST) {
			compassView.switchView(ViewMode.LIST, ViewMode.COMPASS);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * what 1: the time lapse reached the end of its window. what 0: new positions; the first
	 * bundle sets the objects up, later ones update them, and a bundle for a new category reloads
	 * the view.
	 */
	private void showObjects(Message msg) {
		if (msg.what == 1) {
			compassView.stopTimeLapse();
			return;
		}
		Bundle data = msg.getData();
		CelestialCategory dataCategory = (CelestialCategory) data.getSerializable("CELTYPE");
		// A bundle still on its way from a calculator that was replaced is dropped.
		if (dataCategory != category) return;
		String[] rows = (String[]) data.getSerializable("CELESTIALDATA");
		Double[] targets = (Double[]) data.getSerializable(category == CelestialCategory.MILKYWAY ? "MILKYAZ" : "AZCOORDS");
		if (data.getBoolean("ISPLAYER")) {
			compassView.setDate((Calendar) data.getSerializable("PLAYERDATE"));
		}
		if (!objectsSet) {
			objectsSet = true;
			compassView.setObjects(rows, calculator.getBodyNames(), targets);
		} else {
			compassView.updateObjects(rows, targets, data.getBoolean("ISNEWCELTYPE"), dataCategory);
		}
	}

	private void startCalculator(CelestialCategory newCategory, boolean isNewCategory) {
		stopCalculator();
		category = newCategory;
		calculator = new EphemeridesCalculator(Double.valueOf(latitude), Double.valueOf(longitude), 2000, handler, getAssets(), false, 0, newCategory, isNewCategory, 0, settings.getItems());
		calculator.start();
	}

	private void stopCalculator() {
		if (calculator != null) {
			calculator.running = false;
			calculator.interrupt();
		}
	}

	private void setLocation(float newLatitude, float newLongitude, float newAltitude) {
		latitude = newLatitude;
		longitude = newLongitude;
		altitude = newAltitude;
		float declination = new GeomagneticField(latitude, longitude, altitude, System.currentTimeMillis()).getDeclination();
		compassView.setLocation(latitude, longitude, altitude, declination);
		if (calculator != null) {
			calculator.setLatitude(latitude);
			calculator.setLongitude(longitude);
			calculator.requestUpdate();
		}
	}

	@Override
	public final void onLocationUpdate(Location location) {
		if (!settings.useManualLocation()) {
			setLocation((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude());
		}
	}

	private boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Called on the render thread when the fly-through reaches the next category.
	 */
	public final void switchCelestialType(final CelestialCategory next) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startCalculator(next, true);
			}
		});
	}

	public final void setCalcEnabled(boolean paused) {
		calculator.setRangeMode(paused);
	}

	public final void setTimeRange(Calendar start, Calendar end, float stepSeconds) {
		calculator.setRange(start, end, stepSeconds);
	}

	/**
	 * Back to the live sky after a time lapse.
	 */
	public final void refreshCalculator() {
		calculator.stopAnimating();
		calculator.disablePlayerMode();
		calculator.refreshData();
		calculator.requestUpdate();
	}

	/**
	 * One rewind step: the calculator's forward step moves toward the start of the window.
	 */
	public final void rotateBy(Float rewindSeconds) {
		calculator.setForwardStep(-Math.abs(rewindSeconds));
		calculator.setForwardHeld();
	}

	/**
	 * One fast-forward step: the calculator's backward step moves toward the end of the window.
	 */
	public final void setTilt(float forwardSeconds) {
		calculator.setBackwardStep(Math.abs(forwardSeconds));
		calculator.setBackwardHeld();
	}

	/**
	 * The settings menu; values are the time-lapse window in the order the player settings read
	 * them.
	 */
	public final void showTimeLapseSettings(String[] values) {
		new ConfigDialog(this, this, settings.getOverlaySettings(), longitude, latitude, altitude, compassView, values).showDialog();
	}

	public final void start3dView(String name, float phase, String date) {
		Intent intent = new Intent(this, PlanetsMoonsSimulator.class);
		intent.putExtra("EXTRA_3D_OBJECTNAME_IN", name);
		intent.putExtra("EXTRA_3D_OBJECTPHASE_IN", phase);
		intent.putExtra("EXTRA_3D_PLAYERDATE_IN", date);
		startActivity(intent);
	}

	/**
	 * Rise, transit and set events. For a my-sky object the events screen also gets its stored
	 * record, whose first field is the name.
	 */
	public final void showObjectInfo(String name, CelestialCategory mode) {
		String record = "";
		if (mode == CelestialCategory.MYSKY) {
			ArrayList items = settings.getItems();
			for (int i = 0; i < items.size(); i++) {
				if (((String) items.get(i)).split(";")[0].equals(name)) record = (String) items.get(i);
			}
		}
		Intent intent = new Intent(this, EventActivity.class);
		intent.putExtra("EXTRAEVENTLATITUDEIN", latitude);
		intent.putExtra("EXTRAEVENTLONGITUDEIN", longitude);
		intent.putExtra("EXTRAEVENTREDEYESIN", settings.isNightMode());
		intent.putExtra("EXTRAEVENTCELESTIALIN", mode);
		intent.putExtra("EXTRAEVENTCELDATAIN", record);
		intent.putExtra("EXTRAEVENTOBJECTNAMEIN", name);
		startActivity(intent);
	}

	/**
	 * Opens the AR screen, tracking the given object when trackKey is not empty.
	 */
	public final void returnToSelection(boolean buttonStarted, String trackKey, String trackType, boolean tracking) {
		Intent intent = new Intent(this, ARActivity.class);
		intent.putExtra("EXTRACONFIGURATION", settings);
		intent.putExtra("EXTRAARVIEWISTRACKING", tracking);
		intent.putExtra("EXTRAARVIEWTRACKKEY", trackKey);
		intent.putExtra("EXTRAARVIEWTRACKTYPE", trackType);
		intent.putExtra("EXTRAARVIEWBTNSTARTED", buttonStarted);
		intent.putExtra("EXTRAHASLOCATIONPERMISSIONS", hasLocationPermission());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			// Accept and decline both return RESULT_OK, so the stored choice decides.
			settings = new ConfigurationStore(this).getSettings();
			compassView.updateSettings(settings);
			if (settings.isEulaAccepted()) {
				startScreens();
			} else {
				finish();
			}
		} else if (requestCode == 1 || requestCode == 9) {
			// The my-sky screen sets no result, so its objects are reloaded whatever the code.
			ArrayList oldItems = settings.getItems();
			settings = new ConfigurationStore(this).getSettings();
			compassView.updateSettings(settings);
			if (settings.useManualLocation()) setLocation(settings.getManualLatitude(), settings.getManualLongitude(), 0f);
			if (category == CelestialCategory.MYSKY && !oldItems.equals(settings.getItems())) {
				startCalculator(category, false);
			}
		} else if (requestCode == 5 && resultCode == RESULT_OK) {
			TimeLapseSettings.useCurrentTime = false;
			TimeLapseSettings.startYear = data.getIntExtra("EXTRAPLAYERSTARTYEAR", 0);
			TimeLapseSettings.startMonth = data.getIntExtra("EXTRAPLAYERSTARTMONTH", 0);
			TimeLapseSettings.startDay = data.getIntExtra("EXTRAPLAYERSTARTDATE", 0);
			TimeLapseSettings.startHour = data.getIntExtra("EXTRAPLAYERSTARTHOUR", 0);
			TimeLapseSettings.startMinute = data.getIntExtra("EXTRAPLAYERSTARTMINUTE", 0);
			TimeLapseSettings.endYear = data.getIntExtra("EXTRAPLAYERENDYEAR", 0);
			TimeLapseSettings.endMonth = data.getIntExtra("EXTRAPLAYERENDMONTH", 0);
			TimeLapseSettings.endDay = data.getIntExtra("EXTRAPLAYERENDDATE", 0);
			TimeLapseSettings.endHour = data.getIntExtra("EXTRAPLAYERENDHOUR", 0);
			TimeLapseSettings.endMinute = data.getIntExtra("EXTRAPLAYERENDMINUTE", 0);
			TimeLapseSettings.speed = data.getFloatExtra("EXTRAPLAYERINCRSTEP", 0f);
			TimeLapseSettings.tiltStep = data.getFloatExtra("EXTRAPLAYERFORWARDINCRSTEP", 0f);
			TimeLapseSettings.rotateStep = data.getFloatExtra("EXTRAPLAYERREWINDINCRSTEP", 0f);
			TimeLapseSettings.autoRepeat = data.getBooleanExtra("EXTRAPLAYERPAUSEMAX", false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		// Granting one storage permission asks for the other one while it is missing.
		if (requestCode == 13 && granted && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 14);
		} else if (requestCode == 14 && granted && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
		} else if (requestCode == 15 && granted) {
			locationTracker.start(this, this);
		}
	}
}
