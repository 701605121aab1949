/*
 * Checks which preview size CameraController asks the camera for when a view of a given size
 * starts its preview, using Robolectric's shadow camera. The previewFor helper writes view angles
 * and a chosen list of supported sizes into the camera parameters, then releases the camera. It
 * then runs the controller through attachPreview and startPreviewSized and reads the size back
 * from a newly opened camera. The two tests cover a list with sizes of the view's shape and a list
 * with none of that shape.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

/** The preview size the camera controller picks for the view. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    private Camera.Size previewFor(int width, int height, int[][] sizes) {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // The angles are stored as strings, as camera parameters hold them; the assert on
        // getVerticalAngle below checks that the controller reads the vertical one back as 45.5.
        parameters.set("horizontal-view-angle", "60.5");
        parameters.set("vertical-view-angle", "45.5");
        ShadowCamera.ShadowParameters shadow = Shadows.shadowOf(parameters);
        // Starts the supported list afresh so that only the sizes passed in are offered to the
        // controller.
        shadow.initSupportedPreviewSizes();
        for (int[] size : sizes) {
            shadow.addSupportedPreviewSize(size[0], size[1]);
        }
        // The parameters are stored and the camera released before the controller runs, so the
        // controller finds these sizes when it opens the camera.
        camera.setParameters(parameters);
        camera.release();
        CameraController controller = new CameraController();
        assertTrue(controller.attachPreview(null));
        assertEquals(45.5f, controller.getVerticalAngle(), 0f);
        assertTrue(controller.startPreviewSized(width, height));
        // A fresh open reads back the preview size the controller wrote into the camera
        // parameters.
        return Camera.open().getParameters().getPreviewSize();
    }

    @Test
    public void largestSizeOfTheViewsShapeThatFitsIsChosen() {
        // For a 1920x1080 view the 16:9 sizes are 1280x720, 1920x1080 and 2560x1440; 2560x1440 is
        // larger than the view, so 1920x1080 is expected.
        Camera.Size size = previewFor(1920, 1080, new int[][]{{640, 480}, {1280, 720}, {1920, 1080}, {2560, 1440}, {1600, 1200}});
        assertEquals(1920, size.width);
        assertEquals(1080, size.height);
    }

    @Test
    public void firstFittingSizeIsKeptWhenNoneHasTheViewsShape() {
        // No size here is 16:9, and 1600x1200 is taller than 1080; of the two that fit, 640x480
        // comes first and is expected.
        Camera.Size size = previewFor(1920, 1080, new int[][]{{640, 480}, {1600, 1200}, {800, 600}});
        assertEquals(640, size.width);
        assertEquals(480, size.height);
    }
}
