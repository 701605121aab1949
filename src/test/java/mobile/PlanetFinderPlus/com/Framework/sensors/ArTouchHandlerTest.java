/*
 * Hit-tests ArTouchHandler on a 1920 x 1080 view with TileMesh.zoomLevel at 100, so the buttons
 * are 100 px tiles. A dynamic proxy stands in for ArMenuListener and logs the name of every method
 * called into calls. tap() sends a down and an up 50 ms apart, then runs the main looper for a
 * second so callbacks posted after the release also arrive. ARState is shared with the handler, so
 * setting expandedControls or touchNavigation after construction changes how the next touch is
 * handled. Other cases cover portrait coordinates, the enable() gate and pan limiting.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobile.PlanetFinderPlus.com.Framework.events.ArMenuListener;
import mobile.PlanetFinderPlus.com.ModuleARCamera.ARState;
import mobile.PlanetFinderPlus.com.constellation.TileMesh;

/** Hit tests of the AR buttons on a 1920 x 1080 view with 100 px tiles. */
@RunWith(RobolectricTestRunner.class)
public class ArTouchHandlerTest {

    /**
     * Names of the ArMenuListener methods called, in order.
     */
    private final List<String> calls = new ArrayList<>();
    private final ARState state = new ARState();
    private View view;
    private ArTouchHandler handler;

    @Before
    public void setUp() {
        // zoomLevel is a static field; fixing it at 100 makes the tile edges fall where the tap
        // coordinates below expect.
        TileMesh.zoomLevel = 100;
        view = new View(RuntimeEnvironment.getApplication());
        handler = touchHandler(true);
    }

    private ArTouchHandler touchHandler(boolean landscape) {
        // One invocation handler serves every interface method, so each call is logged by name,
        // whichever button it belongs to.
        ArMenuListener recorder = (ArMenuListener) Proxy.newProxyInstance(ArMenuListener.class.getClassLoader(),
                new Class<?>[]{ArMenuListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ArTouchHandler touch = new ArTouchHandler(view, RuntimeEnvironment.getApplication(), recorder, state, landscape);
        // Size is set and enable() called before use; touchesAreIgnoredUntilEnabled builds a
        // handler without enable() and expects no calls.
        touch.setWidth(1920);
        touch.setHeight(1080);
        touch.enable();
        return touch;
    }

    private void tap(float x, float y) {
        long time = SystemClock.uptimeMillis();
        handler.onTouch(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        handler.onTouch(view, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper by one second so callbacks posted with a delay after the
        // release run before the assertions.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void tapOnTheBottomCentreButtonPressesReleasesAndTapsIt() {
        tap(960, 1050);
        // (960, 1050) is the horizontal centre, 30 px above the bottom edge; the press, release
        // and tap are expected in that order.
        assertEquals(List.of("onBottomCenterDown", "onBottomCenterUp", "onBottomCenterTap"), calls);
    }

    @Test
    public void expandedRowSplitsTheBottomStripIntoFourButtons() {
        state.expandedControls = true;
        // With expanded controls the bottom tile row splits: x 920 and 1000 fall just left and
        // right of centre (inner), 800 and 1120 farther out (outer); y 950 is one tile up, on the
        // raised centre button.
        tap(1000, 1050);
        tap(920, 1050);
        tap(800, 1050);
        tap(1120, 1050);
        tap(960, 950);
        assertTrue(calls.contains("onBottomInnerRightTap"));
        assertTrue(calls.contains("onBottomInnerLeftTap"));
        assertTrue(calls.contains("onBottomOuterLeftTap"));
        assertTrue(calls.contains("onBottomOuterRightTap"));
        assertTrue(calls.contains("onRaisedCenterTap"));
    }

    @Test
    public void sideColumnsAndFreeArea() {
        // (50, 50) and (160, 50) are the first and second tiles of the top row, the 1880 column is
        // the right edge at top, middle (540) and bottom, and (960, 400) hits no button, so it
        // counts as a tap on the view; the filter drops the Down and Up callbacks.
        tap(50, 50);
        tap(160, 50);
        tap(50, 1050);
        tap(1880, 50);
        tap(1880, 540);
        tap(1880, 1050);
        tap(960, 400);
        assertEquals(List.of("onLeftTopTap", "onSecondTopTap", "onLeftBottomTap", "onRightTopTap",
                "onRightMiddleTap", "onRightBottomTap", "onViewTap"),
                calls.stream().filter(name -> name.endsWith("Tap")).toList());
    }

    @Test
    public void portraitTouchesAreTurnedToTheLandscapeLayout() {
        // Replaces the landscape handler from setUp with a portrait one that shares the same view,
        // state and calls list.
        handler = touchHandler(false);
        // In portrait the bottom-centre button sits at the right edge, halfway down.
        tap(1080 - 1050, 960);
        assertTrue(calls.contains("onBottomCenterTap"));
    }

    @Test
    public void touchesAreIgnoredUntilEnabled() {
        // Built without calling enable(), so the tap below must produce no listener calls.
        handler = new ArTouchHandler(view, RuntimeEnvironment.getApplication(),
                (ArMenuListener) Proxy.newProxyInstance(ArMenuListener.class.getClassLoader(),
                        new Class<?>[]{ArMenuListener.class}, (proxy, method, args) -> calls.add(method.getName())),
                state, true);
        tap(960, 1050);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void touchNavigationPansUpToTheLimit() {
        // With touch navigation on, a drag from (500, 500) to (600, 450) is expected to pan by
        // +100 and -50.
        state.touchNavigation = true;
        long time = SystemClock.uptimeMillis();
        handler.onTouch(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 500, 0));
        handler.onTouch(view, MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 600, 450, 0));
        assertEquals(100f, handler.getPanX(), 0f);
        assertEquals(-50f, handler.getPanY(), 0f);
        // After limitPanX, a further 50 px to the right must leave panX at 100.
        handler.limitPanX();
        handler.onTouch(view, MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 650, 450, 0));
        assertEquals(100f, handler.getPanX(), 0f);
    }
}
