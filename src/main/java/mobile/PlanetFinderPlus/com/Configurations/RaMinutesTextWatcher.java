/*
 * Validates the right-ascension minutes field of the celestial editor on each text change. It
 * colours the field and stores the outcome in the shared raMinutesValid flag.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

final class RaMinutesTextWatcher extends TextViewWatcher
{
	final MySkyCelestial	celestial;

	RaMinutesTextWatcher(MySkyCelestial celestial, TextView textView)
	{
		super(textView);
		this.celestial = celestial;
	}

	@Override
	public final void onTextUpdated(TextView textView, String value)
	{
		// Accepts whole minutes 0 to 59 and records the result in raMinutesValid. Text that isn't
		// an integer also turns red and is invalid, and empty text is invalid.
		if (celestial.isEditable) if (value.length() > 0) try
		{
			int number = Integer.parseInt(value);
			// Both bounds are inclusive, so 0 and 59 pass, while 60 and -1 turn red.
			if (number >= 0 && number <= 59)
			{
				textView.setTextColor(Color.GREEN);
				celestial.raMinutesValid = true;
			}
			else
			{
				textView.setTextColor(Color.RED);
				textView.setError("Right ascention minute component must be a number between 0 and 59");
				celestial.raMinutesValid = false;
			}
		}
		catch (NumberFormatException e)
		{
			textView.setTextColor(Color.RED);
			textView.setError("Right ascention minute component must be a number between 0 and 59");
			celestial.raMinutesValid = false;
		}
		else
		{
			// Empty text keeps its current colour but gets an error and is marked invalid.
			textView.setError("Right ascention minute component must be a number between 0 and 59");
			celestial.raMinutesValid = false;
		}
		else
		{
			// On a screen that is not editable the field counts as valid. Its colour is reset to
			// grey and any error is cleared.
			celestial.raMinutesValid = true;
			textView.setTextColor(Color.DKGRAY);
			textView.setError(null);
		}
	}
}
