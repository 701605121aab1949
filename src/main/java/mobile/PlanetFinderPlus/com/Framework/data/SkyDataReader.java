package mobile.PlanetFinderPlus.com.Framework.data;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.astro.Astronomy;

/*
 * This Class is used to read data from data files and populate objects data
 * for today and tomorrow.
 */
public final class SkyDataReader {

	/**
	 * Holds whichever asset the most recent read opened. Each reader reassigns it and closes it in
	 * its finally block.
	 */
	private InputStream stream;
	
	private String[] todayValues;
	
	private String[] tomorrowValues;
	
	private Calendar maxDate;
	
	private Calendar minDate;
	
	AssetManager assetManager;
	
	/**
	 * Dates later than maxDate or earlier than minDate are clamped to these bounds when a day file
	 * is read, so only days that have asset files get opened.
	 */
	public SkyDataReader(AssetManager _assetManager)
	{
		assetManager = _assetManager;
		this.maxDate = PlayerSettings.getStartDate();
		this.minDate = PlayerSettings.getEndDate();
	}

	/*
	 * This method reads data from planets data files and returns them in 
	 * an array of 4 rows: row 1 is empty, row 2 holds the planets for today,
	 * row 3 the planets for tomorrow and row 4 the planet ids.
	 */
	public final String[][] getPlanetData(Calendar date, boolean calledFromGalaxyWidgetAndSettings)
	{
		// Any exception is logged and swallowed, so rows not yet assigned stay null. Row 0 is
		// always null, so callers must check rows for null.
		String[][] returnedObjects = new String[4][];
		
		try{
		
			// Unless the flag is set, the caller's date is ignored and the current time is used.
			if(calledFromGalaxyWidgetAndSettings == false)
				date = Calendar.getInstance();
			// The day records are at 0h UT, so the day is read from a UTC copy of the date.
			Calendar utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			utcDate.setTimeInMillis(date.getTimeInMillis());
			date = utcDate;
			
			// Both readers change date in place: the today read may clamp it, and the tomorrow
			// read advances it one day. Today must therefore be read first.
			todayValues = readTodayFile(assetManager,date).clone();
			tomorrowValues = readTomorrowFile(assetManager, date).clone();
			
			String[] todayValuesLs = todayValues;
			String[] tomorrowValuesLs = tomorrowValues;
			
			// Build planets data rows; lines 1 to 10 of each day hold the planets
			
			Object[] planetsObjectsData = new Object[4];
			
			planetsObjectsData[0] = new String[]{"",""};
			
			Integer x = todayValuesLs.length - 1;
			
			String[] planetsToday = new String[x - 1];
			String[] planetsIds = new String[x - 1];
			
			for (int i = 1; i < x; i++)
			{
				planetsToday[i - 1] = planetNameById(i) + ";" + todayValuesLs[i].replaceAll("(\\r|\\n)", "");
				planetsIds[i - 1] = planetNameById(i);
			}
			
			planetsObjectsData[1] = planetsToday;
			
			Integer y = tomorrowValuesLs.length - 1;
			
			String[] planetsTomorrow = new String[y - 1];
			String[] tomorrowIds = new String[y - 1];
			
			for (int i = 1; i < y; i++)
			{
				planetsTomorrow[i - 1] = planetNameById(i) + ";" + tomorrowValuesLs[i].replaceAll("(\\r|\\n)", "");
				tomorrowIds[i - 1] = planetNameById(i);
			}
			
			planetsObjectsData[2] = planetsTomorrow;
			
			if(planetsIds.length != tomorrowIds.length)
				throw new Exception("key missmatch between today and tomorrow values. Data files are corrupt. Try to reinstall application...");
			
			planetsObjectsData[3] = planetsIds;
			
			//Build SuperObjects table with only planets inside it
		
			String[] superObjectsData = null;
							
			Object[] planetsData = planetsObjectsData.clone();
			
			
			// TABLE ROW 1 EMPTY
			
			returnedObjects[0] = superObjectsData;
			
			//TABLE ROW2 CONTAINS PLANETS TODAY
			
			returnedObjects[1] = (String[]) planetsData[1];
			
			//TABLE ROW3 CONTAINS PLANETS TOMORROW
			
			returnedObjects[2] = (String[]) planetsData[2];
			
			//TABLE ROW4 CONTAINS PLANETS IDS 
			
			returnedObjects[3] = (String[]) planetsData[3];
	
		}
		catch(Exception ex)
		{
			Log.e("FileData", "Error occured in populate populateObjectsDataVars", ex);
		}
		
		
		return returnedObjects;
		
	}

	/**
	 * Returns the four-row table for the bright-star catalog. Rows 1 and 2 hold the same values.
	 */
	public final String[][] getStarData(Calendar date, boolean calledFromGalaxyWidgetAndSettings, boolean transformByLocationAndTime)
	{
		
		String[][] returnedObjects = new String[4][];
		
		try{
			String fileName = "brightest300.dat";
			String directory = "BrightestStars";
			
			if(calledFromGalaxyWidgetAndSettings == false)
			{
				date = Calendar.getInstance();
			}
				
			// Exactly 795 data lines are expected. Fewer leave null entries, which make
			// buildRowArrays throw, and then every row returned is null.
			String[] brightestStarsValues = readStarFile(assetManager, date, directory, fileName, 795, transformByLocationAndTime).clone();
			
			// The same lines serve as today and tomorrow, because star positions come from one
			// transform per date.
			Object[] brightestStarsData = buildRowArrays(date, brightestStarsValues, brightestStarsValues.clone()).clone();
			

			//Build SuperObjects table with only stars inside it
	
			String[] superObjectsData = null;
			
			Object[] starsData = brightestStarsData;
			
			// TABLE ROW 1 EMPTY
			
			returnedObjects[0] = superObjectsData;
			
			//TABLE ROW2 CONTAINS STARS TODAY
			
			returnedObjects[1] = (String[]) starsData[1];
			
			//TABLE ROW3 CONTAINS STARS TOMORROW
			
			returnedObjects[2] = (String[]) starsData[2];
			
			//TABLE ROW4 CONTAINS STAR IDS 
			
			returnedObjects[3] = (String[]) starsData[3];
	
		}
		catch(Exception ex)
		{
			Log.e("FileData", "Error occured in populate populateStarsDataVars", ex);
		}
		return returnedObjects;
		
	}

	/**
	 * Same as getStarData for any catalog file, but it expects exactly 10 data lines.
	 */
	public final String[][] getStarCatalogData(Calendar date, boolean calledFromGalaxyWidgetAndSettings, String directory_Name, String fileName, boolean transformByLocationAndTime)
	{
		
		String[][] returnedObjects = new String[4][];
		
		try{
			if(calledFromGalaxyWidgetAndSettings == false)
			{
				date = Calendar.getInstance();
			}

			
			String[] starCatalogueValues = readStarFile(assetManager,date, directory_Name, fileName, 10, transformByLocationAndTime).clone();
			
			Object[] starCatalogueData = buildRowArrays(date, starCatalogueValues, starCatalogueValues.clone()).clone();
			

			//Build SuperObjects table with only brightestStars inside it
	
			String[] superObjectsData = null;
			
			Object[] catalogueData = starCatalogueData;
			
			// TABLE ROW 1 EMPTY
			
			returnedObjects[0] = superObjectsData;
			
			//TABLE ROW2 CONTAINS STARS TODAY
			
			returnedObjects[1] = (String[]) catalogueData[1];
			
			//TABLE ROW3 CONTAINS STARS TOMORROW
			
			returnedObjects[2] = (String[]) catalogueData[2];
			
			//TABLE ROW4 CONTAINS STAR IDS 
			
			returnedObjects[3] = (String[]) catalogueData[3];
	
			
		}
		catch(Exception ex)
		{
			Log.e("FileData", "Error occured in populate populate10BriCloStarsGalDataVars", ex);
		}
		
		return returnedObjects;
		
	}

	
	/**
	 * Builds the table for the user's own list. Planets come from the day files and other objects
	 * are transformed by date.
	 */
	public final String[][] getMySkyData(Calendar date, boolean calledFromGalaxyWidgetAndSettings, ArrayList mySkyCatalog)
	{
		String[][] mySkyFormattedData = new String[4][];
		try{

			if(calledFromGalaxyWidgetAndSettings == false)
				date = Calendar.getInstance();
			Calendar utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")); // the records' days are UT days
			utcDate.setTimeInMillis(date.getTimeInMillis());
			date = utcDate;
			
			// Arrays that will contain the final output of planets determined by the user
			
			String[] planetsForTodayDetermined = new String[10];							// Array that holds planet details for today
			
			// Ten slots only: more than ten catalog entries throw, and all rows come back null.
			// Fewer leave trailing nulls.
			String[] planetsForTomorrowDetermined = new String[10];						// Array that holds planet details for tomorrow
			
			String[] planetsIdsDetermined = new String[10];								// Array that holds planet Ids determined by User.
			
			
			// Read todays and tomorrow's full planet data
			
			String[] planetsForToday = readTodayFile(assetManager,date).clone();
			// date has now been advanced one day by readTomorrowFile, and the matrix below is
			// built from that advanced date.
			String[] planetsForTomorrow = readTomorrowFile(assetManager,date).clone();
			

			//Build SuperObjects table with only planets inside it
	
			String[] superObjectsData = null;
			
			// Initialise Counter IndexCounter
			
			int indexCounter = 0;
			
			// Get transformation Matrix
			
			double[] tM = Astronomy.precessionMatrix(date);
			
			// Each entry is a ";"-separated string. Field 0 is the name and field 5 is the object
			// type, so fewer than six fields throws.
			for(Iterator iter = mySkyCatalog.iterator(); iter.hasNext();)
			{
				String result = (String)iter.next();
				
				// Check if Object is planet
				
				if((result.split(";"))[5].equals("PLANET"))
				{	
					// Get planet name
					
					String planetName =  result.split(";")[0];
					
					// Extract Planet index from planetsToday
					
					int planetIndex;
					
					// Same order as planetNameById. An unknown name falls back to 0, the first
					// line of the day block.
					if (planetName.equals("JUPITER")) planetIndex = 1;
					else if (planetName.equals("MARS")) planetIndex = 2;
					else if (planetName.equals("MERCURY")) planetIndex = 3;
					else if (planetName.equals("MOON")) planetIndex = 4;
					else if (planetName.equals("NEPTUNE")) planetIndex = 5;
					else if (planetName.equals("PLUTO")) planetIndex = 6;
					else if (planetName.equals("SATURN")) planetIndex = 7;
					else if (planetName.equals("SUN")) planetIndex = 8;
					else if (planetName.equals("URANUS")) planetIndex = 9;
					else if (planetName.equals("VENUS")) planetIndex = 10;
					else planetIndex = 0;
					
					
					// Planet rows get an extra ";false" field that star rows do not.
					planetsForTodayDetermined[indexCounter] = formatPlanetRow((result.split(";"))[0], planetsForToday[planetIndex]) + ";" + "false"; 
					planetsForTomorrowDetermined[indexCounter] = formatPlanetRow((result.split(";"))[0],planetsForTomorrow[planetIndex]) + ";" + "false"; 
					planetsIdsDetermined[indexCounter] = (result.split(";"))[0];
					
				}
				else
				{
					// Object is star or galaxy, perform RA-DEC transformation by date
										
					planetsForTodayDetermined[indexCounter] = formatMySkyRow(result, tM);
					// Tomorrow's star row is identical to today's, because both use the same
					// matrix.
					planetsForTomorrowDetermined[indexCounter] = formatMySkyRow(result, tM);
					planetsIdsDetermined[indexCounter] = (result.split(";"))[0];

				}
				indexCounter++;
			}
	
			// TABLE ROW 1
			
			mySkyFormattedData[0] = superObjectsData;
			
			//TABLE ROW2 CONTAINS PLANETS TODAY
			
			mySkyFormattedData[1] = planetsForTodayDetermined;
			
			//TABLE ROW3 CONTAINS PLANETS TOMORROW
			
			mySkyFormattedData[2] = planetsForTomorrowDetermined;
			
			//TABLE ROW4 CONTAINS PLANETS IDS 
			
			mySkyFormattedData[3] = planetsIdsDetermined;
	
		}
		catch(Exception ex)
		{
			Log.e("FileData", "Error occured in populate populateMySkyDataVars", ex);
		}
		
		return mySkyFormattedData;
	
	}


	/**
	 * Reads star catalog file and returns an array that contains it's values 
	 * 
	 */
	private String[] readStarFile(AssetManager assetManager, Calendar date, String directoryName, String fileName, int totalItems,boolean transformByLocationAndTime) 
	{
		// Sized to the expected line count. More lines throw inside the inner try and leave the
		// rest unfilled.
		String[] returnArray = new String[totalItems];
		try{
			
			
			stream = assetManager.open(new String(directoryName + "/" + fileName));
			
		 	if (stream != null) 
		 	{	
	        	// Assumes at most 140 chars per line on average. For example, 795 lines give a
	        	// buffer of 111,300 chars.
	        	char[] content = new char[totalItems * 140];
		   
		 		try {
		 			Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		 			String[] dates = null;
			    
		 			// The file must fit in one buffer: each pass re-splits the whole buffer, so
		 			// dates only holds the lines of the final read.
		 			while( reader.read(content) != -1)
		 			{
		 				String contents = new String(content);
		 				dates = contents.split("\\n");
		 			}
		 			
		 			reader.close();
		 			if (transformByLocationAndTime)
		 			{
		 				double[] tM = Astronomy.precessionMatrix(date);
			 			
		 				// This skips dates[0], taken as a header, and the last split piece, which
		 				// carries the unused buffer tail. It reads dates[1] to dates[length-2].
		 				for (int i=0;i < dates.length - 2; i++)
		 				{
		 					String objectParameters = dates[i+1];
		 					String[] objectParamArray = objectParameters.split(";");
		 					String objectName = objectParamArray[0];
		 					String parameterDetails = ";";
		 					
		 					// This rejoins fields 3 onward with ";" and no trailing separator.
		 					// With only three fields the result is just ";".
		 					for (int k = 3, n = objectParamArray.length; k < n; k++) 
		 					{
		 					    if (k == n - 1) 
		 					        parameterDetails += objectParamArray[k];
		 					    else 
		 					        parameterDetails += objectParamArray[k] + ";";
		 					}
		 					
		 					String objectRDCoords = objectParamArray[1];
		 					String[] objectRDCoordsArray = objectRDCoords.split(" ");

		 					
		 					//RA and DEC coordinates transformed for the given date
		 					
		 					double objectRA = Astronomy.hmsToRadians(objectRDCoordsArray[0],objectRDCoordsArray[1],objectRDCoordsArray[2]);
		 					
		 					// Field 2 is passed as the second argument of the transform, alongside
		 					// the matrix for the date.
		 					double[] objectRAandDEC = Astronomy.transformCoordinates(objectRA,Double.parseDouble(objectParamArray[2]),tM);
		 					
		 					returnArray[i] = new String();
		 					// RA goes from radians to degrees and then to hours at 15 degrees per
		 					// hour. For example, pi radians gives 180 degrees, which is 12 hours.
		 					returnArray[i] = objectName + ";" + Astronomy.toSexagesimal(Math.toDegrees(objectRAandDEC[0])/15) + ";" + objectRAandDEC[1] +  parameterDetails;
		 					
		 				}
		 			}
		 			else
		 			{
		 				// Lines are kept verbatim, with the same header and tail skipping as
		 				// above.
		 				for (int i=0;i < dates.length - 2; i++)
		 					returnArray[i] = dates[i+1];
		 			}
		 			
		 		} 
		 		catch (Exception ex) 
		 		{
		 			final String TAG = "FileData";
				     
		 			Log.d(TAG, "Error occured , error is:" + ex.toString());
		 		} 
		 		finally 
		 		{
				    stream.close();
		 		}
		 	}
		}
		catch(Exception ex)
		{
			final String TAG = "FileData";
			Log.e(TAG, "Error occured in getStarFileData", ex );
		}
		return returnArray;
	}

	/**
	 * Reads todays file and returns an array that contains it's values 
	 * 
	 */	
	private String[] readTodayFile(AssetManager assetManager,  Calendar date) 
	{		
		
		// Calendar.compareTo returns only -1, 0 or 1. Clamping sets year, month and day but keeps
		// the time of day.
		if(date.compareTo(maxDate) == 1)
			date.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE));
		if(date.compareTo(minDate) == -1)
			date.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE));

		
		String[] dates = null;
		String[] returnArray = new String[12];
		try{
			// The path is "<year>/<year><month>.dat". MONTH is zero-based, so month index 2
			// becomes "03".
			stream = assetManager.open(new String(Integer.toString(date.get(Calendar.YEAR))) + "/" + new String(Integer.toString(date.get(Calendar.YEAR)) + String.format("%02d", date.get(Calendar.MONTH)+1) + ".dat"));
			/* the day of month selects the block of 11 lines for today */
	        int mintoday = date.get(Calendar.DATE);
	        
		 	if (stream != null) 
		 	{	
	        	// A whole month must fit in 63,488 chars. 31 days of 11 lines gives 341 lines,
	        	// about 186 chars each.
	        	char[] content = new char[62 * 1024 ];
		   
		 		try {
		 			Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			    
		 			while( reader.read(content) != -1)
		 			{
		 				String contents = new String(content);
		 				dates = contents.split("\\n");
		 			}
		 			
		 			reader.close();
					
		 			for (int i=0;i < 11; i++)
		 			{
		 				returnArray[i] = new String();
		 				returnArray[i] = dates[mintoday*11-11+i];
		 			}
					
		 		} 
		 		catch (Exception ex) 
		 		{
		 			final String TAG = "FileData";
				     
		 			Log.d(TAG, "Error occured , error is:" + ex.toString());
		 		} 
		 		finally 
		 		{
				    stream.close();
		 		}
		 	}
		}
		catch(Exception ex)
		{
			final String TAG = "FileData";
			Log.e(TAG, "Error occured in getTodayFileData", ex );
		}
		return returnArray;
	}

	/**
	 * Reads tomorrows file and returns an array that contains it's values 
	 * 
	 */	
	private String[] readTomorrowFile(AssetManager assetManager, Calendar date) 
	{		
		if(date.compareTo(maxDate) == 1)
			date.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE));
		if(date.compareTo(minDate) == -1)
			date.set(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DATE));

		
		// This is the same object as date, so the add below also advances the caller's Calendar.
		final Calendar tomorrowDate = date;
		String[] dates = null;
		String[] returnArray = new String[12];
		try{
			tomorrowDate.add(Calendar.DATE, 1);
			stream = assetManager.open(new String(Integer.toString(tomorrowDate.get(Calendar.YEAR))) + "/" + new String(Integer.toString(tomorrowDate.get(Calendar.YEAR)) + String.format("%02d", tomorrowDate.get(Calendar.MONTH)+1) + ".dat"));
			/* the day of month selects the block of 11 lines for tomorrow */
	        int mintoday = tomorrowDate.get(Calendar.DATE);
	        
		 	if (stream != null) 
		 	{	
	        	char[] content = new char[62 * 1024 ];
		   
		 		try {
		 			Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			    
		 			while( reader.read(content) != -1)
		 			{
		 				String contents = new String(content);
		 				dates = contents.split("\\n");
		 			}
		 			
		 			reader.close();
					
		 			for (int i=0;i < 11; i++)
		 			{
		 				returnArray[i] = new String();
		 				returnArray[i] = dates[mintoday*11-11+i];
		 			}
					 
		 		} 
		 		catch (Exception ex) 
		 		{
		 			final String TAG = "FileData";
				     
		 			Log.d(TAG, "Error occured , error is:" + ex.toString());
		 		} 
		 		finally 
		 		{
				    stream.close();
		 		}
		 	}
		}
		catch(Exception ex)
		{
			final String TAG = "FileData"; 
			Log.e(TAG, "Error occured in getTomorrowFileData", ex );
		}
		return returnArray;
	}

	/**
	 *	Builds 2-dimensional arrays and returns them in an array 
	 *
	 */
	private static Object[] buildRowArrays(Calendar c, String[] todayValuesLs, String[] tomorrowValuesLs) throws Exception
	{
		
		Object[] rowArrays = null;
		
		// Build Data Rows table
		int rowIndex = 0;
	
		// Rows are stamped with c, the date used to read or transform.
	
		rowArrays = new Object[4];
		
		rowArrays[0] = new String[]{"",""};
		
		Integer x = todayValuesLs.length;
	
		// Create today's row array
	
		String[] planetsToday = new String[x];
		String[] planetsIds = new String[x];
	
		rowIndex=0;
	
		for (int i = 0; i < x;i++)
		{

			String[] dateColumnFinalArray = todayValuesLs[i].replaceAll("(\\r|\\n)", "").split(";");
			
			String tempArrayString = "";
			
			for (int s=0;s < dateColumnFinalArray.length;s++)
			{
				// Field 1 is prefixed with "years since 1900, 1-based month, unpadded day". Every
				// field, including the last, gets a trailing ";".
				if (s == 1)		// i.e. Date field
					tempArrayString += String.valueOf(c.get(Calendar.YEAR)-1900) + " " + String.valueOf(c.get(Calendar.MONTH)+1) + " " + String.valueOf(c.get(Calendar.DATE)) + " " + dateColumnFinalArray[s] + ";" ;
				else
					tempArrayString += dateColumnFinalArray[s] + ";" ;
			}
			
			planetsToday[rowIndex] = tempArrayString;
			// The id is field 0 with surrounding whitespace trimmed.
			planetsIds[rowIndex] = todayValuesLs[i].replaceAll("(\\r|\\n)", "").split(";")[0].trim();
			rowIndex++;
		}
	
		rowArrays[1] = planetsToday;
	
		// Create tomorrow's row array
	
		Integer y = tomorrowValuesLs.length;
	
		String[] planetsTomorrow = new String[y];
		String[] tomorrowIds = new String[y];
	
		rowIndex=0;
	
		for (int i = 0; i < y;i++)
		{
			
			String[] dateColumnFinalArray = tomorrowValuesLs[i].replaceAll("(\\r|\\n)", "").split(";");
			
			String tempArrayString = "";
			
			for (int s=0;s < dateColumnFinalArray.length;s++)
			{
				if (s == 1)		// i.e. Date field
					tempArrayString += String.valueOf(c.get(Calendar.YEAR)-1900) + " " + String.valueOf(c.get(Calendar.MONTH)+1) + " " + String.valueOf(c.get(Calendar.DATE)) + " " + dateColumnFinalArray[s] + ";" ;
				else
					tempArrayString += dateColumnFinalArray[s] + ";" ;
			}
			
			planetsTomorrow[rowIndex] = tempArrayString;
			tomorrowIds[rowIndex] = tomorrowValuesLs[i].replaceAll("(\\r|\\n)", "").split(";")[0].trim();
			rowIndex++;
		}
	
		rowArrays[2] = planetsTomorrow;
	
		if(planetsIds.length == tomorrowIds.length)
			rowArrays[3] = planetsIds;
		else
			throw new Exception("key missmatch between today and tomorrow values. Data files are corrupt. Try to reinstall application...");
		
		return rowArrays;
	}
	
	/**
	 * Gets and returns planet name by id.
	 */
	private static String planetNameById(int planetNameIndex)
	{
		// Ids outside 1 to 10 yield an empty name.
		String planetName = "";
		switch (planetNameIndex) 
		{
			case 1: planetName = "JUPITER";
					break;
			case 2: planetName = "MARS";
					break;
			case 3: planetName = "MERCURY";
					break;
			case 4: planetName = "MOON";
					break;
			case 5: planetName = "NEPTUNE";
					break;
			case 6: planetName = "PLUTO";
					break;
			case 7: planetName = "SATURN";
					break;
			case 8: planetName = "SUN";
					break;
			case 9: planetName = "URANUS";
					break;
			case 10: planetName = "VENUS";
					break;
		}
				
		return planetName;
	}
	
	/**
	 * Builds a planet row in table format from a row of the planets data file.
	 * @param planetId
	 * @param row
	 * @return
	 */
	private static String formatPlanetRow(String planetId, String row)
	{
		// Split row
			
		String[] rowElements = row.split(";");
			
		// The row needs at least nine fields. Fields 5 to 7 are dropped, and PLANET and AU are
		// inserted in their place.
		return (planetId + ";" + rowElements[0] + ";" + rowElements[1] + ";" + rowElements[2] + ";" + rowElements[3] + ";PLANET;AU;" + rowElements[4] + ";" + rowElements[8]).replaceAll("(\\r|\\n)", "");
	}
	
	/**
	 * The row needs at least nine fields, with field 1 holding three space-separated coordinate
	 * parts. Output keeps fields 3 to 8 plus the last field, so a nine-field row repeats field 8.
	 */
	private static String formatMySkyRow(String row, double tM[])
	{
		// Split row
			
		String[] rowElements = row.split(";");
		
		// Perform RA_DEC transformation by date
		
		Calendar useTime = Calendar.getInstance();
		
		String[] _objectRDCoordsArray = rowElements[1].split(" ");
						
		double _objectRA = Astronomy.hmsToRadians(_objectRDCoordsArray[0],_objectRDCoordsArray[1],_objectRDCoordsArray[2]);
		double[] _objectRAandDEC = Astronomy.transformCoordinates(_objectRA,Double.parseDouble(rowElements[2]),tM);
		
		// Format Output and add the transformed output
		
		String returnedRow = (rowElements[0] + ";" + String.valueOf(useTime.get(Calendar.YEAR)-1900) + " " + String.valueOf(useTime.get(Calendar.MONTH)+1) + " " + String.valueOf(useTime.get(Calendar.DATE)) + " " + Astronomy.toSexagesimal(Math.toDegrees(_objectRAandDEC[0])/15) + ";" + _objectRAandDEC[1] +  ";" + rowElements[3] + ";" + rowElements[4] + ";" + rowElements[5] + ";" + rowElements[6] + ";" + rowElements[7] + ";" + rowElements[8] + ";" + rowElements[rowElements.length-1]).replaceAll("(\\r|\\n)", "");
	
		return returnedRow;
	}
}
