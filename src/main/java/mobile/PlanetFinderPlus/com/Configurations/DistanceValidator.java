/*
 * Validates the distance text as a float on each update and records the result in
 * celestial.distanceValid. When celestial.isEditable is false, the field is always marked valid,
 * greyed out and cleared of errors.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the distance field on every text change and writes the result to celestial.distanceValid.
 */
final class DistanceValidator extends TextViewWatcher {
    final MySkyCelestial celestial;

    DistanceValidator(MySkyCelestial celestial, TextView textView) {
        super(textView);
        this.celestial = celestial;
    }

    @Override
    public final void onTextUpdated(TextView textView, String text) {
        if (celestial.isEditable) {
            if (text.length() > 0) {
                try {
                    float distance;

                    // Float.parseFloat also accepts forms such as "1e3", which becomes 1000 and
                    // passes, and "NaN" or "Infinity", which parse but then fail the range test
                    // below.
                    distance = Float.parseFloat(text);
                    // The lower bound is inclusive and the upper bound exclusive. For example,
                    // "0.0001" passes, while "0" and "999999" are rejected. NaN fails both
                    // comparisons and so lands in the error branch.
                    if (distance >= 0.0001f && distance < 999999.0f) {
                        textView.setTextColor(Color.GREEN);
                        celestial.distanceValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
                        celestial.distanceValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    // Unparseable text such as "abc" is handled like an out-of-range value: the
                    // text turns red, the error is shown and the flag is set false.
                    textView.setTextColor(Color.RED);
                    textView.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
                    celestial.distanceValid = false;
                }
            } else {
                // Empty text sets the flag false and shows the error without changing the text
                // colour.
                celestial.distanceValid = false;
                textView.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
            }
        } else {
            // Read-only fields are forced valid, greyed out and cleared of errors.
            celestial.distanceValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
