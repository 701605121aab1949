/*
 * Runnable that shows a long Toast naming an object and the period in which it reached maximum
 * elevation, plus the elevation range. The period starts at maxDate, a '-'-separated date whose
 * middle part is increased by one and zero-padded. It ends at the shared
 * CompassRenderer.targetTime, read when run executes.
 */
package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

final class MaxElevationToast implements Runnable {
    final CompassRenderer renderer;
    final float max;
    final float min;
    final String safeName;
    final String maxDate;

    /**
     * Only captures values; maxDate must have at least three '-'-separated parts with a numeric
     * middle part, or run throws.
     */
    MaxElevationToast(CompassRenderer renderer, float max, float min, String safeName, String maxDate) {
        super();
        this.renderer = renderer;
        this.max = max;
        this.min = min;
        this.safeName = safeName;
        this.maxDate = maxDate;
    }

    public final void run() {
        Context context = this.renderer.context;
        float max = this.max;
        float min = this.min;
        String name = this.safeName;
        String[] dateParts = this.maxDate.split("-");
        // The middle part gets the same +1 as Calendar.MONTH gets for the end time: 0 becomes "01"
        // and 11 becomes "12".
        String startDate = (dateParts[0] + "-" + CommonTools.padTwoDigits(Integer.parseInt(dateParts[1]) + 1) + "-" + dateParts[2]);
        // The window ends at targetTime as read when this runs. Duration 1 equals
        // Toast.LENGTH_LONG.
        Toast.makeText(
        		context,
                name + " reached maximum between: " + startDate + " and " + (CompassRenderer.targetTime.get(Calendar.YEAR) + "-" + (CompassRenderer
				.padTime(CompassRenderer.targetTime.get(Calendar.MONTH) + 1)) + "-" + (CompassRenderer
				.padTime(CompassRenderer.targetTime.get(Calendar.DATE))) + " " + (CompassRenderer
				.padTime(CompassRenderer.targetTime.get(Calendar.HOUR_OF_DAY))) + ":" + (CompassRenderer
				.padTime(CompassRenderer.targetTime.get(Calendar.MINUTE))) + ":" + (CompassRenderer
				.padTime(CompassRenderer.targetTime.get(Calendar.SECOND)))) + ". Maximum elevation is between: " + Float.toString(max) + " and " + Float.toString(min) + " degrees",
                1).show();
    }
}
