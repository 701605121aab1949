/*
 * Astronomical time and coordinate helpers. julianDay turns calendar fields into a Julian Day.
 * siderealTime applies it to 0h UT of a date and adds the time of day at the sidereal rate, and
 * hourAngle builds on that with a longitude and a right ascension. precessionMatrix builds a
 * row-major 3x3 matrix from the Julian Day, which transformCoordinates then applies to a
 * direction.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import java.util.Calendar;
import java.util.TimeZone;

public final class Astronomy {

	/**
	 * Reads date's fields in its own zone and ignores milliseconds; the century term 2 - A + A/4
	 * (A = year/100) is always added, so the dates are taken as Gregorian.
	 */
	private static double julianDay(Calendar date){

        int mon  = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR)  ;

        double day = date.get(Calendar.DATE)               +
        					 		(date.get(Calendar.HOUR_OF_DAY) / 24.0f) +
               		 (date.get(Calendar.MINUTE) / 1440.0f   ) +
               		 (date.get(Calendar.SECOND) / 86400.0f  );

        // January and February count as months 13 and 14 of the year before, so February 2024
        // becomes month 14 of 2023.
        if (mon == 1 || mon == 2){
        	year-=1;
        	mon += 12;
        }

        return  ((int) (30.6001*(mon + 1))  +
        		((int) (365.25 * year) + (year/100) / 4 + 2 - (year/100)) +
        		day +
        		1720994.5);
    }

	public static double siderealTime(Calendar date){

		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.set( date.get(Calendar.YEAR),date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
				0, 0, 0);

		double jd =  Astronomy.julianDay(utc);

		// Julian centuries since JD 2451545.0.
		jd = (jd - 2451545.0)/36525.0;

		double siad = (6.697374558 +
				(2400.051336*jd) +
				(0.000025862*jd*jd) )%24.0;

		// Java's % keeps the sign of the dividend, so a negative remainder is folded into [0, 24).
		if (siad < 0) siad+=24.0;

         //calculate siad
  		siad = siad + (date.get(Calendar.HOUR_OF_DAY) + ((date.get(Calendar.MINUTE)+date.get(Calendar.SECOND)/60.0)/60.0)) * 1.002737909;

        // Adding the scaled time of day can pass 24, so the sum is wrapped again.
        siad %= 24;
        if (siad < 0) siad += 24.0;
        return siad;
    }

	public static double hourAngle(Calendar date, boolean isLocationAware, double longitude, Calendar ra){

		double ha;
		long gmt_time;

		Calendar utc;

		//UTC Time
		if(!isLocationAware){
			// Without location, the current instant in UTC is used and date is ignored.
			utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		}
		//local time
		else{
			// date's fields are copied into the default zone, and the zone and DST offsets are
			// then subtracted so that the fields read as UTC, which siderealTime expects.
			utc = Calendar.getInstance();
			utc.set( date.get(Calendar.YEAR),date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
					 date.get(Calendar.HOUR_OF_DAY),date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
			gmt_time = utc.get(Calendar.ZONE_OFFSET)+utc.get(Calendar.DST_OFFSET);
			utc.add(Calendar.MILLISECOND, -(int)gmt_time);
		}

        // Longitude in degrees becomes hours at 15 per hour. Sidereal time 10h at 15° gives 11h,
        // and an RA of 5h30m then leaves 5.5h.
        ha = siderealTime(utc) + longitude/15.0;
        ha %= 24;
        if (ha < 0) ha+=24;
        ha = ha - (ra.get(Calendar.HOUR_OF_DAY) + (ra.get(Calendar.MINUTE)/60.0) + (ra.get(Calendar.SECOND)/3600.0));
        if (ha < 0) ha+=24.0;
        return ha ;
	}

	public static double[] precessionMatrix(Calendar Time){

		double c, d, eps;

		double T = (julianDay(Time) - 2451545.0 )/36525.0;
		c = Math.toRadians(0.6406161*T + 0.0000839*T*T + 0.000005*T*T*T);
		d = Math.toRadians(0.6406161*T + 0.0003041*T*T + 0.0000051*T*T*T);
		eps = Math.toRadians(0.556753*T - 0.0001185*T*T - 0.0000116*T*T*T);

		double[] M = new double[9];

		M[0] = Math.cos(c)*Math.cos(eps)*Math.cos(d) - Math.sin(c)*Math.sin(d);
		M[1] = -Math.sin(c)*Math.cos(eps)*Math.cos(d) - Math.cos(c)*Math.sin(d);
		M[2] = -Math.sin(eps)*Math.cos(d);
		M[3] = Math.cos(c)*Math.cos(eps)*Math.sin(d) + Math.sin(c)*Math.cos(d);
        M[4] = Math.cos(d)*Math.cos(c) + -Math.sin(c)*Math.cos(eps)*Math.sin(d);
        M[5] = Math.sin(d) * -Math.sin(eps);
        M[6] = Math.cos(c)*Math.sin(eps);
        M[7] = Math.sin(eps) * -Math.sin(c);
        M[8] = Math.cos(eps);

        return M;
	}

	/**
	 * RA and DEC in radians become a unit vector, which M rotates. The result is returned as its
	 * atan2 angle in [0, 2π) and its asin angle in [-π/2, π/2].
	 */
	public static double[] transformCoordinates(double RA, double DEC, double[] M){

		double[] vec1 = new double[3];
		double[] vec2 = new double[3];
		double alt, azi;

		vec1[0] = Math.cos(RA) * Math.cos(DEC);
		vec1[1] = Math.sin(RA) * Math.cos(DEC);
		vec1[2] = Math.sin(DEC);

		vec2[0] = M[0]* vec1[0] + M[1]* vec1[1] + M[2]* vec1[2] ;
		vec2[1] = M[3]* vec1[0] + M[4]* vec1[1] + M[5]* vec1[2] ;
		vec2[2] = M[6]* vec1[0] + M[7]* vec1[1] + M[8]* vec1[2] ;

		alt = Math.atan2(vec2[1], vec2[0]);

		if(alt < 0)
			alt += 2*Math.PI;

		azi = Math.asin(vec2[2]);

		return new double[] {alt,azi};
	}

	/**
	 * Truncates each part, so 12.5 gives "12 30 0"; for a negative value % keeps the sign, so
	 * every part comes out negative.
	 */
	public static String toSexagesimal(double Value){
		return Integer.toString( (int) Value ) + " " +
			Integer.toString( (int) ( (Value % 1.0) * 60 ) ) + " " +
			Integer.toString( (int) ( ( (Value % 1.0) * 60.0 ) % 1.0 * 60.0 ) );
	}

	/*converts hours, minutes and seconds to radians*/
	public static double hmsToRadians(String H, String M, String S){
		// For example, 6, 0, 0 gives 90 degrees, which is π/2 radians.
		return Math.toRadians(( Double.parseDouble( H ) + Double.parseDouble( M ) / 60.0 + Double.parseDouble( S ) / 3600.0 ) * 15.0 );
	}

}
