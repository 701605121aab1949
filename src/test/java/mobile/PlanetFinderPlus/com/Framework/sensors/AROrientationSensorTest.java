/*
 * Drives AROrientationSensor in its locked-view mode and records what it reports through
 * MapListener. Each reading follows one order in lookAt: wait out the 300 ms matching interval,
 * lock, pass the move from the previous view with setTargetAngles, then feed one accelerometer
 * event. RecordingListener writes every callback, with its argument, into calls, and the tests
 * assert on those strings: the label shown, start2 when the target is in view, setIndex and
 * setMode for distance and bearing, and pause and resume near the zenith. setUp installs ten
 * sector points with MARS at azimuth 0.5, altitude 0.3, and each test calls lookAway first because
 * the last label is shared between instances.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.ConfigMode;
import mobile.PlanetFinderPlus.com.Configurations.ModelStyle;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Configurations.RenderQuality;
import mobile.PlanetFinderPlus.com.Configurations.UpdateSpeed;
import mobile.PlanetFinderPlus.com.Framework.events.MapListener;
import mobile.PlanetFinderPlus.com.constellation.ConstellationData4;

/** Label and target matching of the AR orientation sensor, driven through a locked view. */
@RunWith(RobolectricTestRunner.class)
public class AROrientationSensorTest {

    /**
     * Log of listener callbacks in arrival order; lookAway empties it so that only the reading
     * under test is checked.
     */
    private final List<String> calls = new ArrayList<>();
    private AROrientationSensor sensor;
    /**
     * Absolute direction the locked view points at, starting at (0, 0); kept here because
     * setTargetAngles takes moves from the current view, not positions.
     */
    private double viewAzimuth, viewAltitude;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerSettings settings = new PlayerSettings(UpdateSpeed.MEDIUM, "", RenderQuality.MAX, ConfigMode.Compass,
                CelestialCategory.PLANETS, ModelStyle.SPACEX, "", new ArrayList(), "1.0", true, false);
        // The listener is an inner class, so its callbacks land in this test's calls list.
        sensor = new AROrientationSensor(context, settings, 0f, new RecordingListener(), true, true);
        // These static tables are loaded so that a constellation target such as ORION can be tied
        // to one of its stars in constellationTargetIsMatchedThroughItsStar.
        ConstellationData4.loadIndexTables();
        ConstellationData4.loadStarConstellations();
        ConstellationData4.loadConstellationAnchors();
        // Ten (azimuth, altitude) pairs: MARS and the star Rigel at the view, the others far off.
        Double[] points = new Double[20];
        String[] names = new String[10];
        for (int i = 0; i < 10; i++) {
            // Far points run from azimuth -2.5 (i = 0) to -1.6 (i = 9), all at altitude -1.0, well
            // away from the (0.5, 0.3) view.
            points[2 * i] = -2.5 + 0.1 * i;
            points[2 * i + 1] = -1.0;
            names[i] = "FAR" + i;
        }
        // The first pair is overwritten after the loop, so MARS replaces FAR0 at the spot the
        // tests look at.
        points[0] = 0.5; points[1] = 0.3; names[0] = "MARS";
        sensor.setSectorData(points, names, 0);
    }

    /** Starts each test from an empty part of the sky, as the last label is shared by all instances. */
    private void lookAway() throws InterruptedException {
        // (-3.0, 1.2) lies far from every sector point, so this reading replaces the shared last
        // label; clearing calls afterwards drops whatever this reading reported.
        lookAt(-3.0, 1.2);
        calls.clear();
    }

    /** Looks at (azimuth, altitude) through the locked view and delivers one reading. */
    private void lookAt(double azimuth, double altitude) throws InterruptedException {
        // Label matching runs at most every 300 ms, on a clock shared by all instances.
        Thread.sleep(320);
        // A lock starts from the current view, so the angles given are the moves from it.
        sensor.lockOrientation(0);
        // Example: from lookAway's (-3.0, 1.2) to (0.5, 0.3) the moves passed are 3.5 in azimuth
        // and -0.9 in altitude.
        sensor.setTargetAngles((float) (azimuth - viewAzimuth), (float) (altitude - viewAltitude), 0f, 0);
        viewAzimuth = azimuth;
        viewAltitude = altitude;
        // A single accelerometer event with 9.81 along the y axis delivers the reading that the
        // assertions then inspect.
        sensor.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 9.81f, 0f}).build());
    }

    @Test
    public void celestialTargetIsMatchedByItsOwnLabel() throws InterruptedException {
        lookAway();
        // Target set at the same place as the MARS label; with tracking on, the test expects the
        // label to be shown and start2 to be called.
        sensor.setTarget("MARS", 0.5, 0.3);
        sensor.setTracking(true, true);
        lookAt(0.5, 0.3);
        assertTrue(calls.contains("showMessage MARS"));
        assertTrue(calls.contains("start2"));
    }

    @Test
    public void constellationTargetIsMatchedThroughItsStar() throws InterruptedException {
        lookAway();
        sensor.setSectorData(new Double[]{0.5, 0.3, -2.0, -1.0, -2.1, -1.0, -2.2, -1.0, -2.3, -1.0,
                -2.4, -1.0, -2.5, -1.0, -2.6, -1.0, -2.7, -1.0, -2.8, -1.0},
                new String[]{"Rigel", "A", "B", "C", "D", "E", "F", "G", "H", "I"}, 0);
        // ORION is not among the sector labels and only Rigel sits at the view, so start2 can come
        // only from linking Rigel to ORION.
        sensor.setTarget("ORION", 0.5, 0.3);
        sensor.setTracking(true, false);
        lookAt(0.5, 0.3);
        assertTrue(calls.contains("start2"));
    }

    @Test
    public void targetAwayFromTheViewGetsBearingAndDistance() throws InterruptedException {
        lookAway();
        sensor.setTarget("MARS", 0.5, 0.3);
        sensor.setTracking(true, true);
        // Gains of 1.0 leave the angle errors unscaled, so the expected index and bearing follow
        // straight from the differences.
        sensor.setPitchGain(1.0);
        sensor.setAzimuthGain(1.0);
        lookAt(0.2, -0.15);
        assertFalse(calls.contains("start2"));
        // Azimuth error 0.3 and altitude error 0.45 give a distance of 10 * 0.54; the target up
        // and to the right gives a bearing of -56°.
        assertTrue(calls.contains("setIndex 5"));
        assertTrue(calls.contains("setMode -56"));
    }

    @Test
    public void trackingOffStopsGuidance() throws InterruptedException {
        lookAway();
        sensor.setTarget("MARS", 0.5, 0.3);
        // Tracking off: the label is still shown at the view, but no start2 is expected.
        sensor.setTracking(false, true);
        lookAt(0.5, 0.3);
        assertTrue(calls.contains("showMessage MARS"));
        assertFalse(calls.contains("start2"));
    }

    @Test
    public void lockedViewFollowsTheSuppliedAnglesAndStopsAtTheZenith() throws InterruptedException {
        lookAway();
        // A quarter turn in azimuth at altitude 0 is expected to put the view's X component at 1
        // and its Z component at 0.
        lookAt(Math.PI / 2, 0.0);
        assertEquals(1f, sensor.getMatrixX(), 1e-5f);
        assertEquals(0f, sensor.getMatrixZ(), 1e-5f);
        assertTrue(calls.contains("resume"));
        // An altitude of 2.0 rad is beyond the zenith at π/2 ≈ 1.571, where the test expects
        // pause.
        lookAt(0.0, 2.0);
        assertTrue(calls.contains("pause"));
    }

    /**
     * Logs each callback by name and, for setIndex, setMode and showMessage, also by argument, so
     * tests can check values.
     */
    private final class RecordingListener implements MapListener {
        @Override public void clearSelection() { calls.add("clearSelection"); }
        @Override public void hide() { calls.add("hide"); }
        @Override public void setIndex(int index) { calls.add("setIndex " + index); }
        @Override public void setMode(int id) { calls.add("setMode " + id); }
        @Override public void setSize(int width, int height) { calls.add("setSize"); }
        @Override public void start2() { calls.add("start2"); }
        @Override public void stop() { calls.add("stop"); }
        @Override public void pause() { calls.add("pause"); }
        @Override public void resume() { calls.add("resume"); }
        @Override public void showMessage(String msg) { calls.add("showMessage " + msg); }
        @Override public void reset() { calls.add("reset"); }
    }
}
