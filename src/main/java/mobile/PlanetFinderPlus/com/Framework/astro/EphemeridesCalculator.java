/*
 * Computes, on a worker thread, where catalogue bodies stand in the observer's sky and posts the
 * results to a Handler. The constructor loads semicolon-separated rows through EphemerisLoader.
 * run wraps those rows in TimedValueTable objects, turns each body's right ascension and
 * declination into azimuth and altitude, and sends them in a Bundle with what 0. It sends what 1
 * when playback reaches the end of its range. Between passes it either waits for requestUpdate or
 * the maxWait timeout, or advances a simulated time set by setRange and the hold setters. Setters
 * called from other threads change shared fields that the loop reads on its next pass.
 */
package mobile.PlanetFinderPlus.com.Framework.astro;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Framework.data.EphemerisLoader;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassPaints;

/**
 * start() runs the loop in run on its own thread, while the public setters are meant to be called
 * from other threads and take effect on the loop's next pass.
 */
public final class EphemeridesCalculator extends Thread {
    /**
     * Length in milliseconds of each idle sleep slice. requestUpdate can therefore end an idle
     * wait only at a slice boundary.
     */
    private int sleepMillis = 500;
    /**
     * Kept in radians and passed straight into Math.sin and Math.cos. Longitude, below, stays in
     * the units it was given and goes to Astronomy.hourAngle unchanged.
     */
    private Double latitudeRad;
    private Double longitude;
    /**
     * Step sizes in seconds for playback and for the two hold actions. Each is cast to int when
     * applied, so a fractional part is dropped.
     */
    private float stepSeconds, backwardStep, forwardStep;
    private AssetManager assets;
    /**
     * Parallel arrays from the loader. Rows are semicolon-separated records indexed by position,
     * the extra arrays hold the second value that interpolateValue blends with, and the name
     * arrays give the keys used in the coordinate maps.
     */
    private String[] primaryRows, secondaryRows, bodyNames, primaryExtra, secondaryExtra, secondaryNames;
    private EphemerisLoader loader;
    private TimedValueTable planetTable, starTable;
    private Handler handler;
    /**
     * Static, so one lock is shared by every instance. It guards building the tables and
     * recomputing the coordinate maps inside run.
     */
    private static Object LOCK = new Object();
    private CelestialCategory celType;
    /**
     * count is how many secondary rows updateStars and getSecondaryCoords visit, and maxWait
     * bounds an idle wait in milliseconds.
     */
    private int typeIndex, count, maxWait;
    /**
     * forward is true when the range start lies strictly before its end. bundleSent stops range
     * mode from resending an unchanged result on every pass.
     */
    private boolean hasSecondCatalog, wakeRequested, animating, playerMode, rangeMode, pendingFlag, forward,
            forwardHeld, backwardHeld, bundleSent;
    /**
     * rangeEnd and rangeLimit both start as copies of the same end date. playerDate is the moment
     * the shown positions refer to while playerMode is on.
     */
    private Calendar rangeStart, rangeEnd, playerDate, rangeLimit;
    /**
     * The simulated time that playback advances. It is mutated in place by add and
     * setTimeInMillis, and is also replaced by setRange and at the range end.
     */
    private volatile Calendar currentTime;
    /**
     * Reported once in the next Bundle as ISNEWCELTYPE and then cleared by run.
     */
    private volatile boolean newCelType = false;
    private ArrayList options;
    private static String TAG = "EphemeridesCalculator";
    /**
     * Scratch values overwritten for each body. The field named rightAscension actually ends up
     * holding the azimuth.
     */
    private Double altitude, azimuthX, azimuthY, rightAscension, hourAngle;
    /**
     * Map from body name to Double[]{azimuth, altitude}, both in radians. updatePlanets and
     * updateStars rebuild these on each computing pass.
     */
    public volatile HashMap planetCoords, starCoords;
    /**
     * Filled only for MILKYWAY by formatRows, one slot per body. That category therefore needs at
     * most ten rows.
     */
    private Double[] milkyWayAngles = new Double[10];
    /**
     * Public so other threads can stop the loop. Setting it false ends run after the current pass
     * finishes.
     */
    public volatile boolean running = true;
    private volatile boolean ready = false;

    /**
     * Loads the catalogue at once, so the arrays exist before the thread starts. Each array is
     * cloned so this object holds its own copies. The secondary arrays stay null unless
     * hasSecondCatalog is set.
     */
    public EphemeridesCalculator(Double latitude, Double longitude, int maxWait, Handler handler, AssetManager
            assets, boolean hasSecondCatalog, int count, CelestialCategory celType, boolean isNewCeltype, int
                                         catalogue, ArrayList options) {
        this.planetCoords = new HashMap();
        this.starCoords = new HashMap();
        this.bundleSent = false;
        this.playerMode = false;
        this.playerDate = Calendar.getInstance();
        this.hasSecondCatalog = hasSecondCatalog;
        this.rangeMode = false;
        this.forwardHeld = false;
        this.backwardHeld = false;
        this.pendingFlag = false;
        this.wakeRequested = false;
        this.animating = false;
        this.ready = true;

        this.count = count;
        this.celType = celType;
        this.options = options;
        newCelType = isNewCeltype;
        typeIndex = catalogue;
        this.assets = assets;

        loader = new EphemerisLoader(assets);
        loader.load(null, false, hasSecondCatalog, celType, options, true);
        primaryRows = loader.getMainValues().clone();
        primaryExtra = loader.getSecondValues().clone();
        bodyNames = loader.getThirdValues().clone();

        // Degrees to radians, for example 45 becomes about 0.785.
        latitudeRad = (Math.PI * latitude) / 180;
        this.longitude = longitude;
        this.maxWait = maxWait;

        if (this.hasSecondCatalog) {
            secondaryRows = loader.getFourthValues().clone();
            secondaryExtra = loader.getFifthValues().clone();
            secondaryNames = loader.getSixthValues().clone();
        }

        this.handler = handler;
    }

    /**
     * For each name, takes right ascension and declination from planetTable, forms the hour angle,
     * and stores azimuth and altitude in planetCoords. PLANETS and MYSKY use interpolate with the
     * playback flag and day, while every other category uses a plain lookup.
     */
    private void updatePlanets(Double longitude, Double latitude, String[] names,
                               boolean isSolarSystem, Calendar solarSystemDay) {
        int numPlanet = names.length;
        boolean usePlanetTable = celType == CelestialCategory.PLANETS
                || celType == CelestialCategory.MYSKY;

        for (int i = 0; i < numPlanet; i++) {
            Object response[];
            // right ascension (as a time of day) and declination of the body
            if (usePlanetTable) {
                response = planetTable.interpolate(names[i], isSolarSystem,
                        solarSystemDay, celType);
            } else {
                response = planetTable.lookup(names[i]);
            }

            // The table returns right ascension as a Calendar and declination as a Double in
            // radians, since it is fed directly into Math.sin.
            Calendar gmt = (Calendar) response[0];
            Double dec = (Double) response[1];
            int hh = gmt.get(Calendar.HOUR_OF_DAY);
            int mm = gmt.get(Calendar.MINUTE);
            int ss = gmt.get(Calendar.SECOND);
            Calendar aux = Calendar.getInstance();
            aux.set(0, 0, 0, hh, mm, ss); // only the time of day is used
            // hour angle
            if (isSolarSystem) {
                // Astronomy.hourAngle yields hours. Multiplying by 15 gives degrees, for example 2
                // h becomes 30 degrees, which is then converted to radians.
                hourAngle = Math.toRadians(15.0 * Astronomy.hourAngle(solarSystemDay,
                        isSolarSystem, longitude, aux));
            } else {
                hourAngle = Math.toRadians(15.0 * Astronomy.hourAngle(null,
                        isSolarSystem, longitude, aux));
            }

            // Standard altitude formula: sin h = sin δ sin φ + cos δ cos φ cos H.
            altitude = Math.asin(Math.sin(dec) * Math.sin(latitude) + Math.cos(dec)
                    * Math.cos(latitude) * Math.cos(hourAngle));
            // Both atan2 arguments carry an extra factor cos φ, which cancels while cos φ is
            // positive. The result is the azimuth measured from north toward east, in the range −π
            // to π.
            azimuthX = -Math.cos(dec) * Math.cos(latitude) * Math.sin(hourAngle);
            azimuthY = Math.sin(dec) - Math.sin(latitude) * Math.sin(altitude);
            // azimuth
            rightAscension = Math.atan2(azimuthX, azimuthY);
            planetCoords.put(names[i], new Double[]{rightAscension, altitude});

        }
    }

    /**
     * Same computation as updatePlanets, for the second catalogue. It always uses starTable.lookup
     * without interpolation, and it visits only the first count names, so count must not exceed
     * names.length.
     */
    private void updateStars(Double longitude, Double latitude, String[] names,
                             boolean isSolarSystem, Calendar solarSystemDay) {
        for (int i = 0; i < count; i++) {
            Object response[];
            // right ascension (as a time of day) and declination of the body
            response = starTable.lookup(names[i]);

            Calendar gmt = (Calendar) response[0];
            Double dec = (Double) response[1];
            int hh = gmt.get(Calendar.HOUR_OF_DAY);
            int mm = gmt.get(Calendar.MINUTE);
            int ss = gmt.get(Calendar.SECOND);
            Calendar aux = Calendar.getInstance();
            aux.set(0, 0, 0, hh, mm, ss); // only the time of day is used
            // hour angle
            if (isSolarSystem) {
                hourAngle = Math.toRadians(15.0 * Astronomy.hourAngle(solarSystemDay,
                        isSolarSystem, longitude, aux));
            } else {
                hourAngle = Math.toRadians(15.0 * Astronomy.hourAngle(null,
                        isSolarSystem, longitude, aux));
            }

            altitude = Math.asin(Math.sin(dec) * Math.sin(latitude) + Math.cos(dec)
                    * Math.cos(latitude) * Math.cos(hourAngle));
            azimuthX = -Math.cos(dec) * Math.cos(latitude) * Math.sin(hourAngle);
            azimuthY = Math.sin(dec) - Math.sin(latitude) * Math.sin(altitude);
            // azimuth
            rightAscension = Math.atan2(azimuthX, azimuthY);
            starCoords.put(names[i], new Double[]{rightAscension, altitude});
        }
    }

    /**
     * Blends the value at 0h UT (r) toward the value at the next 0h UT (d) by the fraction of the
     * day elapsed. Both ternary branches reduce to r + f·(d − r). For example, with r = 10, d = 12
     * and 06:00 UT, f is 0.25 and the result is "10.5". Any parse or calendar failure returns "0".
     */
    private static String interpolateValue(String r, String d, boolean sim,
                                           Calendar simDay) {
        String result = "0";
        try {
            Calendar now, midnight;
            now = Calendar.getInstance();
            // The day records are at 0h UT, so the day is counted from midnight UT.
            midnight = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (sim) {
                // In playback, the moment used is the simulated day, copied field by field into
                // the default-zone calendar. The UTC calendar takes the same instant before it is
                // cut back to midnight.
                now.set(simDay.get(Calendar.YEAR), simDay.get(Calendar.MONTH),
                        simDay.get(Calendar.DAY_OF_MONTH), simDay.get(Calendar.HOUR_OF_DAY),
                        simDay.get(Calendar.MINUTE), simDay.get(Calendar.SECOND));
                midnight.setTimeInMillis(simDay.getTimeInMillis());
            }
            midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH),
                    midnight.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            float ra = Float.parseFloat(r);
            float dec = Float.parseFloat(d);

            // fraction of a day elapsed since midnight UT
            float hours = (now.getTimeInMillis() - midnight
                    .getTimeInMillis()) / 8.64E7f;
            // A negative difference is turned positive rather than clamped, so a moment before
            // midnight blends by its distance from midnight.
            hours = Math.abs(hours);

            float factor = ra > dec ? ra - (hours * (ra - dec)) : ra
                    + (hours * (dec - ra));
            result = String.valueOf(factor);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public final void run() {

        // A Looper is prepared so this thread can own handlers. It is quit at the end, so the
        // thread ends once running turns false.
        Looper.prepare();
        // Runs at most once. A non-null primaryRows leaves at the break. A null one throws inside
        // equals, and the catch raises idx, so the single reload below runs and then the loop
        // condition fails.
        for (int idx = 0; idx <= 0; ) {

            boolean nothing = false;

            try {
                // reload the catalogue if it has not been loaded yet
                if (primaryRows.equals(null)) {
                    nothing = true;
                    idx++;
                }
            } catch (NullPointerException ne) {
                nothing = true;
                idx++;
            }

            if (nothing == false) {
                break;
            }

            loader = new EphemerisLoader(assets);
            loader.load(null, false, hasSecondCatalog, celType, options, true);
            primaryRows = loader.getMainValues().clone();
            primaryExtra = loader.getSecondValues().clone();
            bodyNames = loader.getThirdValues().clone();

            if (hasSecondCatalog) {
                secondaryRows = loader.getFourthValues().clone();
                secondaryExtra = loader.getFifthValues().clone();
                secondaryNames = loader.getSixthValues().clone();
            }

            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Builds the tables before the first pass. The third argument is false only for PLANETS
        // and MYSKY, the categories read through interpolate. The other categories, and the star
        // table, pass true and are read through lookup.
        synchronized (LOCK) {
            if (celType == CelestialCategory.PLANETS
                    || celType == CelestialCategory.MYSKY) {
                planetTable = new TimedValueTable(primaryRows, primaryExtra, false);
            } else {
                planetTable = new TimedValueTable(primaryRows, primaryExtra, true);
            }
            if (hasSecondCatalog) {
                starTable = new TimedValueTable(secondaryRows, secondaryExtra, true);
            }
        }
        while (running) {
            // Time advances only while animating. Outside range mode it advances on every pass,
            // and inside range mode only when a hold has been requested.
            if (animating && (!rangeMode || (rangeMode && (forwardHeld || backwardHeld)))) {
                // day1 is the currentTime object itself, not a copy, while day2 is a separate copy
                // shifted by one step.
                Calendar day1 = currentTime;
                float seconds = stepSeconds;
                Calendar day2 = Calendar.getInstance();
                boolean cond1, cond2, flag = false;
                day2.set(day1.get(Calendar.YEAR), day1.get(Calendar.MONTH),
                        day1.get(Calendar.DATE), day1.get(Calendar.HOUR_OF_DAY),
                        day1.get(Calendar.MINUTE), day1.get(Calendar.SECOND));
                day2.add(Calendar.SECOND, (int) seconds);
                // A reload is needed when the step lands on another UT day (the day records are
                // at 0h UT), or when currentTime sits exactly at midnight UT. For example, 23:59:30
                // UT plus 60 s moves to the next date, so the tables are rebuilt for it.
                cond1 = (day1.getTimeInMillis() / 86400000L == day2.getTimeInMillis() / 86400000L);
                // Integer division of epoch milliseconds gives the UT day number. For example, 86
                // 399 999 ms and 86 400 000 ms fall in days 0 and 1.
                cond2 = (day1.getTimeInMillis() / 1000L % 86400L != 0);
                if (cond1 && cond2) {
                    flag = false;
                } else {
                    flag = true;
                }

                if (flag) {
                    // Loads rows for the moment one step ahead, the time playback is about to
                    // show. Only the row arrays and tables are replaced, and bodyNames and
                    // secondaryNames are not reassigned.
                    Calendar day = Calendar.getInstance();
                    day.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH),
                            currentTime.get(Calendar.DATE), currentTime.get(Calendar.HOUR_OF_DAY),
                            currentTime.get(Calendar.MINUTE), currentTime.get(Calendar.SECOND));
                    day.add(Calendar.SECOND, (int) stepSeconds);
                    loader.load(day, true, false, celType, options, true);

                    primaryRows = loader.getMainValues().clone();
                    primaryExtra = loader.getSecondValues().clone();

                    if (celType == CelestialCategory.PLANETS || celType == CelestialCategory.MYSKY) {
                        planetTable = new TimedValueTable(primaryRows, primaryExtra, false);
                    } else {
                        planetTable = new TimedValueTable(primaryRows, primaryExtra, true);
                    }

                    if (hasSecondCatalog) {
                        starTable = new TimedValueTable(loader.getFourthValues().clone(), loader.getFifthValues().clone(), true);
                    }

                }
                // Plain playback with no hold. playerDate records the current time before it
                // steps, so the positions computed on this pass belong to the time before the
                // step.
                if (!forwardHeld && !backwardHeld) {
                    //case fwd
                    cond1 = (currentTime.compareTo(rangeEnd) == -1);
                    cond2 = (currentTime.compareTo(rangeEnd) == 0);
                    if (cond1 || cond2) {
                        // Forward case. For example, with rangeLimit 12:00:00, a 600 s step and
                        // current 11:55:00, playerDate becomes 11:55:00, the step lands on
                        // 12:05:00, and currentTime is parked at 11:59:59 while range mode starts
                        // and message 1 is sent.
                        if (forward) {
                            setPlayerDate(currentTime);
                            currentTime.add(Calendar.SECOND, (int) stepSeconds);
                            cond1 = (rangeLimit.compareTo(currentTime) == -1);
                            cond2 = (rangeLimit.compareTo(currentTime) == 0);
                            if (cond1 || cond2) {
                                setRangeMode(true);
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                currentTime = Calendar.getInstance();
                                currentTime.set(rangeLimit.get(Calendar.YEAR),
                                        rangeLimit.get(Calendar.MONTH), rangeLimit
                                                .get(Calendar.DATE), rangeLimit
                                                .get(Calendar.HOUR_OF_DAY),
                                        rangeLimit.get(Calendar.MINUTE),
                                        rangeLimit.get(Calendar.SECOND) - 1);
                            }
                        }
                    }
                    //case bw
                    cond1 = (currentTime.compareTo(rangeEnd) == 1);
                    cond2 = (currentTime.compareTo(rangeEnd) == 0);
                    if (cond1 || cond2) {
                        // Backward case. The time moves back toward the earlier rangeEnd only when
                        // stepSeconds is negative. On reaching or passing rangeLimit, currentTime
                        // is parked one second after it.
                        if (!forward) {
                            setPlayerDate(currentTime);
                            currentTime.add(Calendar.SECOND, (int) stepSeconds);
                            cond1 = (rangeLimit.compareTo(currentTime) == 1);
                            cond2 = (rangeLimit.compareTo(currentTime) == 0);
                            if (cond1 || cond2) {
                                currentTime = Calendar.getInstance();
                                currentTime
                                        .set(rangeLimit.get(Calendar.YEAR), rangeLimit
                                                        .get(Calendar.MONTH), rangeLimit
                                                        .get(Calendar.DATE), rangeLimit
                                                        .get(Calendar.HOUR_OF_DAY),
                                                rangeLimit.get(Calendar.MINUTE), rangeLimit
                                                        .get(Calendar.SECOND) + 1);
                                setRangeMode(true);
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                } else {
                    // Hold while the range runs forward, accepted only while currentTime is
                    // strictly before rangeEnd.
                    cond1 = (currentTime.compareTo(rangeEnd) == -1);
                    cond2 = (forward);
                    if (cond1 && cond2) {
                        if (forwardHeld) {
                            currentTime.add(Calendar.SECOND, (int) forwardStep);
                            cond1 = rangeStart.compareTo(currentTime) == 1;
                            if (cond1) {
                                // The 500 ms offsets keep currentTime strictly inside the range.
                                // This keeps the strict comparison with rangeEnd passing, so later
                                // holds still move the time. Meanwhile playerDate shows the bound
                                // itself.
                                currentTime.setTimeInMillis(rangeStart.getTimeInMillis() + 500);
                                setPlayerDate(rangeStart);
                            } else {
                                setPlayerDate(currentTime);
                            }
                        }
                        if (backwardHeld) {
                            currentTime.add(Calendar.SECOND, (int) backwardStep);
                            cond1 = (rangeLimit.compareTo(currentTime) == -1);
                            if (cond1) {
                                currentTime.setTimeInMillis(rangeLimit.getTimeInMillis() - 500);
                                setPlayerDate(rangeLimit);
                            } else {
                                setPlayerDate(currentTime);
                            }

                        }
                    }
                    // Hold while the range runs backward. The steps are negated, so the same hold
                    // setters move time the other way, and the clamps mirror the forward case.
                    cond1 = (currentTime.compareTo(rangeEnd) == 1);
                    cond2 = (!forward);
                    if (cond1 && cond2) {
                        if (forwardHeld) {
                            currentTime.add(Calendar.SECOND, (int) (forwardStep * -1));
                            cond1 = (rangeStart.compareTo(currentTime) == -1);
                            if (cond1) {
                                currentTime.setTimeInMillis(rangeStart.getTimeInMillis() - 500);
                                setPlayerDate(rangeStart);
                            } else {
                                setPlayerDate(currentTime);
                            }
                        }
                        if (backwardHeld) {
                            currentTime.add(Calendar.SECOND, (int) (backwardStep * -1));
                            cond1 = (rangeLimit.compareTo(currentTime) == 1);
                            if (cond1) {
                                currentTime.setTimeInMillis(rangeLimit.getTimeInMillis() + 500);
                                setPlayerDate(rangeLimit);
                            } else {
                                setPlayerDate(currentTime);
                            }
                        }
                    }
                }
            }
            // Recomputes positions under LOCK. The hold flags are cleared so each hold request
            // moves the time only once. Clearing them also means the send test below sees them as
            // false, so resetting bundleSent is what makes this pass's result go out.
            synchronized (LOCK) {
                if (!rangeMode || (rangeMode && (forwardHeld || backwardHeld))) {
                    forwardHeld = false;
                    backwardHeld = false;
                    bundleSent = false;
                    // playerMode decides whether the playback day reaches the table and hour-angle
                    // calls. Otherwise the hour angle is computed with a null day.
                    updatePlanets(longitude, latitudeRad, bodyNames, playerMode,
                            playerDate);
                    if (hasSecondCatalog) {
                        updateStars(longitude, latitudeRad, secondaryNames,
                                playerMode, playerDate);
                    }
                }
            }

            try {
                if (!rangeMode || (rangeMode && (forwardHeld || backwardHeld))
                        || !bundleSent) {
                    Bundle b = new Bundle();
                    // With a second catalogue the raw coordinate maps are sent. Otherwise the
                    // formatted rows, the azimuth array and the milky way angles are sent, and
                    // formatRows fills those angles during this step for MILKYWAY.
                    if (hasSecondCatalog) {
                        b.putSerializable("CELESTIALDATAPLANETS", planetCoords);
                        b.putSerializable("CELESTIALDATASTARS", starCoords);
                    } else {
                        b.putSerializable("CELESTIALDATA", formatRows(planetCoords, playerMode, playerDate, celType));
                        b.putSerializable("AZCOORDS", lookupCoords(bodyNames));
                        b.putSerializable("MILKYAZ", milkyWayAngles);
                    }
                    b.putBoolean("ISPLAYER", playerMode);
                    b.putSerializable("PLAYERDATE", playerDate);
                    b.putBoolean("ISNEWCELTYPE", newCelType);
                    b.putSerializable("CELTYPE", celType);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.setData(b);
                    handler.sendMessage(msg);
                    if (newCelType) {
                        newCelType = false;
                    }
                    bundleSent = true;
                }

                if (!animating) {
                    // Idle wait in sleepMillis slices. For example, with maxWait 2000 and slices
                    // of 500, waitTime values 0 to 4 pass the test, giving up to five sleeps (2.5
                    // s) unless requestUpdate arrives first.
                    for (int waitTime = 0; (!wakeRequested)
                            && waitTime * sleepMillis <= maxWait; waitTime++) {
                        sleep(sleepMillis);
                    }
                    wakeRequested = false;
                }
                // In range mode this paces the loop at about 200 ms per pass. While animating
                // outside range mode there is no pause between passes.
                if (rangeMode) {
                    sleep(200);
                }
            } catch (InterruptedException e) {
                Log.i(TAG, "was interrupted!!");
                e.printStackTrace();
                // An interrupt ends the loop, and the thread then ends.
                running = false;
            }
        }
        // Releases the looper prepared at the start of run.
        Looper.myLooper().quit();
    }

    /**
     * Converts degrees to radians, as the constructor does. The new value is used on the next
     * computing pass.
     */
    public final void setLatitude(double latitude) {
        latitudeRad = (Math.PI * latitude) / 180;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Cuts the idle wait in run short at the next slice boundary. The flag is cleared after that
     * wait.
     */
    public final void requestUpdate() {
        wakeRequested = true;
    }

    /**
     * Stops time from advancing. Later passes still compute positions for playerDate while
     * playerMode stays on.
     */
    public final void stopAnimating() {
        animating = false;
    }

    /**
     * Turning range mode on clears bundleSent, so the next pass sends one Bundle even though no
     * recompute happens.
     */
    public final void setRangeMode(boolean isOn) {
        if (isOn) {
            bundleSent = false;
        }
        rangeMode = isOn;
    }

    /**
     * Later passes give Astronomy.hourAngle a null day and call interpolate with false.
     */
    public final void disablePlayerMode() {
        playerMode = false;
    }

    /**
     * Writes the fields into the existing playerDate object rather than replacing it. Only the
     * date and time down to seconds change.
     */
    private void setPlayerDate(Calendar day) {
        playerDate.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DATE), day.get(Calendar.HOUR_OF_DAY),
                day.get(Calendar.MINUTE), day.get(Calendar.SECOND));
    }

    /**
     * Returns the field itself, so changes by the caller reach this object.
     */
    public final String[] getBodyNames() {
        return bodyNames;
    }

    public final String[] getSecondaryNames() {
        return secondaryNames;
    }

    /**
     * Sets up playback from startDay to endDay with a step of seconds. Both ends are copied into
     * fresh default-zone calendars. If startDay is not today in UTC, or endDay is neither today
     * nor tomorrow, the rows are reloaded for startDay first. In every case playback starts and
     * the idle wait is woken.
     */
    public final void setRange(Calendar startDay, Calendar endDay, float seconds) {
        Calendar sidNull, sidTomorrow;
        String[] sidBuff, secondBuff, mainBuff;
        bundleSent = false;
        // Calendar.compareTo gives −1, 0 or 1 here, so equal ends count as backward.
        if (startDay.compareTo(endDay) == -1) {
            forward = true;
        } else {
            forward = false;
        }
        currentTime = Calendar.getInstance();
        currentTime.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH),
                startDay.get(Calendar.DATE), startDay.get(Calendar.HOUR_OF_DAY),
                startDay.get(Calendar.MINUTE), startDay.get(Calendar.SECOND));
        rangeStart = Calendar.getInstance();
        rangeStart.set(startDay.get(Calendar.YEAR), startDay.get(Calendar.MONTH),
                startDay.get(Calendar.DATE), startDay.get(Calendar.HOUR_OF_DAY),
                startDay.get(Calendar.MINUTE), startDay.get(Calendar.SECOND));
        rangeEnd = Calendar.getInstance();
        rangeEnd.set(endDay.get(Calendar.YEAR), endDay.get(Calendar.MONTH),
                endDay.get(Calendar.DATE), endDay.get(Calendar.HOUR_OF_DAY),
                endDay.get(Calendar.MINUTE), endDay.get(Calendar.SECOND));
        rangeLimit = Calendar.getInstance();
        rangeLimit.set(endDay.get(Calendar.YEAR), endDay.get(Calendar.MONTH),
                endDay.get(Calendar.DATE), endDay.get(Calendar.HOUR_OF_DAY),
                endDay.get(Calendar.MINUTE), endDay.get(Calendar.SECOND));
        this.stepSeconds = seconds;
        boolean sameDay = false;
        sidNull = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Replaces the time of day with the current sidereal time. toSexagesimal must return three
        // space-separated integers for the parses below to succeed.
        sidBuff = Astronomy.toSexagesimal(Astronomy.siderealTime(sidNull))
                .split(" ");
        sidNull.set(sidNull.get(Calendar.YEAR), sidNull.get(Calendar.MONTH),
                sidNull.get(Calendar.DATE), Integer.parseInt(sidBuff[0]), Integer
                        .parseInt(sidBuff[1]), Integer.parseInt(sidBuff[2]));
        sidTomorrow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        sidTomorrow.add(Calendar.DATE, 1);
        sidBuff = Astronomy.toSexagesimal(Astronomy.siderealTime(sidTomorrow))
                .split(" ");
        sidTomorrow.set(sidTomorrow.get(Calendar.YEAR), sidTomorrow
                .get(Calendar.MONTH), sidTomorrow.get(Calendar.DATE), Integer
                .parseInt(sidBuff[0]), Integer.parseInt(sidBuff[1]), Integer
                .parseInt(sidBuff[2]));
        // sameDay checks only year, month and date, so the sidereal time set above does not affect
        // these tests. For example, a start today at 20:00 and an end tomorrow at 02:00 skip the
        // reload.
        sameDay = sameDay(startDay, sidNull);
        if ((sameDay(endDay, sidTomorrow) || sameDay(endDay, sidNull))
                && sameDay) {
            playerMode = true;
            animating = true;
            wakeRequested = true;
        } else {
            // Rebuilds only planetTable from rows for startDay, and starTable is left as it was.
            loader.load(startDay, true, false, celType, options, true);
            mainBuff = loader.getMainValues().clone();
            secondBuff = loader.getSecondValues().clone();
            planetTable = new TimedValueTable(mainBuff, secondBuff, false);
            playerMode = true;
            animating = true;
            wakeRequested = true;
        }
    }

    /**
     * Compares calendar date fields, each read in its own calendar's time zone. Two calendars in
     * different zones can therefore differ for the same instant.
     */
    private static boolean sameDay(Calendar cal1, Calendar cal2) {
        return ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE));
    }

    /**
     * Reloads rows for the present moment and rebuilds planetTable. starTable and the name arrays
     * are not touched.
     */
    public final void refreshData() {
        loader.load(Calendar.getInstance(), true, hasSecondCatalog, celType, options, true);
        primaryRows = loader.getMainValues().clone();
        primaryExtra = loader.getSecondValues().clone();
        planetTable = new TimedValueTable(primaryRows, primaryExtra, false);
    }

    /**
     * Computes second-catalogue positions for the present time into a new map, using a freshly
     * built table. It works like updateStars but leaves starCoords as it was. It needs the
     * secondary arrays loaded and count within their length.
     */
    public final Map getSecondaryCoords() {
        Double longitude = this.longitude;
        Double latitude = this.latitudeRad;
        String[] names = secondaryNames;
        TimedValueTable table = new TimedValueTable(secondaryRows, secondaryExtra, true);
        Map result = new HashMap();
        for (int i = 0; i < count; i++) {
            Object response[];
            // right ascension (as a time of day) and declination of the body
            response = table.lookup(names[i]);

            Calendar gmt = (Calendar) response[0];
            Double dec = (Double) response[1];
            int hh = gmt.get(Calendar.HOUR_OF_DAY);
            int mm = gmt.get(Calendar.MINUTE);
            int ss = gmt.get(Calendar.SECOND);
            Calendar aux = Calendar.getInstance();
            // Only the time of day matters, so year, month and day are set to zero.
            aux.set(0, 0, 0, hh, mm, ss); // only the time of day is used
            // hour angle
            hourAngle = Math.toRadians(15.0 * Astronomy.hourAngle(null,
                    false, longitude, aux));

            altitude = Math.asin(Math.sin(dec) * Math.sin(latitude) + Math.cos(dec)
                    * Math.cos(latitude) * Math.cos(hourAngle));
            azimuthX = -Math.cos(dec) * Math.cos(latitude) * Math.sin(hourAngle);
            azimuthY = Math.sin(dec) - Math.sin(latitude) * Math.sin(altitude);
            // azimuth
            rightAscension = Math.atan2(azimuthX, azimuthY);
            result.put(names[i], new Double[]{rightAscension, altitude});
        }
        return result;
    }

    /**
     * Each call is consumed by the next computing pass, which moves currentTime by one
     * forwardStep.
     */
    public final void setForwardHeld() {
        forwardHeld = true;
    }

    public final void setBackwardHeld() {
        backwardHeld = true;
    }

    /**
     * The value is cast to int when applied, so 1.9 acts as 1 second.
     */
    public final void setBackwardStep(float seconds) {
        backwardStep = seconds;
    }

    public final void setForwardStep(float seconds) {
        forwardStep = seconds;
    }

    public final String[] getSecondaryRows() {
        return secondaryRows;
    }

    public final String[] getPrimaryRows() {
        return primaryRows;
    }

    /**
     * Sets how many secondary rows are processed. It must not exceed the length of secondaryNames,
     * or updateStars reads past the end.
     */
    public final void setCount(int newCount) {
        count = newCount;
    }

    /**
     * Turns each body into one semicolon-separated string that starts with name, azimuth in
     * radians and altitude in degrees, followed by brightness and catalogue fields. The field
     * order depends on the category. A body missing from azCoords throws when its entry is read.
     */
    private String[] formatRows(HashMap azCoords, boolean playerMode, Calendar playerDate, CelestialCategory celType) {
        float star;
        int len = bodyNames.length, idx;
        String[] res = new String[len];
        String name, magnitude;
        // For PLANETS, output row i takes body idx through a fixed table. For example, row 0 holds
        // body 7 and row 5 holds body 0. The values 7, 2, 9, 3, 1, 0, 6, 8, 4, 5 cover 0 to 9 once
        // each, and any row past 9 repeats body 0.
        if (celType == CelestialCategory.PLANETS) {
            for (int i = 0; i < len; i++) {
                switch (i) {
                    case 0:
                        idx = 7;
                        break;
                    case 1:
                        idx = 2;
                        break;
                    case 2:
                        idx = 9;
                        break;
                    case 3:
                        idx = 3;
                        break;
                    case 4:
                        idx = 1;
                        break;
                    case 5:
                        idx = 0;
                        break;
                    case 6:
                        idx = 6;
                        break;
                    case 7:
                        idx = 8;
                        break;
                    case 8:
                        idx = 4;
                        break;
                    case 9:
                        idx = 5;
                        break;
                    default:
                        idx = 0;
                        break;
                }
                // Brightness is chosen by output position i, not by idx. Field 5 is blended with
                // the extra row's field 5 for the current or playback time, then fields 4, 3, 6,
                // 7, 8 and 9 follow, with "xxx" when field 9 is missing.
                res[i] = bodyNames[idx]
                        + ";" + ((Double[]) azCoords.get(bodyNames[idx]))[0]
                        + ";" + ((Double[]) azCoords.get(bodyNames[idx]))[1]
                        * (180 / Math.PI)
                        + ";"
                        + brightnessFactor(i, 0f, celType)
                        + ";"
                        + interpolateValue(primaryRows[idx].split(";")[5],
                        primaryExtra[idx].split(";")[5], playerMode,
                        playerDate)
                        + ";"
                        + primaryRows[idx].split(";")[4]
                        + ";"
                        + primaryRows[idx].split(";")[3]
                        + ";"
                        + primaryRows[idx].split(";")[6]
                        + ";"
                        + primaryRows[idx].split(";")[7]
                        + ";"
                        + primaryRows[idx].split(";")[8] + ";"
                        + splitField(primaryRows[idx], ";", 9, "xxx");
            }
        } else if (this.celType == CelestialCategory.MYSKY) {
            for (int i = 0; i < len; i++) {
                // In MYSKY, field 5 labels the kind of body, and field 4 is a magnitude parsed as
                // a float for non-planets.
                name = primaryRows[i].split(";")[5];
                magnitude = primaryRows[i].split(";")[4];
                if (name.equals("PLANET")) {
                    // Planets get a fixed brightness by name. Then field 5, the magnitude, fields
                    // 3, 6, 7 and 9, and finally field 8 or "xxx" are appended.
                    res[i] = bodyNames[i] + ";" + ((Double[]) azCoords.get(bodyNames[i]))[0]
                            + ";" + ((Double[]) azCoords.get(bodyNames[i]))[1] * (180 / Math.PI)
                            + ";";
                    if (bodyNames[i].equals("SUN")) {
                        star = 1f;
                    } else if (bodyNames[i].equals("MERCURY")) {
                        star = 0.4f;
                    } else if (bodyNames[i].equals("VENUS")) {
                        star = 0.6f;
                    } else if (bodyNames[i].equals("MOON")) {
                        star = 0.95f;
                    } else if (bodyNames[i].equals("MARS")) {
                        star = 0.5f;
                    } else if (bodyNames[i].equals("JUPITER")) {
                        star = 0.9f;
                    } else if (bodyNames[i].equals("SATURN")) {
                        star = 0.9f;
                    } else if (bodyNames[i].equals("URANUS")) {
                        star = 0.8f;
                    } else if (bodyNames[i].equals("NEPTUNE")) {
                        star = 0.7f;
                    } else if (bodyNames[i].equals("PLUTO")) {
                        star = 0.3f;
                    } else {
                        star = 1f;
                    }
                    res[i] += (star + ";");
                    res[i] += primaryRows[i].split(";")[5] + ";";
                    res[i] += magnitude + ";";
                    res[i] += primaryRows[i].split(";")[3] + ";";
                    res[i] += primaryRows[i].split(";")[6] + ";";
                    res[i] += primaryRows[i].split(";")[7] + ";";
                    res[i] += primaryRows[i].split(";")[9] + ";";
                    res[i] += splitField(primaryRows[i], ";", 8, "xxx");
                } else {
                    if (name.equals("STAR")) {
                        // Stars and unlabelled kinds take CompassPaints.computeRedShift of the
                        // magnitude, and galaxies take computeBlueShift.
                        star = CompassPaints.computeRedShift(
                                Float.parseFloat(magnitude));
                    } else if (name.equals("GALAXY")) {
                        star = CompassPaints.computeBlueShift(
                                Float.parseFloat(magnitude));
                    } else {
                        star = CompassPaints.computeRedShift(
                                Float.parseFloat(magnitude));
                    }
                    res[i] = bodyNames[i];
                    res[i] += ((";" + ((Double[]) azCoords.get(bodyNames[i]))[0])
                            + ";" + (((Double[]) azCoords.get(bodyNames[i]))[1] * (180 / Math.PI)) + ";");
                    res[i] += (star + ";");
                    res[i] += primaryRows[i].split(";")[5] + ";";
                    res[i] += magnitude + ";";
                    res[i] += primaryRows[i].split(";")[3] + ";";
                    res[i] += primaryRows[i].split(";")[6] + ";";
                    res[i] += primaryRows[i].split(";")[7] + ";";
                    res[i] += primaryRows[i].split(";")[9] + ";";
                    res[i] += splitField(primaryRows[i], ";", 8, "xxx");
                }
            }
        } else {
            float firstStar = 0f;
            for (int i = 0; i < len; i++) {
                String mag = primaryRows[i].split(";")[4];
                // Fields follow in the order 6, 4 (magnitude), 3, 5, 7 and 8, then 9 or "xxx".
                // Brightness comes from the magnitude or a per-category constant.
                res[i] = bodyNames[i] + ";" + ((Double[]) azCoords.get(bodyNames[i]))[0]
                        + ";" + ((Double[]) azCoords.get(bodyNames[i]))[1] * (180 / Math.PI)
                        + ";" + brightnessFactor(i, Float.parseFloat(mag), celType)
                        + ";" + primaryRows[i].split(";")[6]
                        + ";" + mag + ";" + primaryRows[i].split(";")[3]
                        + ";" + primaryRows[i].split(";")[5] + ";"
                        + primaryRows[i].split(";")[7] + ";"
                        + primaryRows[i].split(";")[8] + ";"
                        + splitField(primaryRows[i], ";", 9, "xxx");
                // In MILKYWAY, row 6's azimuth is the reference for all angles. With fewer than
                // seven rows it stays 0.
                if (celType == CelestialCategory.MILKYWAY && i == 6) {
                    firstStar = Float.parseFloat(res[6].split(";")[1]);
                }
            }
            if (celType == CelestialCategory.MILKYWAY) {
                for (int i = 0; i < len; i++) {
                    // Adds field 7 of each row to the reference and wraps the sum into −π to π.
                    // For example, 3.0 plus 1.0 gives 4.0, which exceeds π, so 2π is subtracted to
                    // give about −2.283.
                    milkyWayAngles[i] = (firstStar + Double.parseDouble(primaryRows[i].split(";")[7]));
                    if (milkyWayAngles[i] > 2 * Math.PI) {
                        milkyWayAngles[i] -= 2 * Math.PI;
                    }
                    if (milkyWayAngles[i] < -2 * Math.PI) {
                        milkyWayAngles[i] += 2 * Math.PI;
                    }
                    if (milkyWayAngles[i] > Math.PI) {
                        milkyWayAngles[i] -= 2 * Math.PI;
                    }
                    if (milkyWayAngles[i] < -Math.PI) {
                        milkyWayAngles[i] += 2 * Math.PI;
                    }

                }
            }
        }
        return res;
    }

    /**
     * For PLANETS the value depends on position i, and position 0 and any position above 9 give 1.
     * Star and galaxy categories derive it from magnitude. Categories not listed also give 1.
     */
    private static float brightnessFactor(int i, float magnitude, CelestialCategory type) {
        float result = 1f;
        switch (type) {
            case PLANETS:
                switch (i) {
                    case 1:
                        result = 0.4f;
                        break;
                    case 2:
                        result = 0.6f;
                        break;
                    case 3:
                        result = 0.95f;
                        break;
                    case 4:
                        result = 0.5f;
                        break;
                    case 5:
                        result = 0.9f;
                        break;
                    case 6:
                        result = 0.9f;
                        break;
                    case 7:
                        result = 0.8f;
                        break;
                    case 8:
                        result = 0.7f;
                        break;
                    case 9:
                        result = 0.3f;
                        break;
                }
                break;
            case BR_STARS:
                result = CompassPaints.computeRedShift(magnitude);
                break;
            case CLO_STARS:
                result = CompassPaints.computeRedShift(magnitude);
                break;
            case BR_GALAXIES:
                result = CompassPaints.computeBlueShift(magnitude);
                break;
            case CLO_GALAXIES:
                result = CompassPaints.computeBlueShift(magnitude);
                break;
            case CLO_GALGROUPS:
                result = 0.7f;
                break;
            case CLO_SUPCLUSTERS:
                result = 0.7f;
                break;
            case MILKYWAY:
                result = 0.4f;
                break;
            case UNI_EDGE:
                result = 0.7f;
                break;
        }
        return result;
    }

    /**
     * Returns field idx of buff, or def when the field does not exist, logging the row.
     * String.split drops trailing empty fields, so "a;b;;" has only two fields and asking for
     * index 9 yields def.
     */
    private static String splitField(String buff, String sep, int idx, String def) {
        try {
            def = buff.split(sep)[idx];
        } catch (Exception e) {
            Log.i(TAG, "crap in data for: " + buff + " at index: "
                    + idx + " return instead default: " + def);
        }
        return def;
    }

    /**
     * Collects only the azimuth of each named body, in the order of the given names. A name
     * missing from planetCoords throws on the null entry.
     */
    private Double[] lookupCoords(String[] bodiesNames) {
        Double[] res = new Double[bodiesNames.length];
        for (int i = 0; i < bodiesNames.length; i++) {
            res[i] = ((Double[]) planetCoords.get(bodiesNames[i]))[0];
        }
        return res;
    }
}
