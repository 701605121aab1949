/*
 * Robolectric tests that drive the player settings screen through its date and time dialogs and
 * text fields, then read what it shows and what it returns. Each test starts from the window that
 * open() passes in: 2020-06-01 10:00 to 2020-06-02 10:00, with a 150-second step. The helpers then
 * pick values, and each test checks either the result extras after Done or that a refused pick
 * leaves the shown text as it was. Months are zero-based in the extras and dialogs, so month 5
 * shows as 06.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class CompassPlayerConfigActivityTest {

	/**
	 * Launches the activity from a fixed intent. setup() takes it through create, start and
	 * resume, so its views exist before any click.
	 */
	private static CompassPlayerConfigActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassPlayerConfigActivity.class)
				.putExtra("EXTRAPLAYERSTARTYEARIN", 2020).putExtra("EXTRAPLAYERSTARTMONTHIN", 5)
				.putExtra("EXTRAPLAYERSTARTDATEIN", 1).putExtra("EXTRAPLAYERSTARTHOURIN", 10)
				.putExtra("EXTRAPLAYERSTARTMINUTEIN", 0).putExtra("EXTRAPLAYERENDYEARIN", 2020)
				.putExtra("EXTRAPLAYERENDMONTHIN", 5).putExtra("EXTRAPLAYERENDDATEIN", 2)
				.putExtra("EXTRAPLAYERENDHOURIN", 10).putExtra("EXTRAPLAYERENDMINUTEIN", 0)
				.putExtra("EXTRAPLAYERINCRSTEPIN", 150f).putExtra("EXTRAPLAYERFORWARDINCRSTEPIN", 3600f)
				.putExtra("EXTRAPLAYERREWINDINCRSTEPIN", 3600f).putExtra("EXTRAPLAYERPAUSEMAXIN", false);
		return Robolectric.buildActivity(CompassPlayerConfigActivity.class, intent).setup().get();
	}

	private static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
		activity.findViewById(buttonId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the OK click posted, so the text views are
		// updated before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickTime(Activity activity, int buttonId, int hour, int minute) {
		activity.findViewById(buttonId).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void doneReturnsTheChosenWindowStepsAndPause() {
		CompassPlayerConfigActivity activity = open();
		assertEquals("2020-06-01", text(activity, R.id.textStartDate));
		pickDate(activity, R.id.playerStartDateBt, 2021, 0, 15);
		pickDate(activity, R.id.playerEndDateBt, 2021, 1, 3);
		pickTime(activity, R.id.playerStartTimeBt, 8, 30);
		pickTime(activity, R.id.playerEndTimeBt, 21, 5);
		assertEquals("2021-01-15", text(activity, R.id.textStartDate));
		assertEquals("2021-02-03", text(activity, R.id.textEndDate));
		assertEquals("08:30", text(activity, R.id.textStartTime));
		assertEquals("21:05", text(activity, R.id.textEndTime));
		// The pause box starts unchecked because the intent passed false, so one click makes the
		// returned flag true.
		activity.findViewById(R.id.plPauseMaxima).performClick();
		((EditText) activity.findViewById(R.id.editInterval)).setText("5000");
		((EditText) activity.findViewById(R.id.editForwardInterval)).setText("");
		activity.findViewById(R.id.playerDoneBt).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bundle result = shadowOf(activity).getResultIntent().getExtras();
		assertEquals(2021, result.getInt("EXTRAPLAYERSTARTYEAR"));
		assertEquals(0, result.getInt("EXTRAPLAYERSTARTMONTH"));
		assertEquals(15, result.getInt("EXTRAPLAYERSTARTDATE"));
		assertEquals(8, result.getInt("EXTRAPLAYERSTARTHOUR"));
		assertEquals(30, result.getInt("EXTRAPLAYERSTARTMINUTE"));
		assertEquals(1, result.getInt("EXTRAPLAYERENDMONTH"));
		assertEquals(3, result.getInt("EXTRAPLAYERENDDATE"));
		assertEquals(21, result.getInt("EXTRAPLAYERENDHOUR"));
		assertEquals(5, result.getInt("EXTRAPLAYERENDMINUTE"));
		// Only the size of the step is checked, not its sign. The 5000 typed in is expected back
		// as 1800, the emptied forward field as 60, and the untouched rewind step keeps the
		// intent's 3600.
		assertEquals(1800f, Math.abs(result.getFloat("EXTRAPLAYERINCRSTEP")), 0f);
		assertEquals(60f, result.getFloat("EXTRAPLAYERFORWARDINCRSTEP"), 0f);
		assertEquals(3600f, result.getFloat("EXTRAPLAYERREWINDINCRSTEP"), 0f);
		assertTrue(result.getBoolean("EXTRAPLAYERPAUSEMAX"));
	}

	@Test
	public void refusesDatesOutsideTheDataAndTimesCloserThanOneStep() {
		CompassPlayerConfigActivity activity = open();
		pickDate(activity, R.id.playerStartDateBt, 2040, 0, 1);
		// 2040 lies past the supported range, so the expected toast is shown and the start date
		// text stays at 2020-06-01.
		assertEquals("Sorry, only start dates between 2014 to 2032 are supported.", ShadowToast.getTextOfLatestToast());
		assertEquals("2020-06-01", text(activity, R.id.textStartDate));

		// The end date now equals the start date, so the end time is expected to lie at least one
		// 150-second step after 10:00. 10:02 is 120 seconds away and is refused; 10:03 is 180
		// seconds away and is kept.
		pickDate(activity, R.id.playerEndDateBt, 2020, 5, 1);
		pickTime(activity, R.id.playerEndTimeBt, 10, 2);
		assertEquals("10:00", text(activity, R.id.textEndTime));
		pickTime(activity, R.id.playerEndTimeBt, 10, 3);
		assertEquals("10:03", text(activity, R.id.textEndTime));
		// An emptied interval field counts as no step, so a time is kept instead of crashing.
		((EditText) activity.findViewById(R.id.editInterval)).setText("");
		pickTime(activity, R.id.playerEndTimeBt, 10, 4);
		assertEquals("10:04", text(activity, R.id.textEndTime));
	}
}
