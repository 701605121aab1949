/*
 * Opens the compass calibration dialog when its button is clicked. It passes the dispatcher's
 * stored location, the compass module and that module's orientation sensor.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

import mobile.PlanetFinderPlus.com.Utilities.CompassCalibration;

final class CalibrateListener implements View.OnClickListener {
	final ConfigDialog dispatcher;
	
	CalibrateListener(ConfigDialog dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void onClick(View view) {
		// A new calibration dialog is built on every click from the values the dispatcher captured
		// at construction.
		CompassCalibration calibrator = new CompassCalibration(dispatcher.context,dispatcher.latitude,dispatcher.longitude,
				dispatcher.altitude,dispatcher.compassModule.getOrientationSensor(),dispatcher.compassModule);
		calibrator.show();
	}

	
}
