/*
 * Confirms calibration by passing the renderer's current offsets to its view controller, the
 * altitude offset as the pitch offset and the azimuth offset as the azimuth offset, then shows a
 * toast.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.DialogInterface;
import android.widget.Toast;

final class CalibrateConfirmListener implements DialogInterface.OnClickListener {
    final ARRenderer renderer;

    CalibrateConfirmListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        renderer.viewController.setPitchOffset(renderer.altitudeOffset);
        renderer.viewController.setAzimuthOffset(renderer.azimuthOffset);
        Toast.makeText(this.renderer.context, "Sensor calibrated", Toast.LENGTH_SHORT).show();
    }
}
