/*
 * On any click, asks the held activity to show dialog id 1; what that id builds is up to the
 * activity.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;

final class ShowDialogOnClickListener implements View.OnClickListener {
    final CompassPlayerConfigActivity activity;

    ShowDialogOnClickListener(CompassPlayerConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }
}
