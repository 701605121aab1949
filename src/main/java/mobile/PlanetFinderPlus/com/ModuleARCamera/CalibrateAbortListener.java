/*
 * Dialog button handler that reports an aborted calibration and cancels the dialog. cancel() also
 * runs any cancel listener set on the dialog, such as CalibrateCancelListener.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.DialogInterface;
import android.widget.Toast;

final class CalibrateAbortListener implements DialogInterface.OnClickListener {
    final ARRenderer renderer;

    CalibrateAbortListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Toast.makeText(this.renderer.context, "Calibration aborted.", Toast.LENGTH_SHORT)
                .show();
        dialog.cancel();
    }
}
