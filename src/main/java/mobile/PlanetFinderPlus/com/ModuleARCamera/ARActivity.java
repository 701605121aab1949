/*
 * Hosts the full-screen camera sky view. It picks an observer position, then on every resume
 * rebuilds the renderer, overlay and compass calibration around that position. The position comes
 * from the LocationTracker singleton when the tracker already has a fix, manual location is off
 * and the caller reported location permission. Otherwise GetManUserLocActivity opens, and its
 * result fills the coordinates and declination from saved settings. Later fixes reach the view
 * through onLocationUpdate. Android delivers onActivityResult before onResume, so coordinates
 * chosen on the manual screen are already set when the renderer is initialized.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Date;

import mobile.PlanetFinderPlus.com.Configurations.ConfigurationStore;
import mobile.PlanetFinderPlus.com.Configurations.ConfigDispatcher;
import mobile.PlanetFinderPlus.com.Configurations.GetManUserLocActivity;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.events.LocationListener2;
import mobile.PlanetFinderPlus.com.Framework.sensors.LocationTracker;
import mobile.PlanetFinderPlus.com.Utilities.CompassCalibration;

public class ARActivity extends Activity implements LocationListener2 {

  private static String logTag = "ARActivity";

  private ARView arView;

  private PlayerSettings config;
  private CompassCalibration compassCalibration;
  private ConfigurationStore configLoader;

  private AssetManager assets;
  private LocationTracker sensors;

  /**
   * Observer position in degrees, with altitude as read from the tracker or 0 after manual entry.
   * These values go to the renderer, overlay and compass calibration in onResume.
   */
  private float latitude = 0f;
  private float longitude = 0f;
  private float altitude = 0f;
  /**
   * Magnetic declination from GeomagneticField for this position at the current time, handed to
   * the renderer together with the coordinates.
   */
  private float declination = 0f;

  /**
   * Tracking state read from the launching intent and forwarded unchanged to the renderer on each
   * resume.
   */
  private boolean tracking = false;
  private boolean buttonStarted = false;
  private String trackKey = "";
  private String trackType = "";

  /**
   * Set when the manual-location screen returned while manual location is still off in settings.
   * In that case onResume applies the saved manual coordinates and onLocationUpdate keeps
   * forwarding live fixes.
   */
  private boolean locationPending = false;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    assets = getAssets();
    arView = new ARView(this);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // getLastUpdate() chooses the fullscreen method. A value of 18 or less uses the window
    // fullscreen flag; larger values use the immersive sticky system UI flags, which
    // onWindowFocusChanged reapplies whenever focus returns.
    if (PlayerSettings.getLastUpdate() <= 18) {
      getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      arView.setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              | View.SYSTEM_UI_FLAG_FULLSCREEN
              | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // The launching intent must carry these extras. The configuration read here is used only until
    // onResume reloads it from ConfigurationStore.
    Bundle arViewFlags = getIntent().getExtras();

    config = (PlayerSettings) arViewFlags.get("EXTRACONFIGURATION");
    tracking = arViewFlags.getBoolean("EXTRAARVIEWISTRACKING");
    trackKey = arViewFlags.getString("EXTRAARVIEWTRACKKEY");
    trackType = arViewFlags.getString("EXTRAARVIEWTRACKTYPE");
    buttonStarted = arViewFlags.getBoolean("EXTRAARVIEWBTNSTARTED");
    boolean hasLocationPermissions = arViewFlags.getBoolean("EXTRAHASLOCATIONPERMISSIONS");

    //start singleton provider
    sensors = LocationTracker.getInstance();
    // Starting the shared tracker with this activity as listener routes its updates to
    // onLocationUpdate; onResume starts it again after every pause.
    sensors.start(this, this);
    if (sensors.hasFix() && config.useManualLocation() == false && hasLocationPermissions) {
      try {
        latitude = (float) sensors.getLatitude();
        longitude = (float) sensors.getLongitude();
        altitude = (float) sensors.getAltitude();

        // Declination depends on both place and time, so it is computed from the fix and the
        // current clock time in milliseconds.
        GeomagneticField mag = new GeomagneticField(latitude, longitude, altitude, new Date()
            .getTime());
        declination = mag.getDeclination();
        // Returning skips the manual-location screen. A NullPointerException while reading the fix
        // falls through to that screen instead.
        return;
      } catch (NullPointerException ignored) {
      }
    }
    // no usable position: let the user enter a location
    Intent deferScreen = new Intent(getApplicationContext(), GetManUserLocActivity.class);
    startActivityForResult(deferScreen, 100);
  }

  @Override
  protected void onPause() {
    // arView.onPause frees renderer resources on every pause. The tracker and view are dropped
    // only when the activity is finishing, because a paused activity resumes with the same view.
    super.onPause();
    try {
      arView.onPause();
      if (isFinishing()) {
        sensors.stop();
        arView = null;
        System.gc();
      }
    } catch (NullPointerException ignored) {
      Log.e(logTag, "Could not pause Aractivity, nullpointerexception thrown: " + ignored.getMessage());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Settings are reloaded on every resume, so changes saved by other screens, such as the
    // manual-location screen, take effect here and replace the intent's configuration.
    configLoader = new ConfigurationStore(this);
    config = configLoader.getSettings();

    arView.activity = this;
    // The renderer is initialized first because the overlay and the calibration both receive it or
    // its camera controller.
    arView.renderer.initialize(arView, this, config, assets, latitude, longitude, declination, tracking, trackKey, trackType, buttonStarted);
    arView.overlay = new ConfigDispatcher(arView.context, this, config.getOverlaySettings(), longitude, latitude, arView.renderer);

    compassCalibration = new CompassCalibration(this, latitude, longitude, altitude, arView.renderer.getCameraController(), null);

    // Manual coordinates override the position when manual location is enabled or a manual entry
    // is pending. Otherwise the view keeps the coordinates passed to initialize.
    if (this.config.useManualLocation() || this.locationPending) {
      this.arView.setLocation(this.config.getManualLatitude().floatValue(), this.config.getManualLongitude().floatValue());
    }

    sensors.start(this, this);
    if (config.isLandscape()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    arView.onResume();
    setContentView(arView);
  }

  @Override
  public void onBackPressed () {
    if (this.isFinishing()) {
      arView = null;
      System.gc();
    }

    finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if(hasFocus && PlayerSettings.getLastUpdate() > 18) {
      try {
        if (arView != null) {
          arView.setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
      } catch (Exception e) {
        Log.e(logTag, "Lifecycle error occured in onWindowFocusChanged ARActivity, error is:\n" + e.getMessage() + e.getStackTrace().toString());
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 101 only reloads settings. Request 100 is the manual-location screen started in
    // onCreate; its saved coordinates become the position, with altitude 0 and a newly computed
    // declination.
    switch (requestCode) {
      case 101:
        configLoader = new ConfigurationStore(this);
        config = configLoader.getSettings();
        break;
      case 100:
        configLoader = new ConfigurationStore(this);
        config = configLoader.getSettings();
        latitude = config.getManualLatitude();
        longitude = config.getManualLongitude();
        altitude = 0f;
        declination = new GeomagneticField(latitude, longitude, altitude, new Date().getTime()).getDeclination();

        // While manual location stays off, the entry is provisional: onResume applies it, and live
        // fixes still replace it.
        if (config.useManualLocation() == false) {
          this.locationPending = true;
        }
        break;
      default:
        break;
    }
  }

  /**
   * Called by ARView.shutdown after the renderer has freed its resources.
   */
  public final void closeAr() {
    arView = null;
    System.gc();
    this.finish();
  }

  @Override
  public final void onLocationUpdate(Location loc) {
    // A live fix is ignored while manual location is on, unless a manual entry is pending.
    if (!this.config.useManualLocation() || this.locationPending) {
      this.arView.setLocation(loc.getLatitude(), loc.getLongitude());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Requests 13 and 14 chain the storage permissions. A grant for one asks for the other (write
    // after 13, read after 14) only if it is still missing, so the chain ends once both are held
    // or a request is denied.
    switch (requestCode) {
      case 13: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                14);
          }
        }
        break;
      }
      case 14: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                13);
          }
        }
        break;
      }
      // After a grant for request 102, the renderer resets its camera.
      case 102: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          arView.renderer.resetCamera();
        }
        break;
      }
      default:
        break;
    }
  }
}
