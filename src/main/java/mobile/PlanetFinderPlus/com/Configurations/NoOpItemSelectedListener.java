/*
 * Holds a MySkyCelestial but ignores both selection events, so a spinner using it reacts to picks
 * with no side effects.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final MySkyCelestial celestial;

    private NoOpItemSelectedListener(MySkyCelestial celestial) {
        this.celestial = celestial;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int pos, long l) {
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    NoOpItemSelectedListener(MySkyCelestial celestial, byte byte0) {
        this(celestial);
    }
}
