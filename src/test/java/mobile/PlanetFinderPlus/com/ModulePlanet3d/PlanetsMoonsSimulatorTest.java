/*
 * Builds PlanetsMoonsSimulator from an intent carrying a body name, a phase and a date string,
 * then drives the screen from getScreen directly. Taps go to the content view's first child, and
 * update is called by hand with a frame time in seconds. The tests check moon counts and labels
 * per body, the icon column on the left, the moon strip along the bottom, date-mode positions
 * against reference values and a rebuilt projection, the atmosphere swap, and a sunspot number
 * read through a local HTTP stub. Each start replaces the activity field, so the tap helpers act
 * on the latest screen.
 */
package mobile.PlanetFinderPlus.com.ModulePlanet3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.PlanetFinderPlus.com.Framework.gl.PlanetObject;
import sunspot.SunspotServer;

/**
 * Starts the 3D view as the compass does and runs what runs without a GL context: the screen is
 * built by getScreen(), as GLGame does on its first surface, and driven by taps and update().
 */
@RunWith(RobolectricTestRunner.class)
public class PlanetsMoonsSimulatorTest {
	PlanetsMoonsSimulator activity;

	PlanetSphereScreen start(String name, float phase, String date) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanetsMoonsSimulator.class);
		intent.putExtra("EXTRA_3D_OBJECTNAME_IN", name);
		intent.putExtra("EXTRA_3D_OBJECTPHASE_IN", phase);
		intent.putExtra("EXTRA_3D_PLAYERDATE_IN", date);
		activity = Robolectric.buildActivity(PlanetsMoonsSimulator.class, intent).setup().get();
		return (PlanetSphereScreen) activity.getScreen();
	}

	void tap(float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling the main looper 400 ms after the up event lets anything the tap posted with a
		// delay run before the test reads the input state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** Centre of selector cell i on the bottom strip. */
	void tapCell(PlanetSphereScreen s, int i) {
		// The hit test treats timelineX as the centre of cell 0 with cell edges at half steps, so
		// cell 2 is at timelineX + 2 × cellSize, half a cell above the bottom edge.
		tap(s.timelineX + s.cellSize * i, s.screenHeight - s.cellSize / 2f);
	}

	PlanetObject moon(PlanetSphereScreen s, int m) {
		return (PlanetObject) s.planetGroup.moons.get(m);
	}

	@Test
	public void everyBodyBuildsItsScreenFromItsPlanetData() {
		String[] names = {"SUN", "MERCURY", "VENUS", "MOON", "MARS", "JUPITER", "SATURN", "URANUS", "NEPTUNE", "PLUTO"};
		// Each body must have one more label texture than moons, and the label at index moons[b],
		// past the moons, is 64 wide; one 20 ms update must then run for every body.
		int[] moons = {0, 0, 0, 1, 2, 4, 7, 5, 1, 1};
		for (int b = 0; b < names.length; b++) {
			PlanetSphereScreen s = start(names[b], 50f, "2026-06-15 12:00");
			assertEquals(names[b], moons[b], s.planetGroup.moons.size());
			assertEquals(names[b], moons[b] + 1, s.labelTextures.length);
			assertEquals(names[b], 64, s.labelTextures[moons[b]].width);
			s.update(0.02f);
		}
	}

	@Test
	public void playPauseAndDetailsToggleTheView() {
		PlanetSphereScreen s = start("MARS", 80f, "");
		// The left icons stack one iconSize apart, so row k is tapped at iconSize × (k + 0.5). Row
		// 0 starts toggled and one tap clears it.
		assertTrue(s.input.topLeftToggled);
		tap(5, s.iconSize / 2f);
		assertFalse(s.input.topLeftToggled);
		// Row 1 turns details on for the planet group and its moons; update runs before each
		// check, so the flags are read as update leaves them.
		tap(5, s.iconSize * 1.5f);
		s.update(0.02f);
		assertTrue(s.planetGroup.showDetails);
		assertTrue(moon(s, 1).showDetails);
		tap(5, s.iconSize * 1.5f);
		s.update(0.02f);
		assertFalse(s.planetGroup.showDetails);
	}

	@Test
	public void theMoonSelectorParksTheChosenMoonAndRestoresIt() {
		PlanetSphereScreen s = start("MARS", 80f, "");
		tap(5, s.iconSize * 1.5f);
		// Cell i stands for moon i − 1: cell 2 parks moon 1 with orbiting off and radius 0, and
		// cell 0 puts it back on its 6-unit orbit.
		tapCell(s, 2);
		s.update(0.02f);
		assertEquals(2, s.selectedIndex);
		assertFalse(moon(s, 1).orbiting);
		assertEquals(0f, moon(s, 1).orbitRadius, 0f);
		tapCell(s, 0);
		s.update(0.02f);
		assertEquals(0, s.selectedIndex);
		assertTrue(moon(s, 1).orbiting);
		assertEquals(6f, moon(s, 1).orbitRadius, 0f);
	}

	@Test
	public void moonStripHitTest() {
		// Uranus has 5 moons, so cells 0 to 5 exist; the misses leave selectedCell at 0, and a tap
		// at cell 6 keeps the earlier 5.
		PlanetSphereScreen s = start("URANUS", 80f, "");
		tap(5, s.iconSize * 1.5f);
		// On the line between cells 1 and 2, and just above the strip: no cell.
		tap(s.timelineX + s.cellSize * 1.5f, s.screenHeight - 2);
		tap(s.timelineX + s.cellSize * 2, s.screenHeight - s.cellSize - 1);
		assertEquals(0, s.input.selectedCell);
		tapCell(s, 5);
		assertEquals(5, s.input.selectedCell);
		// Right of the last cell.
		tapCell(s, 6);
		assertEquals(5, s.input.selectedCell);
	}

	@Test
	public void theRealtimeButtonSwitchesBetweenDatePositionsAndTheSchematicView() {
		PlanetSphereScreen s = start("JUPITER", 99f, "2026-06-15 12:00");
		// Positions for the screen's own timeline, read before any tap, serve as the reference for
		// moon 2.
		float[] dated = s.planetData.getPositionsAt(s.timeline, s.assets);
		assertTrue(s.dateMode);
		assertEquals(dated[2], moon(s, 2).position, 0.01f);
		// Row 2 switches off date mode, which puts moon 2 at the schematic 180 degrees; switching
		// back clears the selected cell and restores the dated position within 0.5 degrees.
		tap(5, s.iconSize * 2.5f);
		assertFalse(s.dateMode);
		assertEquals(180f, moon(s, 2).position, 0f);
		tapCell(s, 3);
		assertEquals(3, s.input.selectedCell);
		tap(5, s.iconSize * 2.5f);
		assertTrue(s.dateMode);
		assertEquals(0, s.input.selectedCell);
		assertEquals(dated[2], moon(s, 2).position, 0.5f);
		// Date mode plays at animationSpeed: one second moves Ganymede 1000 s along its orbit.
		tap(5, s.iconSize / 2f);
		// Worked number: 1000 × 360 / (7.154553 × 86400) = 360000 / 618153 ≈ 0.58 degrees added to
		// moon 2's position.
		s.update(1f);
		assertEquals(dated[2] + 1000 * 360 / (7.154553f * 86400), moon(s, 2).position, 0.5f);
	}

	@Test
	public void dateModeShowsEachGalileanMoonOnItsSideAndInFrontOrBehindAsSeenFromEarth() {
		// astronomy-engine 2.1.19 for 2026-12-18 11:00 UT: JupiterMoons at the light-time-corrected
		// time, on Jupiter's equator as seen from Earth, in Jupiter radii, west and away from Earth.
		float[] west = {-4.9f, -8.3f, 12.7f, 15.5f}, away = {3.3f, -4.5f, -7.9f, 21.3f};
		// UTC as the default zone makes the date string read as UT; the old zone is restored in
		// finally even if an assert fails.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			PlanetSphereScreen s = start("JUPITER", 99f, "2026-12-18 11:00");
			for (int m = 0; m < 4; m++) {
				// PlanetObject.draw turns a moon by position about y from +x (screen right); the
				// camera looks from +z, so a moon behind the planet has sin(position) > 0.
				double angle = Math.toRadians(moon(s, m).position);
				// Only signs are compared: moon 0 has west −4.9 and away 3.3, so its cosine must
				// be negative and its sine positive.
				assertEquals("west " + m, Math.signum(west[m]), Math.signum(Math.cos(angle)), 0);
				assertEquals("away " + m, Math.signum(away[m]), Math.signum(Math.sin(angle)), 0);
			}
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void dateModeStartsWithEveryMoonInViewInTheOrderOfItsOrbit() {
		// The same check runs for a portrait and a landscape size, each with Jupiter and Saturn.
		float[] projection = new float[16], view = new float[16], both = new float[16], clip = new float[4];
		for (String screen : new String[] {"w360dp-h800dp-port", "w800dp-h360dp-land"})
			for (String name : new String[] {"JUPITER", "SATURN"}) {
				// The qualifiers are set before start, so the activity is built at that screen
				// size.
				RuntimeEnvironment.setQualifiers(screen);
				PlanetSphereScreen s = start(name, 99f, "2026-12-16 00:00");
				// One update with zero elapsed time sets the camera values that the matrices below
				// read.
				s.update(0f);
				Matrix.perspectiveM(projection, 0, s.fieldOfView, s.aspectRatio, s.nearPlane, s.farPlane);
				for (int m = 0; m < s.moonCount; m++) {
					// present() and PlanetObject.draw, transform by transform.
					Matrix.setIdentityM(view, 0);
					Matrix.translateM(view, 0, 0, 0, s.cameraDistance);
					Matrix.rotateM(view, 0, s.pitch, 1, 0, 0);
					Matrix.rotateM(view, 0, s.planetGroup.tilt, 0, 0, 1);
					Matrix.rotateM(view, 0, s.yaw, 0, 1, 0);
					Matrix.rotateM(view, 0, moon(s, m).tilt, 0, 0, 1);
					Matrix.rotateM(view, 0, moon(s, m).position, 0, 1, 0);
					Matrix.translateM(view, 0, moon(s, m).distance, 0, 0);
					Matrix.multiplyMM(both, 0, projection, 0, view, 0);
					// The moon's centre is in view when each of x, y and z in clip space lies
					// strictly between −w and w.
					Matrix.multiplyMV(clip, 0, both, 0, new float[] {0, 0, 0, 1}, 0);
					for (int c = 0; c < 3; c++)
						assertTrue(name + " moon " + m + " " + screen, Math.abs(clip[c]) < clip[3]);
					// Distances must rise strictly with the moon index, so the moons are listed
					// inward to outward.
					assertTrue(m == 0 || moon(s, m).distance > moon(s, m - 1).distance);
				}
			}
	}

	@Test
	public void theAtmosphereButtonSwapsTheSurface() {
		PlanetSphereScreen s = start("VENUS", 40f, "");
		// The button sits one icon height above the bottom; assertSame checks that the group holds
		// the very bump or surface texture object, toggling with each tap.
		tap(5, s.screenHeight - s.iconSize);
		assertSame(s.bumpTexture, s.planetGroup.surfaceTexture);
		tap(5, s.screenHeight - s.iconSize);
		assertSame(s.surfaceTexture, s.planetGroup.surfaceTexture);
	}

	PlanetSphereScreen awaitSunspot(Path folder) throws Exception {
		// The server is stopped in finally; the loop waits up to 100 × 50 ms = 5 s for digits or
		// an error.
		HttpServer server = SunspotServer.start(folder);
		try {
			PlanetSphereScreen s = start("SUN", 100f, "");
			for (int i = 0; i < 100 && !s.hasDigits && !s.hasError; i++)
				Thread.sleep(50);
			return s;
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theSunDownloadsTheSunspotNumberFromTheStub() throws Exception {
		PlanetSphereScreen s = awaitSunspot(Paths.get("stubs/sunspot"));
		assertTrue(s.hasDigits);
		// The stub folder's data is expected to give the digits 1, 3, 3.
		assertArrayEquals(new int[] {1, 3, 3}, s.displayDigits);
	}

	PlanetSphereScreen serveSunspotFile(String text) throws Exception {
		// Each call writes one file into a fresh temporary folder and starts its own server.
		Path folder = Files.createTempDirectory("sunspot");
		Files.write(folder.resolve("EISN_current.txt"), text.getBytes(StandardCharsets.UTF_8));
		return awaitSunspot(folder);
	}

	@Test
	public void onlyTheLastSunspotLineCountsAndAMalformedOneShowsTheNoDownloadBanner() throws Exception {
		// The first file has a malformed value only in its first line and uses CRLF endings, yet
		// its last line gives 9, 8; the second file has the malformed value in its last line and
		// must end in the error state with no digits.
		PlanetSphereScreen s = serveSunspotFile("2026 12 14 2026.953  1e3  12.9  34  31\r\n2026 12 15 2026.956   98  13.0  28  25\r\n");
		assertArrayEquals(new int[] {9, 8}, s.displayDigits);
		s = serveSunspotFile("2026 12 14 2026.953  126  12.9  34  31\n2026 12 15 2026.956  1e3  13.0  28  25\n");
		assertTrue(s.hasError);
		assertFalse(s.hasDigits);
	}
}
