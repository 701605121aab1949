/*
 * Turns accelerometer, magnetometer, rotation-vector and gyroscope readings into a camera-style
 * azimuth, pitch and roll, and drives a MapListener from them. onSensorChanged caches each reading
 * and builds a rotation matrix, blended with gyro data when enabled. While locked through
 * lockOrientation, it instead uses the saved angles plus the deltas from setTargetAngles. Each
 * processed event caches trig values for the getMatrix getters and reports rounded degrees. About
 * every 300 ms it looks up the label under the view among points that sortSectors has bucketed,
 * and about every 100 ms it sends a bearing and distance toward the target given to setTarget.
 * setSectorData must run before label lookups or updateSectors, and the lookup and guidance paths
 * share currentLabel and targetMatched.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.constellation.ConstellationData4;
import mobile.PlanetFinderPlus.com.Framework.events.MapListener;

public final class AROrientationSensor extends OrientationSensor
{
    /**
     * Number of counted frames that must pass before a raised pitch can call listener.stop();
     * frames are counted only when capture mode is on.
     */
    private static int frameLimit = 50;

    // Half-width of the window (in radians) around the view direction in which a label counts as a match
    private static final double LABEL_TOLERANCE = 0.1221730520608666;
    
    /**
     * Sector buckets filled by sortSectors. Column 0 holds a point's first coordinate, which is
     * compared with azimuth, and column 1 its second coordinate, which is compared with the
     * negated pitch. Each bucket holds at most 200 points, so a 201st point in one sector throws
     * during sorting.
     */
    private double[][] sector0Points = new double[200][2];
    private double[][] sector1Points = new double[200][2];
    private double[][] sector2Points = new double[200][2];
    private double[][] sector3Points = new double[200][2];
    private double[][] sector4Points = new double[200][2];
    private double[][] sector5Points = new double[200][2];
    private double[][] sector6Points = new double[200][2];
    private double[][] sector7Points = new double[200][2];
    private double[][] sector12Points = new double[200][2];
    private double[][] sector13Points = new double[200][2];
    private double[][] sector14Points = new double[200][2];
    private double[][] sector15Points = new double[200][2];
    private double[][] sector8Points = new double[200][2];
    private double[][] sector9Points = new double[200][2];
    private double[][] sector10Points = new double[200][2];
    private double[][] sector11Points = new double[200][2];
    
    /**
     * Label for the point in the same row of the matching points array; sortSectors writes a point
     * and its label before advancing that sector's count, so they always share an index.
     */
    private String[] sector0Labels = new String[200];
    private String[] sector1Labels = new String[200];
    private String[] sector2Labels = new String[200];
    private String[] sector3Labels = new String[200];
    private String[] sector4Labels = new String[200];
    private String[] sector5Labels = new String[200];
    private String[] sector6Labels = new String[200];
    private String[] sector7Labels = new String[200];
    private String[] sector12Labels = new String[200];
    private String[] sector13Labels = new String[200];
    private String[] sector14Labels = new String[200];
    private String[] sector15Labels = new String[200];
    private String[] sector8Labels = new String[200];
    private String[] sector9Labels = new String[200];
    private String[] sector10Labels = new String[200];
    private String[] sector11Labels = new String[200];
    
    /**
     * Copy of the names passed to setSectorData, reused by updateSectors so that later calls only
     * need new positions; it stays null until setSectorData has run.
     */
    private String[] sectorNames;
    
    /**
     * Calibration offsets in whole degrees, read on each unlocked event and converted to radians
     * there; the pitch offset is subtracted and the azimuth offset added.
     */
    private int pitchOffset = 0;
    private int azimuthOffset = 0;
    
    /**
     * Trig of the latest angles, recomputed once per processed event so that the getMatrix getters
     * reduce to a few multiplications.
     */
    private float cosPitch = 0;
    private float sinPitch = 0;
    private float cosRoll = 0; 
    private float sinRoll = 0;
    private float roll = 0;
    /**
     * Cosine and sine of azimuth plus pi, so these hold the negated cosine and sine of azimuth;
     * the getters depend on this half-turn shift for their signs.
     */
    private float cosAzimuth = 0; 
    private float sinAzimuth = 0;

    /**
     * Counts frames in capture mode only while the stop condition is not met.
     */
    private int frameCount = 0; 
    
    /**
     * Angles captured by lockOrientation; while locked, each event's angles are these plus the
     * locked deltas.
     */
    private float savedPitch = 0;
    private float savedRoll = 0;
    private float savedAzimuth = 0;
    
    /**
     * lockMode holds the angle last passed to lockOrientation or setTargetAngles. Values 90 and
     * -90 swap which input drives pitch and azimuth, and they also change which listener calls
     * fire at the pitch limits.
     */
    private boolean locked = false;
    private int lockMode = 0;
    
    /**
     * Deltas come from setTargetAngles. The bases hold the drift between the current and saved
     * angles, captured when the lock angle changes, and are added to every later delta.
     */
    private float lockedAzimuthDelta = 0;
    private float azimuthBase = 0;
    private float lockedPitchDelta = 0;
    private float pitchBase = 0;
    private float lockedRollDelta = 0;
    
    /**
     * Receives every output: size, label, guidance, pause and stop calls. A listener must be
     * supplied, since it is called without a null check.
     */
    private MapListener listener;
    
    /**
     * Set only after setSectorData has filled the sectors. Being volatile, the write is visible to
     * whichever thread delivers sensor events.
     */
    private volatile boolean labelsLoaded = false;
    private boolean enabled = true;

    /**
     * Last rounded degrees sent through setSize, so the listener is called only when a
     * whole-degree value changes.
     */
    private int lastAzimuthDeg = 0;
    private int lastPitchDeg = 0;
    /**
     * Current azimuth and pitch rounded to whole degrees, recomputed on each processed event.
     */
    private int azimuthDeg;
    private int pitchDeg;

    /**
     * Number of valid rows in each sector. sortSectors resets these to zero on every call, so
     * stale rows beyond a count are ignored rather than cleared.
     */
    private int sector0Count = 0;
    private int sector1Count = 0;
    private int sector2Count = 0;
    private int sector3Count = 0;
    private int sector4Count = 0;
    private int sector5Count = 0;
    private int sector6Count = 0;
    private int sector7Count = 0;
    private int sector12Count = 0;
    private int sector13Count = 0;
    private int sector14Count = 0;
    private int sector15Count = 0;
    private int sector8Count = 0;
    private int sector9Count = 0;
    private int sector10Count = 0;
    private int sector11Count = 0;
    
    /**
     * These timestamps are static, so throttling is shared by every instance of the class. The
     * label lookup waits more than 300 ms between runs, and guidance more than 100 ms.
     */
    private static long sinceUpdateMs = 0;
    private static long sinceCompassMs = 0;
    private static long lastUpdateTime = 0;
    private static long lastCompassTime = 0;
    
    /**
     * Guidance toward the target runs only when this flag, targetSet and started are all true.
     */
    private boolean useCompassMode = false;
    private static String TAG = "AROrientation";
    /**
     * Label last passed to showMessage; static, so all instances share it, and the empty literal
     * means nothing is under the view.
     */
    private static String currentLabel = "";
    /**
     * When true, a newly shown label is first passed through ConstellationData4.getConstellation
     * before it is compared with targetLabel.
     */
    private boolean normalizeLabels = false;
    
    /**
     * Target angles are in radians and are compared with azimuth and pitch on each guidance tick.
     */
    private String targetLabel = "";
    private double targetAzimuth;
    private double targetPitch;
    private boolean targetSet = false;
    /**
     * Set or cleared only when the shown label changes or is cleared; while true, guidance calls
     * start2 instead of sending a bearing.
     */
    private boolean targetMatched = false;
    /**
     * Set by enableTracking; nothing in this class clears it.
     */
    private boolean started = false;
    /**
     * When false, the frame counter runs and a raised pitch can stop the listener; the constructor
     * sets it from lookOnlyMode.
     */
    private boolean noCaptureMode = true; 
    
    /**
     * Multipliers applied to the pitch and azimuth errors before atan2. They change the reported
     * bearing but not the distance, which uses the raw errors.
     */
    private double pitchGain;
    private double azimuthGain;
    /**
     * Last bearing and distance sent, so setMode and setIndex fire only when the value changes.
     */
    private int lastDistance = 0;
    private int lastBearing = 0;
    
    /**
     * useCamera turns on guidance mode and lookOnlyMode becomes noCaptureMode. All other state
     * starts from the field defaults, so label lookups stay off until setSectorData runs.
     */
    public AROrientationSensor(Context context, PlayerSettings s, float declination, MapListener l, boolean useCamera, boolean lookOnlyMode) 
    {
        super(context, s, declination);
        useCompassMode = useCamera;
        listener = l;
        noCaptureMode = lookOnlyMode;
    }

    /**
     * Sets guidance and label normalisation together; setTracking calls this with normalisation
     * set to the inverse of its celestial flag.
     */
    public void setOptions(boolean buseCompassMode, boolean bNormalizeLables)
    {
        useCompassMode = buseCompassMode;
        normalizeLabels = bNormalizeLables;
    }
    
    /**
     * Stores the target name and its angles in radians and arms guidance. targetMatched is left as
     * it is and is recomputed only when the shown label next changes.
     */
    public void setTarget(String label, double az, double p)
    {
        targetLabel = label;
        targetAzimuth = az; 
        targetPitch = p; 
        targetSet = true;
    }    
    
    /**
     * Cloning gives sectorNames its own array, so later changes to the caller's array do not reach
     * it. labelsLoaded is set only after the sort, so the first lookup sees complete buckets.
     */
    public void setSectorData(Double[] constPoints, String[] names, int constCount)
    {       
        sectorNames = (String[]) names.clone();
        sortSectors(constPoints, names, constCount);
        labelsLoaded = true;
    }
    
    /**
     * Re-buckets new positions against the names saved by setSectorData, so the points must come
     * in the same order as those names.
     */
    public void updateSectors(Double[] constPoints, int constCount)
    {
        sortSectors(constPoints, sectorNames, constCount);
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) 
    {
        
        // Each event updates one cached reading. The orientation below is then recomputed from
        // whatever readings are cached at that moment.
        switch (event.sensor.getType())
        {
        case Sensor.TYPE_GYROSCOPE:
            // Gyroscope samples are handed, with their nanosecond timestamp, to
            // updateGyroRotation. The fusion step below reads gyroRotationMatrix and the gyroReady
            // and gyroPending flags.
            gyroValues = (float[]) event.values.clone();
            updateGyroRotation(gyroValues, event.timestamp);
            break;
        case Sensor.TYPE_ROTATION_VECTOR:
            // Rotation-vector values are only stored here; they are used below when magnetic
            // sensors are turned off.
            rotationVectorValues = event.values.clone();
            break;
        case Sensor.TYPE_ACCELEROMETER:
            // With smoothing on, the copied values pass through lowPassAccelerometer and its
            // result becomes the cached reading. The clone keeps the event's buffer out of the
            // cache, since the platform may reuse it.
            if (settings.isSensorSmoothingEnabled())
                accelerometerValues = lowPassAccelerometer(event.values.clone());
            else
                accelerometerValues = event.values.clone();
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            // Magnetometer readings follow the same smoothing choice as the accelerometer, through
            // lowPassMagnetic.
            if (settings.isSensorSmoothingEnabled())
                magneticValues = lowPassMagnetic(event.values.clone());
            else
                magneticValues = event.values.clone();
            break;
        }
        
        // Both raw readings must exist before any angle is produced, even on the rotation-vector
        // path, so no orientation is computed until both sensors have reported.
        if (magneticValues != null && accelerometerValues != null) 
        {
            try 
            {
                // Unlocked, the angles come from the sensors; locked, they come from the saved
                // snapshot plus the deltas.
                if (locked == false)
                {
                    boolean ok = false;
                    // Rotation-vector path, used when magnetic sensors are turned off and a vector
                    // has arrived. Its matrix is used as is, with no gyro blending.
                    if (!settings.useMagneticSensors() && rotationVectorValues != null)
                    {
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVectorValues);
                        fusedRotationMatrix = rotationMatrix.clone();
                        ok = true;
                    }
                    else if (settings.useMagneticSensors() && magneticValues != null && accelerometerValues != null)
                    {
                        // getRotationMatrix returns false when the readings cannot give a matrix,
                        // for example near free fall. ok then stays false, and the angles keep
                        // their previous values for this event.
                        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues))
                        {
                            if (gyroscopeEnabled && settings.isGyroscopeEnabled())
                            {
                                // When gyroReady is set, the fused matrix is reseeded from the
                                // magnetometer matrix, so gyro integration starts again from an
                                // absolute orientation.
                                if (gyroReady)
                                {
                                    fusedRotationMatrix = rotationMatrix.clone();                                    
                                    gyroReady = false;
                                }
                                if (gyroPending)
                                {
                                    // Complementary blend: the gyro rotation is applied to the
                                    // previous fused matrix and weighted by fusionWeight, and the
                                    // magnetometer matrix fills the remainder. With a weight of
                                    // 0.9, the result is 90% gyro-propagated and 10% absolute,
                                    // which pulls accumulated drift back gradually.
                                    fusedRotationMatrix = addMatrices(scaleMatrix(fusionWeight, multiplyMatrices(fusedRotationMatrix, gyroRotationMatrix)), scaleMatrix(1 - fusionWeight, rotationMatrix));
                                    gyroPending = false;
                                }
                            }
                            else
                                fusedRotationMatrix = rotationMatrix.clone();
                            
                            ok = true;
                        }
                    }
                    
                    if (ok)
                    {
                        // Remapping the axes (X to X, Z to Y) makes getOrientation describe the
                        // direction out of the back of an upright device rather than the screen
                        // normal. getOrientation then fills azimuth, pitch and roll in radians, in
                        // that order.
                        SensorManager.remapCoordinateSystem(fusedRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
                        SensorManager.getOrientation(remappedMatrix, orientationAngles);
                    
                        // The pitch offset is converted and subtracted; an offset of 10 degrees
                        // lowers pitch by about 0.1745 rad.
                        float pitchAngle = orientationAngles[1] + ((float) Math.toRadians(-pitchOffset));
                        pitch = pitchAngle;
                        
                        // Roll shift by case: portrait with reverse orientation subtracts pi, and
                        // landscape with reverse orientation subtracts pi/2. Normal portrait
                        // subtracts pi/2, and normal landscape subtracts nothing.
                        if (settings.isReverseOrientation())
                        {
                            if (!settings.isLandscape())
                                roll = (float) (orientationAngles[2] - Math.PI);
                            else
                                roll = (float) (orientationAngles[2] - (Math.PI / 2));
                        }
                        else
                        {
                            if (settings.isLandscape())
                                roll = orientationAngles[2];
                            else
                                roll = (float) (orientationAngles[2] - (Math.PI / 2));
                        }
                        // Declination is added only on the magnetometer path; the rotation-vector
                        // path uses getOrientation's azimuth plus the offset.
                        double magneticDeclinationAngle = 0;
                        if (settings.useMagneticSensors())
                            magneticDeclinationAngle = Math.toRadians(magneticDeclination);
                        
                        azimuth = (float) (orientationAngles[0] + magneticDeclinationAngle + Math.toRadians(azimuthOffset));
                        // A single wrap back into [-pi, pi]. For example, 3.0 rad plus 0.3 rad of
                        // declination gives 3.3, which becomes 3.3 - 6.283 = -2.983. One step is
                        // enough while the added corrections stay under a full turn.
                        if (azimuth > Math.PI) 
                            azimuth += (Math.PI * -2); 
                        else if (azimuth < (-1  * Math.PI)) 
                            azimuth += (Math.PI * 2);
                    }
                }
                else
                {
                    // Locked pitch is not wrapped, so it can pass plus or minus pi/2, and the
                    // checks below react to that.
                    pitch = savedPitch + lockedPitchDelta;
                
                    // Past vertical, a side lock (90 or -90) clears the selection, and any other
                    // lock pauses the listener. Back inside the limits, a side lock calls hide and
                    // others call resume. These calls repeat on every locked event, not only when
                    // the limit is crossed.
                    if (pitch > (Math.PI / 2) || pitch < (-1 * (Math.PI / 2)))
                    {
                        if (lockMode == 90 || lockMode == -90)
                            listener.clearSelection();   
                        else
                            listener.pause(); 
                    }
                    else
                    {
                        if (lockMode == 90 || lockMode == -90)
                            listener.hide();
                        else
                            listener.resume();
                    }
                    
                    // Roll and azimuth are wrapped once into [-pi, pi]. For example, a saved roll
                    // of 3.0 plus a delta of 0.5 gives 3.5, which wraps to about -2.783.
                    roll = savedRoll + lockedRollDelta;
                    if (roll > Math.PI) 
                        roll += (Math.PI * -2); 
                    else if (roll < (-1  * Math.PI)) 
                        roll += (Math.PI * 2); 
                
                    azimuth = savedAzimuth + lockedAzimuthDelta;
                    if (azimuth > Math.PI) 
                        azimuth += (Math.PI * -2); 
                    else if (azimuth < (-1  * Math.PI)) 
                        azimuth += (Math.PI * 2);
                }
                // Trig is cached after both branches, so the getMatrix getters reflect the latest
                // event that reached this point.
                cosPitch = (float) Math.cos(pitch);
                sinPitch = (float) Math.sin(pitch);
                cosRoll = (float) Math.cos(roll);
                sinRoll = (float) Math.sin(roll);
                // Adding pi flips both values; at azimuth 0 the cached cosine is -1 and the sine
                // is about 0.
                cosAzimuth = (float) Math.cos(azimuth + Math.PI);
                sinAzimuth = (float) Math.sin(azimuth + Math.PI);
                // Whole-degree values drive setSize, so changes that vanish after rounding never
                // reach the listener; for example, 0.7854 rad rounds to 45.
                azimuthDeg = (int) Math.round(Math.toDegrees(azimuth));
                pitchDeg = (int) Math.round(Math.toDegrees(pitch));             
                
                if (azimuthDeg != lastAzimuthDeg || pitchDeg != lastPitchDeg)
                {
                    listener.setSize(azimuthDeg, pitchDeg);
                }
                lastAzimuthDeg = azimuthDeg;
                lastPitchDeg = pitchDeg;
                
                // Label lookups need loaded sector data and the enabled flag, and the 300 ms
                // window. lastUpdateTime is set before the lookup, so a lookup that fails still
                // waits for the next window.
                sinceUpdateMs = Calendar.getInstance().getTimeInMillis() - lastUpdateTime;
                if (labelsLoaded && enabled && sinceUpdateMs > 300)
                {
                    lastUpdateTime = Calendar.getInstance().getTimeInMillis();
                    updateLabel(pitch, azimuth);                    
                }
                
                sinceCompassMs = Calendar.getInstance().getTimeInMillis() - lastCompassTime;
                // Guidance needs compass mode, a target from setTarget and a call to
                // enableTracking, and is throttled to more than 100 ms between runs.
                if (useCompassMode && targetSet && started && sinceCompassMs > 100)
                {
                    lastCompassTime = Calendar.getInstance().getTimeInMillis();
                    // Pitch is taken with its sign flipped, as in the label lookup. targetPitch +
                    // pitch is therefore the remaining elevation error, and offCenterPitch is its
                    // negation.
                    double offCenterPitch = -(targetPitch + pitch);
                    
                    double pitchSignal = pitchGain * offCenterPitch;
                    double offCenterAz = targetAzimuth - azimuth;
                    
                    // The azimuth error is wrapped to the short way round: a target of 3.0 with
                    // azimuth -3.0 gives 6.0, which wraps to 6.0 - 6.283 = -0.283.
                    if (offCenterAz > Math.PI) 
                        offCenterAz = offCenterAz - (2 * Math.PI);
                    if (offCenterAz < (-1 * Math.PI)) 
                        offCenterAz = offCenterAz + (2 * Math.PI);
                    
                    double azSignal = azimuthGain * offCenterAz;
                                        
                    // Once a label lookup has matched the target, start2 is called on every
                    // guidance tick instead of sending a bearing and distance.
                    if (targetMatched) {
                        listener.start2();
                    }
                    else
                    {                    
                        // The bearing is the angle of the gain-scaled error vector in degrees,
                        // truncated toward zero. With both gains at 1, an azimuth error of 0.3 and
                        // an elevation error of 0.4 give atan2(-0.4, 0.3) = -53.13, sent as -53.
                        int toDeg = (int) Math.toDegrees(  Math.atan2(pitchSignal, azSignal));
                        
                        // Distance is ten times the length of the raw error vector and ignores the
                        // gains; the same errors give sqrt(100 * 0.09 + 100 * 0.16) = 5.
                        double length = Math.sqrt(offCenterAz * offCenterAz * 100 + (targetPitch + pitch) * (targetPitch + pitch) * 100);
                        int lengthPlus = (int) length;
                        
                        if (toDeg != lastBearing)
                            listener.setMode(toDeg);
                        if (lengthPlus != lastDistance)
                            listener.setIndex(lengthPlus);
        
                        lastBearing = toDeg; 
                        lastDistance = lengthPlus;
                    }
                }
                
                // Runs only when lookOnlyMode was false. Frames are counted only while the stop
                // condition fails, so once more than frameLimit have passed, stop is called on
                // every event while pitch stays raised.
                if (!noCaptureMode)
                {
                    // Pitch above 20 degrees once enough frames have passed stops the listener
                    if (pitch > 0.3490658503988659 && frameCount > frameLimit)
                        listener.stop();
                    else
                        frameCount++;
                }
            } 
            catch (Exception e) 
            {
                // Any exception is logged and the rest of this event is skipped; angles and
                // listener state keep whatever was set before the failure.
                Log.e(TAG, "Error occured in calculate phone AR orientation error is:\n" + e.getMessage() + e.getStackTrace().toString());
            }
        }
    }

    /**
     * Snapshots the current angles as the base for the locked path and records the lock angle,
     * after first calling listener.resume. Because lockMode is set here, a following
     * setTargetAngles call with the same angle keeps the existing bases.
     */
    public void lockOrientation(int angle)
    {
        listener.resume();
        savedPitch = pitch;
        savedRoll = roll;
        savedAzimuth = azimuth;
        lockMode = angle;
        locked = true; 
    }
    
    public void setTargetAngles(float az, float p, float r, int lockAngle)
    {
        // Java's % keeps the sign, so the azimuth input ends up in (-2pi, 2pi); for example, 7.0
        // becomes about 0.717.
        az = (float) (az % (2 * Math.PI));
        
        // The pitch input is clamped to plus or minus 2pi rather than wrapped.
        if (p >= 2*Math.PI)
            p = (float) (2 * Math.PI);
        else if (p <= (-1 *(2 * Math.PI)))
            p = (float) (-1 * (2 * Math.PI));
        
        // The roll input is wrapped once toward [-pi, pi], and then stored negated as the roll
        // delta.
        if (r >= Math.PI)
            r -= (2 * Math.PI);
        else if (r <= -1 * Math.PI)
            r += (2 * Math.PI);

        lockedRollDelta = -r;

        // We need to reset the base when we change the lock angle
        if (lockMode != lockAngle)
        { 
            // The base records how far the locked view has already moved from the snapshot, using
            // the angles of the last processed event; later deltas are added on top of it.
            azimuthBase = azimuth - savedAzimuth;
            pitchBase = pitch - savedPitch;
        }
        

        // Each lock angle maps the two inputs onto azimuth and pitch with its own swap and signs.
        // With az 0.2, p 0.1 and zero bases, lock angle 90 gives an azimuth delta of 0.1 and a
        // pitch delta of 0.2, while lock angle 0 gives 0.2 and -0.1.
        if (lockAngle == 0)
        {
            lockedAzimuthDelta = az + azimuthBase;
            lockedPitchDelta = (-p) + pitchBase;
        }
        else if (lockAngle == -90)
        {
            lockedAzimuthDelta = (-p) + azimuthBase;
            lockedPitchDelta = (-az) + pitchBase;
        }
        else if (lockAngle == 90)
        {
            lockedAzimuthDelta = p + azimuthBase;
            lockedPitchDelta = az + pitchBase;
        }
        else 
        {
            lockedAzimuthDelta = -az + azimuthBase;
            lockedPitchDelta = p + pitchBase;
        }
        // Recorded after the deltas are applied, so the next call can tell whether the lock angle
        // changed.
        lockMode = lockAngle;
    }
    
    /**
     * Only clears the flag. The next event takes its angles from the sensors again, and the saved
     * angles, deltas and bases are kept.
     */
    public void unlockOrientation()
    {
        locked = false;
    }
    
    /**
     * Because of the cached half-turn shift, this equals cos(pitch) * sin(azimuth). With Y and Z
     * it forms a unit vector: X squared plus Z squared is cos squared of pitch, and Y squared is
     * sin squared of pitch.
     */
    public float getMatrixX()
    {
        return -1 * cosPitch * sinAzimuth;
    }

    /**
     * The negated sine of pitch, so a positive pitch gives a negative Y.
     */
    public float getMatrixY()
    {
        return -1 * sinPitch;
    }

    public float getMatrixZ() 
    {
        // Equals -cos(pitch) * cos(azimuth) because of the shift; at pitch 0 and azimuth 0, (X, Y,
        // Z) is (0, 0, -1).
        return cosPitch * cosAzimuth;
    }
    public float getMatrixW() 
    {
        // W, U and V form a second unit vector that turns with roll. Expanding the products shows
        // it is perpendicular to (X, Y, Z) when W is paired with X, U with Y and V with Z.
        return sinPitch * sinAzimuth * sinRoll - cosAzimuth * cosRoll;
    }
    public float getMatrixU() 
    {
        // At roll 0 this is zero, so (W, U, V) lies in the plane where Y is zero.
        return -1 * cosPitch * sinRoll;
    }
    public float getMatrixV()
    {
        // At roll 0 and azimuth 0, V is about 0 and W is 1, giving (W, U, V) = (1, 0, 0).
        return -1 * sinPitch * cosAzimuth * sinRoll - sinAzimuth * cosRoll;
    }
    
    public void setEnabled(boolean enableState)
    {
        // Disabling stops only label lookups; angles, size updates and guidance keep running.
        enabled = enableState;    
    }
    
    public void setPitchOffset(int po)
    {
        // Given in degrees and read on each unlocked event, so a change applies from the next
        // event on.
        pitchOffset = po;
    }
    
    public void setAzimuthOffset(int az)
    {
        // Given in degrees and added to the azimuth before wrapping, on both sensor paths.
        azimuthOffset = az;
    }
    
    public void setPitchGain(double pg)
    {
        // Scales only the elevation part of the bearing's atan2 input.
        pitchGain = pg;
    }
    
    public void setAzimuthGain(double azg)
    {
        // Scales only the azimuth part of the bearing's atan2 input.
        azimuthGain = azg;
    }
    
    public void enableTracking()
    {
        // Sets started, which guidance also needs besides compass mode and a target.
        started = true;
    }

    /**
     * Turns guidance toward the target on or off. A target that is a celestial is matched by the
     * raw label; any other target (a constellation) by the constellation of the label's star.
     */
    public void setTracking(boolean tracking, boolean celestial)
    {
        // Turning tracking off clears compass mode but leaves started set, so turning it back on
        // resumes guidance at once.
        setOptions(tracking, !celestial);
        if (tracking)
            enableTracking();
    }
        
    // Buckets each point into one of sixteen sectors by the signs of its two coordinates and by 45-degree azimuth bands
    private void sortSectors(Double[] constPoints, String[] names, int constCount)
    {
        // labelCount advances once per pair, so names[k] labels the k-th pair.
        int i;
        int labelCount=0;
        
        // Counts are reset but old rows stay in place; later code reads only the first count rows
        // of each bucket.
        sector0Count=0;
        sector1Count=0;
        sector2Count=0;
        sector3Count=0;
        sector4Count=0;
        sector5Count=0;
        sector6Count=0;
        sector7Count=0;
        sector12Count=0;
        sector13Count=0;
        sector14Count=0;
        sector15Count=0;
        sector8Count=0;
        sector9Count=0;
        sector10Count=0;
        sector11Count=0;
        
        // Reads constCount + 10 pairs: i stays below 2 * constCount + 19, so the last pair starts
        // at 2 * constCount + 18. For example, constCount 5 reads 15 pairs. constPoints therefore
        // needs at least 2 * constCount + 20 entries, and names at least constCount + 10.
        for (i=0; i < (constCount * 2 + 20 - 1); i+=2 )
        {
            // A non-negative first and second coordinate goes to sectors 0 to 3, split at pi/4,
            // pi/2 and 3pi/4 of the first coordinate. For example, (1.0, 0.2) lands in sector 1,
            // since pi/4 < 1.0 <= pi/2.
            if (constPoints[i] >= 0 && constPoints[i+1] >= 0) // Quadrant 0
            {
                if (constPoints[i] <= Math.PI / 4)
                {
                    // The point's coordinates and its label are written at the same row before the
                    // count moves on.
                    sector0Points[sector0Count][0] = (constPoints[i]);
                    sector0Points[sector0Count][1] = constPoints[i+1];

                    sector0Labels[sector0Count] = names[labelCount];
                    sector0Count++;
                }
                else if (constPoints[i] <= Math.PI / 2 && constPoints[i] > Math.PI / 4)
                {
                    sector1Points[sector1Count][0] = (constPoints[i]);
                    sector1Points[sector1Count][1] = constPoints[i+1];

                    sector1Labels[sector1Count] = names[labelCount];
                    sector1Count++;
                }
                else if (constPoints[i] <= (Math.PI / 2 + Math.PI / 4) && constPoints[i] > Math.PI / 2)
                {  
                    sector2Points[sector2Count][0] = (constPoints[i]);
                    sector2Points[sector2Count][1] = constPoints[i+1]; 
                    sector2Labels[sector2Count] = names[labelCount];
                    sector2Count++;
                }
                else
                {
                    // Any first coordinate above 3pi/4 falls through to sector 3.
                    sector3Points[sector3Count][0] = constPoints[i];
                    sector3Points[sector3Count][1] = constPoints[i+1];

                    sector3Labels[sector3Count] = names[labelCount];
                    sector3Count++;
                }
            }
            else if (constPoints[i] < 0 && constPoints[i+1] >= 0)
            {
                if (constPoints[i] >= -(Math.PI / 4))
                {
                    sector4Points[sector4Count][0] = constPoints[i];
                    sector4Points[sector4Count][1] = constPoints[i+1];

                    sector4Labels[sector4Count] = names[labelCount];
                    sector4Count++;
                }
                else if (constPoints[i] >= -(Math.PI / 2) && constPoints[i] < -(Math.PI / 4))
                {
                    sector5Points[sector5Count][0] = constPoints[i];
                    sector5Points[sector5Count][1] = constPoints[i+1];

                    sector5Labels[sector5Count] = names[labelCount];
                    sector5Count++;
                }
                else if (constPoints[i] >= -(Math.PI / 2 + Math.PI / 4) && constPoints[i] < -(Math.PI / 2))
                {
                    sector6Points[sector6Count][0] = constPoints[i];
                    sector6Points[sector6Count][1] = constPoints[i+1]; 
                    sector6Labels[sector6Count] = names[labelCount];
                    sector6Count++;
                }
                else
                {
                    // First coordinates below -3pi/4 fall through to sector 7.
                    sector7Points[sector7Count][0] = constPoints[i];
                    sector7Points[sector7Count][1] = constPoints[i+1];

                    sector7Labels[sector7Count] = names[labelCount];
                    sector7Count++;
                }
            }
            else if (constPoints[i] < 0 && constPoints[i+1] < 0) 
            {
                if (constPoints[i] >= -(Math.PI / 4))
                {
                    sector8Points[sector8Count][0] = constPoints[i];
                    sector8Points[sector8Count][1] = constPoints[i+1];

                    sector8Labels[sector8Count] = names[labelCount];
                    sector8Count++;
                }
                else if (constPoints[i] >= -(Math.PI / 2) && constPoints[i] < -(Math.PI / 4))
                {
                    sector9Points[sector9Count][0] = constPoints[i];
                    sector9Points[sector9Count][1] = constPoints[i+1];

                    sector9Labels[sector9Count] = names[labelCount];
                    sector9Count++;
                }
                else if (constPoints[i] >= -(Math.PI / 2 + Math.PI / 4) && constPoints[i] < -(Math.PI / 2))
                {
                    sector10Points[sector10Count][0] = constPoints[i];
                    sector10Points[sector10Count][1] = constPoints[i+1]; 
                    sector10Labels[sector10Count] = names[labelCount];
                    sector10Count++;
                }
                else
                {
                    sector11Points[sector11Count][0] = constPoints[i];
                    sector11Points[sector11Count][1] = constPoints[i+1];

                    sector11Labels[sector11Count] = names[labelCount];
                    sector11Count++;
                }
            } 
            else
            {
                // The remaining case, a non-negative first and a negative second coordinate, goes
                // to sectors 12 to 15 using the positive bands.
                if (constPoints[i] <= Math.PI / 4)
                {
                    sector12Points[sector12Count][0] = (constPoints[i]);
                    sector12Points[sector12Count][1] = constPoints[i+1];

                    sector12Labels[sector12Count] = names[labelCount];
                    sector12Count++;
                }
                else if (constPoints[i] <= Math.PI / 2 && constPoints[i] > Math.PI / 4)
                {
                    sector13Points[sector13Count][0] = (constPoints[i]);
                    sector13Points[sector13Count][1] = constPoints[i+1];

                    sector13Labels[sector13Count] = names[labelCount];
                    sector13Count++;
                }
                else if (constPoints[i] <= (Math.PI / 2 + Math.PI / 4) && constPoints[i] > Math.PI / 2)
                {  
                    sector14Points[sector14Count][0] = (constPoints[i]);
                    sector14Points[sector14Count][1] = constPoints[i+1]; 
                    sector14Labels[sector14Count] = names[labelCount];
                    sector14Count++;
                }
                else
                {
                    sector15Points[sector15Count][0] = constPoints[i];
                    sector15Points[sector15Count][1] = constPoints[i+1];

                    sector15Labels[sector15Count] = names[labelCount];
                    sector15Count++;
                }
            }
            // Advanced after every pair, whichever bucket it went to, keeping names aligned with
            // points.
            labelCount++;
        }
    }
    
    /**
     * Chooses the one bucket whose signs and band match the view and scans only that bucket, so
     * candidates come only from the view's own band. The view's elevation is taken as -pitch, the
     * sign the second coordinate is bucketed by.
     */
    private void updateLabel(float pitch, float azimuth) 
    {       
        try 
        {                 
            int x = 0;
            int[] matches;
            // A non-negative -pitch searches sectors 0 to 7; a negative one searches sectors 12 to
            // 15 and 8 to 11.
            if (-pitch >= 0)
            {            
                // The azimuth bands mirror sortSectors. An azimuth of exactly 0 is searched in
                // sector 4, while sortSectors puts a first coordinate of 0 in sector 0.
                if (azimuth > 0 && azimuth <= Math.PI / 4)
                {
                    // Holds the row indexes of matches, with room for 20. A 21st match throws, and
                    // the catch at the end logs it, leaving this lookup's label state unchanged.
                    matches = new int[20];
                    for (int u=0; u < sector0Count; u++) {
                        // A point matches when both coordinates lie strictly inside the view plus
                        // or minus LABEL_TOLERANCE; for example, azimuth 0.5 accepts first
                        // coordinates in (0.378, 0.622).
                        if ((azimuth + LABEL_TOLERANCE) > sector0Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector0Points[u][0]) {    
                            if (-pitch + LABEL_TOLERANCE > sector0Points[u][1] && -pitch - LABEL_TOLERANCE < sector0Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                        }
                    }
                    // With no match, the listener is reset and targetMatched cleared only if a
                    // label was showing; the label is then cleared.
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    // A single match is shown directly, and only when its label is not the same
                    // String object as currentLabel. A label seen again therefore does not trigger
                    // another showMessage call.
                    if (x==1 && currentLabel != sector0Labels[matches[0]]) {
                        currentLabel = sector0Labels[matches[0]];
                        listener.showMessage(sector0Labels[matches[0]]);
                        
                        // targetMatched is recomputed only here, when the label changes. With
                        // normalisation, the label's getConstellation value is compared with
                        // targetLabel; otherwise the label itself is compared.
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        // findNearestIndex returns a position within matches, not a row, so the
                        // row is matches[mindex].
                        int mindex = findNearestIndex(matches, x, sector0Points, azimuth, pitch);
                        if (currentLabel != sector0Labels[matches[mindex]]) {
                            currentLabel = sector0Labels[matches[mindex]];
                            listener.showMessage(sector0Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > Math.PI / 4 && azimuth <= Math.PI / 2)
                {
                    // Sector 1 covers azimuth in (pi/4, pi/2]; for example, 1.2 rad lands here.
                    // The steps are the same as for sector 0.
                    matches = new int[20];
                    for (int u=0; u < sector1Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector1Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector1Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector1Points[u][1] && -pitch - LABEL_TOLERANCE < sector1Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    // The single-match path is the same as in sector 0, reading labels from
                    // sector1Labels.
                    if (x==1 && currentLabel != sector1Labels[matches[0]]) {
                        currentLabel = sector1Labels[matches[0]];
                        listener.showMessage(sector1Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        // Several candidates in sector 1 are resolved by the smallest squared
                        // distance of absolute values.
                        int mindex = findNearestIndex(matches, x, sector1Points, azimuth, pitch);
                        if (currentLabel != sector1Labels[matches[mindex]]) {
                            currentLabel = sector1Labels[matches[mindex]];
                            listener.showMessage(sector1Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > Math.PI / 2 && azimuth <= (Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 2 covers azimuth in (pi/2, 3pi/4], up to about 2.356 rad; for
                    // example, 2.0 rad lands here.
                    matches = new int[20]; 
                    for (int u=0; u < sector2Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector2Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector2Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector2Points[u][1] && -pitch - LABEL_TOLERANCE < sector2Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector2Labels[matches[0]]) {
                        currentLabel = sector2Labels[matches[0]];
                        listener.showMessage(sector2Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        // As in the other sectors, the nearest candidate replaces the label only
                        // if it is a different String object.
                        int mindex = findNearestIndex(matches, x, sector2Points, azimuth, pitch);
                        if (currentLabel != sector2Labels[matches[mindex]]) {
                            currentLabel = sector2Labels[matches[mindex]];
                            listener.showMessage(sector2Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > (Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 3 covers azimuth above 3pi/4 and up to pi, so headings near the wrap
                    // point are searched only on this positive side.
                    matches = new int[20]; 
                    for (int u=0; u < sector3Count; u++ ) {
                        if ((azimuth + LABEL_TOLERANCE) > sector3Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector3Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector3Points[u][1] && -pitch - LABEL_TOLERANCE < sector3Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector3Labels[matches[0]]) {
                        currentLabel = sector3Labels[matches[0]];
                        listener.showMessage(sector3Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector3Points, azimuth, pitch);
                        if (currentLabel != sector3Labels[matches[mindex]]) {
                            currentLabel = sector3Labels[matches[mindex]];
                            listener.showMessage(sector3Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= 0 && azimuth > -(Math.PI / 4))
                {
                    // Sector 4 covers azimuth in (-pi/4, 0], including exactly 0.
                    matches = new int[20];
                    for (int u=0; u < sector4Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector4Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector4Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector4Points[u][1] && -pitch - LABEL_TOLERANCE < sector4Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector4Labels[matches[0]]) {
                        currentLabel = sector4Labels[matches[0]];
                        listener.showMessage(sector4Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    // Ties between equally close candidates keep the first one found, in row
                    // order.
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector4Points, azimuth, pitch);
                        if (currentLabel != sector4Labels[matches[mindex]]) {
                            currentLabel = sector4Labels[matches[mindex]];
                            listener.showMessage(sector4Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= -(Math.PI / 4) && azimuth > -(Math.PI / 2))
                {
                    // Sector 5 covers azimuth in (-pi/2, -pi/4]; for example, -1.0 rad lands here.
                    matches = new int[20];
                    for (int u=0; u < sector5Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector5Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector5Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector5Points[u][1] && -pitch - LABEL_TOLERANCE < sector5Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector5Labels[matches[0]]) {
                        currentLabel = sector5Labels[matches[0]];
                        listener.showMessage(sector5Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector5Points, azimuth, pitch);
                        if (currentLabel != sector5Labels[matches[mindex]]) {
                            currentLabel = sector5Labels[matches[mindex]];
                            listener.showMessage(sector5Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= -(Math.PI / 2) && azimuth > -(Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 6 covers azimuth in (-3pi/4, -pi/2]; for example, -2.0 rad lands
                    // here.
                    matches = new int[20];
                    for (int u=0; u < sector6Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector6Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector6Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector6Points[u][1] && -pitch - LABEL_TOLERANCE < sector6Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector6Labels[matches[0]]) {
                        currentLabel = sector6Labels[matches[0]];
                        listener.showMessage(sector6Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector6Points, azimuth, pitch);
                        if (currentLabel != sector6Labels[matches[mindex]]) {
                            currentLabel = sector6Labels[matches[mindex]];
                            listener.showMessage(sector6Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else
                {
                    // Sector 7 takes any azimuth at or below -3pi/4, and any value that fits no
                    // earlier band.
                    matches = new int[20];
                    for (int u=0; u < sector7Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector7Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector7Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector7Points[u][1] && -pitch - LABEL_TOLERANCE < sector7Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector7Labels[matches[0]]) {
                        currentLabel = sector7Labels[matches[0]];
                        listener.showMessage(sector7Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {     
                        int mindex = findNearestIndex(matches, x, sector7Points, azimuth, pitch);
                        if (currentLabel != sector7Labels[matches[mindex]]) {
                            currentLabel = sector7Labels[matches[mindex]];
                            listener.showMessage(sector7Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
            }
            else
            {
                // For a negative -pitch, the same azimuth bands select sectors 12 to 15 for
                // positive azimuth and sectors 8 to 11 for zero or negative azimuth.
                if (azimuth > 0 && azimuth <= Math.PI / 4)
                {
                    // Sector 12 is the lower-elevation counterpart of sector 0, covering azimuth
                    // in (0, pi/4].
                    matches = new int[20];
                    for (int u=0; u < sector12Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector12Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector12Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector12Points[u][1] && -pitch - LABEL_TOLERANCE < sector12Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector12Labels[matches[0]]) {
                        currentLabel = sector12Labels[matches[0]];
                        listener.showMessage(sector12Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector12Points, azimuth, pitch);
                        if (currentLabel != sector12Labels[matches[mindex]]) {
                            currentLabel = sector12Labels[matches[mindex]];
                            listener.showMessage(sector12Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > Math.PI / 4 && azimuth <= Math.PI / 2)
                {
                    // Sector 13 covers azimuth in (pi/4, pi/2] for points whose second coordinate
                    // is negative.
                    matches = new int[20];
                    for (int u=0; u < sector13Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector13Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector13Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector13Points[u][1] && -pitch - LABEL_TOLERANCE < sector13Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector13Labels[matches[0]]) {
                        currentLabel = sector13Labels[matches[0]];
                        listener.showMessage(sector13Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector13Points, azimuth, pitch);
                        if (currentLabel != sector13Labels[matches[mindex]]) {
                            currentLabel = sector13Labels[matches[mindex]];
                            listener.showMessage(sector13Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > Math.PI / 2 && azimuth <= (Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 14 covers azimuth in (pi/2, 3pi/4] for points whose second coordinate
                    // is negative.
                    matches = new int[20]; 
                    for (int u=0; u < sector14Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector14Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector14Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector14Points[u][1] && -pitch - LABEL_TOLERANCE < sector14Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector14Labels[matches[0]]) {
                        currentLabel = sector14Labels[matches[0]];
                        listener.showMessage(sector14Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector14Points, azimuth, pitch);
                        if (currentLabel != sector14Labels[matches[mindex]]) {
                            currentLabel = sector14Labels[matches[mindex]];
                            listener.showMessage(sector14Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth > (Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 15 covers azimuth above 3pi/4 for points whose second coordinate is
                    // negative.
                    matches = new int[20]; 
                    for (int u=0; u < sector15Count; u++ ) {
                        if ((azimuth + LABEL_TOLERANCE) > sector15Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector15Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector15Points[u][1] && -pitch - LABEL_TOLERANCE < sector15Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector15Labels[matches[0]]) {
                        currentLabel = sector15Labels[matches[0]];
                        listener.showMessage(sector15Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector15Points, azimuth, pitch);
                        if (currentLabel != sector15Labels[matches[mindex]]) {
                            currentLabel = sector15Labels[matches[mindex]];
                            listener.showMessage(sector15Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= 0 && azimuth > -(Math.PI / 4))
                {
                    // Sector 8 covers azimuth in (-pi/4, 0] for points with both coordinates
                    // negative.
                    matches = new int[20];
                    for (int u=0; u < sector8Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector8Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector8Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector8Points[u][1] && -pitch - LABEL_TOLERANCE < sector8Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector8Labels[matches[0]]) {
                        currentLabel = sector8Labels[matches[0]];
                        listener.showMessage(sector8Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector8Points, azimuth, pitch);
                        if (currentLabel != sector8Labels[matches[mindex]]) {
                            currentLabel = sector8Labels[matches[mindex]];
                            listener.showMessage(sector8Labels[matches[mindex]]);
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= -(Math.PI / 4) && azimuth > -(Math.PI / 2))
                {
                    // Sector 9 covers azimuth in (-pi/2, -pi/4] for points with both coordinates
                    // negative.
                    matches = new int[20];
                    for (int u=0; u < sector9Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector9Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector9Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector9Points[u][1] && -pitch - LABEL_TOLERANCE < sector9Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector9Labels[matches[0]]) {
                        currentLabel = sector9Labels[matches[0]];
                        listener.showMessage(sector9Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector9Points, azimuth, pitch);
                        if (currentLabel != sector9Labels[matches[mindex]]) {
                            currentLabel = sector9Labels[matches[mindex]];
                            listener.showMessage(sector9Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else if (azimuth <= -(Math.PI / 2) && azimuth > -(Math.PI / 2 + Math.PI / 4))
                {
                    // Sector 10 covers azimuth in (-3pi/4, -pi/2] for points with both coordinates
                    // negative.
                    matches = new int[20];
                    for (int u=0; u < sector10Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector10Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector10Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector10Points[u][1] && -pitch - LABEL_TOLERANCE < sector10Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector10Labels[matches[0]]) {
                        currentLabel = sector10Labels[matches[0]];
                        listener.showMessage(sector10Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector10Points, azimuth, pitch);
                        if (currentLabel != sector10Labels[matches[mindex]]) {
                            currentLabel = sector10Labels[matches[mindex]];
                            listener.showMessage(sector10Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
                else
                {
                    // Sector 11 takes azimuth at or below -3pi/4, and anything left, for points
                    // with both coordinates negative.
                    matches = new int[20];
                    for (int u=0; u < sector11Count; u++) {
                        if ((azimuth + LABEL_TOLERANCE) > sector11Points[u][0] && (azimuth - LABEL_TOLERANCE) < sector11Points[u][0])
                            if (-pitch + LABEL_TOLERANCE > sector11Points[u][1] && -pitch - LABEL_TOLERANCE < sector11Points[u][1]) {
                                matches[x] = u;
                                x++;
                            }
                    }
                    if (x==0) {
                        if (currentLabel != "") {
                            listener.reset();
                            targetMatched = false;
                        }
                        currentLabel = "";
                    }
                    if (x==1 && currentLabel != sector11Labels[matches[0]]) {
                        currentLabel = sector11Labels[matches[0]];
                        listener.showMessage(sector11Labels[matches[0]]);
                        
                        if (normalizeLabels)
                        {
                            String normalName = ConstellationData4.getConstellation(currentLabel);
                            if (targetLabel.equals(normalName))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                        else
                        {
                            if (targetLabel.equals(currentLabel))
                                targetMatched = true;
                            else
                                targetMatched = false;
                        }
                    }
                    if (x > 1) {
                        int mindex = findNearestIndex(matches, x, sector11Points, azimuth, pitch);
                        if (currentLabel != sector11Labels[matches[mindex]]) {
                            currentLabel = sector11Labels[matches[mindex]];
                            listener.showMessage(sector11Labels[matches[mindex]]);
                            
                            if (normalizeLabels)
                            {
                                String normalName = ConstellationData4.getConstellation(currentLabel);
                                if (targetLabel.equals(normalName))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                            else
                            {
                                if (targetLabel.equals(currentLabel))
                                    targetMatched = true;
                                else
                                    targetMatched = false;
                            }
                        }
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            // Any exception, such as more than 20 matches, is logged and ends this lookup; the 300
            // ms wait still applies before the next one.
            Log.e(TAG, "Error occured in calculate phone AR orientation error is:\n Occured on line:\n0\n" + e.getMessage() + e.getStackTrace().toString());
        }
    }
    
    // Returns the position in lookup of the point closest to (a, p), comparing absolute values
    private static int findNearestIndex(int[] lookup, int size, double[][] points, float a, float p)
    {
        // The first candidate seeds the minimum, so finalIndex stays 0 unless a strictly closer
        // point follows. With size 0 the method returns 0.
        double smallestFound = 0;
        int finalIndex = 0;
        for (int i = 0; i < size; i++)
        {
            if (i == 0)
                smallestFound = (Math.abs(a) - Math.abs(points[lookup[i]][0]))*(Math.abs(a) - (Math.abs(points[lookup[i]][0]))) + (Math.abs(p) - Math.abs(points[lookup[i]][1]))*(Math.abs(p) - (Math.abs(points[lookup[i]][1])));
            else
            {
                double dist = (Math.abs(a) - Math.abs(points[lookup[i]][0]))*(Math.abs(a) - (Math.abs(points[lookup[i]][0]))) + (Math.abs(p) - Math.abs(points[lookup[i]][1]))*(Math.abs(p) - (Math.abs(points[lookup[i]][1])));
                // Strict less-than keeps the earliest of equally close points.
                if (dist < smallestFound)
                {
                    finalIndex = i;
                    smallestFound = dist;
                }
            }
        }
        return finalIndex;
    }
    
    public int getRollDegrees()
    {
        // Rounded to the nearest degree; a roll of -1.5708 rad gives -90.
        return (int) Math.round(Math.toDegrees(roll) );
    }
    
    public float getRoll()
    {
        // The roll from the latest processed event, including the orientation-dependent shift or
        // the locked delta.
        return roll;
    } 

}
