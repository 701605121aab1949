/*
 * Builds the four-element Object arrays that fill a widget's detail fields for one selected sky
 * object, reading ephemeris and catalog text from the app's assets. getWidgetData dispatches on
 * the CelestialCategory: PLANETS reads the day's, next day's and previous day's lines from the
 * monthly ephemeris files; MYSKY goes through computeSkyObjects; every other category loads a
 * catalog through loadStarCatalog and picks one entry in buildObjectData. Catalog coordinates and
 * non-planet MYSKY coordinates are precessed to the calendar's date through Astronomy. The
 * tomorrow and yesterday loaders shift the caller's Calendar and shift it back, every loader
 * reuses the stream field, and lastDetail keeps the value from the latest lookup that sets it.
 */
package mobile.PlanetFinderPlus.com.ModuleRTS;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Framework.astro.Astronomy;

/**
 * Instances carry per-lookup state in lastDetail and stream, so one instance serves one sequence
 * of lookups at a time.
 */
public final class PlanetWidgetData
{
	/**
	 * Set only by computeSkyObjects for non-planet objects and by buildObjectData for BR_STARS,
	 * CLO_STARS, UNI_EDGE and CLO_SUPCLUSTERS; other lookups leave the previous value in place,
	 * and it is null until one of them runs.
	 */
	private String lastDetail; // detail field of the last looked-up object
	/**
	 * Each loader assigns this from AssetManager.open and closes it in its own finally block, so
	 * loader calls on one instance must not overlap.
	 */
	private InputStream stream;

	PlanetWidgetData(){}
	
	// this function returns the arrays, namely , the value of each of the widget data fields, based on the
	// current celestial category.
	
	public final Object[] getWidgetData(final int position, final String detailnew,
							final Calendar calendar, final Context context, 
							final CelestialCategory category, final String detail)
	{
		// Any exception in any branch, such as a bad index or a failed parse, is logged below and
		// the method returns null instead of an array.
		try
		{
			final AssetManager assetManager = context.getAssets();
			
			if (category.equals(CelestialCategory.PLANETS))
			{
				// the data parameters hold the value for the detail fields for each subview, respectively 
				
				final String dataparameter1[] = loadPlanetEphemeris(assetManager, calendar);
				// The tomorrow loader shifts the shared calendar by +1 day and the yesterday
				// loader by -1, each shifting it back after its read, so the calendar stays on its
				// starting date.
				final String dataparameter2[] = loadTomorrowEphemeris(assetManager, calendar);
				final String dataparameter3[] = loadYesterdayEphemeris(assetManager, calendar);
					
				// Element 0 is always empty; elements 1 to 3 hold today, tomorrow and yesterday,
				// each prefixed with two empty fields and stripped of CR and LF.
				return new Object[]{"", ";" + ";" + dataparameter1[position-1].replaceAll("(\\r|\\n)", ""), 
						";" + ";" + dataparameter2[position-1].replaceAll("(\\r|\\n)","" ), 
						";" + ";" + dataparameter3[position-1].replaceAll("(\\r|\\n)", "")};			
			}

			else if (category.equals(CelestialCategory.MYSKY))
			{					
				// Holds today, tomorrow and yesterday; for a non-planet object all three are the
				// same precessed line.
				final String[] returnedData = computeSkyObjects (assetManager, calendar, detail);						
				final String dataparameter1 = returnedData[0];
				final String dataparameter2 = returnedData[1];
				final String dataparameter3 = returnedData[2];
				final Object[] other = new Object[4];
			
				other[0] = "";
			
				// detail is a ';'-separated record whose field at index 5 marks planets; a record
				// with fewer than six fields throws and the method returns null.
				if (detail.split(";")[5].equals("PLANET"))
				{	
					// Each line comes from formatPlanetLine as name;r0;r1;r2;r3;PLANET;AU;r4;r8,
					// so indices 1 to 4, 7 and 8 pick r0 to r3, r4 and r8.
					final String[] dataParameter1Values = dataparameter1.replaceAll("(\\r|\\n)", "").split(";");
					final String[] dataParameter2Values = dataparameter2.replaceAll("(\\r|\\n)", "").split(";");
				    final String[] dataParameter3Values = dataparameter3.replaceAll("(\\r|\\n)", "").split(";");
				
				    // Example: "MARS;a;b;c;d;PLANET;AU;e;f" becomes ";;a;b;c;d;e;;;;f", dropping
				    // the name and the PLANET and AU tags.
				    other[1] = ";" + ";" + dataParameter1Values[1] + ";" + dataParameter1Values[2] + ";" 
				    + dataParameter1Values[3] + ";" + dataParameter1Values[4] + ";" + dataParameter1Values[7] 
				    		  + ";" + ";" + ";" + ";" + dataParameter1Values[8];
					
				    other[2] = ";" + ";" + dataParameter2Values[1] + ";" + dataParameter2Values[2] + ";" 
				    + dataParameter2Values[3] + ";" + dataParameter2Values[4] + ";" + dataParameter2Values[7] 
				    		  + ";" + ";" + ";" + ";" + dataParameter2Values[8];
					
					other[3] = ";" + ";" + dataParameter3Values[1] + ";" + dataParameter3Values[2] + ";" 
					+ dataParameter3Values[3] + ";" + dataParameter3Values[4] + ";" + dataParameter3Values[7] 
					         + ";" + ";" + ";" + ";" + dataParameter3Values[8];
				}
				
				// non-planet objects
				else
				{
					// Year minus 1900, then the zero-based MONTH plus one, then the day: year
					// 2001, month index 0 and day 7 give "101 1 7".
					final String sdateTodayYMD =  Integer.toString(calendar.get(Calendar.YEAR)-1900) + " " +
							Integer.toString(calendar.get(Calendar.MONTH)+1)+ " " +
							Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
					
					final String dataParameter1Values = dataparameter1.replaceAll("(\\r|\\n)", "");
					// Drops the object name, keeping everything after the first ';'.
					final String str = dataParameter1Values.substring(dataParameter1Values.indexOf(";") + 1);
					
					// The precessed line does not change from day to day here, so all three day
					// slots share one string.
					other[1] = ";" + ";" + sdateTodayYMD + " " + str ;	
					other[2] = ";" + ";" + sdateTodayYMD + " " + str;
					other[3] = ";" + ";" + sdateTodayYMD + " " + str;
				}
				
				return other;			
			}

			else if (category == CelestialCategory.CLO_STARS )
			{
				// The catalog branches differ only in asset folder and file name; buildObjectData
				// then looks up detailnew by its name field.
				final String[] acs = loadStarCatalog(assetManager, "ClosestStars", "closest10.dat" , calendar);			
				return buildObjectData(calendar, detailnew, acs, category); 			
			}
			
			else if (category == CelestialCategory.BR_STARS ){
				
				final String[] acs = loadStarCatalog(assetManager, "BrightestStars", "brightest10.dat", calendar);			
				return buildObjectData(calendar, detailnew, acs, category); 
			}
			
				else if (category == CelestialCategory.MILKYWAY ){
					final String[] acs = loadStarCatalog(assetManager, "other", "milkyway10.dat", calendar);
					
					return buildObjectData(calendar, detailnew, acs, category); 
				}
				
				// galaxies -closest
				
				else if (category == CelestialCategory.CLO_GALAXIES ){
					final String[] acs = loadStarCatalog(assetManager, "galaxies", "closestgal10.dat", calendar);
								
					return buildObjectData(calendar, detailnew, acs, category); 
				}
				
				// brightest galaxies
				
				else if (category == CelestialCategory.BR_GALAXIES ){
				
					final String[] acs = loadStarCatalog(assetManager, "galaxies", "brightestgal10.dat", calendar);
					
					return buildObjectData(calendar, detailnew, acs, category); 
				}		
				
	    // galaxy clusters - closest
				
				else if (category == CelestialCategory.CLO_GALGROUPS ){
					final String[] acs = loadStarCatalog(assetManager, "other", "galaxygroups10.dat", calendar);				
				return buildObjectData(calendar, detailnew, acs, category); 
				}		
			
	    // superclusters -  closest
				
				else if (category == CelestialCategory.CLO_SUPCLUSTERS ){
					final String[] acs = loadStarCatalog(assetManager, "other", "superclusters10.dat", calendar);
					
					return buildObjectData(calendar, detailnew, acs, category); 
				}	
				
			
				else if (category == CelestialCategory.UNI_EDGE ){

					
					final String[] acs = loadStarCatalog(assetManager, 
														 "other", 
														 "mostdistantcel10.dat", 
														 calendar);
					
					return buildObjectData(calendar, detailnew, acs, category); 
				}	     
				
				// any other category falls back to the closest stars
				
				else {
					final String[] acs = loadStarCatalog(assetManager, "ClosestStars", "closest10.dat", calendar);
					
					return buildObjectData(calendar, detailnew, acs, category); 
				}
		}	
		
		catch(final Exception exc1) 
		{
			Log.d("PlanetWidgetData: ", "Error occured in populate ObjectsDataVars" + " , error is:" + exc1.toString());
		}
		
		// Reached only after an exception, since every branch above returns.
		return null;
	}
		
	/**
	 * Builds three ';' lines for the MYSKY record in detail: element 0 for today, 1 for tomorrow,
	 * 2 for yesterday. On an exception it logs and returns the array with any unset entries left
	 * null.
	 */
	private String[] computeSkyObjects(final AssetManager asset, final Calendar calendar, final String detail)
	{
		final String[] returned = new String[3];
		
		try
		{		
			// planet data
			
			final String dataparameter1[] = loadPlanetEphemeris(asset, calendar);
			final String dataparameter2[] = loadTomorrowEphemeris(asset, calendar);
			final String dataparameter3[] = loadYesterdayEphemeris(asset, calendar);
			
			// precession matrix for the calendar's date
			
			 final double[] precM = Astronomy.precessionMatrix(calendar);
			 
			 if (detail.split(";")[5].equals("PLANET"))
			 {
				 // Index into the day's eleven ephemeris lines: the names map to 1 to 10 in
				 // alphabetical order, and any other name keeps 0, the day's first line.
				 int i =0;
				 final String dataparameter11;
				 final String dataparameter21;
				 final String dataparameter31;
				 
				 final String name = detail.split(";")[0];
				 
				 if (name.equals("JUPITER"))
				 {
					 i = 1;
				 }
				 
				 else if(name.equals("MARS"))
				 {
					 i = 2;
				 }
				 
				 else if(name.equals("MERCURY"))
				 {
					 i = 3;
				 }
				
				 
				 else if(name.equals("MOON"))
				 {
					 i = 4;
				 }
			
				 
				 else if(name.equals("NEPTUNE"))
				 {
					 i = 5;
				 }
				 
				 else if(name.equals("PLUTO"))
				 {
					 i = 6;
				 }
				 
				 else if(name.equals("SATURN"))
				 {
					 i = 7;
				 }
				 
				 else if(name.equals("SUN"))
				 {
					 i = 8;
				 }
				 
				 else if(name.equals("URANUS"))
				 {
					 i = 9;
				 }
			
				 else if(name.equals("VENUS"))
				 {
					 i = 10;
				 }
				 
				 // formatPlanetLine reorders the raw line and inserts the PLANET and AU tags that
				 // getWidgetData relies on.
				 dataparameter11 = PlanetWidgetData.formatPlanetLine(detail.split(";")[0], dataparameter1[i]);	
				 dataparameter21 = PlanetWidgetData.formatPlanetLine(detail.split(";")[0], dataparameter2[i]);
				 dataparameter31 = PlanetWidgetData.formatPlanetLine(detail.split(";")[0], dataparameter3[i]);
				 
				 returned[0] = dataparameter11;
				 returned[1] = dataparameter21;
				 returned[2] = dataparameter31;	
			 }
			 
			 else // non-planet object: precess its catalog coordinates
				 
			    {
				 	// Fields used: 0 is the name, 1 the right ascension as "h m s", 2 the
				 	// declination as a number; fields 3, 4, 7 and 8 are copied through.
				 	final String[] tmptres = detail.split(";");
					final String[] tmpre = tmptres[1].split(" ");
					final double ra  = Astronomy.hmsToRadians(tmpre[0], tmpre[1], tmpre[2]);
					final double dec = Double.parseDouble(tmptres[2]);			
					
					
					final double[] newCoord = Astronomy.transformCoordinates(ra, dec, precM);
					
					lastDetail = tmptres[7];

					// Radians to degrees, then divided by 15, gives hours before toSexagesimal
					// formats them: π radians is 180 degrees, which is 12 hours.
					final String dataparameter = tmptres[0] + ";" + Astronomy.toSexagesimal(Math.toDegrees(newCoord[0])/15) + ";" + 
												 String.valueOf(newCoord[1]) + ";" + tmptres[3] + ";" +
												 tmptres[4] + ";" + tmptres[7] + ";" + ";" + ";" + ";" + tmptres[8];
					
					returned[0] = dataparameter; returned[1] = dataparameter; returned[2] = dataparameter; 
			    }		
		}
		
		catch(final Exception exc)
		{
			Log.d("PlanetWidgetData: ", "Error occured in populate ObjectsDataVars" + " , error is:" + exc.toString());
		}		
		return returned;
	}
	
	
	/**
	 * Reads folder/fileName from the assets and returns up to ten precessed entries
	 * "description;RA;dec;f3;f4;...". Slots with no line stay null, and an error is logged and
	 * leaves the array only partly filled.
	 */
	private String[] loadStarCatalog(final AssetManager asset, 
									 final String folder, 
									 final String fileName, 
									 final Calendar calendar) {
		
		final String[] returnedStr = new String[10];
		
		try {
			stream = asset.open(new String(folder + "/" + fileName));
				
			if (stream != null) {
				final char[] star = new char[1400];
				final StringBuilder builder = new StringBuilder();
				final double[] precM;
				
				try {
					final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
					String[] cstars =  null;
					
					// read into a temp array
					
					while (reader.read(star) != -1) {
						final String data = new String(star);					
						cstars = data.split("\\n");	
					}
					
					reader.close();
									
					// The matrix depends only on the calendar's date, so it is built once for all
					// entries.
					precM = Astronomy.precessionMatrix(calendar);
				
					for (int i = 0; i < cstars.length-2; i++){
						
						final String position = cstars[i + 1];					
						final String[] tempstrings = position.split(";");					
						final String stardes = tempstrings[0];  // description of star
						
						// Add every other value in the line as well
						
						builder.setLength(0);
						
						// sb and builder are the same object, so sb.toString() below yields ";"
						// followed by fields 3 onward joined with ';': fields "x" and "y" give
						// ";x;y".
						final StringBuilder sb = builder.append(";");						
						final int len = tempstrings.length;
						
						for (int k = 3; k < len; k++){						
							 if (k == len-1) {
								 // last string value in the line
								 builder.append(tempstrings[k]);
							 }					
							 else {
								 builder.append(tempstrings[k]).append(";");
							 }
						}
													
						final String starRA = tempstrings[1]; //  ra
						final String [] temp1 = starRA.split(" ");						
						final double ra  = Astronomy.hmsToRadians(temp1[0], temp1[1], temp1[2]);
						final double dec = Double.parseDouble(tempstrings[2]);		
						
						// precessed coordinates
						
						final double[] newCoord = Astronomy.transformCoordinates(ra, dec, precM);
																	
						// fill out the string with precessed coordinates, rest of the default stuff
					
						returnedStr[i] = new String();
						// Example: "A;h m s;d;x" becomes "A;<precessed RA in sexagesimal
						// hours>;<precessed dec>;x".
						returnedStr[i] = stardes + ";" + Astronomy.toSexagesimal(Math.toDegrees(newCoord[0])/15) + ";" + 
											String.valueOf(newCoord[1]) + sb.toString();
					}	
				}
				
				catch(final Exception exc){
					Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exc.toString());	
				}
				
				finally {
					stream.close(); 
				}
			}
		}
		
		catch (final Exception exce) {
			
			Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exce.toString());
		}		    
		return returnedStr;
	}
	
	/**
	 * Opens the month file "YYYY/YYYYMM.dat" for the calendar's date, with the month zero-padded
	 * (month index 2 gives "03"), and returns that day's eleven lines in slots 0 to 10; slot 11 is
	 * never filled.
	 */
	private String[] loadPlanetEphemeris(final AssetManager asset, final Calendar calendar)
	{
		final String[] planets =  new String[12];
		
		try{
			stream = asset.open(new String(Integer.toString(calendar.get(Calendar.YEAR))) + "/" +
							    new String(Integer.toString(calendar.get(Calendar.YEAR))) + 
							    String.format("%02d",calendar.get(Calendar.MONTH)+1) + ".dat");
			
			if (stream != null)
			{
				final char[] pos = new char[317440];
				final int day = calendar.get(Calendar.DAY_OF_MONTH);
								
				try
				{	
					final int index = (day-1)*11;
					
					String[] data1 = null;
					
					final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
										
					while (reader.read(pos) != -1)
					{
						final String data = new String(pos);					
						data1 = data.split("\\n");					
					}
					
					reader.close();
				
					// get the day's planetary info
				
					for (int i = 0; i < 11;i++)
					{
						planets[i] = new String();
						planets[i] = data1[index+i];
					}									
				}
				
				catch(final Exception exc){
					Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exc.toString());	
				}
				
				finally {
					stream.close(); 
				}
			}
		}		
				
		catch (final Exception exce) {			
			Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exce.toString());
		}	
		
		return planets;		
	}
	
	// reads the entries of the day after the calendar's date; the calendar stays advanced by one day.
	
	private String[] loadTomorrowEphemeris(final AssetManager asset, final Calendar calendar)
	{
		// Reads like loadPlanetEphemeris, but for the following date. Stepping the calendar first
		// lets the month and year roll over, so on the last day of a month it reads the next
		// month's file at index 0.
		final String[] planets =  new String[12];
		
		try{
			
			// increment day, so we get planet info for tomorrow only
			
			calendar.add(calendar.DATE, 1);

			stream = asset.open(new String(Integer.toString(calendar.get(Calendar.YEAR))) + "/" +
							    new String(Integer.toString(calendar.get(Calendar.YEAR))) + 
							    String.format("%02d",calendar.get(Calendar.MONTH)+1) + ".dat");
			
			if (stream != null)
			{
				final char[] pos = new char[317440];
				final int day = calendar.get(Calendar.DAY_OF_MONTH);
								
				try
				{	
					final int index = (day-1)*11;
					
					String[] data1 = null;
					
					final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
										
					while (reader.read(pos) != -1)
					{
						final String data = new String(pos);					
						data1 = data.split("\\n");					
					}
					
					reader.close();
									
					for (int i = 0; i < 11;i++)
					{
						planets[i] = new String();
						planets[i] = data1[index+i];
					}									
				}
				
				catch(final Exception exc){
					Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exc.toString());	
				}
				
				finally {
					stream.close(); 
				}
			}
		}		
				
		catch (final Exception exce) {			
			Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exce.toString());
		}	
		
		calendar.add(calendar.DATE, -1); // back on the starting date
		return planets;		
	}
	
	/**
	 * Mirrors the tomorrow loader: it steps the calendar back a day before building the path and
	 * forward a day after, even when opening or reading fails, so the caller's date is unchanged
	 * on return.
	 */
	private String[] loadYesterdayEphemeris(final AssetManager asset, final Calendar calendar)
	{
		final String[] planets =  new String[12];
		
		try{
			
			// step the calendar back by one day
			
			calendar.add(calendar.DATE, -1);

			stream = asset.open(new String(Integer.toString(calendar.get(Calendar.YEAR))) + "/" +
							    new String(Integer.toString(calendar.get(Calendar.YEAR))) + 
							    String.format("%02d",calendar.get(Calendar.MONTH)+1) + ".dat");
			
			if (stream != null)
			{
				final char[] pos = new char[317440];
				final int day = calendar.get(Calendar.DAY_OF_MONTH);
								
				try
				{	
					final int index = (day-1)*11;
					
					String[] data1 = null;
					
					final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
										
					while (reader.read(pos) != -1)
					{
						final String data = new String(pos);					
						data1 = data.split("\\n");					
					}
					
					reader.close();
					
					// get the day's planetary info
					
					for (int i = 0; i < 11;i++)
					{
						planets[i] = new String();
						planets[i] = data1[index+i];
					}									
				}				
				catch(final Exception exc){
					Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exc.toString());	
				}
				
				finally {
					stream.close(); 
				}
			}
		}		
				
		catch (final Exception exce) {			
			Log.d("PlanetWidgetData: ", "Error occured" + " , error is:" + exce.toString());
		}	
		
		calendar.add(calendar.DATE, 1); // back on the starting date
		return planets;		
	}
	
	// builds the string "result" on the basis of different cases.
	
	private Object[] buildObjectData(final Calendar calendar, final String detailnew,
									 final String[] acst, final CelestialCategory category)
	{
		
		// Element 0 is empty and elements 1 to 3 get the same date-prefixed line.
		final Object[] result =  new Object[4]; 
		
		result[0] = ""; int found = 0;
		
		// Linear search for the first entry whose name field equals detailnew; found ends as its
		// index. A null slot from loadStarCatalog throws on split, and with no match found equals
		// acst.length, so acst[found] throws; either way getWidgetData logs and returns null.
		for (final String entry: acst) {// index
		
		if (entry.split(";")[0].equals(detailnew))
		{
			break;
		}
		found++;
		}
		
		// now we have found the index that matches
		
		final String sdateTodayYMD =  Integer.toString(calendar.get(Calendar.YEAR)-1900) + " " + 
				  					  Integer.toString(calendar.get(Calendar.MONTH)+1)+ " " +
				                      Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		
		// get the detail part of the string (without the description)

		   final String datetrim = acst[found].replaceAll("(\\r|\\n)", "");						
		   // Removes the description, keeping "RA;dec;f3;f4;f5;..." as built by loadStarCatalog.
		   final String sevendetails = datetrim.substring(datetrim.indexOf(";") + 1);
				  
						
		result[1] = ";" + ";" + sdateTodayYMD + " " + sevendetails ;	
		result[2] = ";"+ ";" + sdateTodayYMD + " " + sevendetails;
		result[3] = ";"+ ";" + sdateTodayYMD + " " + sevendetails;
		
		// now set last detail for the categories that carry one
		
		if (category == CelestialCategory.BR_STARS || 
			category == CelestialCategory.CLO_STARS || 
			category == CelestialCategory.UNI_EDGE ) {
			
			// In sevendetails, index 4 is catalog field 5 (after RA, dec, f3 and f4), and index 2
			// in the branch below is field 3.
			lastDetail = sevendetails.split(";")[4];
		}		
		else if (category == CelestialCategory.CLO_SUPCLUSTERS ){
			
			lastDetail = sevendetails.split(";")[2];				
		}
		
		return result;		
	}
	
	// returns the detail field stored by the last lookup.
	
	public final String getLastDetail() {
		return lastDetail;
	}
	
	/**
	 * Reorders a raw ephemeris line r into name;r0;r1;r2;r3;PLANET;AU;r4;r8, dropping r5 to r7; a
	 * line with fewer than nine fields throws.
	 */
	private static String formatPlanetLine(final String name, final String s) {
		
		final String[] r = s.split(";"); 
		
		final String infostring = name + ";" + 
						   r[0] + ";" +
						   r[1] + ";" + 
				           r[2] + ";" + 
						   r[3] + ";" + 
				           "PLANET" + ";"+ 
						   "AU"  + ";" + 
				           r[4] + ";" + 
						   r[8];
		
		// r8 is the last field of a line split on "\n" alone, so it may still carry a "\r", which
		// is removed here.
		return (infostring).replaceAll("(\\r|\\n)", "");
	}


}
