package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mobile.PlanetFinderPlus.com.R;

/**
 * Help screen of the My Sky celestial editor; its button closes it.
 */
public class MySkyInfo extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskyinfo);
		findViewById(R.id.btnMySkyInfoClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
