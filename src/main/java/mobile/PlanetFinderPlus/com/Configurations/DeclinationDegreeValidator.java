package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the declination degree field on every text change and writes the result to
 * celestial.decSecondsValid.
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
                    int sign;

                    sign = Integer.parseInt(text);
                    // The bounds are exclusive, so -89 through 89 pass and "90" or "-90" turns
                    // red.
                    if (sign > -90 && sign < 90) {
                        textView.setTextColor(Color.GREEN);
                        celestial.decSecondsValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Declination degree component must be a number between -89 and 89");
                        celestial.decSecondsValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    celestial.decSecondsValid = false;
                }
            } else {
                // An empty field counts as invalid but keeps its current color.
                textView.setError("Declination degree component must be a number between -89 and 89");
                celestial.decSecondsValid = false;
            }
        } else {
            // An object that cannot be edited always passes and is shown gray with no error.
            celestial.decSecondsValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
