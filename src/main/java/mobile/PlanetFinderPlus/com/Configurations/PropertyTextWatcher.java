/*
 * Validates a celestial's property text as the user types, storing the result in the shared
 * starValid flag and colouring the field. For a STAR the text must start with O, B, A, F, G, K or
 * M. For a GALAXY it must exactly equal one of seven listed class codes. A screen that is not
 * editable, or a property spinner set to NONE, counts as valid and clears the error.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Color;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.Utilities.CelestialType;
import mobile.PlanetFinderPlus.com.Utilities.TextViewWatcher;

final class PropertyTextWatcher extends TextViewWatcher
{
	final MySkyCelestial	celestial;

	PropertyTextWatcher(MySkyCelestial celestial, TextView textView)
	{
		super(textView);
		this.celestial = celestial;
	}

	@Override
	public final void onTextUpdated(TextView textView, String value)
	{
		if (celestial.isEditable)
		{
			if (!((String) celestial.objPropSpinner.getSelectedItem()).equals("NONE"))
			{
				// Blank or whitespace-only text is invalid for STAR and GALAXY. For other types
				// starValid is left unchanged.
				if (value.trim().length() > 0)
				{
					if (celestial.currentType.equals(CelestialType.STAR.toString()))
					{
						// Only the first character decides, and the test is case-sensitive: "G2V"
						// passes, while "g2V" and " G2V" fail.
						char ch = value.charAt(0);
						celestial.starValid = false;
						for (int i = 0; i < 7; i++)
						{
							if (ch == 'O' || ch == 'B' || ch == 'A' || ch == 'F' || ch == 'G' || ch == 'K' || ch == 'M')
							{
								celestial.starValid = true;
								break;
							}
						}
						if (celestial.starValid)
						{
							textView.setTextColor(Color.GREEN);
							celestial.starValid = true;
						}
						else
						{
							textView.setTextColor(Color.RED);
							textView.setError("STAR type must follow the harvard spectral classification and START with alfa character O,B,A,F,G,K or M.");
						}
						celestial.updateValidationState();
					}
					else if (celestial.currentType.equals(CelestialType.GALAXY.toString()))
					{
						celestial.starValid = false;
						for (int i = 0; i < 7; i++)
						{
							// The whole text is matched exactly and case-sensitively, so "SB"
							// passes while "SBc" and "sb" fail.
							if (("E,SA,S0,E7,SC,SB,IRR".split(",")[i]).equals(value))
							{
								celestial.starValid = true;
								break;
							}
						}
						if (!celestial.starValid)
						{
							textView.setTextColor(Color.RED);
							textView.setError("Only supported galaxy types are: E,SA,S0,E7,SC,SB and IRR");
						}
						else textView.setTextColor(Color.GREEN);
					}
					// Runs for every non-blank text, so the screen re-evaluates its state even for
					// types that are not checked here.
					celestial.updateValidationState();
				}
				else
				{
					if (celestial.currentType.equals(CelestialType.GALAXY.toString()))
					{
						celestial.starValid = false;
						textView.setError("Only supported galaxy types are: E,SA,S0,E7,SC,SB and IRR");
						celestial.updateValidationState();
					}
					else if (celestial.currentType.equals(CelestialType.STAR.toString()))
					{
						celestial.starValid = false;
						textView.setError("STAR type must follow the harvard spectral classification and START with alfa character O,B,A,F,G,K or M.");
						celestial.updateValidationState();
					}
				}
			}
			else
			{
				// With property NONE the text is ignored, and any earlier error or colour is
				// reset.
				celestial.starValid = true;
				textView.setTextColor(Color.DKGRAY);
				textView.setError(null);
			}
		}
		else
		{
			celestial.starValid = true;
			textView.setTextColor(Color.DKGRAY);
			textView.setError(null);
		}
	}
}
