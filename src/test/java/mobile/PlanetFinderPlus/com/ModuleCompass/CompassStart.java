package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens the app at its launcher screen as a user does (see CompassScreen), lets the
 * compass draw with the first sky data, saves what it draws as target/compass.png and prints
 * where it is. Run with: mvn -o -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCompassSurface.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CompassStart {

	@Test
	public void start() throws Exception {
		CompassScreen screen = new CompassScreen().waitForBundles(2).waitForFrames(5);
		screen.view.pause();
		File picture = new File("target/compass.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			ShadowCompassSurface.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.view.resume();
		screen.close();
		System.out.println("Compass picture: " + picture);
	}
}
