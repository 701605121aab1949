/*
 * Resets calibration by zeroing both renderer offsets and then pushing those zeros to the view
 * controller. The fields are cleared first because the controller receives the field values, so
 * stored and applied offsets end up equal.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.DialogInterface;
import android.widget.Toast;

final class CalibrateResetListener implements DialogInterface.OnClickListener {
    final ARRenderer renderer;

    CalibrateResetListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        renderer.altitudeOffset = 0;
        renderer.azimuthOffset = 0;
        renderer.viewController.setPitchOffset(renderer.altitudeOffset);
        renderer.viewController.setAzimuthOffset(renderer.azimuthOffset);
        Toast.makeText(this.renderer.context, "Sensor calibration reset to 0.",
                Toast.LENGTH_SHORT).show();
    }
}
