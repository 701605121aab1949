/*
 * Checks that the configuration database opened through ConfigStorage holds one default celestial
 * object per type, both on a fresh install and after upgrading a hand-built version-2 database.
 * assertDefaultObjects reads each type's rows, checks the semicolon-separated record, and then
 * deletes the row by the id taken from the record. The upgrade test also reads the old settings
 * back through ConfigurationStore.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigDbHelperTest {

	/**
	 * Each of these four types must have exactly one default row.
	 */
	private static final String[] TYPES = {"EXOPLANET", "STARCLUSTER", "NEBULA", "OTHER"};

	/** Each default object is stored once, with its own row id stamped into its record. */
	private static void assertDefaultObjects(ConfigStorage storage) {
		for (String type : TYPES) {
			Cursor rows = storage.queryCelestialsByType(type);
			// The type is the failure message, so a miss names the type that broke.
			assertEquals(type, 1, rows.getCount());
			rows.moveToFirst();
			// Column 2 holds the whole record as fields joined by semicolons.
			String[] record = rows.getString(2).split(";");
			// Field 0 of the record must match column 0, the name the row is stored under.
			assertEquals(rows.getString(0), record[0]);
			assertEquals(type, record[5]);
			assertEquals("true", record[record.length - 1]);
			rows.close();
			// The second-to-last field is used as the row id, so deleting by it must remove
			// exactly one row.
			assertEquals(1, storage.deleteCelestial(record[record.length - 2]));
		}
	}

	@Test
	public void createdWithTheDefaultObjects() {
		ConfigStorage storage = new ConfigStorage(RuntimeEnvironment.getApplication()).open();
		assertDefaultObjects(storage);
		storage.close();
	}

	@Test
	public void upgradedFromVersion2KeepsSettingsAndAddsMySky() {
		Context context = RuntimeEnvironment.getApplication();
		// The test relies on ConfigStorage opening this same "PlDb" file, so the upgrade runs over
		// these rows.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("PlDb"), null);
		old.execSQL("create table PLConfiguration (_id integer primary key autoincrement, key text not null, value text not null);");
		old.execSQL("insert into PLConfiguration (key, value) values ('KEYDBCELNAVIGATION', 'PLANETS,BR_STARS')");
		old.execSQL("insert into PLConfiguration (key, value) values ('REDEYES', 'true')");
		// Version 2 makes the next open take the upgrade path from 2 rather than a fresh create.
		old.setVersion(2);
		old.close();

		ConfigStorage storage = new ConfigStorage(context).open();
		assertDefaultObjects(storage);
		storage.close();
		PlayerSettings settings = new ConfigurationStore(context).getSettings();
		// The upgrade puts MYSKY in front of the stored list "PLANETS,BR_STARS".
		assertEquals("MYSKY,PLANETS,BR_STARS", settings.getDisplayOptions());
		// The stored REDEYES value 'true' is read back as night mode.
		assertEquals(true, settings.isNightMode());
	}
}
