/*
 * Holds two tables of timed values keyed by object name and interpolates between them. The
 * constructor parses rows of the form name;Y M D h m s;value into maps of {UTC Calendar, Double}.
 * interpolate takes the fraction of a day elapsed since 0h UT of the start row, shifts that row's
 * time by the same fraction of the row interval, and blends the start and end values linearly.
 * Both public methods return the one shared result array, so each call overwrites the previous
 * result.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class TimedValueTable {

	/**
	 * This is the interval between a name's start and end rows, less one day when they are not
	 * adjacent.
	 */
	private long  durationMillis;
	private Float elapsedMillis;
	private Float dayFraction;
	private int   shiftMillis;

	private Double valueDelta;
	private Double startValue;
	private Double endValue;

	private Object[] result;//Time, Azimuth/Altitude
	private Map startTable;
	private Map endTable;

	public TimedValueTable( final String[] startEntries, final String[] endEntries, final boolean isScheduler){

		startTable = new HashMap();
		endTable   = new HashMap();
		result = new Object[2];

		startTable.clear();
		endTable.clear();

		Object[] mapVal;

		//transforming start table content in hashmap-table
		String name;
		Calendar Time;
		String[] DateSplit;
		// A repeated name replaces the earlier row. The fields "124 3 15 0 0 0" become 15 March
		// 2024 at 0h UTC.
		for (String entry: startEntries){
			mapVal = new Object[2];
			String[] ParsedString = entry.split(";");
			name = ParsedString[0];
			DateSplit = ParsedString[1].split(" ");
			Time = Calendar.getInstance(TimeZone.getTimeZone("UTC")); // the rows are days at 0h UT
			Time.set( Integer.parseInt( DateSplit[0] )+1900, //year is given as years since 1900
				Integer.parseInt( DateSplit[1] )-1, //month is given 1-based, Calendar months are 0-based
				Integer.parseInt( DateSplit[2] ),
				Integer.parseInt( DateSplit[3] ),
				Integer.parseInt( DateSplit[4] ),
				Integer.parseInt( DateSplit[5] ));
			mapVal[0] = Time.clone();
			mapVal[1] = Double.valueOf( ParsedString[2] );
			startTable.put( name, mapVal );
		}

		//the end table is only read when not in scheduler mode
		if(!isScheduler){

			//transforming end table content in hashmap-table, as many rows as the start table has
			for (int idx = 0; idx < startEntries.length; idx++){
			  // endEntries must have at least as many rows as startEntries, and only that many are
			  // read.
			  String entry = endEntries[idx];
			  mapVal = new Object[2];
			  String[] ParsedString = entry.split(";");
			  name = ParsedString[0];
			  DateSplit = ParsedString[1].split(" ");
			  Time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			  Time.set( Integer.parseInt( DateSplit[0] )+1900, //year is given as years since 1900
					  Integer.parseInt( DateSplit[1] )-1, //month is given 1-based, Calendar months are 0-based
					  Integer.parseInt( DateSplit[2] ),
					  Integer.parseInt( DateSplit[3] ),
					  Integer.parseInt( DateSplit[4] ),
					  Integer.parseInt( DateSplit[5] ));
			  mapVal[0] = Time.clone();
			  mapVal[1] = Double.valueOf( ParsedString[2] );
			  endTable.put( name, mapVal );
			}
		}
	}

	public final Object[] interpolate( String name, boolean isLocationAware, Calendar sel_date, CelestialCategory objectType ){

		// Interpolation reads the end table, so it needs a table built with isScheduler false.
		// Only MYSKY objects that are not solar-system bodies skip it. A name absent from a table
		// throws NullPointerException.
		if( !objectType.equals(CelestialCategory.MYSKY) || CommonTools.isSolarSystemBody( name ) ){

			Calendar timestampStartTable = (Calendar)((Calendar) ((Object[])startTable.get( name ))[0]).clone();
			Calendar timestampEndTable	 = (Calendar)((Calendar) ((Object[])  endTable.get( name ))[0]).clone();

			// Rows at 23h and 0h, or rows on the same day of the year, use their raw difference;
			// otherwise a day is taken off, so 0h of day 100 to 0h of day 102 gives 24 h.
			if( (timestampStartTable.get(Calendar.HOUR_OF_DAY) == 23 && timestampEndTable.get(Calendar.HOUR_OF_DAY) == 0 )
				||
				(timestampStartTable.get(Calendar.HOUR_OF_DAY) == 0 && timestampEndTable.get(Calendar.HOUR_OF_DAY) == 23) ||
				(timestampStartTable.get(Calendar.DAY_OF_YEAR) == timestampEndTable.get(Calendar.DAY_OF_YEAR) )){
				this.durationMillis = timestampEndTable.getTimeInMillis() - timestampStartTable.getTimeInMillis();
			} else {
				this.durationMillis = (timestampEndTable.getTimeInMillis() - timestampStartTable.getTimeInMillis()) - 86400000L ;
			}

			Calendar now =  Calendar.getInstance();
			Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

			// 0h UT of the start row's date. set() leaves MILLISECOND at its current value.
			base.set( timestampStartTable.get( Calendar.YEAR ), timestampStartTable.get( Calendar.MONTH ) , timestampStartTable.get(Calendar.DATE),
				 		 		 0, 0, 0 );

			if(!isLocationAware){
				this.elapsedMillis = (float)( now.getTimeInMillis() - base.getTimeInMillis() );
			} else {
				this.elapsedMillis = (float)( sel_date.getTimeInMillis() - base.getTimeInMillis() );
			}

			this.dayFraction = this.elapsedMillis/86400000.0f;

			// 6 h elapsed gives a fraction of 0.25, and with a 24 h interval a 6 h shift. The
			// fraction is not clamped, so times past one day extrapolate.
			this.shiftMillis = (int)(this.dayFraction * this.durationMillis);

			// Shifts under one second, and every negative shift, leave the timestamp as it is.
			if( this.shiftMillis >= 1000 ) {
				timestampStartTable.add( Calendar.MILLISECOND, this.shiftMillis );
			}

			this.result[0] = timestampStartTable.clone();

			this.startValue = (Double) ((Object[])  startTable.get( name ))[1];
			this.endValue   = (Double) ((Object[])  endTable.get( name ))[1];
			this.valueDelta = this.endValue - this.startValue;

			// The same fraction blends the values, so 10 to 14 at 0.25 gives 11.
			this.result[1] = this.startValue + (double)this.dayFraction * this.valueDelta;

		}
		else { // no interpolation, the start table value is used

			Calendar timestampStartTable = (Calendar) ((Object[])startTable.get( name ))[0];

			this.result[0] = timestampStartTable.clone();

			this.startValue = (Double) ((Object[])  startTable.get( name ))[1];
			this.result[1] = this.startValue.doubleValue();
		}

		return this.result;
	}

	/**
	 * Returns the start row of name without interpolation, and throws NullPointerException if the
	 * name is absent.
	 */
	public final Object[] lookup( String name ){

		Calendar timestamp = (Calendar) ((Object[]) startTable.get( name ))[0];
		this.result[0] = timestamp.clone();

		this.startValue = (Double) ((Object[])  startTable.get( name ))[1];
		this.result[1] = this.startValue.doubleValue();

		return this.result;
	}
}
