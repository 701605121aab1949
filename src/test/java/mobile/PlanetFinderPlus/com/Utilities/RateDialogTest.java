/*
 * Checks when showRatePrompt shows its dialog and what its three buttons do, using the "apprater"
 * shared preferences it reads and writes. Each test first stores a first-launch time and then
 * calls the prompt once for each simulated launch. The prompt counts calls in "launch_count",
 * appears on the fifth when the first launch is three days old but not when it is one day old, and
 * stops counting once "dontshowagain" is set.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

	private static final long DAY = 24 * 60 * 60 * 1000L;

	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// This is the preferences file the prompt itself uses, so the tests can seed and read its
		// values.
		prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	private void launches(int count, long firstLaunch) {
		// commit() writes at once, so the prompt sees the seeded first-launch time on its first
		// call.
		prefs.edit().putLong("date_firstlaunch", firstLaunch).commit();
		for (int i = 0; i < count; i++) {
			RateDialog.showRatePrompt(activity, 480);
		}
	}

	/**
	 * Looks up a button by its label among the children of the dialog's content layout, and fails
	 * the test instead of returning null when none matches.
	 */
	private static Button button(Dialog dialog, String text) {
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof Button && text.equals(((Button) layout.getChildAt(i)).getText().toString())) {
				return (Button) layout.getChildAt(i);
			}
		}
		throw new AssertionError("no button " + text);
	}

	@Test
	public void promptOnTheFifthLaunchAfterTwoDaysAndRateOpensTheStore() {
		// Four launches are not enough even though the first launch is three days old; the single
		// call below makes five.
		launches(4, System.currentTimeMillis() - 3 * DAY);
		assertNull(ShadowDialog.getLatestDialog());

		launches(1, System.currentTimeMillis() - 3 * DAY);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Rating starts a view intent for the store page, sets dontshowagain and closes the
		// dialog.
		button(dialog, "Rate Planet Finder +").performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=mobile.PlanetFinderPlus.com", view.getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void remindLaterStartsTheCountAgainAndNoThanksEndsIt() {
		launches(5, System.currentTimeMillis() - 3 * DAY);
		button(ShadowDialog.getLatestDialog(), "Remind me later").performClick();
		// Remind me later sets the count back to zero and leaves dontshowagain unset, so five more
		// launches bring the prompt back.
		assertEquals(0, prefs.getLong("launch_count", -1));
		assertFalse(prefs.getBoolean("dontshowagain", false));

		launches(5, System.currentTimeMillis() - 3 * DAY);
		Dialog dialog = ShadowDialog.getLatestDialog();
		button(dialog, "No, thanks").performClick();
		assertFalse(dialog.isShowing());
		assertTrue(prefs.getBoolean("dontshowagain", false));

		launches(1, System.currentTimeMillis() - 3 * DAY);
		// After No thanks the count stays at five, so declining also stops the counting.
		assertEquals(5, prefs.getLong("launch_count", -1));
	}

	@Test
	public void fiveLaunchesWithinTwoDaysGiveNoPrompt() {
		// Six launches within one day are all counted but bring no dialog, because the first
		// launch is too recent.
		launches(6, System.currentTimeMillis() - DAY);
		assertEquals(6, prefs.getLong("launch_count", -1));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
