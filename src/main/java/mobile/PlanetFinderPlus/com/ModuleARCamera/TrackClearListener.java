/*
 * Stops tracking from the track dialog. It clears the target name and type, turns following off,
 * refreshes labels for the current time, tells the view controller tracking is off along with the
 * renderer's watch-list flag, removes the existing labels and closes the dialog.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.app.AlertDialog;
import android.view.View;

import java.util.Calendar;

final class TrackClearListener implements View.OnClickListener {

    final ARRenderer renderer;
    final AlertDialog dialog;

    TrackClearListener(ARRenderer arRenderer, AlertDialog alertDialog){
        this.renderer = arRenderer;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(final View v) {
        renderer.followSelected = false;
        renderer.targetName = "";
        renderer.targetType = "";
        renderer.labelRenderer.refreshLabels(
                renderer.configuration.getDisplayOptions(), Calendar.getInstance(),
                renderer.followSelected);
        renderer.viewController.setTracking(renderer.followSelected,
                renderer.inWatchList);
        renderer.labelRenderer.clearLabels();
        dialog.dismiss();
    }
}
