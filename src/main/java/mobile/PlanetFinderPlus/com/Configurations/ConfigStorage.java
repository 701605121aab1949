/*
 * Wraps the configuration database for the rest of the app. open builds a ConfigDbHelper and takes
 * a writable handle, which can trigger table creation or migration. The insert, update, delete and
 * query methods then act on the key-value and celestial tables through that handle. Data calls
 * must come after open and before close.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ConfigStorage {
	
    private final Context context;
    private ConfigDbHelper dbHelper;
    /**
     * Null until open is called; every data method dereferences it.
     */
    private SQLiteDatabase db;

    public ConfigStorage(Context ctx ) {
        this.context = ctx;
    }
    
    /**
     * Open a database in writable mode
     * When the database does not exist, this will be created for you
     * The database is initially populated with astronomical data from the default sources
     */
    
    public ConfigStorage open() {
    	dbHelper = new ConfigDbHelper(this.context);
    	// On a new or older database, this first open runs the helper's onCreate or onUpgrade,
    	// which seeds the default celestials.
    	db = dbHelper.getWritableDatabase();
		return this;
	}

    /**
     * Close the database when not needed anymore
     */
    
    public void close() {
		dbHelper.close();
	}
    
    /**
     * Adds a row without checking for an existing key. The EULA and location listeners query first
     * and then pick update or insert, keeping one row per key.
     */
    public long insertConfig(String key, String value) {
    	ContentValues initialValues = new ContentValues();
		initialValues.put(ConfigDbHelper.COLUMNKEY, key);		
		initialValues.put(ConfigDbHelper.COLUMNVALUE, value);
    	return db.insert(ConfigDbHelper.DATABASE_TABLE, null, initialValues);
    }

    /**
     * Rewrites every row holding the key. Returns true if at least one matched, and false when the
     * key is absent.
     */
    public boolean updateConfig(String key, String value) {
    	ContentValues updateValues = new ContentValues();
    	updateValues.put(ConfigDbHelper.COLUMNKEY, key);		
    	updateValues.put(ConfigDbHelper.COLUMNVALUE, value);
        return db.update(ConfigDbHelper.DATABASE_TABLE, updateValues, ConfigDbHelper.COLUMNKEY + "=?", new String[] {String.valueOf(key)}) > 0;
    }

    public int deleteConfig(String key) {
        return db.delete(ConfigDbHelper.DATABASE_TABLE, ConfigDbHelper.COLUMNKEY + "=?", new String[] {String.valueOf(key)});
    }

    /**
     * The cursor holds only the value column; the caller moves and closes it.
     */
    public Cursor queryConfig(String key) {
        return db.query(ConfigDbHelper.DATABASE_TABLE, new String[] {ConfigDbHelper.COLUMNVALUE }, 
        		ConfigDbHelper.COLUMNKEY + "=?", new String[] {String.valueOf(key)},null, null, null);
    }
    
    /*
     * USER CELESTIALS DATABASE METHODS
     */
    
    public long insertCelestial(String key, String celType, String data) {
    	ContentValues initialValues = new ContentValues();
		initialValues.put(ConfigDbHelper.CELCOLUMNKEY, key);		
		initialValues.put(ConfigDbHelper.CELCOLUMNCELTYPE, celType);
		initialValues.put(ConfigDbHelper.CELCOLUMNDATA, data);
    	return db.insert(ConfigDbHelper.DATABASE_TABLE_CEL, null, initialValues);
    }

    /**
     * Selects the row by _id, bound as an argument; returns true when a row changed.
     */
    public boolean updateCelestial(String rowId, String key, String celType, String data) {
    	ContentValues updateValues = new ContentValues();
    	updateValues.put(ConfigDbHelper.CELCOLUMNKEY, key);		
    	updateValues.put(ConfigDbHelper.CELCOLUMNCELTYPE, celType);
    	updateValues.put(ConfigDbHelper.CELCOLUMNDATA, data);
    	return db.update(ConfigDbHelper.DATABASE_TABLE_CEL, updateValues, 
    			ConfigDbHelper.CELCOLUMN_ID + "=?", new String[] {String.valueOf(rowId)}) > 0;
    }

    public int deleteCelestial(String rowId) {
        return db.delete(ConfigDbHelper.DATABASE_TABLE_CEL, ConfigDbHelper.CELCOLUMN_ID + "=?", new String[] {String.valueOf(rowId)});
    }

    /**
     * Rows come back with key, type and data but no _id; seeded rows carry their id inside the
     * data string.
     */
    public Cursor queryCelestialsByType(String celType) {
        return db.query(ConfigDbHelper.DATABASE_TABLE_CEL, new String[] {
        		ConfigDbHelper.CELCOLUMNKEY, ConfigDbHelper.CELCOLUMNCELTYPE, ConfigDbHelper.CELCOLUMNDATA },
        		ConfigDbHelper.CELCOLUMNCELTYPE + "=?" ,
        		new String[] {String.valueOf(celType)}, null, null, null);
    }
}
