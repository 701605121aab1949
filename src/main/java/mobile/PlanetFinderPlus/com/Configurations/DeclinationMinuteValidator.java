/*
 * Validates the declination minute text on each update and records the result in
 * celestial.decMinutesValid. When celestial.isEditable is false, the field is always marked valid,
 * greyed out and cleared of errors.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the declination minute field on every text change and writes the result to
 * celestial.decMinutesValid.
 */
final class DeclinationMinuteValidator extends TextViewWatcher {
    final MySkyCelestial celestial;

    DeclinationMinuteValidator(MySkyCelestial celestial, TextView textView) {
        super(textView);
        this.celestial = celestial;
    }

    @Override
    public final void onTextUpdated(TextView textView, String text) {
        if (celestial.isEditable) {
            if (text.length() > 0) {
                try {
                    int minutes;

                    minutes = Integer.parseInt(text);
                    // Both bounds are inclusive, giving 0 to 59. For example, "59" turns green,
                    // while "60" and "-1" turn red and set the flag false.
                    if (minutes >= 0 && minutes <= 59) {
                        textView.setTextColor(Color.GREEN);
                        celestial.decMinutesValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Declination minute component must be a number between 0 and 59");
                        celestial.decMinutesValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    // Text that is not an integer, such as "3.5", only sets the flag false; the
                    // colour and error text stay as they were.
                    celestial.decMinutesValid = false;
                }
            } else {
                // Empty text sets the flag false and shows the error without changing the text
                // colour.
                celestial.decMinutesValid = false;
                textView.setError("Declination minute component must be a number between 0 and 59");
            }
        } else {
            // Read-only fields are forced valid, greyed out and cleared of errors.
            celestial.decMinutesValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
