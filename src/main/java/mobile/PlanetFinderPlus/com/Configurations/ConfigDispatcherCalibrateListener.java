/*
 * On click, builds a compass calibration from the dispatcher's longitude, latitude and altitude,
 * the renderer's camera controller, and null as the last argument, then shows it.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

import mobile.PlanetFinderPlus.com.Utilities.CompassCalibration;

final class ConfigDispatcherCalibrateListener implements View.OnClickListener {
	final ConfigDispatcher dispatcher;
	
	ConfigDispatcherCalibrateListener(ConfigDispatcher para) {
		dispatcher = para;
	}
	
	@Override
	public final void onClick(final View view) {
		CompassCalibration compassCalibration = new CompassCalibration(dispatcher.context, dispatcher.longitude, dispatcher.latitude, dispatcher.altitude,dispatcher.arCamera.getCameraController(), null);
		compassCalibration.show();
	}
}
