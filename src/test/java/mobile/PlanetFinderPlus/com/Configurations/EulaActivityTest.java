/*
 * Checks that EulaActivity's accept and decline buttons each finish with RESULT_OK and store the
 * choice, and that the two answers share one EULA row.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class EulaActivityTest {

	/**
	 * Every answer has to close the screen with RESULT_OK, whichever button was clicked.
	 */
	private static EulaActivity answer(int buttonId) {
		EulaActivity activity = Robolectric.buildActivity(EulaActivity.class).setup().get();
		activity.findViewById(buttonId).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return activity;
	}

	@Test
	public void acceptAndDeclineStoreTheChoiceInOneRow() {
		// On a fresh database the EULA counts as not accepted.
		assertFalse(new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings().isEulaAccepted());
		answer(R.id.btnEulaAccept);
		assertTrue(new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings().isEulaAccepted());
		answer(R.id.btnEulaDecline);
		assertFalse(new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings().isEulaAccepted());

		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		Cursor rows = storage.queryConfig("EULA");
		// One row after two answers shows that decline overwrote the accept rather than adding a
		// second row.
		assertEquals(1, rows.getCount());
		rows.close();
		storage.close();
	}
}
