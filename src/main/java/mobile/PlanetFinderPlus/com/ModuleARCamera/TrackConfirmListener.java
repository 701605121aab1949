/*
 * Starts tracking the object named in the search field. The name must match a celestial or a
 * constellation. On a match the renderer follows it, labels are refreshed, and the view controller
 * gets the target with two values looked up for it. An empty or unrecognised name leaves the
 * dialog open and shows a toast.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.constellation.ConstellationData4;

final class TrackConfirmListener implements View.OnClickListener {

    final ARRenderer renderer;
    final AlertDialog dialog;

    TrackConfirmListener(ARRenderer arRenderer, AlertDialog alertDialog){
        this.renderer = arRenderer;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(final View v) {
        boolean validatedSignin = false;
        if (!renderer.searchView.getText().toString().equals(null)
                && !renderer.searchView.getText().toString().trim()
                .equals("")) {

            renderer.targetName = renderer.searchView.getText().toString();
            // trim records whether the name matched a celestial. It is also passed to setTracking,
            // so a constellation match tracks with false as the second argument.
            boolean trim = renderer.isValidCelestial(renderer.targetName);
            if(trim) {
                validatedSignin = true;
            } else {
                validatedSignin = ARRenderer.isValidConstellation(renderer.targetName);
            }

            if (validatedSignin) {
                renderer.followSelected = true;

                // Solar system bodies get the PLANETS category string and take their values from
                // planetData; every other name is typed "Celestial".
                if (CommonTools.isSolarSystemBody(renderer.targetName)) {
                    renderer.targetType = CelestialCategory.PLANETS.toString();
                } else {
                    renderer.targetType = "Celestial";
                }

                // reevaluate displayed objects
                renderer.labelRenderer.refreshLabels(
                        renderer.configuration.getDisplayOptions(), Calendar.getInstance(),
                        renderer.followSelected);
                renderer.viewController.setTracking(renderer.followSelected, trim);

                // target factor lookup
                Double[] target = null;
                if (renderer.targetType.equals(CelestialCategory.PLANETS.toString())) {
                    target = (Double[]) renderer.planetData.get(renderer.targetName);
                } else {
                    // A constellation is located through its anchor star, so its values come from
                    // that star's starData entry; other names are looked up in starData directly.
                    if (ConstellationData4.hasConstellation(renderer.targetName)) {
                        target = (Double[]) renderer.starData.get(ConstellationData4.getAnchorStar(renderer.targetName));
                    } else {
                        target = (Double[]) renderer.starData.get(renderer.targetName);
                    }
                }

                // The first two entries of the looked-up array become the target's values passed
                // to setTarget.
                renderer.viewController.setTarget(renderer.targetName, target[0],
                        target[1]);

                // when tracking new candiate, clear screen from prev
                // labels
                renderer.labelRenderer.clearLabels();
                dialog.dismiss();
            }
        }

        if (!validatedSignin) {
            Toast.makeText(renderer.context,
                    "Please enter a valid name for celestial to track.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
