/*
 * Validates the magnitude text as a float on each update and records the result in
 * celestial.magnitudeValid. When celestial.isEditable is false, the field is always marked valid,
 * greyed out and cleared of errors.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the magnitude field on every text change and writes the result to
 * celestial.magnitudeValid.
 */
final class MagnitudeValidator extends TextViewWatcher {
    final MySkyCelestial celestial;

    MagnitudeValidator(MySkyCelestial celestial, TextView textView) {
        super(textView);
        this.celestial = celestial;
    }

    @Override
    public final void onTextUpdated(TextView textView, String text) {
        if (celestial.isEditable) {
            if (text.length() > 0) {
                try {
                    float magnitude;

                    magnitude = Float.parseFloat(text);
                    // Both bounds are inclusive, giving -30.0 to 50.0. For example, "-27" passes
                    // and "50.1" fails. "NaN" parses but fails both comparisons, so it lands in
                    // the error branch.
                    if (magnitude >= -30.0f && magnitude <= 50.0f) {
                        textView.setTextColor(Color.GREEN);
                        celestial.magnitudeValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
                        celestial.magnitudeValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    // Unparseable text such as "bright" turns red, shows the error and sets the
                    // flag false, the same as an out-of-range number.
                    textView.setTextColor(Color.RED);
                    textView.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
                    celestial.magnitudeValid = false;
                }
            } else {
                // Empty text sets the flag false and shows the error without changing the text
                // colour.
                celestial.magnitudeValid = false;
                textView.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
            }
        } else {
            // Read-only fields are forced valid, greyed out and cleared of errors.
            celestial.magnitudeValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
