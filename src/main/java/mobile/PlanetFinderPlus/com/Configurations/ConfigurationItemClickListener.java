/*
 * Holds one MySkyConfiguration and hands each list click to that activity's static
 * openCelestialItem, so this listener keeps no state beyond the reference.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes each clicked configuration entry, as its string and its list position, to
 * MySkyConfiguration.openCelestialItem.
 */
final class ConfigurationItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final mobile.PlanetFinderPlus.com.Configurations.MySkyConfiguration activity;

    ConfigurationItemClickListener(MySkyConfiguration activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        String clickedItem;

        // The adapter's items must be Strings, or this cast throws ClassCastException.
        clickedItem = (String) adapterview.getItemAtPosition(i);
        MySkyConfiguration.openCelestialItem(activity, clickedItem, i);
    }
}
