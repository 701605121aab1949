/*
 * Creates and migrates the SQLite database behind the app's settings: a key-value configuration
 * table and a table of celestial bodies seeded from string-array resources. A fresh install builds
 * both tables and inserts every default entry. An upgrade from a version below 3 adds the
 * celestial table, puts the MYSKY category at the front of the stored navigation list, and inserts
 * only defaults whose key and type are not yet present. After each insert the entry's data string
 * is rewritten to carry its own row id. Seeding reads resources through a static context that the
 * constructor sets.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import mobile.PlanetFinderPlus.com.R;

/**
 * SQLiteOpenHelper calls onCreate when the database file does not exist, or onUpgrade when its
 * stored version is below the version passed to super, the first time a database is opened through
 * it.
 */
final class ConfigDbHelper extends SQLiteOpenHelper {
	
	// The database version
    protected static final int DATABASE_VERSION = 3;
    // The database name
    protected static final String DATABASE_NAME = "PlDb";
    
    // The configuration table for key-value pairs
    protected static final String DATABASE_TABLE = "PLConfiguration";
    /**
     * Key-value columns; ConfigStorage finds rows by key and returns only the value column.
     */
    protected static final String COLUMNKEY = "key";
    protected static final String COLUMNVALUE = "value";
    
    // The celestials table for user defined celestial bodies
    protected static final String DATABASE_TABLE_CEL = "UserCelestials";
    /**
     * Autoincrement primary key; seeding writes its value back into the entry's own data string.
     */
    protected static final String CELCOLUMN_ID = "_id";
    /**
     * Key and celtype together identify a celestial for the duplicate check during upgrade.
     */
    protected static final String CELCOLUMNKEY = "key";
    protected static final String CELCOLUMNDATA = "data";
    protected static final String CELCOLUMNCELTYPE = "celtype";

    /**
     * Static so that the static populateDefaults can read resources. Every constructor call
     * overwrites it, so the most recently constructed helper's context is the one used.
     */
    private static Context appContext;

    ConfigDbHelper(Context context) {
        // Passing version 3 makes the framework compare it with the stored version when the
        // database is opened, which selects onCreate or onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }

    /**
     * Runs only when no database exists yet, so defaults are inserted without any duplicate check
     * (upgrade flag false).
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    	Log.w("DbStorage", "Creating new database structure");    	
    	// When running for the first time, create the tables and populate the defaults
    	String CREATE_DATABASE = "create table " +
    	  ConfigDbHelper.DATABASE_TABLE + " (" +
    	  "_id" + " integer primary key autoincrement, " +
    	  ConfigDbHelper.COLUMNKEY + " text not null, " +
    	  ConfigDbHelper.COLUMNVALUE + " text not null);";
          // Keys are not declared unique here, so keeping one row per key depends on the callers.
          database.execSQL(CREATE_DATABASE);
          
          String CREATE_CEL_TABLE = "create table " +
       	  		ConfigDbHelper.DATABASE_TABLE_CEL + " (" +
       	  		ConfigDbHelper.CELCOLUMN_ID + " integer primary key autoincrement, " +
       	  		ConfigDbHelper.CELCOLUMNKEY + " text not null, " +
       	  		ConfigDbHelper.CELCOLUMNCELTYPE + " text not null, " +
       	  		ConfigDbHelper.CELCOLUMNDATA + " text not null);";
           // Same celestial schema as onUpgrade builds; the two definitions must stay identical or
           // fresh and upgraded installs would differ.
           database.execSQL(CREATE_CEL_TABLE);
           populateDefaults(database,false);
          
     }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    	Log.w("DbStorage", "Upgrading database from version " + oldVersion + " to "+ newVersion + ", we will now try to migrate data");
		// Only upgrades from versions below 3 are handled; from 3 onward this method changes
		// nothing.
		if (oldVersion < 3) {
			// Create the celestials table
			String CREATE_CEL_TABLE = "create table " +
		   	  		ConfigDbHelper.DATABASE_TABLE_CEL + " (" +
		   	  		ConfigDbHelper.CELCOLUMN_ID + " integer primary key autoincrement, " +
		   	  		ConfigDbHelper.CELCOLUMNKEY + " text not null, " +
		   	  		ConfigDbHelper.CELCOLUMNCELTYPE + " text not null, " +
		   	  		ConfigDbHelper.CELCOLUMNDATA + " text not null);";
		       // The table must exist before populateDefaults runs below, because that method
		       // inserts into it with the upgrade flag set.
		       database.execSQL(CREATE_CEL_TABLE);
			
			// Retrieve the current navigation key
		    Cursor cursor = database.query(ConfigDbHelper.DATABASE_TABLE, new String[] {
		        	    ConfigDbHelper.COLUMNVALUE },
		        		ConfigDbHelper.COLUMNKEY + "= '" + "KEYDBCELNAVIGATION" + "'" ,
		        		null, null, null, null);
			
			if (cursor != null) 
			{
				cursor.moveToFirst();
				// The navigation value is changed only when exactly one KEYDBCELNAVIGATION row
				// exists; with none or several rows it is left as is.
				if (cursor.getCount() == 1) 
				 {
					String availableNavigation = cursor.getString(0);
					// The contains check keeps the category from being added twice. Example: a
					// stored list "A,B" becomes the MYSKY name, a comma, then "A,B".
					if (!availableNavigation.contains(CelestialCategory.MYSKY.toString())) {
						// Update the configuration value with the new key of MYSkyConfig to add in the database.
						availableNavigation = CelestialCategory.MYSKY.toString()+","+availableNavigation;
						ContentValues updateValues = new ContentValues();
				    	updateValues.put(ConfigDbHelper.COLUMNKEY, "KEYDBCELNAVIGATION");		
				    	updateValues.put(ConfigDbHelper.COLUMNVALUE, availableNavigation);
				    	// The update matches on the key, so every row holding that key receives
				    	// the new list.
				    	database.update(ConfigDbHelper.DATABASE_TABLE, updateValues, ConfigDbHelper.COLUMNKEY + "='" + "KEYDBCELNAVIGATION" + "'", null);
					}
				 }
			}
			cursor.close();
			// Now populate the new database structure and populate default content
			populateDefaults(database,true);
		}
    }
    
    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails; populateDefaults tests for
     * that -1.
     */
    private static long insertCelestial(SQLiteDatabase cdb,String key, String celType, String data) {
    	ContentValues initialValues = new ContentValues();
		initialValues.put(ConfigDbHelper.CELCOLUMNKEY, key);		
		initialValues.put(ConfigDbHelper.CELCOLUMNCELTYPE, celType);
		initialValues.put(ConfigDbHelper.CELCOLUMNDATA, data);
    	return cdb.insert(ConfigDbHelper.DATABASE_TABLE_CEL, null, initialValues);
    }
    
    /**
     * rowId is concatenated into the where clause, so it must be a numeric id. Returns true when
     * at least one row changed.
     */
    private static boolean updateCelestial(SQLiteDatabase cdb,String rowId, String key, String celType, String data) {
    	ContentValues updateValues = new ContentValues();
    	updateValues.put(ConfigDbHelper.CELCOLUMNKEY, key);		
    	updateValues.put(ConfigDbHelper.CELCOLUMNCELTYPE, celType);
    	updateValues.put(ConfigDbHelper.CELCOLUMNDATA, data);
    	return cdb.update(ConfigDbHelper.DATABASE_TABLE_CEL, updateValues, 
    			ConfigDbHelper.CELCOLUMN_ID + "=" + rowId, null) > 0;
    }
	
    /**
     * Seeds four resource arrays in the same way. Each entry is a semicolon-separated string with
     * the key in field 0 and the type in field 5, so it needs at least six fields or the index
     * throws. With upgrade true, an entry whose key and type already exist is skipped.
     */
    private static void populateDefaults(SQLiteDatabase cdb, boolean upgrade) {
    	List<String> defaultList = Arrays.asList(appContext.getResources().getStringArray(R.array.default_EXOPLANETS));
		List<String> listStarClusters = Arrays.asList(appContext.getResources().getStringArray(R.array.default_STARCLUSTERS));
		List<String> listNebulas = Arrays.asList(appContext.getResources().getStringArray(R.array.default_NEBULAS));
		List<String> listOthers = Arrays.asList(appContext.getResources().getStringArray(R.array.default_OTHERS));
		
		// Pre-fill celestials table with exoplanets
		for(String defaultPlanet : defaultList){
			boolean insertNeeded = true;
			// Fields are counted after splitting on ";", starting at 0.
			String defaultKey = defaultPlanet.split(";")[0];
			String defaultType = defaultPlanet.split(";")[5];
			if (upgrade) {
				insertNeeded = !celestialExists(cdb,defaultKey,defaultType);
			}
			if (insertNeeded) {
				long rowId = insertCelestial(cdb,defaultKey,defaultType,defaultPlanet);
				if (rowId != -1) {
					// Replaces the second-to-last field with the new row id. Example:
					// "K;a;b;c;d;T;x;y" inserted as row 7 becomes "K;a;b;c;d;T;7;y".
					String defaultPlanetWithId = defaultPlanet.substring(0, defaultPlanet.substring(0, defaultPlanet.lastIndexOf(";")).lastIndexOf(";"))+";"+String.valueOf(rowId) +";"+defaultPlanet.substring(defaultPlanet.lastIndexOf(";")+1);
					// The row just inserted is rewritten in place, so its data column now holds
					// its own id.
					updateCelestial(cdb,String.valueOf(rowId), defaultKey, defaultType, defaultPlanetWithId);
				}
			}
		}
		// Pre-fill celestials table with star clusters
		for(String defaultCluster : listStarClusters){
			boolean insertNeeded = true;
			String defaultKey = defaultCluster.split(";")[0];
			String defaultType = defaultCluster.split(";")[5];
			if (upgrade) {
				insertNeeded = !celestialExists(cdb,defaultKey,defaultType);
			}
			if (insertNeeded) {
				long rowId = insertCelestial(cdb,defaultKey,defaultType,defaultCluster);
				if (rowId != -1) {
					// Same row-id rewrite as for exoplanets; when the insert returns -1 the entry
					// gets no update.
					String defaultClusterWithId = defaultCluster.substring(0, defaultCluster.substring(0, defaultCluster.lastIndexOf(";")).lastIndexOf(";"))+";"+String.valueOf(rowId) +";"+defaultCluster.substring(defaultCluster.lastIndexOf(";")+1);
					updateCelestial(cdb,String.valueOf(rowId), defaultKey, defaultType, defaultClusterWithId);
				}
			}
		}
		// Pre-fill celestials table with nebulas
		for(String defaultNebula : listNebulas){
			boolean insertNeeded = true;
			String defaultKey = defaultNebula.split(";")[0];
			String defaultType = defaultNebula.split(";")[5];
			if (upgrade) {
				insertNeeded = !celestialExists(cdb,defaultKey,defaultType);
			}
			if (insertNeeded) {
				long rowId = insertCelestial(cdb,defaultKey,defaultType,defaultNebula);
				if (rowId != -1) {	
					// Same rewrite for nebulas, keyed by the row id just returned.
					String defaultNebulaWithId = defaultNebula.substring(0, defaultNebula.substring(0, defaultNebula.lastIndexOf(";")).lastIndexOf(";"))+";"+String.valueOf(rowId) +";"+defaultNebula.substring(defaultNebula.lastIndexOf(";")+1);
					updateCelestial(cdb,String.valueOf(rowId), defaultKey, defaultType, defaultNebulaWithId);
				}
			}
		}
		// Pre-fill celestials table with other celestials
		for(String defaultOther : listOthers){
			boolean insertNeeded = true;
			String defaultKey = defaultOther.split(";")[0];
			String defaultType = defaultOther.split(";")[5];
			if (upgrade) {
				insertNeeded = !celestialExists(cdb,defaultKey,defaultType);
			}
			if (insertNeeded) {
				long rowId = insertCelestial(cdb,defaultKey,defaultType,defaultOther);
				if (rowId != -1) {			
					// Same rewrite for the remaining celestials.
					String defaultOtherWithId = defaultOther.substring(0, defaultOther.substring(0, defaultOther.lastIndexOf(";")).lastIndexOf(";"))+";"+String.valueOf(rowId) +";"+defaultOther.substring(defaultOther.lastIndexOf(";")+1);
					updateCelestial(cdb,String.valueOf(rowId), defaultKey, defaultType, defaultOtherWithId);
				}
			}
		}
		
    }
    
    /*
     * Check if a celestial with same key and type exists
     */
    
    private static boolean celestialExists(SQLiteDatabase cdb,String key, String celType) {
    	// Key and type are bound as arguments; only the row count is used, not the selected
    	// columns.
    	Cursor cursor = cdb.query(ConfigDbHelper.DATABASE_TABLE_CEL, new String[] {
        		ConfigDbHelper.CELCOLUMNKEY, ConfigDbHelper.CELCOLUMNCELTYPE, ConfigDbHelper.CELCOLUMNDATA },
        		ConfigDbHelper.CELCOLUMNKEY + "=? and " + ConfigDbHelper.CELCOLUMNCELTYPE + "=?",
        		new String[] {String.valueOf(key), String.valueOf(celType)}, null, null, null);
    	// Any matching row, including duplicates, counts as existing.
    	boolean exists = cursor.getCount() > 0;
    	cursor.close();
    	return exists;
    }

}
