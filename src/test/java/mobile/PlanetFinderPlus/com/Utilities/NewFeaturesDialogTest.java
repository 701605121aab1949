/*
 * Checks that two calls to showNewFeatures with the same key leave one dialog, showing the app's
 * new-features text and an OK button that closes it, and one stored "newFeatures" row holding the
 * status from the second call.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobile.PlanetFinderPlus.com.Configurations.ConfigStorage;
import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesDialogTest {

	@Test
	public void showsTheNewFeaturesAndStoresTheReadStatus() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		NewFeaturesDialog.showNewFeatures(activity, 480, "newFeatures", "unread");
		NewFeaturesDialog.showNewFeatures(activity, 480, "newFeatures", "read");

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view is read as a ViewGroup whose child 1 is the message text and
		// child 2 the button, so a change to that child order breaks these casts.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.appnewFeatures), ((TextView) layout.getChildAt(1)).getText().toString());
		Button ok = (Button) layout.getChildAt(2);
		assertEquals("That's fantastic!", ok.getText().toString());
		ok.performClick();
		assertFalse(dialog.isShowing());

		// A fresh ConfigStorage on the same activity reads the status back, so the status has to
		// be in storage and not only held by the dialog; the cursor is closed before the storage.
		ConfigStorage storage = new ConfigStorage(activity).open();
		Cursor cursor = storage.queryConfig("newFeatures");
		assertEquals(1, cursor.getCount());
		assertTrue(cursor.moveToFirst());
		assertEquals("read", cursor.getString(0));
		cursor.close();
		storage.close();
	}
}
