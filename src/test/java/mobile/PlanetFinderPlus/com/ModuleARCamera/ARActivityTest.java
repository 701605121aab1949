/*
 * Starts ARActivity under Robolectric with the same six extras the compass screen sends and
 * exercises its location handling, track and calibration dialogs, menu and camera permission flow.
 * setUp writes the API level and the sky data span into PlayerSettings, grants permissions and
 * gives the shadow camera its view angles; the activity must not be started before that. Each test
 * reaches the ARRenderer through the ARView content view and calls its tap handlers directly, then
 * runs the main looper with idle() so dialog clicks and toasts complete. Location comes either
 * from a simulated GPS fix or from the result of the manual location screen. tearDown pauses the
 * activity so the sky engine's thread stops.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.Configurations.ConfigurationActivity;
import mobile.PlanetFinderPlus.com.Configurations.ConfigurationStore;
import mobile.PlanetFinderPlus.com.Configurations.GetManUserLocActivity;
import mobile.PlanetFinderPlus.com.Configurations.MySkyConfiguration;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.ShimgPickerActivity;

/** The AR screen started as the compass starts it, and its dialogs, menu and callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {

    /**
     * Robolectric's application, used for system services, permissions and building the intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ARActivity> controller;
    private ARActivity activity;
    /**
     * Taken from the content view after setup; most assertions read its fields.
     */
    private ARRenderer renderer;

    @Before
    public void setUp() {
        // What the compass screen sets when the app starts: the API level and the sky data span.
        PlayerSettings.setLastUpdate(Build.VERSION.SDK_INT);
        Calendar lastDataDay = Calendar.getInstance();
        lastDataDay.set(2027, Calendar.DECEMBER, 31, 23, 59, 59);
        Calendar firstDataDay = Calendar.getInstance();
        firstDataDay.set(2026, Calendar.JANUARY, 1, 0, 0, 0);
        // As the compass screen sets it, the start date holds the last data day and the end date
        // the first.
        PlayerSettings.setStartDate(lastDataDay);
        PlayerSettings.setEndDate(firstDataDay);
        // Granting everything up front means no permission request is started at launch;
        // grantedCameraPermissionOpensTheCamera then denies CAMERA again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // The back camera's angles of view, which Robolectric's camera leaves out.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // These are the Camera.Parameters keys behind getHorizontalViewAngle and
        // getVerticalViewAngle; 45.5 is the value the camera test waits for.
        parameters.set("horizontal-view-angle", "60.5");
        parameters.set("vertical-view-angle", "45.5");
        camera.setParameters(parameters);
        camera.release();
    }

    private static void idle() {
        // Runs every task due on the main looper, such as dialog button handlers and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pausing stops the sky engine's thread, which would otherwise run on into later tests. */
    @After
    public void tearDown() {
        // controller is null when a test fails before start().
        if (controller != null) {
            controller.pause();
        }
    }

    private void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // The GPS provider is enabled and then given a fix stamped with the current time, so the
        // activity has a recent location once it starts.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Starts the AR screen with the six extras CompassActivity.returnToSelection puts. */
    private void start(boolean tracking, String trackKey, String trackType, boolean hasLocationPermissions) {
        Intent intent = new Intent(app, ARActivity.class);
        intent.putExtra("EXTRACONFIGURATION", new ConfigurationStore(app).getSettings());
        intent.putExtra("EXTRAARVIEWISTRACKING", tracking);
        intent.putExtra("EXTRAARVIEWTRACKKEY", trackKey);
        intent.putExtra("EXTRAARVIEWTRACKTYPE", trackType);
        intent.putExtra("EXTRAARVIEWBTNSTARTED", true);
        intent.putExtra("EXTRAHASLOCATIONPERMISSIONS", hasLocationPermissions);
        // setup() takes the activity through create, start and resume, so it is already running
        // when this returns.
        controller = Robolectric.buildActivity(ARActivity.class, intent).setup();
        activity = controller.get();
        renderer = ((ARView) shadowOf(activity).getContentView()).renderer;
    }

    /** Runs the main thread until the sky engine has delivered the planets. */
    private void waitForSky() throws InterruptedException {
        // Polls for up to 10 s: each round sleeps 50 ms and then idles the main looper, so work
        // posted from the sky engine thread is delivered; MARS appearing in planetData is the sign
        // that the planets have arrived.
        long end = System.currentTimeMillis() + 10000;
        while (!renderer.planetData.containsKey("MARS") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(renderer.planetData.containsKey("MARS"));
    }

    private AlertDialog trackDialog(String name) {
        // The outer-left bottom button opens the track dialog; the name goes into
        // renderer.searchView and the positive button submits it. The dialog is returned so the
        // caller can check whether it closed.
        renderer.onBottomOuterLeftTap();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        renderer.searchView.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void withAFixTheSkyIsShownForThatPlace() throws InterruptedException {
        fix(48.21, 16.37);
        start(false, "", "", true);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(48.21f, renderer.latitude, 1e-4f);
        assertNotNull(renderer.getCameraController());
        waitForSky();
        // 795 entries, the same count as the advanced catalogue loaded in the loader tests.
        assertEquals(795, renderer.starData.size());
        // The GL callbacks run here on the test thread; GL itself does nothing under Robolectric.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        renderer.onDrawFrame(null);
        assertTrue(renderer.skyReady);
        // A position update from the main thread waits while a frame is being drawn.
        Thread update = new Thread(renderer::updateSky);
        synchronized (renderer) {
            update.start();
            update.join(300);
            assertTrue(update.isAlive());
        }
        update.join();
    }

    @Test
    public void withoutAFixTheManualLocationIsAskedForAndUsed() {
        start(false, "", "", false);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Without location permissions, the manual location screen is started with request code
        // 100.
        assertEquals(GetManUserLocActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        // Settings are read before the result is delivered so the expected manual coordinates can
        // be compared afterwards.
        PlayerSettings settings = new ConfigurationStore(app).getSettings();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // Pausing and resuming after the result makes the activity pick up the manual place, which
        // the renderer fields then hold.
        controller.pause().resume();
        assertEquals(settings.getManualLatitude(), renderer.latitude, 1e-4f);
        assertEquals(settings.getManualLongitude(), renderer.longitude, 1e-4f);
        // The magnetic declination comes from the manual place as well.
        assertEquals(new GeomagneticField(settings.getManualLatitude(), settings.getManualLongitude(), 0f,
                System.currentTimeMillis()).getDeclination(), renderer.declination, 0.01f);
    }

    @Test
    public void locationUpdateMovesTheSky() {
        fix(48.21, 16.37);
        start(false, "", "", true);
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(-33.9);
        moved.setLongitude(18.4);
        // Called directly, without the location manager, to show that an update alone moves the
        // renderer's coordinates.
        activity.onLocationUpdate(moved);
        assertEquals(-33.9f, renderer.latitude, 1e-4f);
        assertEquals(18.4f, renderer.longitude, 1e-4f);
    }

    @Test
    public void trackRequestFromTheCompassFollowsItsTarget() {
        fix(48.21, 16.37);
        // Tracking extras ask for the LEO constellation as a Celestial target from the moment the
        // activity starts.
        start(true, "LEO", "Celestial", true);
        assertTrue(renderer.followSelected);
        assertEquals("LEO", renderer.targetName);
        assertNotNull(renderer.lookupTarget("LEO", "Celestial"));
    }

    @Test
    public void trackDialogAcceptsAPlanetAStarAndAConstellation() throws InterruptedException {
        fix(48.21, 16.37);
        start(false, "", "", true);
        waitForSky();
        renderer.onSurfaceCreated(null, null);
        // A portrait surface, 1080 wide by 1920 high.
        renderer.onSurfaceChanged(null, 1080, 1920);
        AlertDialog dialog = trackDialog("MARS");
        assertFalse(dialog.isShowing());
        // A planet is typed PLANETS; shownTarget is only expected after the next updateSky.
        assertEquals("PLANETS", renderer.targetType);
        renderer.updateSky();
        assertEquals("MARS", renderer.shownTarget);
        dialog = trackDialog("Sirius");
        assertFalse(dialog.isShowing());
        assertEquals("Celestial", renderer.targetType);
        dialog = trackDialog("LEO");
        assertFalse(dialog.isShowing());
        assertEquals("LEO", renderer.targetName);
        assertTrue(renderer.followSelected);
        // The negative button of the track dialog stops following and clears both the target name
        // and the shown target.
        renderer.onBottomOuterLeftTap();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(renderer.followSelected);
        assertEquals("", renderer.targetName);
        assertEquals("", renderer.shownTarget);
    }

    @Test
    public void unknownNameKeepsTheTrackDialogOpenWithItsMessage() {
        fix(48.21, 16.37);
        start(false, "", "", true);
        AlertDialog dialog = trackDialog("NOWHERE");
        // An unknown name leaves the dialog open, shows the toast and leaves following off.
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a valid name for celestial to track.", ShadowToast.getTextOfLatestToast());
        assertFalse(renderer.followSelected);
    }

    @Test
    public void calibrationDialogSetsResetsAndRestoresTheOffsets() {
        fix(48.21, 16.37);
        start(false, "", "", true);
        renderer.onBottomInnerLeftTap();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.arAltitudeOffset)).setProgress(45 + 3);
        ((SeekBar) dialog.findViewById(R.id.arAzimuthOffset)).setProgress(180 - 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, renderer.altitudeOffset);
        assertEquals(-7, renderer.azimuthOffset);
        assertEquals("Sensor calibrated", ShadowToast.getTextOfLatestToast());

        renderer.onBottomInnerLeftTap();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.arAltitudeOffset)).setProgress(45 + 20);
        // Cancel leaves the offsets at their earlier values even though the bar was moved to +20.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Calibration aborted.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, renderer.altitudeOffset);

        renderer.onBottomInnerLeftTap();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button sets both offsets back to 0.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, renderer.altitudeOffset);
        assertEquals(0, renderer.azimuthOffset);
        assertEquals("Sensor calibration reset to 0.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arMenuButtonsOpenSettingsMySkyCalibrationAndShare() {
        fix(48.21, 16.37);
        start(false, "", "", true);
        // The bottom-left button opens the menu dialog; settings and MySky start with request
        // codes 1 and 9, share starts the image picker without a result, and calibrate opens a
        // second dialog.
        renderer.onLeftBottomTap();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.planetConfigBtn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ConfigurationActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1, settings.requestCode);
        menu.findViewById(R.id.mySkyConfigBtn).performClick();
        ShadowActivity.IntentForResult mySky = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MySkyConfiguration.class.getName(), mySky.intent.getComponent().getClassName());
        assertEquals(9, mySky.requestCode);
        menu.findViewById(R.id.shareBtn).performClick();
        assertEquals(ShimgPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.calibrateBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != menu && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void grantedCameraPermissionOpensTheCamera() throws InterruptedException {
        // CAMERA is denied again so that the camera button has to request it; until then the
        // vertical angle stays 0.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        fix(48.21, 16.37);
        start(false, "", "", true);
        // The GL callbacks run here on the test thread; GL itself does nothing under Robolectric.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        // The camera button asks for the permission the first time.
        renderer.onSecondTopTap();
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(0f, renderer.camera.getVerticalAngle(), 0f);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered with the same request code 102 that the button used.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Polls for up to 5 s until the vertical angle set in setUp, 45.5, is reported.
        long end = System.currentTimeMillis() + 5000;
        while (renderer.camera.getVerticalAngle() == 0f && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(45.5f, renderer.camera.getVerticalAngle(), 0f);
    }
}
