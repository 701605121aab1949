/*
 * OK button handler that clears the compass-ring flag, swallowing the exception a null compass
 * module raises so that dismissing the dialog still runs.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.view.View;

final class CalibrateOkListener implements View.OnClickListener {
    public void onClick(View ae) {
    	try
    	{this.calibration.compassModule.setShowCompassRing(false);}
    	catch (NullPointerException NPE){}
        this.calibration.dialog.dismiss();
    }
	 CalibrateOkListener(CompassCalibration ninstance) {
		this.calibration = ninstance;
	}
	 final CompassCalibration calibration;
}
