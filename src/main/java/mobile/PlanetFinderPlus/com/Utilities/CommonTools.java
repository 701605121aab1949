/*
 * Stateless static helpers shared by the app's screens: two-digit padding and minute rounding for
 * clock display, a check against ten solar-system names, an azimuth-to-compass mapping, typed
 * array concatenation, raw-resource bitmap loading, physical display size lookup and runtime
 * permission checks. No method keeps state between calls. When a permission is missing, both
 * permission checks start an asynchronous request. Callers must therefore read a false result as
 * "not yet" and handle the answer in the activity's permission callback.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Calendar;

public final class CommonTools {
	/**
	 * Prefixes a zero only below ten, so 7 gives "07" while 10 and 123 come back unchanged.
	 */
	public static String padTwoDigits(int i) {
		if (i >= 10){
			return String.valueOf(i);
		}
			
		else{
			return "0" + String.valueOf(i);
		}	
	}

	/**
	 * Returns {hour, minute} rounded to the nearest minute; exactly 30 seconds rounds down.
	 */
	public static int[] roundedTime(Calendar calendar) {
		int hour = 0;
		int minute = 0;
		
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		// rounding
		if ((calendar.get(Calendar.SECOND) > 30) && calendar.get(Calendar.MINUTE) != 59) {
			minute = calendar.get(Calendar.MINUTE) + 1;
		}
		else if ( (calendar.get(Calendar.SECOND) > 30) && calendar.get(Calendar.MINUTE) == 59 ) {
			hour = hour + 1;
			minute = 0;
		}
		else {
			minute = calendar.get(Calendar.MINUTE);
		}
		
		int time[] = new int[2];
		time[0] = hour;
		time[1] = minute;
		
		return time;
	}
	
	/**
	 * Exact, case-sensitive match against ten uppercase names; a null name throws
	 * NullPointerException.
	 */
	public static boolean isSolarSystemBody(String name) {
		if ( name.equals("JUPITER") ||
			 name.equals("MARS") ||
			 name.equals("MERCURY") ||
			 name.equals("MOON") ||
			 name.equals("NEPTUNE") ||
			 name.equals("PLUTO") ||
			 name.equals("SATURN") ||
			 name.equals("SUN") ||
			 name.equals("URANUS") ||
			 name.equals("VENUS") ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Gets the compass direction from an azimuth.
	 * 
	 * @param azimuth   The azimuth in degrees.
	 * 
	 * @return   The compass direction as text.
	 */
	public static String compassDirection(float azimuth) {
		String result = "";
		
		// Angles are signed degrees, positive toward east and negative toward west, with 45
		// degrees per sector; e.g. 100 gives "E", -30 gives "NW" and anything beyond 157.5 either
		// way gives "S".
		if ( azimuth < 22.5 && azimuth > -22.5 ) {
			result = "N";
		}
		else if ( azimuth > 157.5 || azimuth < -157.5 ) {
			result = "S";
		}
		else if ( azimuth >= 22.5 && azimuth < 67.5 ) {
			result = "NE";
		}
		else if ( azimuth >= 67.5 && azimuth < 112.5 ) {
			result = "E";
		}
		else if ( azimuth >= 112.5 && azimuth < 157.5 ) {
			result = "SE";
		}
		else if ( azimuth > -67.5 && azimuth <= -22.5 ) {
			result = "NW";
		}
		else if ( azimuth > -112.5 && azimuth <= -67.5 ) {
			result = "W";
		}
		else if ( azimuth <= -112.5 && azimuth > -157.5 ) {
			result = "SW";
		}

		return result;
	}
	
	/**
	 * The result takes its runtime component type from a, so a String[2] and a String[1] yield a
	 * String[3]; if an element of b can't be stored in that type, System.arraycopy throws
	 * ArrayStoreException.
	 */
	public static Object[] concatArrays(Object[] a, Object[] b) {
		int aLen = a.length;
		int bLen = b.length;
		@SuppressWarnings("unchecked")
		Object[] c = (Object[]) Array.newInstance(a.getClass().getComponentType(), aLen+bLen);
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);
		return c;
	}
	
	/**
	 * Decodes a raw resource into a drawable and closes its stream.
	 */
	public static BitmapDrawable loadRawDrawable(Context context, int id) {
		InputStream stream = context.getResources().openRawResource(id);
		try {
			// The resource name serves only as the drawable's source name, and the cast requires
			// the resource to decode to a bitmap; the finally block closes the stream even when
			// decoding throws.
			return (BitmapDrawable) BitmapDrawable.createFromStream(stream, context.getResources().getResourceName(id));
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// Nothing more to release.
			}
		}
	}
	
	/**
	 * Returns {width, height, exact} in pixels, where index 2 is 1 when the size came from real or
	 * raw metrics and 0 when it fell back to Display.getWidth and getHeight.
	 */
	public static int[] getDisplaySize(Activity activity) {
		int displaySize[] = new int[3]; // 0 - width, 1 - height, 2 - size is not estimated
		
		// Get display width and height.
		int width = 0;
		int height = 0;
		boolean sizeIsEstimated = true;

		// Initialize the display
		Display display = activity.getWindowManager().getDefaultDisplay();

		// Use the real metrics on Jellybean MR1+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics x = new DisplayMetrics();
			// getRealMetrics reports the full display size without subtracting system decoration.
			display.getRealMetrics(x);
			width = x.widthPixels;
			height = x.heightPixels;
			sizeIsEstimated = false;
		}
		// Use Reflection after Honeycomb
		else if (Build.VERSION.SDK_INT >= 14) {
			try {
				//display size in pixels independent of the actual rotation
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				// Both methods are looked up by name, so a failure in either the lookup or the
				// invocation drops into the catch branch below.
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				width = (Integer) mGetRawW.invoke(display);
				height = (Integer) mGetRawH.invoke(display);
				sizeIsEstimated = false;
			} 
			catch (Exception e) {
				// Sizes from this fallback are marked estimated, so callers see 0 at index 2.
				width = display.getWidth();
				height = display.getHeight();
				sizeIsEstimated = true;
				Log.e("CommonTools: ", "Couldn't use reflection to get the real display metrics.");
			}
		}
		// Fall back to the estimated size on older versions
		else
		{
			width = display.getWidth();
			height = display.getHeight();
			sizeIsEstimated = true;
		}
		
		displaySize[0] = width;
		displaySize[1] = height;
		// Inverts the flag so that index 2 holds 1 for an exact size, as the comment on the array
		// says.
		displaySize[2] = (sizeIsEstimated==false) ? 1 : 0;
		
		return displaySize;
	}
	
	/**
	 * Returns true at once if CAMERA is already granted; otherwise it starts the system request
	 * and returns false, and the user's answer arrives later under code 102.
	 */
	public static Boolean checkCameraPermission(Context context, Activity activity){
		Boolean hasCameraPermission = true;
		
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 102 is the camera permission request code
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    102);
            hasCameraPermission = false;
        }
        
        return hasCameraPermission;
	}
	
	/**
	 * Follows the same pattern as the camera check, for READ_EXTERNAL_STORAGE with request code
	 * 13.
	 */
	public static Boolean checkStoragePermission(Context context, Activity activity){
		Boolean hasStoragePermission = true;
		
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 13 is the storage permission request code
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    13);
            hasStoragePermission = false;
        }
        
        return hasStoragePermission;
	}
}
