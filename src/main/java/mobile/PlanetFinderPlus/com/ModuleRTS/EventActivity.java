/*
 * Shows when one sky object rises, sets and transits at the user's location, and where it is now.
 * onCreate reads the location, night mode, category and the object's record from the intent,
 * styles the labels and checkboxes, and calls computeEvent for the present moment. computeEvent
 * builds an EventContent for the previous day and then for the chosen day, compares their event
 * times to catch events near midnight, and hands the times, azimuths, horizon flags and current
 * position to EventGraphics. The checkboxes toggle what the graphics view draws. The date dialog
 * and the refresh button rerun computeEvent through listener classes that share year, month and
 * day with this activity.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassPaints;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public class EventActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox showNameCheck, showRtsInfoCheck, showCurrentInfoCheck, showPhaseCheck;
	private TextView dateText, latLonText;
	private Button setDateButton, refreshButton;
	/**
	 * Latitude is stored in radians, while longitude stays in degrees as received. Both go to
	 * EventContent in these units.
	 */
	private float latitudeRad, longitude;
	private CelestialCategory celestialType;
	String objectName;
	private int screenWidth, screenHeight, phasePercent;
	/**
	 * celData is a ';'-separated record; objectKind is its field at index 5, or stays empty when
	 * celData is empty.
	 */
	private String celData, objectKind="";
	Context context;
	/**
	 * These factors convert the radian results of computePositions into degrees for the graphics
	 * view.
	 */
	Double radToDeg = 180 / Math.PI, degToRad = Math.PI / 180;
	private boolean redEyes = false;
	/**
	 * The event values below persist between computeEvent calls, so any field a call leaves
	 * unassigned keeps its previous value. The first* fields hold the rise, the second* fields the
	 * set, and fourthHour/fourthMinute with thirdAzimuth the middle event. thirdHour/thirdMinute
	 * hold the previous day's set, and fourthAzimuth the azimuth twelve hours after the set.
	 */
	private int firstHour = 0;
	private int firstMinute = 0;
	private boolean firstAboveHorizon = true;
	private double firstAzimuth = 0.0;
	private int secondHour = 0;
	private int secondMinute = 0;
	private int thirdHour = 0;
	private int thirdMinute = 0;
	private boolean secondAboveHorizon = true;
	private double secondAzimuth = 0.0;
	private double fourthAzimuth = 0.0;
	private int fourthHour = 0;
	private int fourthMinute = 0;
	private boolean thirdAboveHorizon = true;
	private double thirdAzimuth = 0.0;
	/**
	 * Replaced twice in each computeEvent. Afterwards it holds the chosen day's EventContent,
	 * which the later position and info calls use.
	 */
	EventContent eventData;
	private EventGraphics graphics;
	/**
	 * The chosen date, with a 1-based month. onCreate and DateSetListener write it;
	 * RefreshClickListener, updateDateText and onCreateDialog read it.
	 */
	int year, month, day;
	
	@Override  
	protected void onResume() {  
		super.onResume();  
	} 
	
	@Override  
	protected void onPause() {  
		super.onPause();  
	} 
	
	@Override  
	protected void onDestroy() {  
		super.onDestroy();
		
		// Clears background drawable callbacks and empties every view group under the scroll view,
		// so that drawables do not keep the views referenced through their callbacks.
		releaseViews(findViewById(R.id.eventScrollView));
		System.gc();
	}

	/**
	 * Recurses depth-first: the children are released before removeAllViews empties their group. v
	 * must not be null.
	 */
	private void releaseViews(View v) {
		  if (v.getBackground() != null)
		   v.getBackground().setCallback(null);
		  if (v instanceof ViewGroup) {
		   for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
		    this.releaseViews(((ViewGroup) v).getChildAt(i));
		   ((ViewGroup) v).removeAllViews();
		  }
		}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	   	  		  					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.events);
		
		context = this.getApplicationContext();
		
		WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		
		// A tenth of the height is left for an ad, and the rest is split into 14 rows. For
		// example, a height of 800 gives adHeight 80 and rowHeight 720 / 14 = 51.
		int adHeight = screenHeight / 10;
		int rowHeight = (screenHeight - adHeight) / 14;
	
		Bundle bi = this.getIntent().getExtras();
		// Converted once here; every later calculation uses radians.
		latitudeRad = (float)(bi.getFloat("EXTRAEVENTLATITUDEIN") * degToRad);
		longitude = bi.getFloat("EXTRAEVENTLONGITUDEIN"); 
		redEyes = bi.getBoolean("EXTRAEVENTREDEYESIN");
		celestialType = (CelestialCategory)bi.getSerializable("EXTRAEVENTCELESTIALIN");
		celData = bi.getString("EXTRAEVENTCELDATAIN");
		// The intent must carry EXTRAEVENTCELDATAIN, even if it is empty, because a null value
		// would throw on equals.
		if (!celData.equals("")) objectKind = celData.split(";")[5];
		objectName = bi.getString("EXTRAEVENTOBJECTNAMEIN");
		
		showNameCheck = (CheckBox)findViewById(R.id.eventCbxShowName);
		showNameCheck.setChecked(true);
		showNameCheck.setOnCheckedChangeListener(this);
		showNameCheck.setTextColor(Color.rgb(51, 255, 0));
		
		showRtsInfoCheck = (CheckBox)findViewById(R.id.eventCbxShowRTSinfo);
		showRtsInfoCheck.setChecked(true);
		showRtsInfoCheck.setOnCheckedChangeListener(this);
		showRtsInfoCheck.setTextColor(Color.rgb(51, 255, 0));
		
		showCurrentInfoCheck = (CheckBox)findViewById(R.id.eventCbxShowCurrentinfo);
		showCurrentInfoCheck.setChecked(true);
		showCurrentInfoCheck.setOnCheckedChangeListener(this);
		showCurrentInfoCheck.setTextColor(Color.rgb(51, 255, 0));
		
		showPhaseCheck = (CheckBox)findViewById(R.id.eventCbxShowPhase);
		showPhaseCheck.setChecked(true);
		showPhaseCheck.setOnCheckedChangeListener(this);
		showPhaseCheck.setTextColor(Color.rgb(51, 255, 0));
		
		
		dateText = (TextView)findViewById(R.id.eventDateTxt);
		
		// Text size scales with the width in pixels; for example, a width of 480 gives 26 px.
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
		dateText.setTextColor(Color.rgb(51, 255, 0));
		dateText.setPadding(dateText.getPaddingLeft(), rowHeight / 4, dateText.getPaddingRight(), dateText.getPaddingBottom());
	
		latLonText = (TextView)findViewById(R.id.eventLatLonTxt);
			
		latLonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
		// Each number is cut to at most six characters. For example, -122.4194 shows as "-122.4".
		// Latitude is converted back from radians for display.
		latLonText.setText("Longitude: " + Float.toString(longitude).substring(0, Math.min(Float.toString(longitude).length(), 6)) 
							   +  "" + "\u00b0" + ", Latitude: " + Double.toString(Math.toDegrees(latitudeRad)).substring(0, Math.min(Double.toString(Math.toDegrees(latitudeRad)).length(), 6)) + "" + "\u00b0");
		latLonText.setTextColor(Color.rgb(51, 255, 0));
		latLonText.setPadding(latLonText.getPaddingLeft(), latLonText.getPaddingBottom(), latLonText.getPaddingRight(), rowHeight / 4);
		
		setDateButton = (Button)findViewById(R.id.eventSetDateBtn);
		refreshButton = (Button)findViewById(R.id.eventRefreshBtn);
		
		// Night mode replaces the green colours set above with red text, night checkbox drawables
		// and a red multiply tint on both button backgrounds.
		if (redEyes) {
			dateText.setTextColor(Color.RED);
			latLonText.setTextColor(Color.RED);
			showNameCheck.setTextColor(Color.RED);
			showNameCheck.setButtonDrawable(R.drawable.btn_night_check);
			showRtsInfoCheck.setTextColor(Color.RED);
			showRtsInfoCheck.setButtonDrawable(R.drawable.btn_night_check);
			showCurrentInfoCheck.setTextColor(Color.RED);
			showCurrentInfoCheck.setButtonDrawable(R.drawable.btn_night_check);
			showPhaseCheck.setTextColor(Color.RED);
			showPhaseCheck.setButtonDrawable(R.drawable.btn_night_check);
			refreshButton.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			setDateButton.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		}
		
		setDateButton.setOnClickListener(new ShowDialogClickListener(this));
		
		
		// Seeds the shared date with today, before refresh or the date dialog can read it.
		final java.util.Calendar c = java.util.Calendar.getInstance();
	    year = c.get(java.util.Calendar.YEAR);
	    month = c.get(java.util.Calendar.MONTH) + 1;
	    day = c.get(java.util.Calendar.DAY_OF_MONTH);
	    
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		// The current date and time, used for the first label and the first calculation.
		java.util.Calendar selectedDate= java.util.Calendar.getInstance();
		
		updateDateText(selectedDate);
		
		// The graphics view must be configured before computeEvent runs, because computeEvent sets
		// its illumination, filters and event data.
		graphics = (EventGraphics)findViewById(R.id.eventImgView);
		graphics.setNightMode(bi.getBoolean("EXTRAEVENTREDEYESIN"));
		graphics.configure(screenWidth, objectName, objectKind, this, celestialType);
		computeEvent(selectedDate, objectName);
	}

	/**
	 * Each checkbox maps to one display flag of the graphics view. Calling setChecked with the
	 * value it already has does not notify again, so this does not recurse.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {							
		if (buttonView.getId() == R.id.eventCbxShowName) { 
			if (isChecked) {
				graphics.setShowName(true);
				showNameCheck.setChecked(true);
			} else {
				graphics.setShowName(false);
				showNameCheck.setChecked(false);
			}
		}
		if (buttonView.getId() == R.id.eventCbxShowRTSinfo) { 
			if (isChecked) {
				graphics.setShowTimes(true);
				showRtsInfoCheck.setChecked(true);
			} else {
				graphics.setShowTimes(false);
				showRtsInfoCheck.setChecked(false);
			}
		}
		if (buttonView.getId() == R.id.eventCbxShowCurrentinfo) { 
			if (isChecked) {
				graphics.setShowCoords(true);
				showCurrentInfoCheck.setChecked(true);
			} else {
				graphics.setShowCoords(false);
				showCurrentInfoCheck.setChecked(false);
			}
		}
		if (buttonView.getId() == R.id.eventCbxShowPhase) { 
			if (isChecked) {
				graphics.setShowIllumination(true);
				showPhaseCheck.setChecked(true);
			} else {
				graphics.setShowIllumination(false);
				showPhaseCheck.setChecked(false);
			}
		}
	}

	
	/**
	 * Any name not listed keeps code 0, and the body type then stays OTHERS unless the name itself
	 * matches below.
	 */
	final void computeEvent(java.util.Calendar currentDate, String objc) {
		int objectCode = 0;
		if (objc.equals("JUPITER")) { objectCode = 2; }
		if (objc.equals("MARS")) { objectCode = 3; }
		if (objc.equals("MERCURY")) { objectCode = 4; }
		if (objc.equals("MOON")) { objectCode = 5; }
		if (objc.equals("NEPTUNE")) { objectCode = 6; }
		if (objc.equals("PLUTO")) { objectCode = 7; }
		if (objc.equals("SATURN")) { objectCode = 8; }
		if (objc.equals("SUN")) { objectCode = 9; }
		if (objc.equals("URANUS")) { objectCode = 10; }
		if (objc.equals("VENUS")) { objectCode = 11; }
		
		java.util.Calendar closePre = java.util.Calendar.getInstance();
		java.util.Calendar rise = java.util.Calendar.getInstance();
		java.util.Calendar middle = java.util.Calendar.getInstance();
		java.util.Calendar set = java.util.Calendar.getInstance();
		java.util.Calendar closePost = java.util.Calendar.getInstance();
		java.util.Calendar azimuth = java.util.Calendar.getInstance();
		java.util.Calendar firstTime = java.util.Calendar.getInstance();
		// Events are computed from noon of the chosen day.
		firstTime.set(currentDate.get(java.util.Calendar.YEAR), currentDate.get(java.util.Calendar.MONTH), 
						   		currentDate.get(java.util.Calendar.DAY_OF_MONTH), 12, 0, 0);
		java.util.Calendar secondTime =  java.util.Calendar.getInstance();
		secondTime.set(currentDate.get(java.util.Calendar.YEAR), currentDate.get(java.util.Calendar.MONTH), 
						   		currentDate.get(java.util.Calendar.DAY_OF_MONTH), 12, 0, 0);
		java.util.Calendar currentTime =  java.util.Calendar.getInstance();
		java.util.Calendar dayyPre = java.util.Calendar.getInstance();
		
		// Moves back a fixed 86,400,000 ms to noon of the previous day, which becomes 11:00 or
		// 13:00 when a DST change falls in between.
		secondTime.setTimeInMillis(secondTime.getTimeInMillis() - 24* 60* 60 * 1000);
		dayyPre.set(secondTime.get(java.util.Calendar.YEAR), secondTime.get(java.util.Calendar.MONTH), 
						  secondTime.get(java.util.Calendar.DAY_OF_MONTH), 
						  secondTime.get(java.util.Calendar.HOUR_OF_DAY),
						  secondTime.get(java.util.Calendar.MINUTE),
						  secondTime.get(java.util.Calendar.SECOND));
		
		// Only MYSKY passes its record, because EventContent splits the data for that category
		// alone; the other categories pass null.
		if (celestialType.equals(CelestialCategory.MYSKY))						
			eventData = new EventContent(latitudeRad, longitude, objectCode, objc, context, dayyPre, celestialType, celData);
		else
			eventData = new EventContent(latitudeRad, longitude, objectCode, objc, context, dayyPre, celestialType, null);
			
		// Only the PLANETS category or a PLANET kind refines the type. For example, "MARS" gets
		// code 3 and becomes TERRESTRIAL, while "JUPITER" stays OTHERS.
		SkyBodyType bodyType = SkyBodyType.OTHERS;	
		if (celestialType.equals(CelestialCategory.PLANETS) || objectKind.equals("PLANET")) {
			if (objectCode == 9 || objectName.equals("SUN"))
				bodyType = SkyBodyType.SUN;
			else if (objectCode == 5 || objectName.equals("MOON"))
				bodyType = SkyBodyType.MOON;
			else if (objectCode == 3 || objectCode == 4 || objectCode == 11 || objectName.equals("MERCURY") || objectName.equals("VENUS") || objectName.equals("MARS"))
				bodyType = SkyBodyType.TERRESTRIAL;
		}
		
		Object[] r = null;
		// Indices 0 to 2 of r are the rise, transit and set calendars (held in rise, set and middle
		// below). The previous day's results
		// are used to detect events that fall around midnight.
		r = eventData.computeEvents(longitude, latitudeRad, secondTime, bodyType);					
	
		java.util.Calendar secondRise = (java.util.Calendar)r[0];
		java.util.Calendar secondSet = (java.util.Calendar)r[1];
		java.util.Calendar secondMiddle = (java.util.Calendar)r[2];
		
		// separate copy, since the EventContent constructor modifies the calendar it receives
		currentTime.set(firstTime.get(java.util.Calendar.YEAR), firstTime.get(java.util.Calendar.MONTH), 
		   		firstTime.get(java.util.Calendar.DAY_OF_MONTH), 
		   		firstTime.get(java.util.Calendar.HOUR_OF_DAY),
		   		firstTime.get(java.util.Calendar.MINUTE),
		   		firstTime.get(java.util.Calendar.SECOND));

		if (celestialType.equals(CelestialCategory.MYSKY))		
			eventData = new EventContent(latitudeRad, longitude, objectCode, objc, context, currentTime, celestialType, celData);
		else
			eventData = new EventContent(latitudeRad, longitude, objectCode, objc, context, currentTime, celestialType, null);
			
						
		r = eventData.computeEvents(longitude, latitudeRad, firstTime, bodyType);					
						
		rise = (java.util.Calendar)r[0];
		set = (java.util.Calendar)r[1];
		middle = (java.util.Calendar)r[2];
		// r[3] is an int flag; the code treats only 1 and -1 specially below.
		int c = (int)r[3];
		
		// This is the zone plus DST offset in milliseconds, negated. For example, +1 h zone and +1
		// h DST gives -2 h, and +5:30 gives -5:30. Copies of rise and middle are shifted, for the
		// positions read with UT fields; the local times stay for the labels.
		int tzCorr = -(rise.get(Calendar.ZONE_OFFSET) + rise.get(Calendar.DST_OFFSET));
		java.util.Calendar riseUt = (java.util.Calendar)rise.clone(); riseUt.add(java.util.Calendar.MILLISECOND, tzCorr);
		java.util.Calendar middleUt = (java.util.Calendar)middle.clone(); middleUt.add(java.util.Calendar.MILLISECOND, tzCorr);
		
		// getInterpolatedValue yields "0" if its records cannot be parsed. Otherwise the float is
		// truncated, so 42.5 becomes 42.
		if (celestialType == CelestialCategory.MYSKY) 
			phasePercent = (int)Float.parseFloat(eventData.getInterpolatedValue());
		else
			phasePercent = (int)Float.parseFloat(eventData.getInterpolatedValue());
		
		graphics.setIllumination(phasePercent);
	
		int[] modHours;
		
		// When the flag is ±1, only the set time and azimuth are refreshed and the rise is marked
		// below the horizon. The rise time and azimuth keep their previous values.
		if ((c==1) || (c==-1)) {		
			// The copy rebuilds set's fields in a fresh calendar, so that set itself is not handed
			// to computePositions.
			java.util.Calendar ttt = java.util.Calendar.getInstance();
			ttt.set(set.get(java.util.Calendar.YEAR), set.get(java.util.Calendar.MONTH), 
	  		   	   set.get(java.util.Calendar.DAY_OF_MONTH), set.get(java.util.Calendar.HOUR_OF_DAY),
	  		   	   set.get(java.util.Calendar.MINUTE), set.get(java.util.Calendar.SECOND));
			
			// Index 0 of the result is the azimuth and index 1 the altitude; the flag tells whether
			// the calendar holds UT fields.
			Double[] dd = eventData.computePositions(ttt, false);
			// With the local flag false, the azimuth is read from index 1, as in the position call
			// at the end of the method.
			firstAboveHorizon = false;
			
			modHours = CommonTools.roundedTime(set);
			secondHour = modHours[0];
			secondMinute = modHours[1];
			
			secondAzimuth = dd[1] * radToDeg;
			
			// Moves set twelve hours later, for example from 19:00 to 07:00 the next day. The
			// azimuth there goes into fourthAzimuth.
			set.setTimeInMillis(set.getTimeInMillis() + 12 * 60 * 60 * 1000);						
			
			java.util.Calendar setP = java.util.Calendar.getInstance();
			setP.set(set.get(java.util.Calendar.YEAR), set.get(java.util.Calendar.MONTH), 
   			     set.get(java.util.Calendar.DAY_OF_MONTH), set.get(java.util.Calendar.HOUR_OF_DAY),
   			     set.get(java.util.Calendar.MINUTE), set.get(java.util.Calendar.SECOND));
			
			dd = eventData.computePositions(setP, false);
			fourthAzimuth = dd[1] * radToDeg;
			
			secondAboveHorizon = true;
			thirdAboveHorizon = false;
		} else {
			// This is the midnight case: a previous-day rise at 22h or later together with a
			// chosen-day rise at 2h or earlier. For example, 23:40 and 00:20 keep the time but
			// skip the azimuth and mark the rise as not above the horizon. UT calls read the
			// azimuth from index 0.
			if (!(secondRise.get(java.util.Calendar.HOUR_OF_DAY) >= 22 && rise.get(java.util.Calendar.HOUR_OF_DAY) <= 2)) {
				Double[] dd = eventData.computePositions(riseUt, true);
				
				modHours = CommonTools.roundedTime(rise);
				firstHour = modHours[0];
				firstMinute = modHours[1];
				
				firstAzimuth = dd[0] * radToDeg;
				firstAboveHorizon = true;
			} else {
				modHours = CommonTools.roundedTime(rise);
				firstHour = modHours[0];
				firstMinute = modHours[1];
				
				firstAboveHorizon = false;
			}
			// The same midnight test, applied to the set.
			if (!(secondSet.get(java.util.Calendar.HOUR_OF_DAY) >= 22 && set.get(java.util.Calendar.HOUR_OF_DAY) <= 2)) {
				java.util.Calendar ttt = java.util.Calendar.getInstance();
				ttt.set(set.get(java.util.Calendar.YEAR), set.get(java.util.Calendar.MONTH), 
		   		   	   set.get(java.util.Calendar.DAY_OF_MONTH), set.get(java.util.Calendar.HOUR_OF_DAY),
		   		   	   set.get(java.util.Calendar.MINUTE), set.get(java.util.Calendar.SECOND));
				
				Double[] dd = eventData.computePositions(ttt, false);
				
				modHours = CommonTools.roundedTime(set);
				secondHour = modHours[0];
				secondMinute = modHours[1];
				
				secondAzimuth = dd[1] * radToDeg;
				secondAboveHorizon = true;
			} else {
				// In the midnight case, the previous day's set is also kept in
				// thirdHour/thirdMinute, alongside the chosen day's set.
				java.util.Calendar ttt = java.util.Calendar.getInstance();
				ttt.set(set.get(java.util.Calendar.YEAR), set.get(java.util.Calendar.MONTH), 
		   		   	   set.get(java.util.Calendar.DAY_OF_MONTH), set.get(java.util.Calendar.HOUR_OF_DAY),
		   		   	   set.get(java.util.Calendar.MINUTE), set.get(java.util.Calendar.SECOND));
				
				Double[] dd = eventData.computePositions(ttt, false);
				
				modHours = CommonTools.roundedTime(set);
				secondHour = modHours[0];
				secondMinute = modHours[1];
				
				modHours = CommonTools.roundedTime(secondSet);
				thirdHour = modHours[0];
				thirdMinute = modHours[1];
				
				secondAzimuth = dd[1] * radToDeg;
				
				secondAboveHorizon = false;
			}
			// The same midnight test, applied to the middle event. In the midnight case, the
			// previous day's middle time is shown and no azimuth is computed.
			if (!(secondMiddle.get(java.util.Calendar.HOUR_OF_DAY) >= 22 && middle.get(java.util.Calendar.HOUR_OF_DAY) <= 2)) {
				Double[] dd = eventData.computePositions(middleUt, true);
				
				modHours = CommonTools.roundedTime(middle);
				fourthHour = modHours[0];
				fourthMinute = modHours[1];
				
				thirdAzimuth = dd[0] * radToDeg;
				thirdAboveHorizon = true;
			} else {
				modHours = CommonTools.roundedTime(secondMiddle);
				fourthHour = modHours[0];
				fourthMinute = modHours[1];
				
				thirdAboveHorizon = false;
			}
		}
		
		// The current position is computed at the chosen date with currentDate's time of day.
		java.util.Calendar currentTime2 =  java.util.Calendar.getInstance();
		currentTime2.set(currentDate.get(java.util.Calendar.YEAR), currentDate.get(java.util.Calendar.MONTH), 
					   		currentDate.get(java.util.Calendar.DAY_OF_MONTH), 
					   		currentDate.get(java.util.Calendar.HOUR_OF_DAY),
					   		currentDate.get(java.util.Calendar.MINUTE),
					   		currentDate.get(java.util.Calendar.SECOND));

		// With the flag false, index 1 is the azimuth and index 0 the altitude.
		Double[] dd= eventData.computePositions(currentTime2, false);
		Double currentAzimuth = dd[1] * radToDeg;
		Double currentAltitude = dd[0] * radToDeg;
		
		// The colour depends on the category. For UNI_EDGE and CLO_SUPCLUSTERS, getEventInfo must
		// parse as a float or an int respectively, or this throws NumberFormatException.
		if ((celestialType == CelestialCategory.BR_STARS) || (celestialType == CelestialCategory.CLO_STARS)) {
			graphics.defaultFilter = CompassPaints.spectralTypeFilter(eventData.getEventInfo());
		} else if (celestialType == CelestialCategory.UNI_EDGE) {
			graphics.defaultFilter = CompassPaints.magnitudeColorFilter(Float.parseFloat(eventData.getEventInfo()));
		} else if (celestialType == CelestialCategory.CLO_SUPCLUSTERS) {
			graphics.defaultFilter = CompassPaints.rangeColorFilter(Integer.parseInt(eventData.getEventInfo()));
		} else if (celestialType == CelestialCategory.MYSKY) {
			if (objectKind.equals("STAR")) { // paint star's spectral type
				graphics.defaultFilter = CompassPaints.spectralTypeFilter(eventData.getEventInfo());
			} else
				graphics.setGalaxyType(eventData.getEventInfo());
		}
		
		// The hour and minute shown for now come straight from currentDate, not rounded.
		graphics.updateEvent(firstAboveHorizon, secondAboveHorizon, thirdAboveHorizon, 
				  			 firstHour, firstMinute, firstAzimuth, 
							 secondHour, secondMinute, secondAzimuth,
							 fourthAzimuth,
							 thirdHour, thirdMinute,
							 fourthHour, fourthMinute,		
							 thirdAzimuth,
							 currentAzimuth, currentAltitude,
							 currentDate.get(java.util.Calendar.HOUR_OF_DAY),
							 currentDate.get(java.util.Calendar.MINUTE),
							 objectName);
		
	}
	
	/**
	 * The date part comes from the shared year, month and day fields, and only the time comes from
	 * the calendar, so callers set those fields first.
	 */
	void updateDateText(java.util.Calendar currentDate) {
		dateText.setText(year + "-" + 
				   		padTwoDigits(month) + "-" + 
				   		padTwoDigits(day) + " " + 
						padTwoDigits(currentDate.get(java.util.Calendar.HOUR_OF_DAY)) + ":" +
						padTwoDigits(currentDate.get(java.util.Calendar.MINUTE)) + ":" +
						padTwoDigits(currentDate.get(java.util.Calendar.SECOND)));
	}
	
	/**
	 * Meant for values from 0 to 59: 5 becomes "05" and 12 stays "12".
	 */
	private static String padTwoDigits(int n){
		if (n>=10) return String.valueOf(n);
		else return "0" + String.valueOf(n);
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	
	@Override
    protected Dialog onCreateDialog(int id) {
    	switch (id) {
    	case 0:
    		return new DatePickerDialog(this,dateSetListener,year, month - 1, day);
    	}
    	return null;
    }
	
}
