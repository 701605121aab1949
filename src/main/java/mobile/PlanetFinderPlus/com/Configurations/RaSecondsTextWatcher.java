/*
 * Validates the right-ascension seconds field of the celestial editor on each text change. It
 * accepts decimal values, colours the field and stores the outcome in the shared raSecondsValid
 * flag.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

final class RaSecondsTextWatcher extends TextViewWatcher
{
	final MySkyCelestial	celestial;

	RaSecondsTextWatcher(MySkyCelestial celestial, TextView textView)
	{
		super(textView);
		this.celestial = celestial;
	}

	@Override
	public final void onTextUpdated(TextView textView, String value)
	{
		// Accepts seconds from 0.0 to 59.9 as a float, so "59.95" is rejected. The result goes to
		// raSecondsValid. Unparsable text also turns red and is invalid, and empty text is invalid.
		if (celestial.isEditable) if (value.length() > 0) try
		{
			float number = Float.parseFloat(value);
			// The text "59.9" parses to the same float as 59.9F and passes. The text "NaN" parses
			// without an exception but fails both comparisons, so it is rejected, as is
			// "Infinity".
			if (number >= 0.0F && number <= 59.9F)
			{
				textView.setTextColor(Color.GREEN);
				celestial.raSecondsValid = true;
			}
			else
			{
				textView.setTextColor(Color.RED);
				textView.setError("Right ascention second component must be a number between 0.0 and 59.9");
				celestial.raSecondsValid = false;
			}
		}
		catch (NumberFormatException e)
		{
			textView.setTextColor(Color.RED);
			textView.setError("Right ascention second component must be a number between 0.0 and 59.9");
			celestial.raSecondsValid = false;
		}
		else
		{
			// Empty text keeps its current colour but gets an error and is marked invalid.
			textView.setError("Right ascention second component must be a number between 0.0 and 59.9");
			celestial.raSecondsValid = false;
		}
		else
		{
			// On a screen that is not editable the field counts as valid. Its colour is reset to
			// grey and any error is cleared.
			celestial.raSecondsValid = true;
			textView.setTextColor(Color.DKGRAY);
			textView.setError(null);
		}
	}
}
