/*
 * Android screen for viewing and editing one entry of a sky-object list: it receives a
 * semicolon-separated record and its list position, and shows the coordinates, magnitude,
 * distance, property and constellation in fields and pickers, with a sprite preview. onCreate
 * splits the record into the original* fields, opens ConfigStorage and loads the category lists
 * from the database and the bundled catalogue. onResume builds the sprite decoder and, the first
 * time only, calls populateFields. saveCelestial checks the validity flags, builds a record with
 * buildRecordString, inserts or updates the celestial table and stores the record under a config
 * key for the list position. The database opened in onCreate is shared by every loader and the
 * save path, and is closed in onPause or onDestroy.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Framework.data.EphemerisLoader;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassPaints;
import mobile.PlanetFinderPlus.com.Utilities.TextureRegions;
import mobile.PlanetFinderPlus.com.Utilities.CelestialType;

public class MySkyCelestial extends Activity implements View.OnClickListener {

	/**
	 * Name and property text also drive the sprite chosen in updateCelestialImage.
	 */
	EditText nameField, propertyField;
	Spinner objTypeSpinner, objPickerSpinner, objPropSpinner,
			distUnitSpinner;
	private Spinner constellationSpinner;
	/**
	 * Opened in onCreate before any loader runs, because each load method queries it.
	 */
	ConfigStorage celestialDb;
	/**
	 * Picker adapters, one per category; populateFields puts the matching one on objPickerSpinner.
	 */
	ArrayAdapter typeAdapter, sunAdapter, moonAdapter,
			plutoAdapter, planetAdapter, exoplanetAdapter, starAdapter,
			clusterAdapter, nebulaAdapter, otherAdapter, galaxyAdapter;
	private ArrayAdapter newTypeAdapter;
	/**
	 * Lower-case short constellation codes; a code's index is the constellation spinner position
	 * populateFields selects.
	 */
	List constellationShortNames;
	private Button cancelButton, resetButton, saveButton, newButton;
	private ImageButton infoButton;
	ImageButton deleteButton;
	ImageView celestialImage, constellationImage;
	/**
	 * itemPosition is the list slot passed in the intent, which databaseKey maps to a config key.
	 * savedIdOriginal is the database id from the incoming record; it stays 0 for an unsaved
	 * record, and buildRecordString then writes an empty id field.
	 */
	int cellWidth, cellHeight, itemPosition, savedIdOriginal = 0;
	/**
	 * Taken from the last field of the incoming record; it decides editability and whether the
	 * delete button shows.
	 */
	boolean isSaved;
	/**
	 * creatingNew is set by the New button and cleared by Reset or clearCreatingNew. While it or
	 * isDuplicate is set, a save inserts a new celestial row instead of updating savedIdOriginal.
	 */
	volatile boolean isEditable, creatingNew = false,
			isDuplicate = false;
	/**
	 * The text watchers built in onCreate receive this activity; saveCelestial reads these flags,
	 * and any false one blocks a save of a coordinate-based type. starValid is checked only for
	 * stars and galaxies.
	 */
	boolean starValid = true, raHoursValid = true, raMinutesValid = true,
			raSecondsValid = true, decDegreesValid = true,
			decMinutesValid = true, decSecondsValid = true,
			magnitudeValid = true, distanceValid = true;
	/**
	 * Each data array is index-parallel to the name list behind its adapter, so an adapter
	 * position also indexes the record string.
	 */
	String[] galaxyData, exoplanetData, nebulaData, otherData, clusterData;
	String[] starData;
	/**
	 * Catalogue columns read once in onCreate; loadStars and loadGalaxies split them at index 777.
	 */
	private String[] assetNames, assetData;
	private String[] starNameArray, galaxyNameArray;
	/**
	 * Room reserved in the galaxy arrays for catalogue entries at index 777 and above.
	 */
	private static final int NUMBER_OF_BR_GALAXIES = 18;
	private List<String> sunNames = new ArrayList<String>();
	private List<String> moonNames = new ArrayList<String>();
	private List<String> plutoNames = new ArrayList<String>();
	private List<String> planetNames = new ArrayList<String>();
	private List<String> exoplanetNameList = new ArrayList<String>(), starNameList = new ArrayList<String>(), clusterNameList = new ArrayList<String>(), 
			nebulaNameList = new ArrayList<String>(), otherNameList = new ArrayList<String>(), galaxyNameList = new ArrayList<String>();
	private EditText raHoursField, raMinutesField, raSecondsField, decDegreesField, decMinutesField, decSecondsField, magnitudeField, distanceField;
	String originalName, originalProperty, originalType, originalFlags, originalMagnitude, originalDistance, originalCoordinates,
			originalDeclination, originalConstellation, itemString, originalConstellationKey;
	/**
	 * Type string of the object being edited; it selects the validation and record layout in
	 * saveCelestial and buildRecordString.
	 */
	volatile String currentType;
	/**
	 * Reset restores it from savedIdOriginal when the record is editable.
	 */
	int savedId;
	BitmapRegionDecoder regionDecoder;
	LightingColorFilter colorFilter;
	Bitmap bitmap;
	/**
	 * Scale factor for the preview; a 64 x 64 cell is shown at 160 x 160.
	 */
	float imageScale = 2.5f;
	/**
	 * Stops later resumes from overwriting what the user typed.
	 */
	private boolean fieldsPopulated = false;
	/**
	 * Receives both buttons of the delete dialog.
	 */
	DialogInterface.OnClickListener deleteListener = new CelestialDeleteListener(this);

	/**
	 * Clears the new-record flag; the returned value is always false.
	 */
	static boolean clearCreatingNew(MySkyCelestial celestial) {
		celestial.creatingNew = false;
		return false;
	}

	/**
	 * Saves a record string supplied by the caller to the config slot for position. With
	 * clearErrors true, saveCelestial skips the celestial-table write and does not finish the
	 * activity.
	 */
	static void saveCelestialFromList(MySkyCelestial celestial, int position, String record) {
		celestial.saveCelestial(true, position, record);
	}

	/**
	 * Stars are tinted by the spectral type typed in the property field; every other type is drawn
	 * untinted. Requires the regionDecoder and cell size set in onResume.
	 */
	static void updateCelestialImage(MySkyCelestial celestial) {
		if (celestial.currentType.equals(CelestialType.STAR.toString())) {
			celestial.colorFilter = CompassPaints.spectralTypeFilter(celestial.propertyField.getText().toString());
		} else {
			celestial.colorFilter = null;
		}
		Rect rect = TextureRegions.getSpriteRect(celestial.nameField.getText().toString(), celestial.currentType,
				celestial.propertyField.getText().toString(), celestial.cellWidth, celestial.cellHeight);
		// The decoded bitmap is kept in the field so onPause can recycle the latest one.
		celestial.bitmap = celestial.regionDecoder.decodeRegion(rect, null);
		int width = celestial.bitmap.getWidth();
		int height = celestial.bitmap.getHeight();
		celestial.celestialImage.setColorFilter(celestial.colorFilter);
		// The last argument false turns off bilinear filtering, so pixels are enlarged without
		// smoothing.
		celestial.celestialImage.setImageBitmap(Bitmap.createScaledBitmap(celestial.bitmap,
				(int) (width * celestial.imageScale), (int) (height * celestial.imageScale), false));
	}

	/**
	 * The property text picks the sprite and the star tint, so the image follows each change.
	 */
	final void updateValidationState() {
		updateCelestialImage(this);
	}

	protected @Override void onResume() {
		super.onResume();
		try {
			// Rebuilt on every resume because onPause recycles the decoder.
			InputStream spriteStream = getApplicationContext().getResources().openRawResource(R.raw.mysky);
			try {
				regionDecoder = BitmapRegionDecoder.newInstance(spriteStream, false);
			} finally {
				spriteStream.close();
			}
			// The sprite sheet is an 8 x 8 grid. One cell is the size of the region
			// TextureRegions.getSpriteRect returns.
			cellHeight = regionDecoder.getHeight() / 8;
			cellWidth = regionDecoder.getWidth() / 8;
			// The first resume populates the views from the original record values and builds the
			// picker; later resumes keep what the user entered.
			if (!fieldsPopulated) {
				populateFields(originalName, originalType, originalCoordinates, originalDeclination, originalProperty, originalDistance, originalMagnitude, originalConstellation, true, true, isEditable);
				fieldsPopulated = true;
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
	protected @Override void onPause() {
		super.onPause();
		// The database stays open across pauses and is closed here when the activity is finishing,
		// otherwise in onDestroy.
		regionDecoder.recycle();
		// Frees the last region decoded by updateCelestialImage.
		bitmap.recycle();
		if (isFinishing()){
			try{
				celestialDb.close();
			}
			catch (Exception e){
				Log.i("MySkyCelestial","could not close database...");
			}
		}
	}
	protected @Override void onDestroy() {
		super.onDestroy();
		// A destroy without finishing, such as a configuration change, was not closed in onPause.
		if (!isFinishing()){
			try{
				celestialDb.close();
			}
			catch (Exception e){
				Log.i("MySkyCelestial","could not close database...");
			}
		}
	}
	/**
	 * Order matters here: the database must be open before the four load calls, and assetNames and
	 * assetData must be filled before loadStars and loadGalaxies slice them.
	 */
	protected @SuppressWarnings("unchecked") @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskyconfigcel);

		celestialDb = new ConfigStorage(this);
		celestialDb.open();

		Bundle extras = getIntent().getExtras();
		// Record fields by index: 0 name, 1 right ascension as "HH MM SS", 2 declination in
		// radians, 3 distance, 4 magnitude, 5 type, 6 flags, 7 property, 8 constellation; the
		// second-to-last field is the id and the last is the saved flag.
		itemString = extras.getString("EXTRAMYSKYITEMIN");
		itemPosition = extras.getInt("EXTRAMYSKYITEMPOSIN");

		originalType = itemString.split(";")[5];
		currentType = originalType;
		
		originalFlags = itemString.split(";")[6];
		
		originalConstellation = itemString.split(";")[8];
		originalConstellationKey = originalConstellation;

		// Only a record whose last field parses as true carries a usable id, so the id is parsed
		// only then.
		isSaved = Boolean.parseBoolean(itemString.split(";")[itemString.split(";").length - 1]);
		if (isSaved) {
			savedId = Integer.parseInt(itemString.split(";")[itemString.split(";").length - 2]);
			savedIdOriginal = savedId;
		}
		// Only saved records open editable; catalogue entries stay read-only until the user
		// chooses New.
		isEditable = isSaved;
		
		originalName = itemString.split(";")[0];
		originalProperty = itemString.split(";")[7];
		originalDistance = itemString.split(";")[3];
		originalMagnitude = itemString.split(";")[4];

		originalCoordinates = itemString.split(";")[1];
		originalDeclination = itemString.split(";")[2];

		celestialImage = (ImageView) findViewById(R.id.celestialImg);
		constellationImage = (ImageView) findViewById(R.id.constellationImg);

		cancelButton = (Button) findViewById(R.id.btnMySkyCancel);
		cancelButton.setOnClickListener(this);
		resetButton = (Button) findViewById(R.id.btnMySkyReset);
		resetButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.btnMySkySaveSet);
		saveButton.setOnClickListener(this);
		newButton = (Button) findViewById(R.id.btnMySkyNew);
		newButton.setOnClickListener(this);
		infoButton = (ImageButton) findViewById(R.id.btnMySkyInfo);
		infoButton.setOnClickListener(this);
		deleteButton = (ImageButton) findViewById(R.id.btnMySkyDelete);
		deleteButton.setOnClickListener(this);
		// An unsaved catalogue entry has no row to delete, so the button is hidden.
		if (isSaved)
			deleteButton.setVisibility(View.VISIBLE);
		else
			deleteButton.setVisibility(View.GONE);

		raHoursField = (EditText) findViewById(R.id.editrahh);
		raMinutesField = (EditText) findViewById(R.id.editramm);
		raSecondsField = (EditText) findViewById(R.id.editrass);
		decDegreesField = (EditText) findViewById(R.id.decGG);
		decMinutesField = (EditText) findViewById(R.id.decMM);
		decSecondsField = (EditText) findViewById(R.id.mySkyDecSS);
		nameField = (EditText) findViewById(R.id.celestialName);
		propertyField = (EditText) findViewById(R.id.objprop);
		distanceField = (EditText) findViewById(R.id.dist);
		magnitudeField = (EditText) findViewById(R.id.magnitude);

		// Each watcher gets the activity and its field, so it can set the matching validity flag
		// and error text.
		raHoursField.addTextChangedListener(new RaHoursTextWatcher(this, raHoursField));
		raMinutesField.addTextChangedListener(new RaMinutesTextWatcher(this, raMinutesField));
		raSecondsField.addTextChangedListener(new RaSecondsTextWatcher(this, raSecondsField));
		decDegreesField.addTextChangedListener(new DeclinationDegreeValidator(this, decDegreesField));
		decMinutesField.addTextChangedListener(new DeclinationMinuteValidator(this, decMinutesField));
		decSecondsField.addTextChangedListener(new DeclinationSecondValidator(this, decSecondsField));
		magnitudeField.addTextChangedListener(new MagnitudeValidator(this, magnitudeField));
		distanceField.addTextChangedListener(new DistanceValidator(this, distanceField));
		propertyField.addTextChangedListener(new PropertyTextWatcher(this, propertyField));

		objTypeSpinner = (Spinner) findViewById(R.id.objTypeSpn);
		typeAdapter = ArrayAdapter.createFromResource(this, R.array.celestial_types, android.R.layout.simple_spinner_item);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Shown instead of typeAdapter while creating a new object; Reset puts typeAdapter back.
		newTypeAdapter = ArrayAdapter.createFromResource(this, R.array.celestial_new_types, android.R.layout.simple_spinner_item);
		newTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		objTypeSpinner.setAdapter(typeAdapter);
		objTypeSpinner.setOnItemSelectedListener(new ObjectTypeSelectionListener(this, (byte) 0));

		objPickerSpinner = (Spinner) findViewById(R.id.objPickerSpn);
		objPickerSpinner.setOnItemSelectedListener(new CategorySelectionListener(this, (byte) 0));

		objPropSpinner = (Spinner) findViewById(R.id.objPropSpn);
		ArrayAdapter<CharSequence> propSpnAdapter = ArrayAdapter.createFromResource(this, R.array.celestial_prop, android.R.layout.simple_spinner_item);
		propSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		objPropSpinner.setAdapter(propSpnAdapter);
		objPropSpinner.setOnItemSelectedListener(new NoOpItemSelectedListener(this, (byte) 0));

		distUnitSpinner = (Spinner) findViewById(R.id.objDistUnitSpn);
		ArrayAdapter<CharSequence> distUnitSpnAdapter = ArrayAdapter.createFromResource(this, R.array.celestial_distunit, android.R.layout.simple_spinner_item);
		distUnitSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		distUnitSpinner.setAdapter(distUnitSpnAdapter);
		distUnitSpinner.setOnItemSelectedListener(new ItemNameSelectionListener(this, (byte) 0));

		constellationSpinner = (Spinner) findViewById(R.id.constellation);
		ArrayAdapter<CharSequence> constellationAdapter = ArrayAdapter.createFromResource(this, R.array.constellation_friendly, android.R.layout.simple_spinner_item);
		constellationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		constellationSpinner.setAdapter(constellationAdapter);
		constellationSpinner.setOnItemSelectedListener(new ConstellationSelectionListener(this, (byte) 0));

		// Each loader rebuilds its name list and adapter from the database rows of one type.
		loadExoplanets();
    	loadClusters();
    	loadNebulae();
    	loadOtherObjects();
		
		AssetManager assets = getAssets();
		EphemerisLoader ephemerisLoader = new EphemerisLoader(assets);
		// Reads the bright-star and bright-galaxy catalogue from the app assets; the fourth and
		// sixth value columns feed loadStars and loadGalaxies.
		ephemerisLoader.load(null, false, true, CelestialCategory.BR_GALAXIES, null, false);
    	assetNames = ephemerisLoader.getFourthValues();
    	assetData = ephemerisLoader.getSixthValues();
    	
    	loadStars();
    	loadGalaxies();
		

		// Single-entry pickers for objects stored under the planet type; populateFields selects
		// them by name.
		sunNames.add("SUN");
		sunAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sunNames);
		sunAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		moonNames.add("MOON");
		moonAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, moonNames);
		moonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		plutoNames.add("PLUTO");
		plutoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, plutoNames);
		plutoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// This order fixes the picker indices 0 to 6 that populateFields assigns by name.
		planetNames.add("MERCURY");
		planetNames.add("VENUS");
		planetNames.add("MARS");
		planetNames.add("JUPITER");
		planetNames.add("SATURN");
		planetNames.add("URANUS");
		planetNames.add("NEPTUNE");
		planetAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, planetNames);
		planetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Loaded last but before onResume, which is the first caller of populateFields.
		constellationShortNames = Arrays.asList(getResources()
				.getStringArray(R.array.constellation_short));

	}
	/**
	 * Each button works on the shared state fields, and only Save and Cancel end the activity.
	 */
	public @Override void onClick(View currentView) {
		switch (currentView.getId()) {

		case R.id.btnMySkyCancel:
			finish();
			break;

		case R.id.btnMySkyReset:
			// Reset goes back to the record as it was received, including its editability and
			// saved id.
			objTypeSpinner.setAdapter(typeAdapter);
			isEditable = isSaved;
			currentType = originalType;
			if (isEditable)
				savedId = savedIdOriginal;
			creatingNew = false;
			clearErrors();
			// clearErrors false with resetSpinner true still rebuilds the picker for the original
			// type.
			populateFields(originalName, originalType, originalCoordinates,
					originalDeclination, originalProperty, originalDistance,
					originalMagnitude, originalConstellation, false, true, isSaved);
			break;

		case R.id.btnMySkySaveSet:
			// Validates and writes to the slot this screen was opened for; success finishes the
			// activity.
			saveCelestial(false, itemPosition, "");
			break;

		case R.id.btnMySkyNew:
			creatingNew = true;
			isEditable = true;

			// A new object starts with type choices from newTypeAdapter, an empty picker and
			// cleared fields.
			objTypeSpinner.setAdapter(newTypeAdapter);

			// Index 1 is the LY position, matching unitIndex.
			distUnitSpinner.setSelection(1);

			objPickerSpinner.setAdapter(null);

			// There is no saved row yet, so delete is hidden until the record exists.
			deleteButton.setVisibility(View.GONE);

			clearFields();
			break;

		case R.id.btnMySkyDelete:
			// Both buttons use deleteListener, which tells them apart by the button identifier
			// DialogInterface passes.
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to delete this celestial?")
					.setPositiveButton("Yes", deleteListener)
					.setNegativeButton("No", deleteListener).show();
			break;
		case R.id.btnMySkyInfo:
			Intent infoIntent = new Intent(getApplicationContext(),
					MySkyInfo.class);
			startActivity(infoIntent);
			break;
		}
	}
	/**
	 * Prepares the form for a new entry: everything is editable except the property field, and all
	 * text is blank.
	 */
	final void clearFields() {
		raHoursField.setEnabled(true);
		raMinutesField.setEnabled(true);
		raSecondsField.setEnabled(true);
		decDegreesField.setEnabled(true);
		decMinutesField.setEnabled(true);
		decSecondsField.setEnabled(true);
		propertyField.setEnabled(false);
		distanceField.setEnabled(true);
		magnitudeField.setEnabled(true);
		nameField.setEnabled(true);
		constellationSpinner.setEnabled(true);
		distUnitSpinner.setEnabled(true);
		
		raHoursField.setText("");
		raMinutesField.setText("");
		raSecondsField.setText("");
		decDegreesField.setText("");
		decMinutesField.setText("");
		decSecondsField.setText("");
		propertyField.setText("");
		distanceField.setText("");
		magnitudeField.setText("");
		nameField.setText("");
		// Position 1 of the constellation list is the default for a new entry.
		constellationSpinner.setSelection(1);
		
	}
	/**
	 * Fills the form from one record's values. clearErrors or resetSpinner causes the type,
	 * picker, property and unit spinners to be set for the type. resetSpinner alone also swaps the
	 * picker adapter and selects name in it. isEditableField enables or disables the text fields.
	 */
	final void populateFields(String name, String type, String coordinates,
			String declination, String property, String distance,
			String magnitude, String constellation, boolean clearErrors,
			boolean resetSpinner, boolean isEditableField) {

		raHoursField.setEnabled(isEditableField);
		raMinutesField.setEnabled(isEditableField);
		raSecondsField.setEnabled(isEditableField);
		decDegreesField.setEnabled(isEditableField);
		decMinutesField.setEnabled(isEditableField);
		decSecondsField.setEnabled(isEditableField);
		propertyField.setEnabled(isEditableField);
		distanceField.setEnabled(isEditableField);
		magnitudeField.setEnabled(isEditableField);
		nameField.setEnabled(isEditableField);
		constellationSpinner.setEnabled(isEditableField);
		
		// Records stored as planets carry no coordinates (buildRecordString writes "x"), so their
		// fields are cleared instead of parsed.
		if (type.equals(CelestialType.PLANET.toString())){
			raHoursField.setText("");
			raMinutesField.setText("");
			raSecondsField.setText("");
			decDegreesField.setText("");
			decMinutesField.setText("");
			decSecondsField.setText("");
			propertyField.setText("");
			distanceField.setText("");
			magnitudeField.setText("");
			constellationSpinner.setSelection(0);
		}
		else{
			//SET textfield values
			String[] rightAscensionArray = coordinates.split(" ");
			String raHH = rightAscensionArray[0];//could be len 1 or len 2
			if (raHH.startsWith("0")){
				raHH = raHH.substring(1);
			}
			String raMM = rightAscensionArray[1];
			if (raMM.startsWith("0")){
				raMM = raMM.substring(1);
			}
			String raSS = rightAscensionArray[2];
			if (raSS.startsWith("0")){
				raSS = raSS.substring(1);
			}

			// declination is stored in radians; split it into degrees, minutes and seconds
			double decDouble = Math.toDegrees(Double.parseDouble(declination));
			int tempDecMinutes = Math.abs((int)(decDouble%1*60));
			int tempDecSeconds = Math.abs((int)(decDouble%1*60%1*60));
			// A value such as -0.5 degrees truncates to 0, so the minus is added by hand and the
			// text becomes "-0 30 0". buildRecordString reads that leading minus back and rebuilds
			// -0.5.
			String decDegrees = (decDouble < 0 && (int)decDouble == 0 ? "-" : "") + Integer.toString((int)decDouble)+" "+Integer.toString(tempDecMinutes)+" "+Integer.toString(tempDecSeconds);
			String decMM = decDegrees.split(" ")[1];
			String decSS = decDegrees.split(" ")[2];
			decDegrees = decDegrees.split(" ")[0];

			raHoursField.setText(raHH);
			raMinutesField.setText(raMM);
			raSecondsField.setText(raSS);
			decDegreesField.setText(decDegrees);
			decMinutesField.setText(decMM);
			decSecondsField.setText(decSS);

			// These four types keep the property field locked and leave its text unchanged.
			if (!type.equals(CelestialType.EXOPLANET.toString())&& !type.equals(CelestialType.STARCLUSTER.toString()) && !type.equals(CelestialType.NEBULA.toString()) && !type.equals(CelestialType.OTHER.toString())){
				propertyField.setText(property);
			}
			else{
				propertyField.setEnabled(false);
			}
			distanceField.setText(distance);
			magnitudeField.setText(magnitude);
			
			//SET constellation spinner
			int constellationIndex = constellationShortNames.indexOf(constellation.toLowerCase(Locale.ENGLISH));
			constellationSpinner.setSelection(constellationIndex);
		}

		//POPULATE picker
		if (clearErrors || resetSpinner) {

			if (type.equals(CelestialType.PLANET.toString())) {
				// Sun, Moon and Pluto are stored as planets and are told apart only by name.
				if (name.equals("SUN")){
					objTypeSpinner.setSelection(4);
					objPickerSpinner.setAdapter(sunAdapter);
				}
				else if (name.equals("MOON")){
					objTypeSpinner.setSelection(2);
					objPickerSpinner.setAdapter(moonAdapter);
				}
				else if (name.equals("PLUTO")){
					objTypeSpinner.setSelection(1);
					objPickerSpinner.setAdapter(plutoAdapter);
				}
				else{
					objTypeSpinner.setSelection(0);
					objPickerSpinner.setAdapter(planetAdapter);
					// An unknown planet name falls back to index 0.
					if (resetSpinner) {
						int valueSpinner = 0;
						if (name.equals("MERCURY"))
							valueSpinner = 0;
						else if (name.equals("VENUS"))
							valueSpinner = 1;
						else if (name.equals("MARS"))
							valueSpinner = 2;
						else if (name.equals("JUPITER"))
							valueSpinner = 3;
						else if (name.equals("SATURN"))
							valueSpinner = 4;
						else if (name.equals("URANUS"))
							valueSpinner = 5;
						else if (name.equals("NEPTUNE"))
							valueSpinner = 6;
						objPickerSpinner.setSelection(valueSpinner);
					}
				}
				// Planet-type objects have fixed property and distance-unit choices, locked so
				// they cannot be changed.
				objPropSpinner.setSelection(0);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(0);
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.STAR.toString())) {
				objTypeSpinner.setSelection(5);

				if (resetSpinner) {
					objPickerSpinner.setAdapter(starAdapter);
					int loopPosition = starAdapter.getPosition(name);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(1);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(1);
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.GALAXY.toString())) {
				objTypeSpinner.setSelection(8);
				if (resetSpinner) {
					objPickerSpinner.setAdapter(galaxyAdapter);
					int loopPosition = galaxyAdapter.getPosition(name);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(2);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(2);
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.EXOPLANET.toString())) {
				objTypeSpinner.setSelection(3);
				// Found before the resetSpinner check because the unit lookup below needs it even
				// when the adapter is left as is.
				int loopPosition = exoplanetAdapter.getPosition(name);
				if (resetSpinner) {
					objPickerSpinner.setAdapter(exoplanetAdapter);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(3);
				objPropSpinner.setEnabled(false);
				// Field 6 of the exoplanet's data string names its unit; unitIndex turns it into a
				// spinner position.
				distUnitSpinner.setSelection(unitIndex(exoplanetData[loopPosition].split(";")[6]));
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.STARCLUSTER.toString())) {
				objTypeSpinner.setSelection(6);
				int loopPosition = clusterAdapter.getPosition(name);
				if (resetSpinner) {
					objPickerSpinner.setAdapter(clusterAdapter);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(3);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(unitIndex(clusterData[loopPosition].split(";")[6]));
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.NEBULA.toString())) {
				objTypeSpinner.setSelection(7);
				int loopPosition = nebulaAdapter.getPosition(name);
				if (resetSpinner) {
					objPickerSpinner.setAdapter(nebulaAdapter);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(3);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(unitIndex(nebulaData[loopPosition].split(";")[6]));
				distUnitSpinner.setEnabled(false);
			}
			else if (type.equals(CelestialType.OTHER.toString())) {
				objTypeSpinner.setSelection(9);
				int loopPosition = otherAdapter.getPosition(name);
				if (resetSpinner) {
					objPickerSpinner.setAdapter(otherAdapter);
					objPickerSpinner.setSelection(loopPosition);
				}
				objPropSpinner.setSelection(3);
				objPropSpinner.setEnabled(false);
				distUnitSpinner.setSelection(unitIndex(otherData[loopPosition].split(";")[6]));
				distUnitSpinner.setEnabled(false);
			}	
		}
		// The name is written last, after the picker adapter and selections have changed.
		nameField.setText(name);
	}
	/**
	 * Two paths. With clearErrors set and a non-empty manualBuildString, that string is stored
	 * only under the config key for position. Otherwise the form is validated and turned into a
	 * record, written to the celestial table when editable, then stored under the key and the
	 * activity finishes. Any failure shows a toast and keeps the screen open.
	 */
	final void saveCelestial(boolean clearErrors, int position,
			String manualBuildString) {
		String data = "";
		boolean runningSave = true, saved = true;
		String databaseKey = databaseKey(position);

		// The supplied record is trusted as built, so runningSave stays true and no validity flag
		// is checked.
		if (clearErrors && !manualBuildString.equals("")) {
			data = manualBuildString;
		} else {
			// Planet-like types carry no typed coordinates, so their validity flags do not block a
			// save.
			if (currentType.equals(CelestialType.PLANET.toString()) || currentType.equals(CelestialType.DWARFPLANET.toString()) || currentType.equals(CelestialType.SATELLITE.toString()) || currentType.equals(CelestialType.HOMESTAR.toString()))
				runningSave = true;
			else
				runningSave = raHoursValid && raMinutesValid
						&& raSecondsValid && decDegreesValid
						&& decMinutesValid && decSecondsValid
						&& magnitudeValid && distanceValid;

			// Stars and galaxies also need starValid before a record is built.
			if (runningSave) {
				if (currentType.equals(CelestialType.STAR.toString()) || 
						currentType.equals(CelestialType.GALAXY.toString()))
					runningSave = starValid;
				else
					runningSave = true;
			}

			if (runningSave) {
				//BUILD the data string
				data = buildRecordString();
			}
			else
				data = "";
		}

		// The celestial table is written only for editable records on the form path.
		if (isEditable && !clearErrors && runningSave) {

			// A new or duplicate object gets a new row; otherwise the row with the received id is
			// updated.
			if (creatingNew || isDuplicate) {
				long entryId = celestialDb.insertCelestial(nameField.getText()
						.toString(), currentType, data);
				// The record is built before the row id exists, so the id field, between the last
				// two semicolons, is replaced after the insert: "...;CNC;;true" with id 42 becomes
				// "...;CNC;42;true", and the row is updated with that string. An insert result of
				// -1 marks the save as failed.
				if (entryId != -1) {
					//set new item id for record string
					data = data.substring(0, (data.substring(0,
							data.lastIndexOf(";")).lastIndexOf(";")))
							+ ";" + String.valueOf(entryId) + ";"
							+ data.substring(data.lastIndexOf(";") + 1);
					saved = celestialDb.updateCelestial(String.valueOf(entryId),
							nameField.getText().toString(), currentType,
							data);
				} else
					saved = false;
			} else {
				// The record is rebuilt here rather than reusing data; both calls produce the same
				// string from the same form state.
				saved = celestialDb
						.updateCelestial(String.valueOf(savedIdOriginal),
								nameField.getText().toString(), currentType,
								buildRecordString());
			}
		}
		// A position outside 0 to 9 gives an empty key, so nothing is stored and the "could not
		// save" toast is shown.
		if (!databaseKey.isEmpty() && saved && runningSave) {
			// When an existing object is edited, every list slot showing the same saved id is
			// rewritten, so no slot keeps the old record.
			if (isEditable && !creatingNew && !isDuplicate){
				int counter = 0;
				// The constructed instance is not kept; only the static list is read after it.
				new ConfigurationStore(getApplicationContext());
				ArrayList<String> celestialArrayList = ConfigurationStore.getCelestials();
				// counter follows the list order, so the Nth entry maps to the Nth config key; it
				// is advanced for every entry, matched or not.
				for (String value : celestialArrayList) {
					if (value.split(";")[value.split(";").length - 1]
							.equals("true")) {
						int celId = Integer.parseInt(value.split(";")[value
								.split(";").length - 2]);
						if (celId == savedIdOriginal) {
							// write the record to every list slot that shows this celestial
							String dbKey = databaseKey(counter);
							Cursor itemCursor = celestialDb
									.queryConfig(dbKey);
							// One row under the key means update; no row means insert.
							if (itemCursor != null) {
								itemCursor.moveToFirst();
								if (itemCursor.getCount() == 1) {
									celestialDb.updateConfig(dbKey, data);
								} else {
									celestialDb.insertConfig(dbKey, data);
								}
							}
							itemCursor.close();
						}
					}
					counter += 1;
				}
			}
			// The slot this screen was opened for is written last, with the same update-or-insert
			// test.
			Cursor testCursor = celestialDb.queryConfig(databaseKey);
			if (testCursor != null) {
				testCursor.moveToFirst();

				if (testCursor.getCount() == 1) {
					celestialDb.updateConfig(databaseKey, data);
				} else {
					celestialDb.insertConfig(databaseKey, data);
				}
			}
			testCursor.close();
			// The list path (clearErrors true) keeps the activity open.
			if (!clearErrors)
				finish();
		} else {
			// A validation failure and a storage failure get different messages.
			if (!runningSave)
				Toast.makeText(getApplicationContext(),
						"Check validation errors.", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getApplicationContext(),
						"Could not save or update celestial.",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Spinner positions for distance units: AU 0, LY 1, MLY 2, GLY 3. Any other text falls back to
	 * 0, the AU position.
	 */
	static int unitIndex(String unit) {
		int distUnitIndex = 0;
		if (unit.equals("AU")) {
			distUnitIndex = 0;
		} else if (unit.equals("LY")) {
			distUnitIndex = 1;
		} else if (unit.equals("MLY")) {
			distUnitIndex = 2;
		} else if (unit.equals("GLY")) {
			distUnitIndex = 3;
		}
		return distUnitIndex;
	}



	/**
	 * Maps list positions 0 to 9 to KEYDBMYSKYCEL1 to KEYDBMYSKYCEL10; any other position returns
	 * an empty string.
	 */
	private static String databaseKey(int position) {
		String databaseKey = "";
		switch (position) {

		case 0:
			databaseKey = "KEYDBMYSKYCEL1";
			break;

		case 1:
			databaseKey = "KEYDBMYSKYCEL2";
			break;

		case 2:
			databaseKey = "KEYDBMYSKYCEL3";
			break;

		case 3:
			databaseKey = "KEYDBMYSKYCEL4";
			break;

		case 4:
			databaseKey = "KEYDBMYSKYCEL5";
			break;

		case 5:
			databaseKey = "KEYDBMYSKYCEL6";
			break;

		case 6:
			databaseKey = "KEYDBMYSKYCEL7";
			break;

		case 7:
			databaseKey = "KEYDBMYSKYCEL8";
			break;

		case 8:
			databaseKey = "KEYDBMYSKYCEL9";
			break;

		case 9:
			databaseKey = "KEYDBMYSKYCEL10";
			break;
		}
		return databaseKey;
	}

	/**
	 * Produces the eleven-field record that onCreate parses: name, right ascension, declination,
	 * distance, magnitude, type, flags, property, constellation, id and the editable flag. The
	 * flags and constellation are always the values received in the intent.
	 */
	private String buildRecordString() {
		String name, declination, distance, magnitude, type, objProperty, record, originalIdSavedIdURI;
		double decimalNumber;

		// Id 0 means no database row, so that field is left empty.
		originalIdSavedIdURI = Integer.toString(savedIdOriginal);
		if (originalIdSavedIdURI.equals("0")) {
			originalIdSavedIdURI = "";
		}
		
		String rightAscension;
		// Only types with coordinates read the text fields; the planet-like types get
		// placeholders.
		if (!currentType.equals(CelestialType.PLANET.toString()) && !currentType.equals(CelestialType.SATELLITE.toString()) && !currentType.equals(CelestialType.DWARFPLANET.toString()) && !currentType.equals(CelestialType.HOMESTAR.toString())) {
			String raHH = raHoursField.getText().toString();
			// Hours and minutes are padded back to two digits, so 5 becomes 05, undoing the
			// stripping done in populateFields. Seconds are written as typed.
			if (raHH.length() != 2) {
				raHH = "0" + raHH;
			}
			String raMM = raMinutesField.getText().toString();
			if (raMM.length() != 2) {
				raMM = "0" + raMM;
			}
			String raSS = raSecondsField.getText().toString();
			rightAscension = raHH + " " + raMM + " " + raSS;

			String decH = decDegreesField.getText().toString();
			String decMM = decMinutesField.getText().toString();
			String decSS = decSecondsField.getText().toString();
			// Degrees, minutes and seconds are summed to decimal degrees and stored in radians.
			// "20 30 0" becomes 20.5°, about 0.3578 rad.
			// Minutes and seconds take the sign of the degrees.
			double decSign = decH.trim().startsWith("-") ? -1 : 1;
			// parseDouble would throw on empty text, so the validity checks must have passed
			// before this runs.
			decimalNumber = (Double.parseDouble(decH) + decSign * (Double
					.parseDouble(decMM) / 60));
			decimalNumber = decimalNumber
					+ decSign * (Double.parseDouble(decSS) / 3600);
			declination = String.valueOf(Math.toRadians(decimalNumber));

			distance = distanceField.getText().toString();
			magnitude = magnitudeField.getText().toString();
			type = currentType;
			objProperty = propertyField.getText().toString();
		} else {
			// The x placeholders are what populateFields skips for planet records; every
			// planet-like type is saved with the type PLANET.
			rightAscension = "x";
			declination = "x";
			distance = "x";
			magnitude = "x";
			type = "PLANET";
			objProperty = "x";
		}

		name = nameField.getText().toString();

		// The final field is isEditable, so a record saved from this screen reads back as saved in
		// onCreate.
		record = name + ";" + rightAscension + ";" + declination + ";"
				+ distance + ";" + magnitude + ";" + type + ";"
				+ originalFlags + ";" + objProperty + ";"
				+ originalConstellationKey + ";" + originalIdSavedIdURI
				+ ";" + isEditable;
		return record;
	}
	/**
	 * Removes the error marks the validators set on all nine text fields.
	 */
	final void clearErrors() {
		propertyField.setError(null);
		distanceField.setError(null);
		magnitudeField.setError(null);
		decSecondsField.setError(null);
		decMinutesField.setError(null);
		decDegreesField.setError(null);
		raSecondsField.setError(null);
		raMinutesField.setError(null);
		raHoursField.setError(null);
	}

	/**
	 * Fills exoplanetNameList and exoplanetData in the same loop, keeping index i of both for the
	 * same row. Column 0 holds the name and column 2 the stored record.
	 */
	final void loadExoplanets() {

		exoplanetNameList.clear();

		Cursor exoplanetCursor = celestialDb.queryCelestialsByType(CelestialType.EXOPLANET.toString());
		if (exoplanetCursor != null) {
			exoplanetData = new String[exoplanetCursor.getCount()];
			int i = 0;

			// moveToNext starts before the first row, so every row is read.
			while (exoplanetCursor.moveToNext()) {
				exoplanetNameList.add(exoplanetCursor.getString(0));
				exoplanetData[i] = exoplanetCursor.getString(2);
				i++;
			}
		}
		exoplanetCursor.close();

		// A fresh adapter is made on each call, over the same cleared list.
		exoplanetAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, exoplanetNameList);
		exoplanetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	
	/**
	 * Same pattern as loadExoplanets for star clusters, filling clusterNameList and clusterData.
	 */
	final void loadClusters() {

		clusterNameList.clear();

		Cursor exoplanetCursor = celestialDb.queryCelestialsByType(CelestialType.STARCLUSTER.toString());
		if (exoplanetCursor != null) {
			clusterData = new String[exoplanetCursor.getCount()];
			int i = 0;

			while (exoplanetCursor.moveToNext()) {
				clusterNameList.add(exoplanetCursor.getString(0));
				clusterData[i] = exoplanetCursor.getString(2);
				i++;
			}
		}
		exoplanetCursor.close();

		clusterAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, clusterNameList);
		clusterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Same pattern for nebulae, filling nebulaNameList and nebulaData.
	 */
	final void loadNebulae() {

		nebulaNameList.clear();

		Cursor cursor = celestialDb.queryCelestialsByType(CelestialType.NEBULA.toString());
		if (cursor != null) {
			nebulaData = new String[cursor.getCount()];
			int i = 0;

			while (cursor.moveToNext()) {
				nebulaNameList.add(cursor.getString(0));
				nebulaData[i] = cursor.getString(2);
				i++;
			}
		}
		cursor.close();

		nebulaAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, nebulaNameList);
		nebulaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Same pattern for the OTHER type, filling otherNameList and otherData.
	 */
	final void loadOtherObjects() {

		otherNameList.clear();

		Cursor cursor = celestialDb.queryCelestialsByType(CelestialType.OTHER.toString());
		if (cursor != null) {
			otherData = new String[cursor.getCount()];
			int i = 0;

			while (cursor.moveToNext()) {
				otherNameList.add(cursor.getString(0));
				otherData[i] = cursor.getString(2);
				i++;
			}
		}
		cursor.close();

		otherAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, otherNameList);
		otherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	
	/**
	 * Builds the star picker from catalogue entries 0 to 776 followed by user stars from the
	 * database. starNameArray and starData stay index-parallel so a picker position finds its
	 * record.
	 */
	final void loadStars(){
    	String[] customStarData = null, customStarNames = null;
    	Cursor cursor = celestialDb.queryCelestialsByType(CelestialType.STAR.toString());
    	int dataLength = 0;
    	
    	if (cursor != null) {
    		dataLength = cursor.getCount();
    		customStarData = new String[cursor.getCount()];
    		customStarNames = new String[cursor.getCount()];
    		int i = 0;
    		
    		while (cursor.moveToNext()) {
    			customStarNames[i] = cursor.getString(0);
    			customStarData[i] = cursor.getString(2);
    			i++;
    		}
    	}
    	cursor.close();
    	// the first 777 catalogue entries are stars, the rest are bright galaxies
    	starData = new String[dataLength + 777];
    	// With 3 database stars the arrays hold 780 slots; user stars start at index l, the number
    	// of catalogue stars copied.
    	starNameArray = new String[dataLength + 777];
    	
    	int l = 0;
		// Only indices below 777 are taken; the loop skips the rest.
		for (int i = 0; i < assetNames.length; i++) {
			if (i < 777){
				// The record gets the text "false" appended. onCreate reads a record's last field
				// as the saved flag.
				starData[l] = assetNames[i] + false;
				starNameArray[l] = assetData[i];
				l++;
			}
		}
		// Database rows exist only when the cursor returned some; with none, the custom arrays
		// stay null and are not touched.
		if (dataLength > 0){
			for (int i = 0; i < customStarNames.length; i++) {
				starNameArray[l + i] = customStarNames[i];
				starData[l + i] = customStarData[i];
			}
		}
		
		starNameList.clear();
		// The adapter lists names in array order, so its positions match starData indices.
		for (String name:starNameArray) {
			starNameList.add(name);
		}
		
		starAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, starNameList);
		starAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	}

	/**
	 * Builds the galaxy picker from the catalogue entries at index 777 and above, followed by user
	 * galaxies from the database, keeping galaxyNameArray and galaxyData index-parallel.
	 */
	final void loadGalaxies(){
		String[] customGalaxyData = null, customGalaxyNames = null;
    	Cursor cursor = celestialDb.queryCelestialsByType(CelestialType.GALAXY.toString());
    	int dataLength = 0;
    	
    	if (cursor != null) {
    		dataLength = cursor.getCount();
    		customGalaxyData = new String[cursor.getCount()];
    		customGalaxyNames = new String[cursor.getCount()];
    		int i = 0;
    		
    		while (cursor.moveToNext()) {
    			customGalaxyNames[i] = cursor.getString(0);
    			customGalaxyData[i] = cursor.getString(2);
    			i++;
    		}
    	}
    	cursor.close();
    	
    	galaxyData = new String[dataLength + NUMBER_OF_BR_GALAXIES];
    	
    	// Sized for NUMBER_OF_BR_GALAXIES catalogue rows, so the catalogue must have no more than
    	// 18 entries past index 776, or the copy below runs past the end of the arrays.
    	galaxyNameArray = new String[dataLength + NUMBER_OF_BR_GALAXIES];
    	
    	int l = 0;
		for (int i = 0; i < assetNames.length; i++) {
			// The catalogue rows after the 777 stars are copied in order from index 0.
			if (i >= 777){
				galaxyData[l] = assetNames[i] + false;
				galaxyNameArray[l] = assetData[i];
				l++;
			}
		}
		// User galaxies are appended after the catalogue rows, at index l.
		if (dataLength > 0){
			for (int i = 0; i < customGalaxyNames.length; i++) {
				galaxyNameArray[l + i] = customGalaxyNames[i];
				galaxyData[l + i] = customGalaxyData[i];
			}
		}
		
		galaxyNameList.clear();
		for (String name:galaxyNameArray) {
			galaxyNameList.add(name);
		}
		
		galaxyAdapter = new ArrayAdapter<String>(MySkyCelestial.this, android.R.layout.simple_spinner_item, galaxyNameList);
		galaxyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	

}
