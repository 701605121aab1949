package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.os.Bundle;

import mobile.PlanetFinderPlus.com.R;

/**
 * Shows the end user licence agreement. Accept and decline store the choice under the EULA key
 * and close the screen; the listeners close configStorage.
 */
public class EulaActivity extends Activity {

	ConfigStorage configStorage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);
		configStorage = new ConfigStorage(this);
		configStorage.open();
		findViewById(R.id.btnEulaAccept).setOnClickListener(new EulaAcceptListener(this));
		findViewById(R.id.btnEulaDecline).setOnClickListener(new EulaDeclineListener(this));
	}
}
