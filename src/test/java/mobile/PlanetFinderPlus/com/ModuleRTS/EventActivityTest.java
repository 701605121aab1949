package mobile.PlanetFinderPlus.com.ModuleRTS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {
	// Sirius (J2000 6h45m09s, -16.716 deg) as a MySky star record.
	private static final String SIRIUS = "MYSIRIUS;6 45 9;-0.291750;-1.46;8.6;STAR;0;A1V;0";
	private TimeZone saved;

	@Before
	public void london() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	// Starts the screen as the compass does, for London (51.5074 N, 0.1278 W).
	private static EventActivity start(String name, CelestialCategory category, String celData, boolean night) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
				.putExtra("EXTRAEVENTLATITUDEIN", 51.5074f).putExtra("EXTRAEVENTLONGITUDEIN", -0.1278f)
				.putExtra("EXTRAEVENTREDEYESIN", night).putExtra("EXTRAEVENTCELESTIALIN", category)
				.putExtra("EXTRAEVENTCELDATAIN", celData).putExtra("EXTRAEVENTOBJECTNAMEIN", name);
		return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
	}

	// Picks a day in the Set date dialog; month is zero-based as in the picker.
	private static void setDate(EventActivity a, int year, int month, int day) {
		a.findViewById(R.id.eventSetDateBtn).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The texts the chart draws, in drawing order.
	private static List<String> drawn(EventActivity a) {
		final List<String> texts = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		a.findViewById(R.id.eventImgView).draw(canvas);
		return texts;
	}

	// The rise, transit and set labels ("hh:mm @ direction or altitude"), in that order.
	private static List<String> events(EventActivity a) {
		List<String> events = new ArrayList<>();
		for (String text : drawn(a)) if (text.contains(" @ ")) events.add(text);
		return events;
	}

	private static void assertTime(int hour, int minute, String label, int toleranceMinutes) {
		int shown = Integer.parseInt(label.substring(0, 2)) * 60 + Integer.parseInt(label.substring(3, 5));
		assertEquals(label, hour * 60 + minute, shown, toleranceMinutes);
	}

	@Test
	public void sunRiseTransitAndSetAtLondonOnMidsummerAreThePublishedTimes() {
		// Published for London on 2026-06-20: rise 04:43, noon 13:02, set 21:21 BST; noon altitude
		// 90 - 51.51 + 23.43 = 61.9 deg.
		EventActivity a = start("SUN", CelestialCategory.PLANETS, "", false);
		setDate(a, 2026, 5, 20);
		List<String> e = events(a);
		assertEquals(3, e.size());
		assertTime(4, 43, e.get(0), 2);
		assertTrue(e.get(0), e.get(0).endsWith("@ NE"));
		assertTime(13, 2, e.get(1), 2);
		assertTrue(e.get(1), e.get(1).endsWith("@ 62\u00b0"));
		assertTime(21, 21, e.get(2), 2);
		assertTrue(e.get(2), e.get(2).endsWith("@ NW"));
		assertTrue(drawn(a).contains("SUN"));
	}

	@Test
	public void venusAtSuperiorConjunctionTransitsWithTheSunFullyLit() {
		// Superior conjunction on 2026-01-06: Venus crosses the meridian at local noon (12:00 + 0.5 min
		// of longitude + 5.5 min equation of time) and shows its full disc.
		EventActivity a = start("VENUS", CelestialCategory.PLANETS, "", false);
		setDate(a, 2026, 0, 6);
		assertTime(12, 6, events(a).get(1), 4);
		assertTrue(drawn(a).toString(), drawn(a).contains("99%") || drawn(a).contains("100%"));
		a.findViewById(R.id.eventCbxShowPhase).performClick();
		assertFalse(drawn(a).toString().contains("%"));
	}

	@Test
	public void moonIsFullOnJanuary3AndNewOnJanuary18() {
		// Full Moon 2026-01-03 10:03 UT: it transits late on the 2nd and just after midnight on the
		// 4th, so the 3rd has a rise (near sunset, 16:03) and a set only.
		EventActivity a = start("MOON", CelestialCategory.PLANETS, "", false);
		setDate(a, 2026, 0, 3);
		List<String> e = events(a);
		assertEquals(e.toString(), 2, e.size());
		assertTime(16, 3, e.get(0), 45);
		assertTrue(drawn(a).toString(), drawn(a).contains("99%") || drawn(a).contains("100%"));
		// New Moon 2026-01-18 19:52 UT: dark, and transiting close to the Sun (noon 12:10).
		setDate(a, 2026, 0, 18);
		assertTime(12, 10, events(a).get(1), 25);
		assertTrue(drawn(a).toString(), drawn(a).contains("0%") || drawn(a).contains("1%"));
	}

	@Test
	public void moonRiseAndSetAtLondonOnChristmasDayAgreeWithAstronomyEngine() {
		// astronomy-engine 2.1.19 (npm), Astronomy.SearchRiseSet for the Moon at 51.5074 N, 0.1278 W from
		// 2026-12-25 00:00 GMT: rise 17:39:38, set 09:39:11. It moves 1.1 h in right ascension a day,
		// so the three-day interpolation needs the 24th's record, not the 25th's twice.
		EventActivity a = start("MOON", CelestialCategory.PLANETS, "", false);
		setDate(a, 2026, 11, 25);
		List<String> e = events(a);
		assertEquals(e.toString(), 3, e.size());
		assertTime(17, 40, e.get(0), 3);
		assertTime(9, 39, e.get(2), 3);
	}

	@Test
	public void moonIlluminationInSydneysZoneIsThatOfTheShownInstant() {
		// astronomy-engine: the Moon is 46.99% lit at 0 h UT on 2027-11-06 and 56.39% a day later.
		// The screen shows the chosen day at the current time of day.
		TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
		EventActivity a = start("MOON", CelestialCategory.PLANETS, "", false);
		setDate(a, 2027, 10, 6);
		Calendar shown = Calendar.getInstance();
		shown.set(2027, Calendar.NOVEMBER, 6);
		Calendar midnightUt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		midnightUt.clear();
		midnightUt.set(2027, Calendar.NOVEMBER, 6);
		double days = (shown.getTimeInMillis() - midnightUt.getTimeInMillis()) / 86400000.0;
		String percent = null;
		for (String text : drawn(a)) if (text.endsWith("%")) percent = text;
		assertEquals(46.99 + days * 9.40, Integer.parseInt(percent.replace("%", "")), 1.5);
	}

	@Test
	public void catalogueStarShowsItsRiseTransitAndSet() {
		EventActivity a = start("Sirius", CelestialCategory.BR_STARS, "", false);
		setDate(a, 2026, 2, 20);
		assertSirius(events(a));
	}

	@Test
	public void mySkyStarShowsItsRiseTransitAndSet() {
		EventActivity a = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, false);
		setDate(a, 2026, 2, 20);
		assertSirius(events(a));
	}

	private static void assertSirius(List<String> e) {
		// GMST at 0 h UT on 2026-03-20 is 11.8402 h; Sirius, precessed to 2026, is at 6.7717 h, so it
		// transits at (6.7717 - 11.8402 + 0.0085 + 24) / 1.0027379 = 18.888 h UT, at 90 - 51.51 - 16.75 =
		// 21.7 deg. Its hour angle at -0.5667 deg is acos(0.3610) = 68.84 deg = 4 h 34.6 min of solar time.
		assertEquals(3, e.size());
		assertTime(14, 19, e.get(0), 3);
		assertTrue(e.get(0), e.get(0).endsWith("@ SE"));
		assertTime(18, 53, e.get(1), 3);
		assertTrue(e.get(1), e.get(1).endsWith("@ 22\u00b0"));
		assertTime(23, 28, e.get(2), 3);
		assertTrue(e.get(2), e.get(2).endsWith("@ SW"));
	}

	@Test
	public void checkBoxesShowAndHideTheirParts() {
		EventActivity a = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, false);
		List<String> all = drawn(a);
		assertTrue(all.contains("MYSIRIUS"));
		a.findViewById(R.id.eventCbxShowName).performClick();
		assertFalse(drawn(a).contains("MYSIRIUS"));
		a.findViewById(R.id.eventCbxShowRTSinfo).performClick();
		assertTrue(events(a).isEmpty());
		// What is left is the current part: the time label, and the altitude and azimuth when up.
		List<String> current = drawn(a);
		assertFalse(current.isEmpty());
		a.findViewById(R.id.eventCbxShowCurrentinfo).performClick();
		assertTrue(drawn(a).isEmpty());
		a.findViewById(R.id.eventCbxShowName).performClick();
		a.findViewById(R.id.eventCbxShowRTSinfo).performClick();
		a.findViewById(R.id.eventCbxShowCurrentinfo).performClick();
		assertEquals(all, drawn(a));
	}

	@Test
	public void setDateTakesDaysUpTo2033June16AndRefusesLaterOnes() {
		EventActivity a = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, false);
		TextView date = (TextView) a.findViewById(R.id.eventDateTxt);
		setDate(a, 2033, 5, 16);
		assertTrue(date.getText().toString().startsWith("2033-06-16 "));
		List<String> shown = drawn(a);
		setDate(a, 2033, 5, 17);
		assertEquals("Sorry, only event dates between 2012-01-01 to 2033-06-16 are supported.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(date.getText().toString().startsWith("2033-06-16 "));
		assertEquals(shown, drawn(a));
		setDate(a, 2011, 11, 31);
		assertTrue(date.getText().toString().startsWith("2033-06-16 "));
	}

	@Test
	public void refreshRecomputesForTheStoredDay() {
		EventActivity a = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, false);
		setDate(a, 2026, 2, 20);
		a.day = 21;
		a.findViewById(R.id.eventRefreshBtn).performClick();
		assertTrue(((TextView) a.findViewById(R.id.eventDateTxt)).getText().toString().startsWith("2026-03-21 "));
		// A star transits 3 min 56 s earlier each day.
		assertTime(18, 50, events(a).get(1), 1);
	}

	@Test
	public void nightModeTurnsTheScreenRed() {
		EventActivity a = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, true);
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.eventDateTxt)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.eventCbxShowName)).getCurrentTextColor());
		// The chart stands on the red background picture instead of the blue one.
		assertEquals(Color.rgb(12, 0, 0), chartPixel(a));
		EventActivity day = start("MYSIRIUS", CelestialCategory.MYSKY, SIRIUS, false);
		assertEquals(Color.rgb(51, 255, 0), ((TextView) day.findViewById(R.id.eventDateTxt)).getCurrentTextColor());
		assertEquals(Color.rgb(10, 20, 60), chartPixel(day));
	}

	private static int chartPixel(EventActivity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.eventImgView)).getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void starsThatNeverSetOrNeverRiseShowOnlyTheirTransit() {
		// From London Vega (dec 38.8) never sets: transit (18.6251 - 11.8402 + 0.0085) / 1.0027379 =
		// 6.775 h at 77 deg. Canopus (dec -52.7) never rises: transit 18.527 h at -14 deg.
		EventActivity a = start("Vega", CelestialCategory.BR_STARS, "", false);
		setDate(a, 2026, 2, 20);
		List<String> e = events(a);
		assertEquals(e.toString(), 1, e.size());
		assertTime(6, 46, e.get(0), 2);
		assertTrue(e.get(0), e.get(0).endsWith("@ 77\u00b0"));
		a = start("Canopus", CelestialCategory.BR_STARS, "", false);
		setDate(a, 2026, 2, 20);
		e = events(a);
		assertEquals(e.toString(), 1, e.size());
		assertTrue(e.get(0), e.get(0).startsWith("transit at: ") && e.get(0).endsWith("@ -14\u00b0"));
		assertTime(18, 32, e.get(0).substring(12), 2);
		assertTrue(drawn(a).contains("Not above the horizon today, "));
	}
}
