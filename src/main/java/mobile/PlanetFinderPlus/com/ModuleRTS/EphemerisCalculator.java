package mobile.PlanetFinderPlus.com.ModuleRTS;

import java.util.Calendar;
import java.util.TimeZone;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Framework.astro.Astronomy;

/**
 * Positions and rise, transit and set times of one object around one day. The records are the
 * widget records of the current, next and previous day (";;Y M D h m s;dec;..." with the right
 * ascension as h m s and the declination in radians, taken at 0 h UT); dates[0] is
 * "Y M D h m s" with the sidereal time at 0 h UT of the current day. Positions between the records
 * are interpolated over the three days; the events follow the three-day interpolation method.
 */
final class EphemerisCalculator {
	private static final double DAY_MILLIS = 86400000.0;
	private final double[] rightAscension = new double[3]; // degrees: previous, current, next day
	private final double[] declination = new double[3];   // degrees
	private final double siderealAtMidnight;                // degrees, at 0 h UT of the current day
	private final long midnightUt;                          // 0 h UT of the current day

	EphemerisCalculator(String[] dates, String today, String next, String previous,
						CelestialCategory type, String mySkyKind) {
		String[] d = dates[0].split(" ");
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(Integer.parseInt(d[0]) + 1900, Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]), 0, 0, 0);
		midnightUt = utc.getTimeInMillis();
		siderealAtMidnight = 15.0 * (Double.parseDouble(d[3]) + Double.parseDouble(d[4]) / 60.0
				+ Double.parseDouble(d[5]) / 3600.0);
		// Only solar-system bodies move between the records; other objects keep today's place.
		boolean moving = type == CelestialCategory.PLANETS || "PLANET".equals(mySkyKind);
		String[] records = moving ? new String[]{previous, today, next} : new String[]{today, today, today};
		for (int i = 0; i < 3; i++) {
			String[] fields = records[i].split(";");
			String[] ra = fields[2].trim().split(" +");
			int n = ra.length;
			rightAscension[i] = Math.toDegrees(Astronomy.hmsToRadians(ra[n - 3], ra[n - 2], ra[n - 1]));
			declination[i] = Math.toDegrees(Double.parseDouble(fields[3]));
		}
		// Keep the right ascension continuous across 0 h.
		for (int i = 0; i < 3; i += 2) {
			if (rightAscension[i] - rightAscension[1] > 180) rightAscension[i] -= 360;
			if (rightAscension[i] - rightAscension[1] < -180) rightAscension[i] += 360;
		}
	}

	/**
	 * Returns {azimuth, altitude} in radians; the azimuth is 0 at north, positive to the east,
	 * within -π..π. With utFields the calendar's fields hold UT (the caller took the zone offset
	 * off), otherwise it is an ordinary local time.
	 */
	Double[] computePositions(double longitude, double latitudeRad, Calendar time,
							  CelestialCategory type, boolean utFields) {
		long millis = time.getTimeInMillis();
		if (utFields) {
			Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			utc.clear();
			utc.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH),
					time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
			millis = utc.getTimeInMillis();
		}
		double n = (millis - midnightUt) / DAY_MILLIS;
		double dec = Math.toRadians(interpolate(declination, n));
		double hourAngle = Math.toRadians(localHourAngle(n, longitude));
		double altitude = Math.asin(Math.sin(dec) * Math.sin(latitudeRad)
				+ Math.cos(dec) * Math.cos(latitudeRad) * Math.cos(hourAngle));
		double azimuth = Math.atan2(-Math.cos(dec) * Math.cos(latitudeRad) * Math.sin(hourAngle),
				Math.sin(dec) - Math.sin(latitudeRad) * Math.sin(altitude));
		return new Double[]{azimuth, altitude};
	}

	/**
	 * Returns {rise, transit, set, status} for the local day of todayDate. The times are local
	 * calendars within that day. Status is 1 when the object stays above the horizon all day, -1
	 * when it stays below, and 0 otherwise; in both first cases all three times are the transit.
	 */
	Object[] computeEvents(double longitude, double latitudeRad, Calendar todayDate, SkyBodyType type) {
		double horizon = horizonAltitude(type);
		double zone = (todayDate.get(Calendar.ZONE_OFFSET) + todayDate.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
		double dec = Math.toRadians(declination[1]);
		double cosH0 = (Math.sin(Math.toRadians(horizon)) - Math.sin(latitudeRad) * Math.sin(dec))
				/ (Math.cos(latitudeRad) * Math.cos(dec));
		// Fractions of the local day, counted from local midnight.
		double transit = normalize((rightAscension[1] - longitude - siderealAtMidnight) / 360.0 + zone);
		int status = cosH0 < -1 ? 1 : cosH0 > 1 ? -1 : 0;
		double h0 = status == 0 ? Math.toDegrees(Math.acos(cosH0)) / 360.0 : 0;
		double[] m = {normalize(transit - h0), transit, normalize(transit + h0)};
		for (int pass = 0; pass < 3; pass++) {
			for (int i = 0; i < 3; i++) {
				if (status != 0 && i != 1) continue;
				double n = m[i] - zone;
				double h = Math.toRadians(localHourAngle(n, longitude));
				double d = Math.toRadians(interpolate(declination, n));
				if (i == 1) {
					m[i] -= Math.toDegrees(Math.atan2(Math.sin(h), Math.cos(h))) / 360.0;
				} else {
					double alt = Math.toDegrees(Math.asin(Math.sin(d) * Math.sin(latitudeRad)
							+ Math.cos(d) * Math.cos(latitudeRad) * Math.cos(h)));
					m[i] += (alt - horizon) / (360.0 * Math.cos(d) * Math.cos(latitudeRad) * Math.sin(h));
				}
			}
		}
		Object[] result = new Object[4];
		for (int i = 0; i < 3; i++) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(midnightUt + Math.round((normalize(m[status == 0 ? i : 1]) - zone) * DAY_MILLIS));
			result[i] = c;
		}
		result[3] = Integer.valueOf(status);
		return result;
	}

	/**
	 * Altitude of the centre at rise and set, in degrees: refraction and the Sun's half-disc; for
	 * the Moon also its parallax; the planets and the other objects take refraction alone.
	 */
	static double horizonAltitude(SkyBodyType type) {
		switch (type) {
			case SUN: return -0.8333;
			case MOON: return 0.125;
			default: return -0.5667;
		}
	}

	// Local hour angle in degrees at n days after 0 h UT of the current day.
	private double localHourAngle(double n, double longitude) {
		return siderealAtMidnight + 360.985647 * n + longitude - interpolate(rightAscension, n);
	}

	// Three-point interpolation of the previous, current and next day's values.
	private static double interpolate(double[] y, double n) {
		double a = y[1] - y[0];
		double b = y[2] - y[1];
		return y[1] + n / 2.0 * (a + b + n * (b - a));
	}

	private static double normalize(double fraction) {
		return fraction - Math.floor(fraction);
	}
}
