/*
 * Tests MySkyCelestial, the editor for one of the ten MySky slots, which is opened with the slot's
 * record and list position as intent extras. slot reads a slot back through ConfigurationStore,
 * and stored finds the database record of a celestial by type and name. The tests pick a catalogue
 * object by type, view a catalogue star, create a new object through the validation rules, probe
 * each field's range and delete a saved object. Spinner changes are followed by settle, since
 * their callbacks run on the main looper.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegionDecoderShadow.class)
public class MySkyCelestialTest {

	private static MySkyCelestial open(int position, String record) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySkyCelestial.class)
				.putExtra("EXTRAMYSKYITEMIN", record).putExtra("EXTRAMYSKYITEMPOSIN", position);
		MySkyCelestial activity = Robolectric.buildActivity(MySkyCelestial.class, intent).setup().get();
		// Setup posts the spinner callbacks that fill the fields, so they run before the test
		// reads anything.
		settle();
		return activity;
	}

	private static void settle() {
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
	}

	private static void select(MySkyCelestial activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		settle();
	}

	private static EditText type(MySkyCelestial activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		return field;
	}

	private static String slot(int position) {
		// The position is an index into the list of ten slots, 0 to 9.
		return (String) new ConfigurationStore(RuntimeEnvironment.getApplication()).getSettings().getMySkyCelestials().get(position);
	}

	private static String stored(String celestialType, String name) {
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		Cursor rows = storage.queryCelestialsByType(celestialType);
		String data = null;
		while (rows.moveToNext()) if (rows.getString(0).equals(name)) data = rows.getString(2);
		rows.close();
		storage.close();
		return data;
	}

	@Test
	public void picksATypeAndAnObjectForASlot() {
		MySkyCelestial activity = open(1, slot(1));
		select(activity, R.id.objTypeSpn, 9);
		Spinner picker = (Spinner) activity.findViewById(R.id.objPickerSpn);
		select(activity, R.id.objPickerSpn, 0);
		assertEquals("Sagittarius A*", picker.getSelectedItem());
		assertEquals("Sagittarius A*", ((EditText) activity.findViewById(R.id.celestialName)).getText().toString());
		// Picking an object fills the name and coordinate fields: RA hours 17 and declination
		// degrees -29.
		assertEquals("17", ((EditText) activity.findViewById(R.id.editrahh)).getText().toString());
		assertEquals("-29", ((EditText) activity.findViewById(R.id.decGG)).getText().toString());
		// Delete is offered because the picked object is a stored row.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMySkyDelete).getVisibility());

		activity.findViewById(R.id.btnMySkySaveSet).performClick();
		assertTrue(activity.isFinishing());
		// Saving writes the object's database record into slot 1 unchanged.
		assertEquals(stored("OTHER", "Sagittarius A*"), slot(1));
	}

	@Test
	public void opensACatalogueStarFromItsSlot() {
		MySkyCelestial activity = open(0, slot(0));
		assertEquals("Sirius", ((EditText) activity.findViewById(R.id.celestialName)).getText().toString());
		assertEquals("6", ((EditText) activity.findViewById(R.id.editrahh)).getText().toString());
		assertEquals("-16", ((EditText) activity.findViewById(R.id.decGG)).getText().toString());
		// The name of a catalogue star can't be edited.
		assertFalse(activity.findViewById(R.id.celestialName).isEnabled());
	}

	@Test
	public void createsANewObjectOnceEveryFieldIsValid() {
		MySkyCelestial activity = open(2, slot(2));
		// New clears the form for an object that is not yet stored.
		activity.findViewById(R.id.btnMySkyNew).performClick();
		settle();
		type(activity, R.id.celestialName, "Kepler-22b");
		// 24 hours is out of range (0 to 23 is valid), so the first save is refused.
		type(activity, R.id.editrahh, "24");
		type(activity, R.id.editramm, "16");
		type(activity, R.id.editrass, "52.3");
		type(activity, R.id.decGG, "47");
		type(activity, R.id.decMM, "53");
		type(activity, R.id.mySkyDecSS, "4");
		type(activity, R.id.dist, "620");
		type(activity, R.id.magnitude, "11.7");
		// Constellation position 31 shows the picture R.raw.cyg and is saved as "cyg" in field 8.
		select(activity, R.id.constellation, 31);
		ImageView picture = (ImageView) activity.findViewById(R.id.constellationImg);
		assertEquals(R.raw.cyg, shadowOf(picture.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.btnMySkySaveSet).performClick();
		assertEquals("Check validation errors.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		type(activity, R.id.editrahh, "19");
		// A lone minus sign is still not a number, so the save is refused again.
		type(activity, R.id.decGG, "-");
		activity.findViewById(R.id.btnMySkySaveSet).performClick();
		assertFalse(activity.isFinishing());
		type(activity, R.id.decGG, "-47");
		activity.findViewById(R.id.btnMySkySaveSet).performClick();
		assertTrue(activity.isFinishing());
		String stored = stored("EXOPLANET", "Kepler-22b");
		String[] record = stored.split(";");
		assertEquals("Kepler-22b", record[0]);
		// Right ascension is stored as the three typed fields joined by spaces.
		assertEquals("19 16 52.3", record[1]);
		// Declination is stored in radians, with the sign applied to the whole value: 47 + 53/60 +
		// 4/3600 = 47.8844 degrees, about -0.83574 rad.
		assertEquals(Math.toRadians(-(47 + 53 / 60.0 + 4 / 3600.0)), Double.parseDouble(record[2]), 1e-9);
		assertEquals("620", record[3]);
		assertEquals("11.7", record[4]);
		assertEquals("EXOPLANET", record[5]);
		assertEquals("LY", record[6]);
		assertEquals("cyg", record[8]);
		assertEquals("true", record[10]);
		// Field 9 is the new row's id, field 10 the flag "true", and field 7 is not checked.
		assertTrue(Integer.parseInt(record[9]) > 0);
		assertEquals(stored, slot(2));
	}

	@Test
	public void fieldRulesMarkOutOfRangeValues() {
		MySkyCelestial activity = open(2, slot(2));
		activity.findViewById(R.id.btnMySkyNew).performClick();
		settle();
		// Each case lists a field id, its lowest valid value, its highest valid value and a value
		// just outside the range; for example, declination degrees accept -89 to 89 and mark -90.
		Object[][] cases = {
				{R.id.editrahh, "0", "23", "24"}, {R.id.editramm, "0", "59", "60"},
				{R.id.editrass, "0", "59.9", "60"}, {R.id.decGG, "-89", "89", "-90"},
				{R.id.decMM, "0", "59", "60"}, {R.id.mySkyDecSS, "0", "59", "-1"},
				{R.id.magnitude, "-30", "50", "50.5"}, {R.id.dist, "0.0001", "999998", "999999"}};
		for (Object[] c : cases) {
			int id = (Integer) c[0];
			for (int i = 1; i <= 2; i++) {
				// Clearing the error between two identical entries means the null check only
				// reflects the validation of the second entry.
				type(activity, id, (String) c[i]).setError(null);
				type(activity, id, (String) c[i]);
				assertNull(c[i] + " is valid", ((EditText) activity.findViewById(id)).getError());
			}
			assertNotNull(c[3] + " is out of range", type(activity, id, (String) c[3]).getError());
			// Putting back a valid value with no error keeps this field from affecting the next
			// case.
			type(activity, id, (String) c[1]).setError(null);
		}
	}

	@Test
	public void deletingASavedObjectResetsTheSlotsThatShowIt() {
		String nebula = stored("NEBULA", "Orion Nebula");
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		// Keys are numbered from 1, so CEL2 and CEL5 are slots 1 and 4.
		storage.insertConfig("KEYDBMYSKYCEL2", nebula);
		storage.insertConfig("KEYDBMYSKYCEL5", nebula);
		storage.close();
		MySkyCelestial activity = open(4, nebula);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnMySkyDelete).getVisibility());

		activity.findViewById(R.id.btnMySkyDelete).performClick();
		// Deleting needs the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Celestial was deleted.", ShadowToast.getTextOfLatestToast());
		assertNull(stored("NEBULA", "Orion Nebula"));
		// After the delete, slot 1 holds its default record again.
		assertEquals(ConfigurationStore.getDefaultCelestials().get(1), slot(1));
		// Slot 4 is left with a MOON record of type PLANET in AU whose last field is false.
		assertTrue(slot(4).startsWith("MOON;x;x;x;x;PLANET;AU;x;x;"));
		assertTrue(slot(4).endsWith(";false"));
	}
}
