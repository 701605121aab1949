package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

/**
 * Checks the declination second field on every text change and writes the result to
 * celestial.distanceValid.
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
                    int distance;

                    distance = Integer.parseInt(text);
                    // The range 0 to 59 is inclusive. parseInt also takes "+5" and "-0", and both
                    // pass.
                    if (distance >= 0 && distance <= 59) {
                        textView.setTextColor(Color.GREEN);
                        celestial.distanceValid = true;
                    } else {
                        textView.setTextColor(Color.RED);
                        textView.setError("Declination second component must be a number between 0 and 59");
                        celestial.distanceValid = false;
                    }
                } catch (NumberFormatException numberformatexception) {
                    textView.setTextColor(Color.RED);
                    textView.setError("Declination second component must be a number between 0 and 59");
                    celestial.distanceValid = false;
                }
            } else {
                // Empty text marks the field invalid without changing its color.
                celestial.distanceValid = false;
                textView.setError("Declination second component must be a number between 0 and 59");
            }
        } else {
            // When the object cannot be edited, the field always passes and is grayed out with the
            // error cleared.
            celestial.distanceValid = true;
            textView.setTextColor(Color.DKGRAY);
            textView.setError(null);
        }
    }
}
