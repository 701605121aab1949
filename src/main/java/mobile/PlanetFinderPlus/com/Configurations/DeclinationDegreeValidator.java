/*
 * Validates the declination degree text on each update and records the result in
 * celestial.decDegreesValid. When celestial.isEditable is false, the field is always marked valid,
 * greyed out and cleared of errors, whatever its text.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the declination degree field on every text change and writes the result to
 * celestial.decDegreesValid.
 */
final class DeclinationDegreeValidator extends TextViewWatcher {
    final MySkyCelestial celestial;

    DeclinationDegreeValidator(MySkyCelestial celestial, TextView textView) {
        super(textView);
        this.celestial = celestial;
    }

    @Override
    public final void onTextUpdated(TextView textView, String text) {
        if (celestial.isEditable) {
            if (text.length() > 0) {
                try {
                    int degrees;

                    degrees = Integer.parseInt(text);
                    // Both bounds are exclusive, so the accepted range is -89 to 89. For example,
                    // "90" turns red and sets the flag false, while "-45" turns green.
                    if (degrees > -90 && degrees < 90) {
                        textView.setTextColor(Color.GREEN);
                        celestial.decDegreesValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Declination degree component must be a number between -89 and 89");
                        celestial.decDegreesValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    // Text that is not an integer, such as "4.5" or "-", sets the flag false but
                    // leaves the colour and error unchanged.
                    celestial.decDegreesValid = false;
                }
            } else {
                // Empty text shows the error and sets the flag false, but leaves the text colour
                // unchanged.
                textView.setError("Declination degree component must be a number between -89 and 89");
                celestial.decDegreesValid = false;
            }
        } else {
            // Read-only fields never block saving: the flag is forced true and any earlier error
            // is removed.
            celestial.decDegreesValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
