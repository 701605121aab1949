/*
 * Handles the confirm dialog for deleting a saved My Sky celestial. On the positive button it
 * deletes the database row by the screen's original saved id, puts each My Sky slot that pointed
 * at that id back to its default record, and reloads the object list for the current type. It then
 * resets the screen's state and fields from the default record at the selected position. Any other
 * button does nothing.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import mobile.PlanetFinderPlus.com.Utilities.CelestialType;

final class CelestialDeleteListener implements DialogInterface.OnClickListener
{
	/**
	 * Editor screen whose fields and state this listener reads and rewrites.
	 */
	final MySkyCelestial	celestial;

	CelestialDeleteListener(MySkyCelestial celestial)
	{
		this.celestial = celestial;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			// The result of deleteCelestial is treated as a count, and zero or less means nothing
			// was deleted. In that case the slots and the screen are left as they were.
			if (celestial.celestialDb.deleteCelestial(String.valueOf(celestial.savedIdOriginal)) <= 0)
			{
				Toast.makeText(celestial.getApplicationContext(), "Could not delete celestial.", Toast.LENGTH_LONG).show();
				break;
			}

			// The instance is discarded. Constructing it refills the static default and My Sky
			// lists from the database, so the loop below sees the current slots.
			new ConfigurationStore(celestial.getApplicationContext());
			int n = 0;
			// n is the slot index. It is incremented even when parsing fails, so it stays aligned
			// with the same index in getDefaultCelestials.
			for (String s : (ArrayList<String>) ConfigurationStore.getCelestials())
			{
				try
				{
					// Only saved records, whose last field is "true", are checked, and their
					// second-to-last field is the database id. For example, "...;42;true" with
					// savedIdOriginal 42 puts the default record back at slot n.
					if (s.split(";")[s.split(";").length - 1].equals("true"))
					{
						if (Integer.parseInt(s.split(";")[s.split(";").length - 2]) == celestial.savedIdOriginal) MySkyCelestial.saveCelestialFromList(celestial, n, (String) ConfigurationStore.getDefaultCelestials().get(n));
					}
				}
				catch (NumberFormatException e)
				{
					Log.e("MySkyCelestial", "Could not parse id for celestial: " + s);
				}
				n++;
			}

			// Refreshes the picker contents for the current type. Only the galaxy and star
			// branches also rebind the object spinner's adapter.
			if (celestial.currentType.equals(CelestialType.EXOPLANET.toString()))
			{
				celestial.loadExoplanets();
			}
			else if (celestial.currentType.equals(CelestialType.GALAXY.toString()))
			{
				celestial.loadGalaxies();
				celestial.objPickerSpinner.setAdapter(celestial.galaxyAdapter);
			}
			else if (celestial.currentType.equals(CelestialType.STAR.toString()))
			{
				celestial.loadStars();
				celestial.objPickerSpinner.setAdapter(celestial.starAdapter);
			}
			else if (celestial.currentType.equals(CelestialType.STARCLUSTER.toString())) celestial.loadClusters();
			else if (celestial.currentType.equals(CelestialType.NEBULA.toString())) celestial.loadNebulae();
			else if (celestial.currentType.equals(CelestialType.OTHER.toString())) celestial.loadOtherObjects();

			// State is reset from the default record at itemPosition, with values taken by
			// position in the semicolon-split record. For example, index 0 is the name, 5 the type
			// and 8 the constellation.
			celestial.itemString = (String) ConfigurationStore.getDefaultCelestials().get(celestial.itemPosition);
			celestial.originalType = celestial.itemString.split(";")[5];
			celestial.currentType = celestial.originalType;
			celestial.originalFlags = celestial.itemString.split(";")[6];
			celestial.originalConstellation = celestial.itemString.split(";")[8];
			celestial.originalConstellationKey = celestial.originalConstellation;
			// isSaved comes from the last field. savedId is reparsed only when it is true and
			// otherwise keeps its previous value.
			celestial.isSaved = Boolean.parseBoolean(celestial.itemString.split(";")[celestial.itemString.split(";").length - 1]);
			if (celestial.isSaved)
			{
				celestial.savedId = Integer.parseInt(celestial.itemString.split(";")[celestial.itemString.split(";").length - 2]);
				celestial.savedIdOriginal = celestial.savedId;
			}

			celestial.isEditable = celestial.isSaved;
			celestial.originalName = celestial.itemString.split(";")[0];
			celestial.originalProperty = celestial.itemString.split(";")[7];
			celestial.originalDistance = celestial.itemString.split(";")[3];
			celestial.originalMagnitude = celestial.itemString.split(";")[4];
			celestial.originalCoordinates = celestial.itemString.split(";")[1];
			celestial.originalDeclination = celestial.itemString.split(";")[2];
			celestial.objTypeSpinner.setAdapter(celestial.typeAdapter);
			celestial.isEditable = celestial.isSaved;
			if (celestial.isEditable) celestial.savedId = celestial.savedIdOriginal;
			// Clearing first ensures populateFields starts from empty fields before it writes the
			// restored values.
			celestial.clearFields();
			celestial.populateFields(celestial.originalName, celestial.originalType, celestial.originalCoordinates, celestial.originalDeclination, celestial.originalProperty, celestial.originalDistance, celestial.originalMagnitude, celestial.originalConstellation, true, true, celestial.isSaved);
			MySkyCelestial.saveCelestialFromList(celestial, celestial.itemPosition, "");
			Toast.makeText(celestial.getApplicationContext(), "Celestial was deleted.", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
}
