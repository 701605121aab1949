/*
 * On each selection, stores the picked item's string in celestial.originalFlags and does nothing
 * else.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;
import android.widget.AdapterView;

final class ItemNameSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final MySkyCelestial celestial;

    private ItemNameSelectionListener(MySkyCelestial celestial) {
        this.celestial = celestial;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long l) {
        // The adapter's items must be Strings, or this cast throws ClassCastException.
        celestial.originalFlags = (String) adapterview.getItemAtPosition(position);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    ItemNameSelectionListener(MySkyCelestial celestial, byte byte0) {
        this(celestial);
    }
}
