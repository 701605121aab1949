/*
 * Turns a calibration seek bar's position into a signed offset on the renderer it shares with the
 * dialog, and shows that offset in a text view.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Calibration dialog bar: sets the renderer's pending altitude offset (-45..45 degrees) or
 * azimuth offset (-180..180 degrees) and shows it.
 */
final class CalibrateSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ARRenderer renderer;
    final TextView valueView;
    /**
     * True makes the bar drive altitude; false makes it drive azimuth.
     */
    final boolean altitude;

    CalibrateSeekListener(ARRenderer arRenderer, TextView value, boolean isAltitude) {
        this.renderer = arRenderer;
        this.valueView = value;
        this.altitude = isAltitude;
    }

    /**
     * Runs for progress set in code too, since fromUser is not checked.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (altitude) {
            // Shifts progress to a signed value: progress 60 gives 60 - 45 = 15 degrees.
            renderer.altitudeOffset = progress - 45;
            valueView.setText(String.valueOf(renderer.altitudeOffset));
        } else {
            // Progress 90 gives 90 - 180 = -90 degrees.
            renderer.azimuthOffset = progress - 180;
            valueView.setText(String.valueOf(renderer.azimuthOffset));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
