/*
 * Loads satellite values for one planet from a monthly data asset. getSatelliteData first calls
 * readSatelliteFile, which opens the month's file, reads it whole, splits it into lines and copies
 * an 11-line block picked by the day of the month. It then calls extractSatelliteRow, which takes
 * one line of that block and returns its fields from index 9 onward. Errors are logged and do not
 * propagate, so callers can get nulls.
 */
package mobile.PlanetFinderPlus.com.Framework.data;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Calendar;

public final class SatelliteDataReader {

	/**
	 * Reassigned on each read and closed in the inner finally block.
	 */
	private InputStream stream;
	
	private AssetManager assetManager;
	
	public SatelliteDataReader(AssetManager _assetManager)
	{
		this.assetManager = _assetManager;
	}

	public final String[] getSatelliteData(String planetId, Calendar yesterday)
	{
		// read satellite data
		
		String[] satelliteValues = readSatelliteFile(assetManager, yesterday);
		
		// Filter results to get only the planet being viewed
		
		String[] planetSatellitesValues = extractSatelliteRow(planetId, satelliteValues);
		
		return planetSatellitesValues;
		
	}
	
	/*
	 * Reads Satellite file and returns a string array holding the
	 * 11 lines of the part of the month the date falls in
	 */
	private String[] readSatelliteFile(AssetManager assetManager, Calendar passedDate) 
	{	
		String[] satellites = null;
		// Only slots 0 to 10 are filled, so slot 11 stays null; all slots stay null if opening or
		// reading fails.
		String[] returnArray = new String[12];
		try{
			// Calendar.MONTH is zero-based, so a MONTH value of 2 becomes "03" and yields the path
			// "Y/Y03.dat" for year Y.
			stream = assetManager.open(new String(Integer.toString(passedDate.get(Calendar.YEAR))) + "/" + new String(Integer.toString(passedDate.get(Calendar.YEAR)) + String.format("%02d", passedDate.get(Calendar.MONTH)+1) + ".dat"));
	        
		 	if (stream != null) 
		 	{	
				
	        	char[] content = new char[310 * 1024];
	        	
	        	int oneDayCount = 0;
	        	
	        	if(passedDate.get(Calendar.DAY_OF_MONTH) < 10)
	        		oneDayCount = 0;
	        	else if((passedDate.get(Calendar.DAY_OF_MONTH) < 20) && (passedDate.get(Calendar.DAY_OF_MONTH) >= 10))
	        		oneDayCount = 99;
	        	else
	        		oneDayCount = 209;
		   
		 		try {
		 			Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			    
		 			StringBuilder contents = new StringBuilder();
		 			int count;
		 			while( (count = reader.read(content)) != -1)
		 			{
		 				// Only count characters are appended, so a short final read brings no
		 				// leftover characters from the earlier chunk.
		 				contents.append(content, 0, count);
		 			}
		 			
		 			satellites = contents.toString().split("\\n");
		 			
		 			reader.close();
		 			
		 			// Extract results
		 			
					for (int i=0;i < 11; i++)
		 			{
		 				returnArray[i] = new String();
		 				returnArray[i] = satellites[oneDayCount+i];
		 			}
		 		} 
		 		catch (Exception ex) 
		 		{
				     final String TAG = "SatelliteData";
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
			final String TAG = "SatelliteData";
			Log.d(TAG, "Error occured , error is:" + ex.toString());
	 	}
		
		return returnArray;
	}
	
	/*
	 * Reads each array element and returns satellite properties for each planet 
	 */
	private static String[] extractSatelliteRow(String planetId, String[] values) 
	{	
		
		String[] getSatValuesTemp = null;
		String[] returnArray =null;
		try{
			
			// A planetId other than these two leaves getSatValuesTemp null, so the length access
			// throws and the method returns null.
			if(planetId.equals("JUPITER"))
				getSatValuesTemp = values[1].split(";");
			if(planetId.equals("SATURN"))
				getSatValuesTemp = values[7].split(";");
	
			// The first nine fields are skipped; a 14-field line yields 5 values, indices 9 to 13.
			returnArray = new String[getSatValuesTemp.length-9];
		
			int index =0;
			
			for (int i = 9; i < getSatValuesTemp.length; i++)
			{
				returnArray[index] = new String();
				returnArray[index] = getSatValuesTemp[i];
				index++;
			}
		}
		catch(Exception ex)
		{	
			final String TAG = "SatelliteData";
			Log.d(TAG, "Error occured in extractSatelliteData, error is:" + ex.toString());
	 	}
		return returnArray;
	}
	
}
