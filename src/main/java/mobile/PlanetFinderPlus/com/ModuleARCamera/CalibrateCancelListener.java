package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.DialogInterface;

/**
 * When the calibration dialog is cancelled, copies the saved previous altitude and azimuth offsets
 * back into the renderer's current offsets.
 */
final class CalibrateCancelListener implements DialogInterface.OnCancelListener {
    final ARRenderer renderer;

    CalibrateCancelListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        renderer.altitudeOffset = renderer.previousAltitudeOffset;
        renderer.azimuthOffset = renderer.previousAzimuthOffset;
    }
}
