/*
 * Wraps the ephemeris for one object and day. The constructor fetches start, end and mid records
 * from PlanetWidgetData for the given calendar. It then builds date strings with sidereal time for
 * that day, the next day and the previous day, and passes them with the records to
 * EphemerisCalculator. computePositions and computeEvents delegate to that calculator with the
 * stored location, and getInterpolatedValue blends field 6 of the two records. The constructor
 * changes the calendar it receives, so callers pass a copy.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.content.Context;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Framework.astro.Astronomy;

public final class EventContent {
EphemerisCalculator ephemeris;
private double latitudeRad;
private double longitude;
String dataStart, dataEnd, dataMid;
private CelestialCategory celestialType;
private PlanetWidgetData dataSource = new PlanetWidgetData();
private int objectCode;
private static String contentName = "EventContent";
private Context context;

public EventContent(double latitudeRad, double longitude, int celestialObjectcode, 
						  String celestialObjectname, Context context, Calendar cal, CelestialCategory type, String data) {		
		this.latitudeRad = latitudeRad;
		this.longitude = longitude;
		celestialType = type;
		String aux = "";
		// For MYSKY, data must be non-null with at least six ';'-separated fields; aux takes the
		// field at index 5.
		if (celestialType.equals(CelestialCategory.MYSKY)) {
			aux = data.split(";")[5];
		}
		objectCode = celestialObjectcode;
		this.context = context;
		
		// getWidgetData receives cal before it is changed below. results[1] to results[3] are
		// the start, end and mid records.
		Object[] results = 	dataSource.getWidgetData(objectCode, celestialObjectname, cal, this.context, type, data); 
						 
		String[] dates = new String[3];
	
		// Moves cal to midnight of its own day, before the three date strings are derived.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		
		// The year is written as year minus 1900 and the month as 1-based, followed by the day and
		// the sidereal time in sexagesimal form.
		String currentDate = Integer.toString((int)cal.get(Calendar.YEAR) - 1900) + " " + Integer.toString((int)cal.get(Calendar.MONTH) + 1) + " " + Integer.toString((int)cal.get(Calendar.DATE)) + " " + Astronomy.toSexagesimal(Astronomy.siderealTime(cal));			
		// Steps forward one day, then back two, so cal ends at midnight of the day before the one
		// it arrived with.
		cal.add(Calendar.DATE, 1);
		String nextDate = Integer.toString((int)cal.get(Calendar.YEAR) - 1900) + " " + Integer.toString((int)cal.get(Calendar.MONTH) + 1) + " " + Integer.toString((int)cal.get(Calendar.DATE)) + " " + Astronomy.toSexagesimal(Astronomy.siderealTime(cal));
		cal.add(Calendar.DATE, -2);
		String previousDate = Integer.toString((int)cal.get(Calendar.YEAR) - 1900) + " " + Integer.toString((int)cal.get(Calendar.MONTH) + 1) + " " + Integer.toString((int)cal.get(Calendar.DATE)) + " " + Astronomy.toSexagesimal(Astronomy.siderealTime(cal));			
							
		dates[0] = currentDate;
		dates[1] = nextDate;
		dates[2] = previousDate;
		
		// The three records are kept for getInterpolatedValue as well as being passed to the
		// calculator.
		dataStart = (String)results[1];
		dataEnd = (String)results[2];
		dataMid = (String)results[3];
		
		ephemeris = new EphemerisCalculator(dates, (String)results[1], (String)results[2], (String)results[3], celestialType, aux);
	}
	
	/* calculate positions */
	
	public final Double[] computePositions(Calendar cal, boolean bi) {
		Double[] d = ephemeris.computePositions(longitude, latitudeRad, cal, celestialType, bi);
		return d;
	}
	
	public final Object[] computeEvents(double longitude, double latitudeRad, java.util.Calendar todayDate, 
										SkyBodyType type) {
		Object[] d = ephemeris.computeEvents(longitude, latitudeRad, todayDate, type);
		
		return d;
	}
	
	public final String getInterpolatedValue() {
		// This default is returned whenever a record is missing or fails to parse, because the
		// catch below swallows the error.
		String s = "0";
		
		try {
			
			// Field 6 of the start and end records is interpolated linearly by the fraction of the
			// day elapsed since 0h UT of the device's current date, the records being at 0h UT; it
			// is negative before then. For example, at 06:00 UT the fraction is 21,600,000 /
			// 86,400,000 = 0.25, so 40 to 50 gives 42.5.
			float dataS = Float.parseFloat(dataStart.split(";")[6]);
			float dataE = Float.parseFloat(dataEnd.split(";")[6]);
			
			java.util.Calendar currentDate= java.util.Calendar.getInstance();
			// A UTC calendar set to 0h on the device's local date fields.
			java.util.Calendar current= java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
					
			current.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
					
			long currentTime = currentDate.getTimeInMillis();
			long startTime = current.getTimeInMillis();
			
			float deltaInMilli = currentTime - startTime;

			float diff = deltaInMilli / 8.64E07F;
			
			if (dataS > dataE) {
				s = String.valueOf(dataS - diff * (float)(dataS - dataE));
			} else {
				s = String.valueOf(dataS + diff * (float)(dataE - dataS)); 
			}
		} catch (Exception e) {}
		
		return s;
	}
	
	/**
	 * Reads from the same PlanetWidgetData instance that the constructor filled.
	 */
	public final String getEventInfo() {	
		return dataSource.getLastDetail();
	}
}
