/*
 * Shows the settings screen: it loads every stored option from a ConfigStorage key/value table
 * into check boxes, spinners, radio groups and a seek bar, and writes them back. onCreate opens
 * the storage, probes the device for gyroscope and rotation-vector sensors, wires the listeners
 * and restores the values; because most check box listeners are attached before restoring,
 * restoring runs through onCheckedChanged. A few toggles and the refresh rate are saved the moment
 * they change. The other settings stay in widgets and fields until onBackPressed persists them,
 * returns RESULT_OK, closes the storage and finishes. Choosing the rotation-vector fusion locks
 * the sensor speed at its last entry and disables the custom filter controls, and choosing custom
 * fusion brings them back.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

/**
 * The configuration screen of the Planet Finder+
 * augmented reality application. 
 */
public class ConfigurationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener{

	/**
	 * The log tag
	 */
	private static String logTag = "PlanetFinder: ConfigurationActivity";
	
	/**
	 * The database with configurations and earth locations
	 */
	ConfigStorage database;

	/**
	 * The sensor manager
	 */
	private SensorManager sensorManager;
	/**
	 * True when the sensor list holds a gyroscope or an uncalibrated gyroscope; it decides whether
	 * the gyro box may be enabled, both in onCreate and whenever custom fusion is chosen again.
	 */
	private boolean gyroscopeAvailable;
	
	/**
	 * Indicates if the standard gyroscope is enabled
	 */
	private boolean gyroEnabled = false;

	/**
	 * All checkboxes
	 */
	private CheckBox filterNoiseCheckBox, showFpsCheckBox, useGyroCheckBox, manualLocationCheckBox, cameraCheckBox, redEyesCheckBox,
	sunCheckBox, mercuryCheckBox, venusCheckBox, moonCheckBox, marsCheckBox, jupiterCheckBox, saturnCheckBox , uranusCheckBox, neptuneCheckBox,
	plutoCheckBox, trackPlanetsCheckBox, tabletCheckBox, drawGridCheckBox, drawConstCheckBox, dynBackgroundCheckBox, showAboveHorizonCheckBox,
	advGroundCheckBox, altLinesCheckBox, rotateEarthCheckBox, magneticCompassCheckBox;
	
	/**
	 * The checkboxes to select the celestial objects
	 */
	CheckBox mySkyCelsCheckBox, solarCelsCheckBox, briStarsCelsCheckBox, cloStarsCelsCheckBox, milkyWayCelsCheckBox,
	briGalCelsCheckBox, cloGalCelsCheckBox, cloGalGroupsCelsCheckBox, cloSupCluCelsCheckBox, uniEdgeCelsCheckBox;

	/**
	 * The buttons and seekbar
	 */
	private Button setManualButton;
	/**
	 * Sets the noise filter strength through onProgressChanged; it is enabled only while custom
	 * fusion is selected.
	 */
	private SeekBar filterSeekBar;

	/**
	 * The spinners
	 */
	private Spinner  refreshRateSpinner, sensorSpeedSpinner, startModeSpinner, defaultCelSpinner, shipTypeSpinner;

	/**
	 * The radio groups
	 */
	private RadioGroup orientationGroup, sensorFusionGroup;

	/**
	 * The planet mask
	 */
	private String planetMask = "true,true,true,true,true,true,true,true,true,true"; //show sun, mercury, venus, moon, mars, jupiter, saturn, uranus, neptune, pluto
	
	/**
	 * The default celestial navigation settings
	 */
	private String celNavigation = CelestialCategory.MYSKY.toString()+","+CelestialCategory.PLANETS.toString()+","+
	CelestialCategory.BR_STARS.toString()+","+CelestialCategory.CLO_STARS.toString()+","+CelestialCategory.MILKYWAY.toString()+","+
	CelestialCategory.BR_GALAXIES.toString()+","+CelestialCategory.CLO_GALAXIES.toString()+","+
	CelestialCategory.CLO_GALGROUPS.toString()+","+CelestialCategory.CLO_SUPCLUSTERS.toString()+","+CelestialCategory.UNI_EDGE.toString();
	
	/** 
	 * The default start celestial
	 */
	private String celType = CelestialCategory.PLANETS.toString();
	
	/**
	 * Points to the default start celestial type (drop down value)
	 */
	int celTypeIndex = 1;

	/**
	 * Indicates if the orientation should be landscape or portrait
	 */
	private boolean landscapeOrientation = false;

	/**
	 * Indicates if the sensor fusion is google or custom
	 */
	private boolean customFusion = false;
	
	/**
	 * indicates if the rotation sensor is missing
	 */
	private boolean rotationSensorMissing = false;
	
	/**
	 * The integer value of the noise filter strength
	 */
	private int filterStrength;

	/**
	 * The selected refresh rate index
	 */
	private int refreshRateIndex = 0;
	/**
	 * Sensor speed spinner position kept aside while the rotation-vector fusion forces position 2,
	 * so that switching back to custom fusion restores the earlier choice; it starts as the
	 * position restored from storage.
	 */
	private int sensorSpeedIndex = 0;

	/**
	 * A tracker for the strength of the noise filter
	 */
	@Override
	public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser){
		// Records every change, including the setProgress call in onCreate, since fromUser is
		// ignored; the value reaches storage only in onBackPressed.
		this.filterStrength = progress;
	}
	/**
	 * Must implement
	 */
	@Override
	public void onStartTrackingTouch (SeekBar seekBar){
		//The user started tracking the SeekBar.
	}
	/**
	 * Must implement
	 */
	@Override
	public void onStopTrackingTouch (SeekBar seekBar){
		//The user stopped tracking the SeekBar.
	}	

	/**
	 * onResume
	 */
	@Override
	protected void onResume(){
		// Nothing is reloaded on resume; the widgets keep the values set in onCreate.
		super.onResume();
	}

	/**
	 * the onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// The storage is closed here only when the activity is going away for good, because a
		// plain pause must keep it open for the listeners. After onBackPressed has already closed
		// it, this second close runs inside the try, and any exception is only logged.
		if(isFinishing()){
			// fully close to db
			try{
				database.close();
			}catch (Exception ex){
				Log.i(logTag, "could not close database...");
			}
		}
	}

	/**
	 * onStop
	 */
	@Override
	protected void onStop(){
		super.onStop();
	}

	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The onCreate method that
	 * will set the content view
	 * with out title 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The title feature has to be requested before setContentView below; the Android framework
		// rejects such a request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hide the top applications title (name) bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//show the layout
		setContentView(R.layout.config);

		//check if we should enable the gyro
		gyroEnabled = getIntent().getExtras().getBoolean("EXTRAISGYROENABLED", false);

		//check for a gyroscope
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE); 						   
		// Either the calibrated or the uncalibrated gyroscope type counts, so a device that
		// reports only one of them still gets the gyro option.
		gyroscopeAvailable = (sensorManager.getSensorList (Sensor.TYPE_GYROSCOPE).size() != 0)||(sensorManager.getSensorList (Sensor.TYPE_GYROSCOPE_UNCALIBRATED).size() != 0); // gyroscope available
  
		//check if the rotation sensor is supported
		if (sensorManager.getSensorList (Sensor.TYPE_ROTATION_VECTOR).isEmpty()) {
	    	// Without a rotation-vector sensor the platform fusion cannot run, so custom fusion is
	    	// forced. customFusion is only a starting value here: a stored fusion choice read
	    	// further down replaces it, while rotationSensorMissing stays as set and decides the
	    	// radio group.
	    	this.customFusion = true;
	    	this.rotationSensorMissing = true;
	    }else{
	    	this.customFusion = false;
	    	this.rotationSensorMissing = false;
	    }
		
		//instantiate reference for database and open it
		database = new ConfigStorage(this);
		// Opened once here and used by every handler below; onBackPressed closes it, and onPause
		// closes it again when finishing.
		database.open();

		//check boxes
		redEyesCheckBox = (CheckBox)findViewById(R.id.REDEYESCheckBox);
		// Listeners are attached before the stored values are applied, so each restoring
		// setChecked that actually changes a box also runs onCheckedChanged; for this box that
		// rewrites the same value to storage.
		redEyesCheckBox.setOnCheckedChangeListener(this);  
		// The isTablet resource value set just below is only a starting state: a stored
		// KEYDBISTABLET row overrides it further down.
		tabletCheckBox = (CheckBox)findViewById(R.id.TABLETCheckBox);
		tabletCheckBox.setOnCheckedChangeListener(this);  
		//set as tablet
		tabletCheckBox.setChecked(getResources().getBoolean(R.bool.isTablet));
		//filterNoiseCheckBox
		filterNoiseCheckBox = (CheckBox)findViewById(R.id.FILTERNOISE);
		filterNoiseCheckBox.setOnCheckedChangeListener(this);
		useGyroCheckBox = (CheckBox)findViewById(R.id.USEGYRO);
		// The gyro box can be used only when a gyroscope exists. Its listener is attached at the
		// very end of onCreate, so neither the intent value nor the stored one passes through
		// onCheckedChanged.
		useGyroCheckBox.setEnabled(gyroscopeAvailable);
		// The value passed with the intent extra is only a fallback; a stored KEYDBUSEGYROSCOPE
		// row replaces it below.
		useGyroCheckBox.setChecked(gyroEnabled);
		rotateEarthCheckBox = (CheckBox)findViewById(R.id.rotateEarth);
		rotateEarthCheckBox.setOnCheckedChangeListener(this);
		showAboveHorizonCheckBox = (CheckBox)findViewById(R.id.showAboveHorizont);
		showAboveHorizonCheckBox.setOnCheckedChangeListener(this);
		magneticCompassCheckBox = (CheckBox)findViewById(R.id.SHOWMAGNETICCOMPASS);
		magneticCompassCheckBox.setOnCheckedChangeListener(this);
		altLinesCheckBox = (CheckBox)findViewById(R.id.SHOWALTLINES);
		altLinesCheckBox.setOnCheckedChangeListener(this);
		trackPlanetsCheckBox = (CheckBox)findViewById(R.id.trackPlanets);
		trackPlanetsCheckBox.setOnCheckedChangeListener(this);
		manualLocationCheckBox = (CheckBox)findViewById(R.id.manualCheckBox);
		manualLocationCheckBox.setOnCheckedChangeListener(this);
		showFpsCheckBox = (CheckBox)findViewById(R.id.SHOWFPSCheckBox);
		showFpsCheckBox.setOnCheckedChangeListener(this);
		cameraCheckBox = (CheckBox)findViewById(R.id.CAMON);
		cameraCheckBox.setOnCheckedChangeListener(this);
		// Starts unchecked. If the stored KEYDBARCAMON value checks it later, that change runs
		// onCheckedChanged, which on API 15 and up starts the camera permission check.
		cameraCheckBox.setChecked(false);
		// Below API level 15 the box stays disabled, and onCheckedChanged forces it off with a
		// message if it gets checked anyway.
		if(android.os.Build.VERSION.SDK_INT >= 15){
			cameraCheckBox.setEnabled(true);
		}else{
			cameraCheckBox.setEnabled(false);
		}
		advGroundCheckBox = (CheckBox)findViewById(R.id.DRGRD);
		advGroundCheckBox.setOnCheckedChangeListener(this);
		// Starts unchecked until the stored KEYDBARADVGROUND value is read.
		advGroundCheckBox.setChecked(false);
		drawGridCheckBox = (CheckBox)findViewById(R.id.DRGRID);
		drawGridCheckBox.setOnCheckedChangeListener(this);
		drawConstCheckBox = (CheckBox)findViewById(R.id.DRCONSTID);
		drawConstCheckBox.setOnCheckedChangeListener(this);
		dynBackgroundCheckBox = (CheckBox)findViewById(R.id.dynLight);
		dynBackgroundCheckBox.setOnCheckedChangeListener(this);

		// add the planets
		sunCheckBox = (CheckBox)findViewById(R.id.showSunCbx);
		// Each planet box only mirrors its state in onCheckedChanged; the ten states are written
		// together as the planet mask in onBackPressed.
		sunCheckBox.setOnCheckedChangeListener(this);  
		mercuryCheckBox = (CheckBox)findViewById(R.id.showMercuryCbx);
		mercuryCheckBox.setOnCheckedChangeListener(this);  
		venusCheckBox = (CheckBox)findViewById(R.id.showVenusCbx);
		venusCheckBox.setOnCheckedChangeListener(this);    
		moonCheckBox = (CheckBox)findViewById(R.id.showMoonCbx);
		moonCheckBox.setOnCheckedChangeListener(this);  
		marsCheckBox = (CheckBox)findViewById(R.id.showMarsCbx);
		marsCheckBox.setOnCheckedChangeListener(this);  
		jupiterCheckBox = (CheckBox)findViewById(R.id.showJupiterCbx);
		jupiterCheckBox.setOnCheckedChangeListener(this);
		saturnCheckBox = (CheckBox)findViewById(R.id.showSaturnCbx);
		saturnCheckBox.setOnCheckedChangeListener(this);
		uranusCheckBox = (CheckBox)findViewById(R.id.showUranusCbx);
		uranusCheckBox.setOnCheckedChangeListener(this);
		neptuneCheckBox = (CheckBox)findViewById(R.id.showNeptuneCbx);
		neptuneCheckBox.setOnCheckedChangeListener(this);
		plutoCheckBox = (CheckBox)findViewById(R.id.showPlutoCbx);
		plutoCheckBox.setOnCheckedChangeListener(this);

		//add the celestials
		mySkyCelsCheckBox = (CheckBox)findViewById(R.id.showMySkyCels);
		// The navigation boxes are saved as one comma list in onBackPressed, and the box of the
		// chosen start category is disabled further down.
		mySkyCelsCheckBox.setOnCheckedChangeListener(this);  
		solarCelsCheckBox = (CheckBox)findViewById(R.id.showSolCels);
		solarCelsCheckBox.setOnCheckedChangeListener(this);  
		briStarsCelsCheckBox = (CheckBox)findViewById(R.id.showBriStarsCels);
		briStarsCelsCheckBox.setOnCheckedChangeListener(this);  
		cloStarsCelsCheckBox = (CheckBox)findViewById(R.id.showCloStarsCels);
		cloStarsCelsCheckBox.setOnCheckedChangeListener(this); 
		milkyWayCelsCheckBox = (CheckBox)findViewById(R.id.showMilkyCels);
		milkyWayCelsCheckBox.setOnCheckedChangeListener(this); 
		briGalCelsCheckBox = (CheckBox)findViewById(R.id.showBriGalCels);
		briGalCelsCheckBox.setOnCheckedChangeListener(this); 
		cloGalCelsCheckBox = (CheckBox)findViewById(R.id.showCloGalCels);
		cloGalCelsCheckBox.setOnCheckedChangeListener(this); 
		cloGalGroupsCelsCheckBox = (CheckBox)findViewById(R.id.showSCloGalGroupsCels);
		cloGalGroupsCelsCheckBox.setOnCheckedChangeListener(this);
		cloSupCluCelsCheckBox = (CheckBox)findViewById(R.id.showCloSupCluCels);
		cloSupCluCelsCheckBox.setOnCheckedChangeListener(this);  
		uniEdgeCelsCheckBox = (CheckBox)findViewById(R.id.showUniEdgeCels);
		uniEdgeCelsCheckBox.setOnCheckedChangeListener(this);  
		
		//buttons
		setManualButton = (Button)findViewById(R.id.setManualButon);
		// The only view that gets this activity as its click listener, so onClick does not check
		// which view was clicked.
		setManualButton.setOnClickListener(this); 

		//radio groups
		orientationGroup = (RadioGroup)findViewById(R.id.rgroupori);
		// No listener is set on these groups in this class; their state reaches storage only
		// through the flags that onRadioButtonClicked updates.
		sensorFusionGroup = (RadioGroup)findViewById(R.id.strgroup);

		//pre-check the check boxes if they where as such before
		Cursor mCursor = database.queryConfig("REDEYES");
		// Each stored setting is read the same way: queryConfig returns a cursor whose first
		// column holds the value as text, and only a result with exactly one row is applied; with
		// no row the widget keeps its layout or default state. Boolean.valueOf yields true only
		// for the text true, in any letter case.
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				redEyesCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		// Overrides the isTablet resource default set above.
		mCursor = database.queryConfig("KEYDBISTABLET");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				tabletCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBSHOWFPS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				showFpsCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();

		mCursor = database.queryConfig("KEYDBFILTERACC");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				filterNoiseCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();

		// Overrides the intent extra; since the gyro listener is not attached yet, this setChecked
		// writes nothing back.
		mCursor = database.queryConfig("KEYDBUSEGYROSCOPE");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				useGyroCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();

		mCursor = database.queryConfig("ROTATEEARTH");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				rotateEarthCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("SHOWMAGNETICCOMPASS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				magneticCompassCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBALTLINESCOMPASS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				altLinesCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBTRACKPLANETS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				trackPlanetsCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		// Checking this box here runs the manual location branch of onCheckedChanged, which clears
		// the flag again when no LATITUDE row exists.
		mCursor = database.queryConfig("ISMANUALLOCATION");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				manualLocationCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		// Kept as text and split into the planet boxes after all settings are read; with no row,
		// the field default enables all ten planets.
		mCursor = database.queryConfig("KEYDBPLANETMASK");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.planetMask = mCursor.getString(0);
			}
		}
		mCursor.close();
		
		// Kept as text; with no row, the field default lists all ten categories, so every
		// navigation box ends up checked.
		mCursor = database.queryConfig("KEYDBCELNAVIGATION");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.celNavigation = mCursor.getString(0);
			}
		}
		mCursor.close();
		

		mCursor = database.queryConfig("KEYDBARCAMON");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				cameraCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();

		// Only the field is set here; the orientation radio group is checked from it further down.
		mCursor = database.queryConfig("KEYDBARORIENTATION");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.landscapeOrientation = Boolean.valueOf(mCursor.getString(0));
			}
		}
		mCursor.close();

		// When a row exists, replaces the customFusion value derived from the sensor probe above.
		mCursor = database.queryConfig("KEYDBSENSORFUSIONTYPE");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.customFusion = Boolean.valueOf(mCursor.getString(0));
			}
		}
		mCursor.close();

		mCursor = database.queryConfig("KEYDBARADVGROUND");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				advGroundCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBARDRAWGRID");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				drawGridCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBARDRAWCONST");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				drawConstCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();		
		
		mCursor = database.queryConfig("KEYDBARDYNBACKGROUND");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				dynBackgroundCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		mCursor = database.queryConfig("KEYDBDISPABOVEHORIZONT");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				showAboveHorizonCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		
		
		//fill the planet checkboxes from mask
		String[] planetMask = this.planetMask.split(",");
		// Positions follow the order in which onBackPressed joins the mask: sun, mercury, venus,
		// moon, mars, jupiter, saturn, uranus, neptune, pluto. A stored mask with fewer than ten
		// entries throws ArrayIndexOutOfBoundsException, and parseBoolean turns any entry other
		// than true into false. Example: true,false,true,... checks the sun, clears mercury and
		// checks venus.
		sunCheckBox.setChecked(Boolean.parseBoolean(planetMask[0]));
		mercuryCheckBox.setChecked(Boolean.parseBoolean(planetMask[1]));
		venusCheckBox.setChecked(Boolean.parseBoolean(planetMask[2]));
		moonCheckBox.setChecked(Boolean.parseBoolean(planetMask[3]));
		marsCheckBox.setChecked(Boolean.parseBoolean(planetMask[4]));
		jupiterCheckBox.setChecked(Boolean.parseBoolean(planetMask[5]));
		saturnCheckBox.setChecked(Boolean.parseBoolean(planetMask[6]));
		uranusCheckBox.setChecked(Boolean.parseBoolean(planetMask[7]));
		neptuneCheckBox.setChecked(Boolean.parseBoolean(planetMask[8]));
		plutoCheckBox.setChecked(Boolean.parseBoolean(planetMask[9]));
		
		// restore celNavigation
		String[] celestialsSelected = this.celNavigation.split(",");
		// Restoring only ever checks boxes. A type absent from the stored list leaves its box as
		// the layout set it, and names that match no CelestialCategory are ignored.
		for(String cel : celestialsSelected){
			if(cel.equals(CelestialCategory.MYSKY.toString())){
				mySkyCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.PLANETS.toString())){
				solarCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.BR_STARS.toString())){
				briStarsCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.CLO_STARS.toString())){
				cloStarsCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.MILKYWAY.toString())){
				milkyWayCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.BR_GALAXIES.toString())){
				briGalCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.CLO_GALAXIES.toString())){
				cloGalCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.CLO_GALGROUPS.toString())){
				cloGalGroupsCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.CLO_SUPCLUSTERS.toString())){
				cloSupCluCelsCheckBox.setChecked(true);
			}
			if(cel.equals(CelestialCategory.UNI_EDGE.toString())){
				uniEdgeCelsCheckBox.setChecked(true);
			}	
		}	
		
		//restore orientation mode
		if(this.landscapeOrientation){
			// Only the group selection is set here; landscapeOrientation already holds the stored
			// value, and onRadioButtonClicked keeps it current after later clicks.
			orientationGroup.check(R.id.rbtnlandscape);			
		}else{
			orientationGroup.check(R.id.rbtnportrait);
		}
		
		//restore sensor fusion method
		if(this.rotationSensorMissing){
			// Without a rotation-vector sensor the platform option cannot be picked, whatever
			// fusion value was stored.
			sensorFusionGroup.findViewById(R.id.stgoogle).setEnabled(false);
			sensorFusionGroup.check(R.id.stcustom);	
		}else{
			if(this.customFusion){
				sensorFusionGroup.check(R.id.stcustom);			
			}else{
				sensorFusionGroup.check(R.id.stgoogle);
			}
		}

		//check the default celestial start
		defaultCelSpinner = (Spinner) findViewById(R.id.defaultCel);
		// The item order of defaultCels_array has to match the index mapping below and the switch
		// in enableCelestialCheckBox.
		ArrayAdapter<CharSequence> adapterCel = ArrayAdapter.createFromResource(this, R.array.defaultCels_array, R.layout.spinnerheadline);
		adapterCel.setDropDownViewResource(R.layout.spinnertext);
		defaultCelSpinner.setAdapter(adapterCel);
		defaultCelSpinner.setOnItemSelectedListener(new ConfigurationSpinnerListener(this, (byte) 0));
		Cursor mCursorSpinner = database.queryConfig("KEYDBCELTYPE");
		// With a row, the stored category name sets both celType and the spinner position; without
		// one, PLANETS at position 1 is used. Example: a stored BR_GALAXIES selects position 5.
		if (mCursorSpinner!=null){
			mCursorSpinner.moveToFirst();
			if(mCursorSpinner.getCount()==1){
				
				this.celType = mCursorSpinner.getString(0);
				String value = this.celType;
				int celIndex = 0;
				// The index must follow the item order of R.array.defaultCels_array, from MYSKY at
				// 0 to UNI_EDGE at 9. A stored name that is not a CelestialCategory constant makes
				// valueOf throw IllegalArgumentException instead of reaching the else branch.
				if(CelestialCategory.valueOf(value)==CelestialCategory.MYSKY){
					celIndex = 0;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.PLANETS){
					celIndex = 1;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.BR_STARS){
					celIndex = 2;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.CLO_STARS){	
					celIndex = 3;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.MILKYWAY){
					celIndex=4;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.BR_GALAXIES){
					celIndex = 5;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.CLO_GALAXIES){		
					celIndex = 6;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.CLO_GALGROUPS){		
					celIndex = 7;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.CLO_SUPCLUSTERS){		
					celIndex = 8;
				}else if(CelestialCategory.valueOf(value)==CelestialCategory.UNI_EDGE){		
					celIndex = 9;
				}else{
					celIndex = 0;
				}
				this.celTypeIndex = celIndex;
				// celTypeIndex follows the spinner, but the disabling block below decides by
				// celType, not by this index.
				defaultCelSpinner.setSelection(this.celTypeIndex);
			}else{
				this.celType = CelestialCategory.PLANETS.toString();
				defaultCelSpinner.setSelection(1);
			}
		}
		mCursorSpinner.close();
		
		
		//chose your ship
		shipTypeSpinner = (Spinner) findViewById(R.id.shipTypeSpinner);
		// The first two entries of ship_array correspond to SPACEX and XWING, as the mapping below
		// expects.
		ArrayAdapter<CharSequence> adapterShip = ArrayAdapter.createFromResource(this, R.array.ship_array, R.layout.spinnerheadline);
		adapterShip.setDropDownViewResource(R.layout.spinnertext);
		shipTypeSpinner.setAdapter(adapterShip);
		shipTypeSpinner.setOnItemSelectedListener(new ShipTypeListener(this, (byte) 0));
		Cursor mCursorShipSpinner = database.queryConfig("KEYDBSHIPTYPE");
		if (mCursorShipSpinner!=null){
			mCursorShipSpinner.moveToFirst();
			if(mCursorShipSpinner.getCount()==1){				
				
				String value = mCursorShipSpinner.getString(0);
				int shipIndex = 0;
				// Spinner order is SPACEX 0, XWING 1. A stored name that is not a ModelStyle
				// constant makes valueOf throw IllegalArgumentException.
				if(ModelStyle.valueOf(value)==ModelStyle.SPACEX){
					shipIndex = 0;
				}else if(ModelStyle.valueOf(value)==ModelStyle.XWING){
					shipIndex = 1;
				}else{
					shipIndex = 0;
				}
				shipTypeSpinner.setSelection(shipIndex);
			}else{
				// With no stored ship, the first entry stays selected.
				shipTypeSpinner.setSelection(0);
			}
		}
		mCursorShipSpinner.close();

		// disable the checkbox of the default start celestial
		if(this.celType.equals(CelestialCategory.MYSKY.toString())){
			mySkyCelsCheckBox.setEnabled(false);
		}else{
			mySkyCelsCheckBox.setEnabled(true);
		} 
		if(this.celType.equals(CelestialCategory.PLANETS.toString())){
			solarCelsCheckBox.setEnabled(false);
		}else{
			solarCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.BR_STARS.toString())){
			briStarsCelsCheckBox.setEnabled(false);
		}else{
			briStarsCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.CLO_STARS.toString())){
			cloStarsCelsCheckBox.setEnabled(false);
		}else{
			cloStarsCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.MILKYWAY.toString())){
			milkyWayCelsCheckBox.setEnabled(false);
		}else{
			milkyWayCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.BR_GALAXIES.toString())){
			briGalCelsCheckBox.setEnabled(false);
		}else{
			briGalCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.CLO_GALAXIES.toString())){
			cloGalCelsCheckBox.setEnabled(false);
		}else{
			cloGalCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.CLO_GALGROUPS.toString())){
			cloGalGroupsCelsCheckBox.setEnabled(false);
		}else{
			cloGalGroupsCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.CLO_SUPCLUSTERS.toString())){
			cloSupCluCelsCheckBox.setEnabled(false);
		}else{
			cloSupCluCelsCheckBox.setEnabled(true);
		}
		if(this.celType.equals(CelestialCategory.UNI_EDGE.toString())){
			uniEdgeCelsCheckBox.setEnabled(false);
		}else{
			uniEdgeCelsCheckBox.setEnabled(true);
		}

		// the start settings
		this.startModeSpinner = (Spinner) findViewById(R.id.startMode);
		ArrayAdapter<CharSequence> adapterMode = ArrayAdapter.createFromResource(this, R.array.startMode_array, R.layout.spinnerheadline);
		adapterMode.setDropDownViewResource(R.layout.spinnertext);
		startModeSpinner.setAdapter(adapterMode);
		startModeSpinner.setOnItemSelectedListener(new StartModeSelectedListener(this));

		Cursor mCursorStartSpinner = database.queryConfig("KEYDBSTARTMODE");
		if(mCursorStartSpinner!=null){
			mCursorStartSpinner.moveToFirst();

			// Compass maps to position 0 and AugmentedReality to 1; a missing row or any other
			// text falls back to 0.
			if (mCursorStartSpinner.getCount()==1&&mCursorStartSpinner.getString(0).equals(ConfigMode.Compass.toString())){
				startModeSpinner.setSelection(0);
			}else if(mCursorStartSpinner.getCount()==1&&mCursorStartSpinner.getString(0).equals(ConfigMode.AugmentedReality.toString())){
				startModeSpinner.setSelection(1);
			}else{
				startModeSpinner.setSelection(0);
			}
		}
		mCursorStartSpinner.close();

		//REFRESH RATE
		refreshRateSpinner = (Spinner) findViewById(R.id.refreshRates);
		ArrayAdapter<CharSequence> adapterRate = ArrayAdapter.createFromResource(this, R.array.refreshRates_array, R.layout.spinnerheadline);
		adapterRate.setDropDownViewResource(R.layout.spinnertext);
		refreshRateSpinner.setAdapter(adapterRate);
		// This activity listens only to the refresh rate spinner, so onItemSelected treats every
		// position as a refresh rate.
		refreshRateSpinner.setOnItemSelectedListener(this);
		Cursor mCursorRefreshSpinner = database.queryConfig("REFRESH_RATE");

		if (mCursorRefreshSpinner!=null){
			mCursorRefreshSpinner.moveToFirst();

			// SLOW, MEDIUM and FAST map to positions 0, 1 and 2; a missing row or unknown text
			// selects MEDIUM at 1. refreshRateIndex is kept in step with the selection.
			if(mCursorRefreshSpinner.getCount()==1&&mCursorRefreshSpinner.getString(0).equals(UpdateSpeed.SLOW.toString())){
				refreshRateSpinner.setSelection(0);
				refreshRateIndex = 0;
			}else if(mCursorRefreshSpinner.getCount()==1&&mCursorRefreshSpinner.getString(0).equals(UpdateSpeed.MEDIUM.toString())){
				refreshRateSpinner.setSelection(1);
				refreshRateIndex = 1;
			}else if(mCursorRefreshSpinner.getCount()==1&&mCursorRefreshSpinner.getString(0).equals(UpdateSpeed.FAST.toString())){
				refreshRateSpinner.setSelection(2);
				refreshRateIndex = 2;
			}else{
				refreshRateSpinner.setSelection(1);
				refreshRateIndex = 1;
			}
		}
		mCursorRefreshSpinner.close();
		
		// SENSOR SPEED
		sensorSpeedSpinner = (Spinner) findViewById(R.id.sensorSpeed);
		ArrayAdapter<CharSequence> adapterSpeed = ArrayAdapter.createFromResource(this, R.array.sensorSpeeds_array, R.layout.spinnerheadline);
		adapterSpeed.setDropDownViewResource(R.layout.spinnertext); 
		sensorSpeedSpinner.setAdapter(adapterSpeed);
		sensorSpeedSpinner.setOnItemSelectedListener(new SensorSpeedListener(this, (byte) 0));
		Cursor mCursorSpeedSpinner = database.queryConfig("KEYDBSENSORSPEED");

		if(mCursorSpeedSpinner!=null){
			mCursorSpeedSpinner.moveToFirst();
			// MEDIUM, FAST and MAX map to positions 0 to 2, with 0 as the fallback; MAX at
			// position 2 is also the entry forced under the rotation-vector fusion.
			if(mCursorSpeedSpinner.getCount()==1&&mCursorSpeedSpinner.getString(0).equals(RenderQuality.MEDIUM.toString())){
				sensorSpeedSpinner.setSelection(0);
			}else if(mCursorSpeedSpinner.getCount()==1&&mCursorSpeedSpinner.getString(0).equals(RenderQuality.FAST.toString())){
				sensorSpeedSpinner.setSelection(1);
			}else if(mCursorSpeedSpinner.getCount()==1&&mCursorSpeedSpinner.getString(0).equals(RenderQuality.MAX.toString())){	
				sensorSpeedSpinner.setSelection(2);
			}else{
				sensorSpeedSpinner.setSelection(0);
			}
		}
		mCursorSpeedSpinner.close();
		// Read before the rotation-vector branch below can move the spinner to 2, so the stored
		// custom choice survives for a later switch to custom fusion.
		sensorSpeedIndex = sensorSpeedSpinner.getSelectedItemPosition();

		// noise filter selector
		filterSeekBar = (SeekBar)findViewById(R.id.seekBarSetFilter);
		// Attached before the stored strength is applied, so setProgress below also updates
		// filterStrength through onProgressChanged.
		filterSeekBar.setOnSeekBarChangeListener(this);

		// With Google fusion, the sensor speed is pinned to index 2, which is RenderQuality.MAX in
		// the spinner order above. The custom fusion controls (speed, filter strength, noise
		// filter, gyro) are disabled. onRadioButtonClicked applies the same rule when the user
		// switches.
		if(!this.customFusion){		
			//set the values of the spinner
			sensorSpeedSpinner.setSelection(2);
			sensorSpeedSpinner.setEnabled(false);
			filterSeekBar.setEnabled(false);
			filterNoiseCheckBox.setEnabled(false);
			useGyroCheckBox.setEnabled(false);
		}
		// get the filter strength back
		Cursor mCursorFilterInt = database.queryConfig("KEYDBFILTERACCSTRENGH");

		// A stored strength moves the seek bar; Integer.valueOf throws NumberFormatException on
		// non-numeric text. Without a row, the starting progress from the layout is used.
		if(mCursorFilterInt!=null){
			mCursorFilterInt.moveToFirst();
			if(mCursorFilterInt.getCount() == 1){
				// set the save value
				this.filterStrength = Integer.valueOf(mCursorFilterInt.getString(0));
				filterSeekBar.setProgress(this.filterStrength);
			}else{
				this.filterStrength = filterSeekBar.getProgress();
			}
		}
		mCursorFilterInt.close();

		// add gyro listener
		useGyroCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Called whenever a check box changed
	 */
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean arg1){

		// Four boxes are saved at once: red eyes, earth rotation, magnetic compass and manual
		// location each upsert their key, updating when the query finds one row and inserting
		// otherwise. Every other box only gets setChecked with its new state. CompoundButton
		// notifies only on an actual change, so these calls do not recurse, and their values are
		// written in onBackPressed.
		if(cb.getId()==R.id.REDEYESCheckBox){
			if(arg1){
				// update the database with the new entry
				Cursor mCursor = database.queryConfig("REDEYES");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						// The same true or false text that onCreate reads back with
						// Boolean.valueOf.
						database.updateConfig("REDEYES","true");
					}else{
						database.insertConfig("REDEYES","true");
					}
				}
				mCursor.close();
				redEyesCheckBox.setChecked(true);
			}else{
				Cursor mCursor = database.queryConfig("REDEYES");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("REDEYES","false");
					}else{
						database.insertConfig("REDEYES","false");
					}
				}
				mCursor.close();
				redEyesCheckBox.setChecked(false);
			}
		}
		
		// rotate the earth toggle
		if(cb.getId()==R.id.rotateEarth){
			if(arg1){
				// update the database with the new entry
				Cursor mCursor = database.queryConfig("ROTATEEARTH");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("ROTATEEARTH","true");
					}else{
						database.insertConfig("ROTATEEARTH","true");
					}
				}
				mCursor.close();
				rotateEarthCheckBox.setChecked(true);
			}else{
				Cursor mCursor = database.queryConfig("ROTATEEARTH");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("ROTATEEARTH","false");
					}else{
						database.insertConfig("ROTATEEARTH","false");
					}
				}
				mCursor.close();
				rotateEarthCheckBox.setChecked(false);
			}
		}
		
		// show the magnetic compass
		if(cb.getId()==R.id.SHOWMAGNETICCOMPASS){
			if(arg1){
				// update the database with the new entry
				Cursor mCursor = database.queryConfig("SHOWMAGNETICCOMPASS");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("SHOWMAGNETICCOMPASS","true");
					}else{
						database.insertConfig("SHOWMAGNETICCOMPASS","true");
					}
				}
				mCursor.close();
				magneticCompassCheckBox.setChecked(true);
			}else{
				Cursor mCursor = database.queryConfig("SHOWMAGNETICCOMPASS");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("SHOWMAGNETICCOMPASS","false");
					}else{
						database.insertConfig("SHOWMAGNETICCOMPASS","false");
					}
				}
				mCursor.close();
				magneticCompassCheckBox.setChecked(false);
			}
		}
		
		// manual location toggle
		if(cb.getId()==R.id.manualCheckBox){
			// Turning manual location on requires a stored LATITUDE row. Without one, a message
			// asks for a location first, the flag is stored as false and the box is unchecked
			// again.
			if(arg1){
				// first check if manual location exist if not notify the user
				Cursor mCursor = database.queryConfig("LATITUDE");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						mCursor.close();
						// mark the manual location as active
						mCursor = database.queryConfig("ISMANUALLOCATION");
						if (mCursor!=null){
							mCursor.moveToFirst();
							if(mCursor.getCount()==1){
								database.updateConfig("ISMANUALLOCATION","true");
							}else{
								database.insertConfig("ISMANUALLOCATION","true");
							}
						}
						mCursor.close();
						manualLocationCheckBox.setChecked(true);
					}else{
						mCursor.close();
						Toast.makeText(getApplicationContext(), "Please first enter a manual location.", Toast.LENGTH_SHORT).show();
						mCursor = database.queryConfig("ISMANUALLOCATION");
						if (mCursor!=null){
							mCursor.moveToFirst();
							if(mCursor.getCount()==1){
								database.updateConfig("ISMANUALLOCATION","false");
							}else{
								database.insertConfig("ISMANUALLOCATION","false");
							}
						}
						mCursor.close();
						// Unchecking from inside the listener changes the state, so
						// onCheckedChanged runs once more with false and takes the disabling
						// branch, which stores false again.
						manualLocationCheckBox.setChecked(false);
					}
					mCursor.close();
				}else{
					// A null cursor from the LATITUDE query also leaves manual location off.
					mCursor = database.queryConfig("ISMANUALLOCATION");
					if (mCursor!=null){
						mCursor.moveToFirst();
						if(mCursor.getCount()==1){
							database.updateConfig("ISMANUALLOCATION","false");
						}else{
							database.insertConfig("ISMANUALLOCATION","false");
						}
					}
					mCursor.close();
					manualLocationCheckBox.setChecked(false);
				}
			}else{
				// disable the manual location
				Cursor mCursor = database.queryConfig("ISMANUALLOCATION");
				if (mCursor!=null){
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						database.updateConfig("ISMANUALLOCATION","false");
					}else{
						database.insertConfig("ISMANUALLOCATION","false");
					}
				}
				mCursor.close();
				manualLocationCheckBox.setChecked(false);
			}
		}

		// planetsCheckBoxes
		if(cb.getId()==R.id.showSunCbx){
			// setChecked with the state the box already has triggers no further callback; the
			// planet states are gathered only in onBackPressed.
			sunCheckBox.setChecked(arg1);
		}			
		if(cb.getId()==R.id.showMercuryCbx){
			mercuryCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showVenusCbx){
			venusCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showMoonCbx){
			moonCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showMarsCbx){
			marsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showJupiterCbx){
			jupiterCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showSaturnCbx){
			saturnCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showUranusCbx){
			uranusCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showNeptuneCbx){
			neptuneCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showPlutoCbx){
			plutoCheckBox.setChecked(arg1);
		}
		
		// CELESTIAL NAVIGATION
		if(cb.getId()==R.id.showMySkyCels){
			mySkyCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showSolCels){
			solarCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showBriStarsCels){
			briStarsCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showCloStarsCels){
			cloStarsCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showMilkyCels){
			milkyWayCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showBriGalCels){
			briGalCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showCloGalCels){
			cloGalCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showSCloGalGroupsCels){
			cloGalGroupsCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showCloSupCluCels){
			cloSupCluCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.showUniEdgeCels){
			uniEdgeCelsCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.FILTERNOISE){
			filterNoiseCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.USEGYRO){
			useGyroCheckBox.setChecked(arg1);
		}
		if(cb.getId()==R.id.trackPlanets){
			trackPlanetsCheckBox.setChecked(arg1);
		}		
		
		if(cb.getId()==R.id.CAMON){
			// On API 15 and up the box keeps the new state. onRequestPermissionsResult handles
			// request code 102 and sets the box from the grant result. Older versions force the
			// box off and show a long message.
			if(android.os.Build.VERSION.SDK_INT >= 15){
				cameraCheckBox.setChecked(arg1);
	            // The permission check starts only when the box turns on, not when it turns off.
	            if(arg1) CommonTools.checkCameraPermission(this,this);
			}else{
				cameraCheckBox.setChecked(false);
				Toast.makeText(this, "You need android 'ICE CREAM SANDWICH' (4.0.3) in order to use the advanced augmented reality engine in planet finder plus. If possible try to upgrade your device android version.", Toast.LENGTH_LONG).show();

			}
		}
		if(cb.getId()==R.id.DRGRD){
			advGroundCheckBox.setChecked(arg1);
	
		}
		if(cb.getId()==R.id.DRGRID){
			drawGridCheckBox.setChecked(arg1);
	
		}		
		if(cb.getId()==R.id.DRCONSTID){
			drawConstCheckBox.setChecked(arg1);
	
		}		
		if(cb.getId()==R.id.dynLight){
			dynBackgroundCheckBox.setChecked(arg1);
	
		}		
		if(cb.getId()==R.id.SHOWFPSCheckBox){
			showFpsCheckBox.setChecked(arg1);
		}	
		
		if(cb.getId()==R.id.showAboveHorizont){
			showAboveHorizonCheckBox.setChecked(arg1);
		}	
		
		if(cb.getId()==R.id.SHOWALTLINES){
			altLinesCheckBox.setChecked(arg1);
		}	
		
		//tablet
		if(cb.getId()==R.id.TABLETCheckBox){
			// The tablet state is stored only in onBackPressed, where it replaces the resource
			// default for the next start.
			tabletCheckBox.setChecked(arg1);
		}		
	}

	/**
	 * A method for the refresh rate
	 */
	@Override
	public void onItemSelected(AdapterView adapter, View arg1, int arg2, long arg3){

		//REFRESH RATE SPINNER
		switch (arg2) {
		// Each position upserts REFRESH_RATE with the matching UpdateSpeed text, the same text
		// onCreate maps back to a position; positions other than 0 to 2 change nothing. Spinners
		// also report their first selection after layout, which writes the restored value back
		// unchanged.
		case 0:
			// the view is slow
			// update the database with the new entry
			Cursor mCursor = database.queryConfig("REFRESH_RATE");
			if (mCursor!=null){
				mCursor.moveToFirst();
				if(mCursor.getCount()==1){
					database.updateConfig("REFRESH_RATE",UpdateSpeed.SLOW.toString());
				}else{
					database.insertConfig("REFRESH_RATE",UpdateSpeed.SLOW.toString());
				}
			}
			mCursor.close();
			this.refreshRateIndex = 0;
			break;
		case 1:
			// the default view is medium
			// update the database with the new entry
			mCursor = database.queryConfig("REFRESH_RATE");
			if (mCursor!=null){
				mCursor.moveToFirst();
				if(mCursor.getCount()==1){
					database.updateConfig("REFRESH_RATE",UpdateSpeed.MEDIUM.toString());
				}else{
					database.insertConfig("REFRESH_RATE",UpdateSpeed.MEDIUM.toString());
				}
			}
			mCursor.close();
			this.refreshRateIndex = 1;
			break;
		case 2:
			// now the view is fast
			// update the database with the new entry
			mCursor = database.queryConfig("REFRESH_RATE");
			if (mCursor!=null){
				mCursor.moveToFirst();
				if(mCursor.getCount()==1){
					database.updateConfig("REFRESH_RATE",UpdateSpeed.FAST.toString());
				}else{
					database.insertConfig("REFRESH_RATE",UpdateSpeed.FAST.toString());
				}
			}
			mCursor.close();
			this.refreshRateIndex = 2;
			break;
		}
	}

	/**
	 * must implement
	 */
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}

	/**
	 * Writes every setting not already saved on change, each as an upsert keyed like the reads in
	 * onCreate. It then returns RESULT_OK with an empty intent, closes the storage and finishes.
	 * super.onBackPressed is not called; finish ends the activity instead.
	 */
	@Override
	public void onBackPressed(){
		//update planet mask
		Cursor mCursor = database.queryConfig("KEYDBPLANETMASK");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				// The mask order must stay the same as the split indexes in onCreate. Example:
				// with only the sun and moon checked it becomes
				// true,false,false,true,false,false,false,false,false,false.
				this.database.updateConfig("KEYDBPLANETMASK",Boolean.toString(sunCheckBox.isChecked())+","+
						Boolean.toString(mercuryCheckBox.isChecked())+","+
						Boolean.toString(venusCheckBox.isChecked())+","+
						Boolean.toString(moonCheckBox.isChecked())+","+
						Boolean.toString(marsCheckBox.isChecked())+","+
						Boolean.toString(jupiterCheckBox.isChecked())+","+
						Boolean.toString(saturnCheckBox.isChecked())+","+
						Boolean.toString(uranusCheckBox.isChecked())+","+
						Boolean.toString(neptuneCheckBox.isChecked())+","+
						Boolean.toString(plutoCheckBox.isChecked()));
			}else{
				// Used only on a first save; it writes the same string as the update branch.
				this.database.insertConfig("KEYDBPLANETMASK",Boolean.toString(sunCheckBox.isChecked())+","+
						Boolean.toString(mercuryCheckBox.isChecked())+","+
						Boolean.toString(venusCheckBox.isChecked())+","+
						Boolean.toString(moonCheckBox.isChecked())+","+
						Boolean.toString(marsCheckBox.isChecked())+","+
						Boolean.toString(jupiterCheckBox.isChecked())+","+
						Boolean.toString(saturnCheckBox.isChecked())+","+
						Boolean.toString(uranusCheckBox.isChecked())+","+
						Boolean.toString(neptuneCheckBox.isChecked())+","+
						Boolean.toString(plutoCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBCELNAVIGATION");
		if (mCursor!=null){
			// Only checked categories are listed, each followed by a comma. Example: with my sky
			// and planets checked, the two names end in a trailing comma, which the cut below
			// removes.
			String celSelected = "";
			if(mySkyCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.MYSKY.toString() + ",";
			}
			if(solarCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.PLANETS.toString()+ ",";
			}
			if(briStarsCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.BR_STARS.toString()+ ",";
			}
			if(cloStarsCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.CLO_STARS.toString()+ ",";
			}
			if(milkyWayCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.MILKYWAY.toString()+ ",";
			}
			if(briGalCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.BR_GALAXIES.toString()+ ",";
			}
			if(cloGalCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.CLO_GALAXIES.toString()+ ",";
			}
			if(cloGalGroupsCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.CLO_GALGROUPS.toString()+ ",";
			}
			if(cloSupCluCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.CLO_SUPCLUSTERS.toString()+ ",";
			}
			if(uniEdgeCelsCheckBox.isChecked()){
				celSelected = celSelected+CelestialCategory.UNI_EDGE.toString()+ ",";
			}
			// remove the last komma from it
			int lastKomma = celSelected.lastIndexOf(",");
			// lastIndexOf returns -1 when nothing was checked; the list then holds only celType,
			// the start category, so the next restore checks at least that box. A single entry
			// still has its comma at a positive index and is simply trimmed.
			if(lastKomma>0){
				celSelected = celSelected.substring(0, lastKomma);
			}else{
				celSelected = this.celType;
			}
			// moveToFirst comes after building the list; only the row count decides between update
			// and insert.
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBCELNAVIGATION",celSelected);
			}else{
				this.database.insertConfig("KEYDBCELNAVIGATION",celSelected);
			}
		}
		mCursor.close();
		
		// update noise filter
		mCursor = this.database.queryConfig("KEYDBFILTERACC");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBFILTERACC",Boolean.toString(filterNoiseCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBFILTERACC",Boolean.toString(filterNoiseCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		// update gyroscope usage
		mCursor = this.database.queryConfig("KEYDBUSEGYROSCOPE");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBUSEGYROSCOPE",Boolean.toString(useGyroCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBUSEGYROSCOPE",Boolean.toString(useGyroCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		// update noise filter strength
		mCursor = this.database.queryConfig("KEYDBFILTERACCSTRENGH");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				// Stored as decimal text, which onCreate parses back with Integer.valueOf.
				this.database.updateConfig("KEYDBFILTERACCSTRENGH",Integer.toString(this.filterStrength));
			}else{
				this.database.insertConfig("KEYDBFILTERACCSTRENGH",Integer.toString(this.filterStrength));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBTRACKPLANETS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBTRACKPLANETS",Boolean.toString(trackPlanetsCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBTRACKPLANETS",Boolean.toString(trackPlanetsCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBARCAMON");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARCAMON",Boolean.toString(cameraCheckBox.isChecked()));

			}else{
				this.database.insertConfig("KEYDBARCAMON",Boolean.toString(cameraCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		// Orientation and fusion come from the fields that onRadioButtonClicked maintains, not
		// from reading the radio groups.
		mCursor = this.database.queryConfig("KEYDBARORIENTATION");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARORIENTATION",Boolean.toString(this.landscapeOrientation));
			}else{
				this.database.insertConfig("KEYDBARORIENTATION",Boolean.toString(this.landscapeOrientation));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBSENSORFUSIONTYPE");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBSENSORFUSIONTYPE",Boolean.toString(this.customFusion));
			}else{
				this.database.insertConfig("KEYDBSENSORFUSIONTYPE",Boolean.toString(this.customFusion));
			}
		}
		mCursor.close();
				
		mCursor = this.database.queryConfig("KEYDBARADVGROUND");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARADVGROUND",Boolean.toString(advGroundCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBARADVGROUND",Boolean.toString(advGroundCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBARDRAWGRID");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARDRAWGRID",Boolean.toString(drawGridCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBARDRAWGRID",Boolean.toString(drawGridCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBARDRAWCONST");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARDRAWCONST",Boolean.toString(drawConstCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBARDRAWCONST",Boolean.toString(drawConstCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBARDYNBACKGROUND");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBARDYNBACKGROUND",Boolean.toString(dynBackgroundCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBARDYNBACKGROUND",Boolean.toString(dynBackgroundCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBDISPABOVEHORIZONT");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBDISPABOVEHORIZONT",Boolean.toString(showAboveHorizonCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBDISPABOVEHORIZONT",Boolean.toString(showAboveHorizonCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBALTLINESCOMPASS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBALTLINESCOMPASS",Boolean.toString(altLinesCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBALTLINESCOMPASS",Boolean.toString(altLinesCheckBox.isChecked()));
			}
		}
		mCursor.close();

		mCursor = this.database.queryConfig("KEYDBSHOWFPS");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				this.database.updateConfig("KEYDBSHOWFPS",Boolean.toString(showFpsCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBSHOWFPS",Boolean.toString(showFpsCheckBox.isChecked()));
			}
		}
		mCursor.close();
		
		mCursor = this.database.queryConfig("KEYDBISTABLET");
		if (mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				// KEYDBISTABLET is the last key written; on the next onCreate it overrides the
				// isTablet resource default.
				this.database.updateConfig("KEYDBISTABLET",Boolean.toString(tabletCheckBox.isChecked()));
			}else{
				this.database.insertConfig("KEYDBISTABLET",Boolean.toString(tabletCheckBox.isChecked()));
			}
		}
		mCursor.close();

		// The result intent carries no extras, so the caller learns only RESULT_OK.
		setResult(RESULT_OK, new Intent());
		// Closed before finish; the later close in onPause runs inside try and catch.
		database.close();
		finish();
	}

	/**
	 * Handle the manual location
	 */
	@Override
	public void onClick(View v) {
		// launch the manual activity in default setting
		Intent i = new Intent(this, GetManUserLocActivity.class);
		// Request code 3; onActivityResult only forwards to super, so nothing in this class reacts
		// to the result.
		startActivityForResult(i, 3);
	}

	/**
	 * Handle the permission request
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 102 is handled. An empty grantResults, as for a cancelled request,
		// counts as denied and unchecks the camera box, which runs onCheckedChanged without
		// starting a new permission check.
		switch (requestCode) {
			case 102: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					cameraCheckBox.setChecked(true);
				}else{
					cameraCheckBox.setChecked(false);
				}
			}
		}
	}
	
	//the on activity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// No result is read here, including the one from the manual location screen started with
		// request code 3.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The on radio button clicked
	 * 
	 * @param v
	 */
	public void onRadioButtonClicked(View v) {
		// Is the button now checked?
		boolean checked = ((RadioButton) v).isChecked();

		// Check which radio button was clicked
		switch(v.getId()) {
		// Only a button that is now checked changes a flag; orientation and fusion are saved from
		// these fields in onBackPressed.
		case R.id.rbtnlandscape:
			if (checked){
				this.landscapeOrientation = true;
			}			
			break;
		case R.id.rbtnportrait:
			if (checked){
				this.landscapeOrientation = false;
			}
			break;
		case R.id.stcustom:
			if (checked){
				this.customFusion = true;
			}			
			break;
		case R.id.stgoogle:
			if (checked){
				this.customFusion = false;	
			}
			break;
		}
		
		// Runs after every click, including orientation clicks. Example: under custom fusion with
		// the speed at position 0, choosing the platform fusion saves 0 into sensorSpeedIndex,
		// moves the spinner to 2 and disables it; choosing custom again restores 0.
		if(!this.customFusion){
			// The position is saved only while the spinner is still enabled, so a repeated click
			// under the platform fusion does not overwrite the saved choice with the forced 2.
			if(sensorSpeedSpinner.isEnabled()) this.sensorSpeedIndex = sensorSpeedSpinner.getSelectedItemPosition();
			sensorSpeedSpinner.setSelection(2);
			sensorSpeedSpinner.setEnabled(false);
			filterSeekBar.setEnabled(false);
			filterNoiseCheckBox.setEnabled(false);
			useGyroCheckBox.setEnabled(false);
		}else{
			// The custom speed comes back only when leaving the rotation-vector fusion.
			if(!sensorSpeedSpinner.isEnabled()) sensorSpeedSpinner.setSelection(this.sensorSpeedIndex);
			sensorSpeedSpinner.setEnabled(true);
			filterSeekBar.setEnabled(true);
			filterNoiseCheckBox.setEnabled(true);
			// The gyro box comes back only when onCreate found a gyroscope.
			useGyroCheckBox.setEnabled(gyroscopeAvailable);
		}
	}

	/**
	 * Enables the celestial checkbox at the given drop down index,
	 * the solar system one for unknown indexes
	 */
	static void enableCelestialCheckBox(ConfigurationActivity activity, int index) {
		// Indexes follow the defaultCels_array order used in onCreate, from my sky at 0 to
		// universe edge at 9; any other index enables the solar system box. The method only
		// enables a box: nothing is checked, unchecked or disabled.
		switch (index) {
		case 0:
			activity.mySkyCelsCheckBox.setEnabled(true);
			break;
		case 1:
			activity.solarCelsCheckBox.setEnabled(true);
			break;
		case 2:
			activity.briStarsCelsCheckBox.setEnabled(true);
			break;
		case 3:
			activity.cloStarsCelsCheckBox.setEnabled(true);
			break;
		case 4:
			activity.milkyWayCelsCheckBox.setEnabled(true);
			break;
		case 5:
			activity.briGalCelsCheckBox.setEnabled(true);
			break;
		case 6:
			activity.cloGalCelsCheckBox.setEnabled(true);
			break;
		case 7:
			activity.cloGalGroupsCelsCheckBox.setEnabled(true);
			break;
		case 8:
			activity.cloSupCluCelsCheckBox.setEnabled(true);
			break;
		case 9:
			activity.uniEdgeCelsCheckBox.setEnabled(true);
			break;
		default:
			activity.solarCelsCheckBox.setEnabled(true);
			break;
		}
	}
}
