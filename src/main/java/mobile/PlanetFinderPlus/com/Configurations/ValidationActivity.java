package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.os.Bundle;

import mobile.PlanetFinderPlus.com.R;

/**
 * Shows a message with an OK button that closes the screen.
 */
public class ValidationActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validation);
		findViewById(R.id.btnValidationOk).setOnClickListener(new ValidationOkListener(this));
	}
}
