package mobile.PlanetFinderPlus.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCompassSurface.class)
public class CompassActivityTest {

	private CompassScreen screen;

	@Before
	public void open() {
		screen = new CompassScreen().waitForBundles(2);
	}

	@After
	public void close() {
		screen.close();
	}

	@Test
	public void showsTheStartCategoryObjects() {
		String[] objects = ReflectionHelpers.getField(screen.view, "objects");
		assertNotNull(objects);
		assertEquals(10, objects.length);
		assertEquals(CelestialCategory.PLANETS, screen.view.getCategory());
		screen.waitForFrames(3);
	}
}
