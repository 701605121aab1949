/*
 * Validates the right-ascension hours field of the celestial editor on each text change. It
 * colours the field and stores the outcome in the shared raHoursValid flag, which the editor
 * screen reads.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

final class RaHoursTextWatcher extends TextViewWatcher
{
	final MySkyCelestial	celestial;

	RaHoursTextWatcher(MySkyCelestial celestial, TextView textView)
	{
		super(textView);
		this.celestial = celestial;
	}

	@Override
	public final void onTextUpdated(TextView textView, String value)
	{
		// Accepts whole hours 0 to 23, so "24" turns red. Text that isn't an integer, such as
		// "5.5", also turns red and is invalid. Empty text is invalid.
		if (celestial.isEditable) if (value.length() > 0) try
		{
			// A leading minus parses without error, so "-1" reaches the range check and is
			// rejected there.
			int number = Integer.parseInt(value);
			if (number >= 0 && number < 24)
			{
				textView.setTextColor(Color.GREEN);
				celestial.raHoursValid = true;
			}
			else
			{
				textView.setTextColor(Color.RED);
				textView.setError("Right ascention hour component must be a number between 0 and 23");
				celestial.raHoursValid = false;
			}
		}
		catch (NumberFormatException e)
		{
			textView.setTextColor(Color.RED);
			textView.setError("Right ascention hour component must be a number between 0 and 23");
			celestial.raHoursValid = false;
		}
		else
		{
			// Empty text keeps its current colour but gets an error and is marked invalid.
			textView.setError("Right ascention hour component must be a number between 0 and 23");
			celestial.raHoursValid = false;
		}
		else
		{
			// When the screen is not editable the field counts as valid. It is shown in neutral
			// grey and any earlier error is cleared.
			celestial.raHoursValid = true;
			textView.setTextColor(Color.DKGRAY);
			textView.setError(null);
		}
	}
}
