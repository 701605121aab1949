/*
 * Turns the dispatcher's player setting strings into typed intent extras and starts the player
 * configuration activity for a result with request code 5.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Intent;
import android.view.View;

/*
 * Opens the compass player configuration with the current player values
 */
final class OpenPlayerConfigListener implements View.OnClickListener {
	final ConfigDialog dispatcher;

	OpenPlayerConfigListener(ConfigDialog dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dispatcher.context, CompassPlayerConfigActivity.class);
		// playerConfigValues needs at least 14 entries. Indices 0 to 9 must parse as integers, or
		// Integer.valueOf throws NumberFormatException and no activity starts.
		intent.putExtra("EXTRAPLAYERSTARTYEARIN", Integer.valueOf(dispatcher.playerConfigValues[0]));
		intent.putExtra("EXTRAPLAYERSTARTMONTHIN", Integer.valueOf(dispatcher.playerConfigValues[1]));
		intent.putExtra("EXTRAPLAYERSTARTDATEIN", Integer.valueOf(dispatcher.playerConfigValues[2]));
		intent.putExtra("EXTRAPLAYERSTARTHOURIN", Integer.valueOf(dispatcher.playerConfigValues[3]));
		intent.putExtra("EXTRAPLAYERSTARTMINUTEIN", Integer.valueOf(dispatcher.playerConfigValues[4]));
		// Indices 5 to 9 mirror 0 to 4 for the end of the range: year, month, date, hour, minute.
		intent.putExtra("EXTRAPLAYERENDYEARIN", Integer.valueOf(dispatcher.playerConfigValues[5]));
		intent.putExtra("EXTRAPLAYERENDMONTHIN", Integer.valueOf(dispatcher.playerConfigValues[6]));
		intent.putExtra("EXTRAPLAYERENDDATEIN", Integer.valueOf(dispatcher.playerConfigValues[7]));
		intent.putExtra("EXTRAPLAYERENDHOURIN", Integer.valueOf(dispatcher.playerConfigValues[8]));
		intent.putExtra("EXTRAPLAYERENDMINUTEIN", Integer.valueOf(dispatcher.playerConfigValues[9]));
		// Indices 10 to 12 are parsed as floats for the three step sizes.
		intent.putExtra("EXTRAPLAYERINCRSTEPIN", Float.valueOf(dispatcher.playerConfigValues[10]));
		intent.putExtra("EXTRAPLAYERFORWARDINCRSTEPIN", Float.valueOf(dispatcher.playerConfigValues[11]));
		intent.putExtra("EXTRAPLAYERREWINDINCRSTEPIN", Float.valueOf(dispatcher.playerConfigValues[12]));
		// Boolean.valueOf yields true only for "true" in any letter case; any other text gives
		// false.
		intent.putExtra("EXTRAPLAYERPAUSEMAXIN", Boolean.valueOf(dispatcher.playerConfigValues[13]));
		dispatcher.compassActivity.startActivityForResult(intent, 5);
	}
}
