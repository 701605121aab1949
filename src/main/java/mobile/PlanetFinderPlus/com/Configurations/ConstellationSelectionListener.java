/*
 * When a constellation is picked, stores its short name in celestial.originalConstellationKey and
 * shows the raw resource with that name in constellationImage. If any step in the try block
 * throws, the "cdefault" raw resource is shown instead.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ConstellationSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final MySkyCelestial celestial;

    private ConstellationSelectionListener(MySkyCelestial celestial) {
        this.celestial = celestial;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long l) {
        int index = position;

        // constellationShortNames is indexed by spinner position, so it must list names in the
        // same order as the spinner's items.
        celestial.originalConstellationKey = (String) celestial.constellationShortNames.get(index);
        try {
            // the raw resource for the "for" constellation is named "for1"
            if (celestial.originalConstellationKey.equals("for")) {
                // After this step the stored key is "for1", the resource name, not the short name
                // "for".
                celestial.originalConstellationKey = "for1";
            }
            // getIdentifier looks the name up among raw resources of the given package and returns
            // 0 when no such name exists. It does not throw in that case.
            int resourceId = celestial.getApplicationContext().getResources().getIdentifier(celestial.originalConstellationKey, "raw", "mobile.PlanetFinderPlus.com");
            celestial.constellationImage.setImageResource(resourceId);
        } catch (Exception exception) {
            Log.d("MySkyCelestial", "Could not load resource for constellation: " +
                    celestial.originalConstellationKey + " show default image");
            int resourceId = celestial.getApplicationContext().getResources().getIdentifier("cdefault",
                    "raw", "mobile.PlanetFinderPlus.com");
            celestial.constellationImage.setImageResource(resourceId);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    ConstellationSelectionListener(MySkyCelestial celestial, byte byte0) {
        this(celestial);
    }
}
