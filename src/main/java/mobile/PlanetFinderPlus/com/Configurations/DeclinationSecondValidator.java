/*
 * Validates the declination second text on each update and records the result in
 * celestial.decSecondsValid. When celestial.isEditable is false, the field is always marked valid,
 * greyed out and cleared of errors.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the declination second field on every text change and writes the result to
 * celestial.decSecondsValid.
 */
final class DeclinationSecondValidator extends TextViewWatcher {
    final MySkyCelestial celestial;

    DeclinationSecondValidator(MySkyCelestial celestial, TextView textView) {
        super(textView);
        this.celestial = celestial;
    }

    @Override
    public final void onTextUpdated(TextView textView, String text) {
        if (celestial.isEditable) {
            if (text.length() > 0) {
                try {
                    int seconds;

                    seconds = Integer.parseInt(text);
                    // Both bounds are inclusive, giving 0 to 59. For example, "0" is valid, while
                    // "60" turns red and sets the flag false.
                    if (seconds >= 0 && seconds <= 59) {
                        textView.setTextColor(Color.GREEN);
                        celestial.decSecondsValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Declination second component must be a number between 0 and 59");
                        celestial.decSecondsValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    // Unlike the degree and minute validators, non-integer text here also turns
                    // red and shows the error. For example, "1.5" gives the same result as an
                    // out-of-range number.
                    textView.setTextColor(Color.RED);
                    textView.setError("Declination second component must be a number between 0 and 59");
                    celestial.decSecondsValid = false;
                }
            } else {
                // Empty text sets the flag false and shows the error without changing the text
                // colour.
                celestial.decSecondsValid = false;
                textView.setError("Declination second component must be a number between 0 and 59");
            }
        } else {
            // Read-only fields are forced valid, greyed out and cleared of errors.
            celestial.decSecondsValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
