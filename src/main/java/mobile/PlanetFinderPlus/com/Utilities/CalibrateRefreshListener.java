/*
 * Refresh button handler that reruns the field-strength check, recomputing both readings and the
 * colour of the measured value.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;

final class CalibrateRefreshListener implements View.OnClickListener {

    public void onClick(View ae) {
        calibration.updateFieldStrength();
    }

	 CalibrateRefreshListener(CompassCalibration ninstance) {
		this.calibration = ninstance;
	}
	 final CompassCalibration calibration;
}
