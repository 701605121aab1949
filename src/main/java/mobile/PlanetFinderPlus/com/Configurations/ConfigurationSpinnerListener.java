/*
 * Handles the category spinner on ConfigurationActivity. It maps the chosen position to a
 * CelestialCategory, checks and locks that category's checkbox, unlocks the checkbox chosen
 * before, and saves the category's constant name under KEYDBCELTYPE. Between calls, the activity's
 * celTypeIndex holds the previous position, so it must match the checkbox that is currently
 * locked.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class ConfigurationSpinnerListener implements AdapterView.OnItemSelectedListener{
	final ConfigurationActivity activity;
	
	private ConfigurationSpinnerListener(ConfigurationActivity para) {
		activity = para;
	}
	
	/**
	 * The marker argument is never read; this constructor only delegates to the private one.
	 */
	ConfigurationSpinnerListener(ConfigurationActivity para, byte marker) {
		this(para);
	}
	
	@Override
	public final void onItemSelected(final AdapterView<?> parent, View view,final int position,final long id) {
		String typeName;
		// Positions 0 to 9 follow the declaration order of CelestialCategory. Any other position
		// saves PLANETS and locks the solar checkbox.
		switch(position) {
		case 0:
			typeName = CelestialCategory.MYSKY.toString();
			activity.mySkyCelsCheckBox.setChecked(true);
			activity.mySkyCelsCheckBox.setEnabled(false);
			break;
		case 1:
			typeName = CelestialCategory.PLANETS.toString();
			activity.solarCelsCheckBox.setChecked(true);
			activity.solarCelsCheckBox.setEnabled(false);
			break;
		case 2:
			typeName = CelestialCategory.BR_STARS.toString();
			activity.briStarsCelsCheckBox.setChecked(true);
			activity.briStarsCelsCheckBox.setEnabled(false);
			break;
		case 3:
			typeName = CelestialCategory.CLO_STARS.toString();
			activity.cloStarsCelsCheckBox.setChecked(true);
			activity.cloStarsCelsCheckBox.setEnabled(false);
			break;
		case 4:
			typeName = CelestialCategory.MILKYWAY.toString();
			activity.milkyWayCelsCheckBox.setChecked(true);
			activity.milkyWayCelsCheckBox.setEnabled(false);
			break;
		case 5:
			typeName = CelestialCategory.BR_GALAXIES.toString();
			activity.briGalCelsCheckBox.setChecked(true);
			activity.briGalCelsCheckBox.setEnabled(false);
			break;
		case 6:
			typeName = CelestialCategory.CLO_GALAXIES.toString();
			activity.cloGalCelsCheckBox.setChecked(true);
			activity.cloGalCelsCheckBox.setEnabled(false);
			break;
		case 7:
			typeName = CelestialCategory.CLO_GALGROUPS.toString();
			activity.cloGalGroupsCelsCheckBox.setChecked(true);
			activity.cloGalGroupsCelsCheckBox.setEnabled(false);
			break;
		case 8:
			typeName = CelestialCategory.CLO_SUPCLUSTERS.toString();
			activity.cloSupCluCelsCheckBox.setChecked(true);
			activity.cloSupCluCelsCheckBox.setEnabled(false);
			break;
		case 9:
			typeName = CelestialCategory.UNI_EDGE.toString();
			activity.uniEdgeCelsCheckBox.setChecked(true);
			activity.uniEdgeCelsCheckBox.setEnabled(false);
			break;
		default:
			typeName = CelestialCategory.PLANETS.toString();
			activity.solarCelsCheckBox.setChecked(true);
			activity.solarCelsCheckBox.setEnabled(false);		
		}
		// The new box is locked before this step. When the positions are equal, the old box is the
		// new one, so it stays locked. Example: moving from 1 to 3 locks the closest-stars box and
		// calls enableCelestialCheckBox with 1.
		if(position != activity.celTypeIndex) {
			ConfigurationActivity.enableCelestialCheckBox(activity, activity.celTypeIndex);
		}
		// In the default case, the raw position is saved here, not PLANETS's position 1.
		activity.celTypeIndex = position;
		final Cursor cur = activity.database.queryConfig("KEYDBCELTYPE");
	      if(cur != null) {
			cur.moveToFirst();
			// Exactly one existing row is updated; zero rows, or more than one, lead to an insert.
			if(cur.getCount() == 1) {
				activity.database.updateConfig("KEYDBCELTYPE",typeName);
			} else {
				activity.database.insertConfig("KEYDBCELTYPE",typeName);
			}
	      }
	      
		cur.close();			
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> parent) {
		// Do Nothing
	}	
}
