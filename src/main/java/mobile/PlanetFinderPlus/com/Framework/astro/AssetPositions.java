/*
 * Computes one angle in degrees for each data row of a satellite ID at a given time. Rows come
 * from SatelliteDataReader, and the first and third numbers of each row give a base angle through
 * atan2. That angle is then advanced by the seconds elapsed since a reference midnight (the 1st,
 * 10th or 20th of the month) times the matching rate in metrics, and wrapped by 360.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import android.content.res.AssetManager;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Framework.data.SatelliteDataReader;

public final class AssetPositions {

	public static float[] computeAngles( String ID, float metrics[], Calendar Time, AssetManager assets ){

		SatelliteDataReader getter = new SatelliteDataReader( assets );
		String[] satelliteDataFileRows = getter.getSatelliteData( ID, Time );

		// metrics must have at least as many entries as there are rows, because metrics[ii] pairs
		// with row ii.
		float[] entryElements = new float[ satelliteDataFileRows.length ];

		for( int ii = 0; ii < entryElements.length; ii++ ){

			String i_row = satelliteDataFileRows[ii];
			float i_metric = metrics[ii];

			String[] splitEntry = i_row.split( " " );
			float[] entry_components_X_Y_Z = new float[ splitEntry.length ];

			int index = 0;
			// Repeated spaces give empty tokens, which are skipped so that index counts only
			// numbers; "  1.0  2.0 3.0" yields 1.0, 2.0, 3.0, and the unused tail of the array
			// stays 0.
			for(int x = 0; x < splitEntry.length; x++){
				if(splitEntry[x].length() != 0){
					entry_components_X_Y_Z[index] = Float.parseFloat( splitEntry[x].trim() );
					index++;
				}
			}

			// atan2 returns a value in (-180, 180] once converted to degrees.
			float satelliteAngle = (float)Math.toDegrees( Math.atan2( entry_components_X_Y_Z[2], entry_components_X_Y_Z[0] ) );

			//map a negative angle into the range [0, 360)
			if( satelliteAngle < 0 ){
				// For example, -30 becomes 330.
				satelliteAngle = 180 - Math.abs( satelliteAngle ) + 180;
			}

			//reference date is the 1st, 10th or 20th of the month
			Calendar begin_of_month = Calendar.getInstance();
			if( Time.get(Calendar.DAY_OF_MONTH)<10 ){
				begin_of_month = computeDate(Time, 1);
			} else if( Time.get(Calendar.DAY_OF_MONTH)<20 && Time.get(Calendar.DAY_OF_MONTH)>=10 ){
				begin_of_month = computeDate(Time, 10);
			} else {
				begin_of_month.setTimeInMillis( computeDate(Time, 20).getTimeInMillis() );
			}
			//remove the timezone offset (summer time included) of the reference day from the elapsed time
			int i_TZoffset = Time.getTimeZone().getOffset(begin_of_month.getTimeInMillis());
			// Elapsed seconds times the row's rate give the degrees added; 2 days (172800 s) at
			// 0.001 add 172.8.
			satelliteAngle = ( satelliteAngle +
																				( ( (Time.getTimeInMillis()
																				 - begin_of_month.getTimeInMillis())
																				 - i_TZoffset) / 1000.0f )
																				 * i_metric )
																				% 360.0f;

			//now apply the angle update for current time
			entryElements[ii] = satelliteAngle;

		}

		return entryElements;
	}

	/**
	 * Builds midnight of the given day in Date's year and month, in the default time zone.
	 */
	private static Calendar computeDate( Calendar Date, int day ){

		Calendar startYear = Calendar.getInstance();
		startYear.set   ( Calendar.YEAR,         Date.get(Calendar.YEAR) );
		startYear.set   ( Calendar.MONTH,        Date.get(Calendar.MONTH) );
		startYear.set   ( Calendar.DAY_OF_MONTH, day );
		startYear.set   ( Calendar.HOUR_OF_DAY,  0  );
		startYear.set   ( Calendar.MINUTE,       0  );
		startYear.set   ( Calendar.SECOND,			 0  );
		startYear.set 	( Calendar.MILLISECOND,   0  );
		return startYear;
	}
}
