/*
 * Tests MySkyConfiguration, which lists the ten MySky slots. Clicking a slot opens MySkyCelestial
 * for a result, passing the slot's position and record. The reset button, after a confirm dialog,
 * writes the default celestials back. The info button shows a help dialog. Slots are read and
 * written as KEYDBMYSKYCELn rows through ConfigStorage, with n counted from 1.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegionDecoderShadow.class)
public class MySkyConfigurationTest {

	/**
	 * A saved record with eleven semicolon-separated fields: name, RA, declination in radians,
	 * distance, magnitude, type, unit, a further field, constellation, row id and flag.
	 */
	private static final String SAVED = "Vega;18 36 56;0.6769;25;0.03;STAR;LY;A0V;Lyr;7;true";

	private static String name(ListView list, int position) {
		// populateItems makes the ListView build its child views, so getChildAt can return a row.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position).findViewById(R.id.celname)).getText().toString();
	}

	@Test
	public void showsTheTenSlotsAndOpensOne() {
		MySkyConfiguration activity = Robolectric.buildActivity(MySkyConfiguration.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.myskylistview);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Sirius", name(list, 0));
		assertEquals("Triangulum", name(list, 9));

		shadowOf(list).performItemClick(6);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MySkyCelestial.class.getName(), started.intent.getComponent().getClassName());
		// The editor is started for a result with request code 10, carrying the clicked position
		// and that slot's default record.
		assertEquals(10, started.requestCode);
		assertEquals(6, started.intent.getIntExtra("EXTRAMYSKYITEMPOSIN", -1));
		assertEquals(ConfigurationStore.getDefaultCelestials().get(6), started.intent.getStringExtra("EXTRAMYSKYITEMIN"));
	}

	@Test
	public void resetBringsBackTheDefaults() {
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		// CEL1 and CEL10 are list positions 0 and 9, so the first row shows Vega.
		storage.insertConfig("KEYDBMYSKYCEL1", SAVED);
		storage.insertConfig("KEYDBMYSKYCEL10", SAVED);
		storage.close();
		ActivityController<MySkyConfiguration> controller = Robolectric.buildActivity(MySkyConfiguration.class).setup();
		MySkyConfiguration activity = controller.get();
		ListView list = (ListView) activity.findViewById(R.id.myskylistview);
		assertEquals("Vega", name(list, 0));

		activity.findViewById(R.id.btnMySkyListReset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the confirmed reset; the pause and resume cycle makes the list reload from
		// storage before the rows are read again.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().resume();
		assertEquals("Sirius", name(list, 0));
		assertEquals("Triangulum", name(list, 9));
		// All ten stored slots match the default list after the reset.
		assertEquals(ConfigurationStore.getDefaultCelestials(), new ConfigurationStore(activity).getSettings().getMySkyCelestials());
	}

	@Test
	public void infoButtonShowsTheHelpDialog() {
		MySkyConfiguration activity = Robolectric.buildActivity(MySkyConfiguration.class).setup().get();
		activity.findViewById(R.id.btnMySkyListInfo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}
}
