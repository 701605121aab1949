package mobile.PlanetFinderPlus.com.glutil;

import android.graphics.Color;

import java.util.Calendar;

/**
 * ColorUtils Class
 * Home for handling common color utilities for the program such as
 * Obtaining color of sky, parsing rgb values
 * A helper class that contains methods for handling commonly used Colors for different objects that do not have textures.
 */
public final class ColorUtils {
    //Point sizes derived from the magnitudes, scaled by the device's pixel height
    public static float[] computePointSizes(float[] amags, int devicePixelHeight) {

        float[] pointSizes = null;
        // The base size grows linearly with screen height against 540 pixels: 1080 gives 40 and
        // 540 gives 20. A height of 0 keeps 20.
        float defaultSize = 20f;
        float defaultDevicePixels = 540f;
        if (devicePixelHeight != 0) {
            defaultSize = ((devicePixelHeight / defaultDevicePixels) * defaultSize) ;
        }
        float maxMag = 1.46f;
        float magRange = 3.5f;
        int bigStarIndex;
        // Fewer than 795 entries, including none, use one formula for all. Otherwise indices 0–776
        // use it, 777–794 use a second formula, and entries from 795 on stay 0.
        if (amags.length < 795) {
            pointSizes = new float[amags.length];
            for (int i = 0; i < amags.length; i++) {
                // Size is defaultSize × (2 − (mag + 1.46) / 3.5), at least 17. At the default of
                // 20, mag −1.46 gives 40, 2.04 gives 20, and 5.54 gives 0, which is raised to 17.
                pointSizes[i] = Math.max(17, defaultSize + ((1f - ((amags[i] + maxMag) / magRange)) * defaultSize));
            }
        } else {
            bigStarIndex = 777;

            pointSizes = new float[amags.length];
            for (int i = 0; i < bigStarIndex; i++) {
                pointSizes[i] = Math.max(17, defaultSize + ((1f - ((amags[i] + maxMag) / magRange)) * defaultSize));
            }
            // The second formula is defaultSize × (2 − (mag − 0.9) / −0.4), clamped to
            // [defaultSize, 2 × defaultSize]. At 20, mag 0.9 gives 40, 0.7 gives 30, and 0.5 or
            // less gives 20. Anything above 0.9 is capped at 40.
            magRange = -0.39999998f;
            maxMag = 0.9f;
            //Sizes for the entries from index 777 up to 795, kept between defaultSize and twice defaultSize
            for (int i = bigStarIndex; i < 795; i++) {
                pointSizes[i] = Math.min(2 * defaultSize,
                        Math.max(defaultSize + ((1f - ((amags[i] - maxMag) / magRange)) * defaultSize), defaultSize));
            }
        }

        return pointSizes;
    }

    //Point stroke widths derived from the magnitudes, scaled by the device value
    public static float[] computeStrokeWidths(float[] amags, int deviceDensity) {
        // Scaled by deviceDensity / 540 like the point sizes: 1080 gives 24, and 0 keeps 12.
        float defaultSize = 12;
        float defaultDevicePixels = 540f;
        if (deviceDensity != 0) {
            defaultSize = ((deviceDensity / defaultDevicePixels) * defaultSize) ;

        }
        //Variables for the stroke width computation
        float strokeSize = defaultSize;
        float maxMag = 26;
        float magRange = 50 - 10;
        // Used for magnitudes below −26. It equals the formula's value at −26, so the widths have
        // no jump there.
        float minStrokeSize = 4 * defaultSize;

        float[] pointStrokeWidths = new float[amags.length];
        for (int i = 0; i < amags.length; i++) {
            //Mag value dictates the stroke width, less than -26 is sun, higher than 14 is extremely dim
            if (amags[i] < -maxMag) {
                pointStrokeWidths[i] = minStrokeSize;
            } else if (amags[i] > maxMag - 12) {
                pointStrokeWidths[i] = strokeSize;
            } else {
                // Linear from 4× strokeSize at mag −26 down to 1× at mag 14 (magRange 40). At 12,
                // mag −6 gives 12 + 0.5 × 36 = 30.
                pointStrokeWidths[i] = strokeSize + ((1f - (((amags[i]) + maxMag) / magRange)) * strokeSize * 3);
            }

            //Doubling the stroke width for these two indexes
            if (i == 6 || i == 8) {
                // Applied after the branches, so indices 6 and 8 can reach 8× strokeSize.
                pointStrokeWidths[i] *= 2;
            }
        }
        return pointStrokeWidths;
    }

    //Computes the background color from the altitude and the hour of currentDate
    public static float[] getSkyColor(float alt, boolean ecliptic, Calendar currentDate) {
        float[] skyColor = new float[3];

        // HOUR_OF_DAY runs 0–23. Hour 12 and earlier take the morning colors, and 13 and later the
        // afternoon ones.
        int hours = currentDate.get(Calendar.HOUR_OF_DAY);
        // afternoon sky colors //
        if (hours > 12) {
            // altitude of 6 and above
            if (alt >= 6) {
                // The altitude bands are: 6 and above is day, −6 to below 6 is the horizon, and
                // −12 to below −6 is deep twilight. Anything below −12, or NaN, gives black. Only
                // the day band caps its values.
                skyColor[0] = (Math.min(127, (1.48f * alt) + 15.11f)) / 255f;
                skyColor[1] = (Math.min(157, (2.59f * alt) + 1.44f)) / 255f;
                skyColor[2] = (Math.min(255, (1.463f * alt) + 167.22f)) / 255f;
            }
            // colors for deep dusk/dawn
            else if (alt >= -12 && alt < -6) {
                // At −6 these match the horizon band (red 236, green 78, blue 16 out of 255). They
                // fall to about 0 at −12, so the colors change without jumps.
                skyColor[0] = (472 + (39.33f * alt)) / 255f;
                skyColor[1] = (156 + (13 * alt)) / 255f;
                skyColor[2] = (32 + (2.67f * alt)) / 255f;
            } else if (alt >= -6 && alt < 6) {
                // values for dawn/dusk colors (when sun nearing the horizon)
                skyColor[0] = (130 + (-17.67f * alt)) / 255f;
                // At 6 this band meets the day band at about red 24, green 17 and blue 176.
                skyColor[1] = (47.5f + (-5.08f * alt)) / 255f;
                skyColor[2] = (96 + (13.33f * alt)) / 255f;
            } else {
                // values for night sky: black
                skyColor[0] = 0;
                skyColor[1] = 0;
                skyColor[2] = 0;
            }
        }
        // morning sky colors //
        else {
            // values for day sky colors
            if (alt >= 6) {
                skyColor[0] = (Math.min(104, (1.815f * alt) - 4.88f)) / 255f;
                skyColor[1] = (Math.min(157, (0.37f * alt) + 134.78f)) / 255f;
                skyColor[2] = (Math.min(255, (0.296f * alt) + 237.22f)) / 255f;
            }
            // colors for deep dusk/dawn
            else if (alt >= -12 && alt < -6) {
                // Red is about 253 at −6, matching the horizon band, and near 0 at −12.
                skyColor[0] = (506 + (42.16f * alt)) / 255f;
                skyColor[1] = (332 + (27.66f * alt)) / 255f;
                skyColor[2] = (66 + (5.5f * alt)) / 255f;
            } else if (alt >= -6 && alt < 6) {
                // values for dawn/dusk colors (when sun nearing the horizon)
                skyColor[0] = (129.5f + (-20.58f * alt)) / 255f;
                skyColor[1] = (151.5f + (-2.42f * alt)) / 255f;
                skyColor[2] = (136 + (17.16f * alt)) / 255f;
            } else {
                // values for night sky: black
                skyColor[0] = 0;
                skyColor[1] = 0;
                skyColor[2] = 0;
            }
        }

        // With ecliptic set, only red is kept, whichever band was chosen.
        if (ecliptic) {
            // turn off the green and blue channels
            skyColor[1] = 0;
            skyColor[2] = 0;
        }
        return skyColor;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown string, and alpha is
     * dropped. "#FF8000" gives {1, 0.502, 0}.
     */
    public static float[] parseColorToRgb(String colorString) {
        // start with int color
        int color = Color.parseColor(colorString);
        // convert to float rgb array
        return new float[]{
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f
        };
    }
}
