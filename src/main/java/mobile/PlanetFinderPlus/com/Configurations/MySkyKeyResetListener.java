/*
 * Handles the answer to a reset prompt on the My Sky screen. The positive button deletes the
 * stored My Sky entries, puts the default list into the settings object and reloads the screen's
 * list. Every other button does nothing.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.DialogInterface;

final class MySkyKeyResetListener implements DialogInterface.OnClickListener { final MySkyConfiguration configuration; MySkyKeyResetListener(MySkyConfiguration param1) { configuration = param1;
	}

	@Override
	public final void onClick(DialogInterface param1, int param2)
	{
		switch(param2) {
		case DialogInterface.BUTTON_POSITIVE:
			PlayerSettings celestialList = (new ConfigurationStore(configuration.getApplicationContext())).getSettings();
			ConfigStorage storage = new ConfigStorage(configuration.appContext);
			storage.open();
			String id;
			// One key is deleted per default entry, starting from KEYDBMYSKYCEL1: three defaults
			// delete keys 1 to 3, and any index past 9 falls back to KEYDBMYSKYCEL1.
			for(int index=0; index<ConfigurationStore.getDefaultCelestials().size();index++) {
				switch(index) {
					case 0:
						id = "KEYDBMYSKYCEL1";
						break;
					case 1:
						id = "KEYDBMYSKYCEL2";
						break;
					case 2:
						id = "KEYDBMYSKYCEL3";
						break;
					case 3:
						id = "KEYDBMYSKYCEL4";
						break;
					case 4:
						id = "KEYDBMYSKYCEL5";
						break;
					case 5:
						id = "KEYDBMYSKYCEL6";
						break;
					case 6:
						id = "KEYDBMYSKYCEL7";
						break;
					case 7:
						id = "KEYDBMYSKYCEL8";
						break;
					case 8:
						id = "KEYDBMYSKYCEL9";
						break;
					case 9:
						id = "KEYDBMYSKYCEL10";
						break;
					default:
						id = "KEYDBMYSKYCEL1";
						break;
				}
				storage.deleteConfig(id);
			}
			// Storage is closed before the settings list is replaced and the screen reloads its
			// celestials.
			storage.close();
			celestialList.setItems(ConfigurationStore.getDefaultCelestials());
			configuration.loadCelestials();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			break;
		}
	}
}
