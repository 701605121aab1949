/*
 * Background thread that fetches text from the URL held in the sunSpotData string resource and
 * turns the fifth space-separated field of its last line into an array of single digits. On
 * success the digits go to showDigits; any failure, whether no connection, empty text or a
 * non-digit character, ends in markError instead. Both callbacks run on this thread, not the UI
 * thread.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import mobile.PlanetFinderPlus.com.ModulePlanet3d.PlanetSphereScreen;
import mobile.PlanetFinderPlus.com.R;

public final class SunSpotDataDownloader extends Thread{
	
	private static	 String TAG = "WebResourceDownloader";
        private PlanetSphereScreen listener;
        private Context context;
        
	public SunSpotDataDownloader(PlanetSphereScreen s, Context c){
		super();
		this.listener = s;
		this.context = c;
	}
	
	/**
	 * Returns a buffered stream, or null after logging any failure; run handles a null because
	 * building the reader on it throws inside run's try.
	 */
	private static InputStream openStream(String url) {
        InputStream stream = null;      
        try {
                URL plsUrl = new URL(url);
                URLConnection urlConn = plsUrl.openConnection();
                urlConn.connect();
                stream = new BufferedInputStream(urlConn.getInputStream());
        } catch (Exception e) {
                Log.e(TAG, "error: " + e.getMessage() + " " + e.getLocalizedMessage());
                stream = null;
        }
        return stream;
	}

	
	/**
	 * Reads up to 100 chars per call and appends only the count actually read, so a short read
	 * adds no stale chars; -1 appends nothing and ends the loop.
	 */
	private static String readStream(InputStream is) {
	    InputStreamReader isr = new InputStreamReader(is);
	    int numCharsRead = 0;
	    char[] charArray = new char[100]; //100 char at a time
	    StringBuilder sb = new StringBuilder();
	    try {
	        while (numCharsRead != -1) {
	            numCharsRead = isr.read(charArray, 0, 100);
	            if (numCharsRead < 100) {
	                // partial read or end of stream (-1)
	                for (int i = 0; i < numCharsRead; i++) {
	                    sb.append(charArray[i]);
	                }
	            } else {
	                sb.append(charArray);
	            }
	        } // end while
	    } catch(IOException ioe) {
	        Log.e(TAG, "ioexception: " + ioe.getMessage() + 
	                                                    ", local message: " + ioe.getLocalizedMessage());        
	        return "";
	    } catch(IndexOutOfBoundsException iobe) {
	        Log.e(TAG, "IndexOutOfBoundsException: " + iobe.getMessage() + 
	                                        ", local message: " + iobe.getLocalizedMessage());
	    } finally {
	        try {
	            isr.close();
	        } catch (IOException e) {
	            Log.e(TAG, "close error: " + e.getMessage());
	        }
	    }
	    // On an IOException, empty text is returned so the caller reports an error.
	    return sb.toString();
	}
        
        public void run(){
                int[] toReturn=null;
                boolean success=true;
                try{
                    String data = readStream(openStream(context.getResources().getString(R.string.sunSpotData)));
                    // Splits on LF or CRLF; a trailing newline leaves no empty last element
                    // because split drops trailing empty strings.
                    String lines[] = data.split("\\r?\\n");
                    String lastLine = lines[lines.length-1];
                    // Collapses runs of spaces step by step, four spaces becoming two and then
                    // one, so split(" ") yields one field per column.
                    while ( lastLine.contains("  ")) {
                        lastLine = lastLine.replaceAll("  ", " ");
                    }
                    
                    // the digits are taken from the fifth column of the last line
                    String sunSpots = lastLine.split(" ")[4];
                    // Each char becomes one digit, e.g. a field "142" gives {1, 4, 2}; any
                    // non-digit char makes Integer.valueOf throw, which leads to markError.
                    toReturn = new int[sunSpots.length()];
                    for (int i=0; i<sunSpots.length();i++)
                        toReturn[i] = Integer.valueOf(sunSpots.substring(i, i+1));
                    
                } catch (Exception ex) {
                    listener.markError("error");
                    success=false;
                }
                 // Reached with success still true only when no exception occurred, so toReturn is
                 // set here.
                 if (success)
                     listener.showDigits(toReturn);
        }
	
}
