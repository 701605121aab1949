package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Configurations.RenderQuality;
import mobile.PlanetFinderPlus.com.Framework.events.LifecycleListener;
import mobile.PlanetFinderPlus.com.Utilities.FpsCounter;

/**
 * Class for manipulating orientation sensors.
 * Computes the phone's azimuth and pitch, optionally fusing gyroscope data, and notifies a listener
 * when the phone points towards one of the set targets.
 */
public class OrientationSensor implements SensorEventListener {
    //Logging Tag
    protected String logTag = "Orientation";

    /**
     * The magnetic value.
     */
    protected static float[] magneticValues = new float[3];
    /**
     * The rotation vector value.
     */
    protected static float[] rotationVectorValues = new float[3];
    /**
     * The acceleration value.
     */
    protected static float[] accelerometerValues = new float[3];

    /**
     * Filter state is static and shared by all instances. It starts at zero, so early readings are
     * pulled toward zero. At alpha 0.75, one sample reaches 25% of a steady value and four reach
     * about 68%.
     */
    private static float[] accelerometerFiltered = new float[3];
    private static float[] magneticFiltered = new float[3];
    private static float filterAlpha = 0.75f;

    // Rotation matrix from the accelerometer/magnetometer or the rotation vector.
    protected static final float[] rotationMatrix = new float[9];
    // Rotation matrix remapped to the X and Z axes.
    protected static final float[] remappedMatrix = new float[9];
    // Orientation holds the azimuth, pitch, and roll that is eventually used to calculate the phone's orientation.
    protected static final float[] orientationAngles = new float[3];
    // The orientation values obtained from the remapped matrix.
    protected static final float[] remappedOrientation = new float[3];


    /**
     * The array which holds gyroscope values.
     */
    protected static float[] gyroValues = new float[3];

    /**
     * The quaternion representing the gyroscope's rotation.
     */
    private static final float[] gyroQuaternion = new float[4];
    /**
     * Rotation over the latest gyro interval, built from gyroQuaternion.
     */
    protected static final float[] gyroRotationMatrix = new float[9];
    // The fused rotation matrix (accelerometer/magnetometer + gyroscope).
    protected static float[] fusedRotationMatrix = new float[9];
    // The weight of the gyroscope in sensor fusion (0.0 to 1.0).
    protected static float fusionWeight = 0.9f;

    /**
     * The sensor manager.
     */
    private SensorManager sensorManager;
    /**
     * The magnetic field sensor.
     */
    private Sensor magneticSensor;
    /**
     * The rotation sensor.
     */
    private Sensor orientationSensor;
    /**
     * The gyroscope sensor.
     */
    private Sensor gyroscope;
    /**
     * The accelerometer sensor.
     */
    private Sensor accelerometer;

    private float gyroDeltaTime;
    private long lastGyroTime;

    /**
     * Indicates whether the gyroscope is enabled.
     */
    protected boolean gyroscopeEnabled = false;
    /**
     * Set by updateGyroRotation and cleared once fused, so each gyro delta is applied at most
     * once.
     */
    protected boolean gyroPending;

    /**
     * A boolean used to notify if the sensor is loaded with values.
     */
    protected boolean gyroReady;
    /**
     * The phone's accuracy.
     */
    protected int accuracy = 0;
    /**
     * The variable which holds the angle between the phone and heading north.
     */
    protected float azimuth = 0.0f;
    protected float smoothedAzimuth = 0.0f;
    /**
     * The phone's roll.
     */
    protected float roll = 0.0f;
    /**
     * The phone's pitch.
     */
    protected volatile float pitch = 0.0f;

    // Time (ms) elapsed since the hold started.
    private long elapsedHold = 0;
    // The time (ms) at which the hold started.
    private long holdStart = 0;
    // Duration (ms) of the hold.
    private long holdDuration = 4000;
    /**
     * While true, finish is deferred until holdDuration has passed since markTimeStamp.
     */
    private boolean holding = false;
    /**
     * Counts readings with pitch below −10°. They need not be consecutive, because the count
     * resets only on finish. With requiredStableCount 2, the fourth such reading finishes.
     */
    private int stableCount;
    // The number of readings required before finishing.
    private static int requiredStableCount = 2;

    private boolean smoothingEnabled = false;
    // The time (ms) for a half turn while animating.
    private int smoothingPeriod = 2500;

    private boolean animating = false;
    private long elapsedMs = 0;
    private long lastTime = 0;
    private long now = 0;
    private int speedMultiplier = 1;

    /**
     * An array of the targets.
     */
    private Double[] targets;
    /**
     * An array of the target names
     */
    private String[] targetNames;
    /**
     * A boolean that indicates if the class has targets set
     */
    private boolean hasTargets = false;
    // Indicates whether the snap to targets feature is enabled.
    private boolean snapToTargets = true;
    /**
     * The listener notified of target changes.
     */
    private LifecycleListener listener;
    /**
     * The player's settings.
     */
    protected PlayerSettings settings;
    /**
     * The phone's magnetic declination.
     */
    protected Float magneticDeclination;

    /**
     * The current target name.
     */
    private static String currentTargetName = "";
    /**
     * The calling activity.
     */
    private Context context;
    private FpsCounter fpsCounter;

    /**
     * Initializes a new OrientationSensor object.
     *
     * @param context The calling activity.
     * @param magneticDeclination The calculated magnetic declination of the user's location.
     * @param settings The player's settings.
     */
    public OrientationSensor(Context context, PlayerSettings settings, float magneticDeclination) {
        this.context = context;

        // Set the orientation settings.
        this.setSettings(settings);
        // fusionWeight is static, so this sets it for every instance. The listener constructor
        // uses 0.92.
        this.fusionWeight = 0.9f;

        this.magneticDeclination = magneticDeclination;

        // Must run after setSettings, because initSensors reads settings.usesMagneticField().
        initSensors();

        fpsCounter = new FpsCounter();

    }

    /**
     * Constructor for target snapping. Declination starts at 0, so azimuth stays magnetic until
     * setMagneticDeclination is called.
     */
    public OrientationSensor(Context context, PlayerSettings settings, LifecycleListener listener) {
        this.context = context;

        // Set the orientation settings.
        this.setSettings(settings);
        this.fusionWeight = 0.92f;

        this.listener = listener;

        this.magneticDeclination = 0f;

        initSensors();

        fpsCounter = new FpsCounter();
    }


    /**
     * Sets the target azimuths and their names.
     * @param azimuths An array of azimuths.
     * @param targetName An array of target names.
     */
    public final void setTargetsWithNames(Double[] azimuths, String[] targetName) {
        // targetNames is indexed in parallel with azimuths and must be at least as long. Only this
        // method enables snapping.
        this.targetNames = targetName;
        this.targets = azimuths;
        hasTargets = true;
    }

    /**
     * Sets the target azimuths.
     *
     * @param azimuths An array of azimuths.
     */
    public final void setTargets(Double[] azimuths) {
        // Replaces the azimuths but leaves hasTargets unchanged.
        this.targets = azimuths;
    }

    /**
     * Starts observing the sensors.
     */
    public final void startSensors() {

        // Sampling rate follows render quality: MAX is fastest, FAST is game, and MEDIUM or
        // anything else is UI. Magnetic mode uses magnetometer, accelerometer and optionally
        // gyroscope. Otherwise it uses magnetometer and rotation vector.
        if (settings.getRenderQuality() == RenderQuality.MEDIUM) {
            if (settings.usesMagneticField()) {
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                if (settings.isGyroEnabled()) {
                    // Registration success overrides the gyroscopeEnabled set by initSensors.
                    // gyroReady makes the next fusion reseed from the accelerometer/magnetometer.
                    if (!sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI)) {
                        gyroscopeEnabled = false;
                    } else {
                        gyroscopeEnabled = true;
                        gyroReady = true;
                    }
                }
            } else {
                sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
                sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            if (settings.getRenderQuality() == RenderQuality.MAX) {
                if (settings.usesMagneticField()) {
                    sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
                    if (settings.isGyroEnabled()) {
                        if (!sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_FASTEST)) {
                            gyroscopeEnabled = false;
                        } else {
                            gyroscopeEnabled = true;
                            gyroReady = true;
                        }
                    }
                } else {
                    sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_FASTEST);
                    sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                }
            } else {
                if (settings.getRenderQuality() == RenderQuality.FAST) {
                    if (settings.usesMagneticField()) {
                        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
                        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                        if (settings.isGyroEnabled()) {
                            if (!sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME)) {
                                gyroscopeEnabled = false;
                            } else {
                                gyroscopeEnabled = true;
                                gyroReady = true;
                            }
                        }
                    } else {
                        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
                        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
                    }
                } else {
                    if (settings.usesMagneticField()) {
                        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
                        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                        if (settings.isGyroEnabled()) {
                            if (!sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_UI)) {
                                gyroscopeEnabled = false;
                            } else {
                                gyroscopeEnabled = true;
                                gyroReady = true;
                            }
                        }
                    } else {
                        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
                        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
            }
        }


    }

    /**
     * Stops observing the sensor.
     */
    public final void stopSensors() {
        try {

            if (!sensorManager.equals(null) || sensorManager != null) {
                //As of now, unregister all listeners, even though magnetic plus rotation will neverrequire accelerometer.
                sensorManager.unregisterListener(this);
            }

        } catch (Exception erro) {
            Log.d(logTag, "Error occured in unregisterSensors , error is:" + erro.toString());

            StackTraceElement[] theStack = erro.getStackTrace();

            for (int i = 0; i < theStack.length; i++) {
                Log.d(logTag, "Error occured in onPause, stack trace class for element: " + i + ": " + theStack[i].getClassName());
                Log.d(logTag, "Error occured in onPause, stack trace file containing class for element: " + i + ": " + theStack[i].getFileName());
                Log.d(logTag, "Error occured in onPause, stack trace line number in source for class, for element: " + i + ": " + theStack[i].getLineNumber());

            }

        }
    }

    /**
     * Implementation of the method declared in the SensorEventListener interface.
     *
     * @param sensor   The declared sensor.
     * @param accuracy The phone's accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Only magnetometer accuracy is kept.
                this.accuracy = accuracy;
                break;

            default:
                break;
        }

    }

    /**
     * Implementation of the method declared in the SensorEventListener interface.
     *
     * @param event The updated sensor event.

     */
    @Override
    public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {

                case Sensor.TYPE_ACCELEROMETER:

                    if (settings.isFilterEnabled()) {
                        // The event's array is cloned so stored values are not altered by later
                        // events. With filtering on, accelerometerValues aliases the static filter
                        // buffer.
                        accelerometerValues = lowPassAccelerometer((float[]) event.values.clone());
                    } else {
                        accelerometerValues = (float[]) event.values.clone();
                    }
                    break;

                case Sensor.TYPE_GYROSCOPE:

                    gyroValues = (float[]) event.values.clone();
                    // updateGyroRotation normalises this array in place, so gyroValues ends as a
                    // unit axis when the rate is large enough.
                    updateGyroRotation(gyroValues, event.timestamp);

                    break;

                case Sensor.TYPE_ROTATION_VECTOR:
                    rotationVectorValues = (float[]) event.values.clone();
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:

                    if (settings.isFilterEnabled()) {
                        magneticValues = lowPassMagnetic((float[]) event.values.clone());
                    } else {
                        magneticValues = (float[]) event.values.clone();
                    }
                    this.accuracy = event.accuracy;

                    break;

                default:
                    break;


        }//switch
        // Every event recomputes orientation from the latest stored value of each sensor, not only
        // the one that changed.
        try {
        boolean rotOK = false;
        if (!settings.usesMagneticField() && rotationVectorValues != null) {
            // Use the rotation vector sensor

            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVectorValues);

            fusedRotationMatrix = rotationMatrix.clone();
            rotOK = true;
        } else if (settings.usesMagneticField() && magneticValues != null && accelerometerValues != null) {

            // This returns false when the readings can't give a matrix. Nothing downstream then
            // updates for this event.
            rotOK = SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);

            if (rotOK) {
                if (gyroscopeEnabled && settings.isGyroEnabled()) {
                    if (gyroReady) {
                        // The first fusion after registration seeds the fused matrix from the
                        // accelerometer/magnetometer, so gyro integration starts from an absolute
                        // orientation.
                        fusedRotationMatrix = rotationMatrix.clone();
                        gyroReady = false;
                    }

                    if (gyroPending) {
                        // Blends the matrices element by element as fusionWeight × (previous fused
                        // × gyro delta) + (1 − fusionWeight) × accelerometer/magnetometer matrix.
                        // At 0.9 this is 90% gyro-propagated and 10% absolute.
                        fusedRotationMatrix = addMatrices(
                                scaleMatrix(fusionWeight, multiplyMatrices(fusedRotationMatrix, gyroRotationMatrix)),
                                scaleMatrix(1 - fusionWeight, rotationMatrix)
                        );
                        gyroPending = false;
                    }
                } else {
                    fusedRotationMatrix = rotationMatrix.clone();
                }
            }
        }

        if (rotOK) {
            // Obtain the azimuth, pitch and roll.
            SensorManager.getOrientation(fusedRotationMatrix, orientationAngles);

            if (smoothingEnabled) {
                // Check whether azimuth is currently being sped up or slowed down.
                if (animating) {
                    // Find the difference in time.
                    now = Calendar.getInstance().getTimeInMillis();
                    // Advances speedMultiplier × π per smoothingPeriod. With 2500 ms and
                    // multiplier 1, 1250 ms adds π/2.
                    elapsedMs = now - lastTime;

                    // Set the azimuth.
                    smoothedAzimuth += speedMultiplier * Math.PI * (elapsedMs / (1.0f * smoothingPeriod));

                    // The remainder keeps the magnitude below 2π. The step below brings it into
                    // [−π, π].
                    smoothedAzimuth = (float) (smoothedAzimuth % (2 * Math.PI));

                    lastTime = now;
                }
                azimuth = smoothedAzimuth;
            } else {
                double azimuthInRadians = orientationAngles[0];

                // Declination is in degrees and is only added in magnetic-field mode.
                double declinationInRadians = settings.usesMagneticField() ? Math.toRadians(magneticDeclination) : 0.0;

                // Get the azimuth and add magnetic declination, in radians.
                azimuth = (float) (azimuthInRadians + declinationInRadians);

                if (settings.isLandscape()) {
                    // Landscape subtracts a quarter turn.
                    azimuth -= (Math.PI / 2);
                }
            }

            // Normalize the azimuth angle to the range [-PI, PI]
            if (azimuth > Math.PI) {
                // One adjustment suffices for values within one extra turn. For example, 3.5
                // becomes 3.5 − 6.283 = −2.78.
                azimuth += -2 * Math.PI;
            } else if (azimuth < -Math.PI) {
                azimuth += 2 * Math.PI;
            }

            // Pitch is taken from the matrix remapped to X and Z, while azimuth uses the
            // unremapped one.
            SensorManager.remapCoordinateSystem(fusedRotationMatrix,
                    SensorManager.AXIS_X, SensorManager.AXIS_Z,
                    remappedMatrix);
            SensorManager.getOrientation(remappedMatrix, remappedOrientation);

            pitch = remappedOrientation[1];

            // Deal with snapping.
            if (snapToTargets && hasTargets) {
                float pseudoAzimuth = azimuth;
                int count = 0;
                int[] temp = new int[10];

                // Check which targets the phone is pointing towards (within about 5 degrees).
                for (int i = 0; i < targets.length; i++) {
                    // Targets are in radians, and the window is ±0.0873 rad, about 5°.
                    if (angularDistance(targets[i], pseudoAzimuth) < 0.08726646324990228) {
                        temp[count] = i;
                        count++;
                    }
                }

                // If none of the targets are pointed towards, notify the listener.
                if (count == 0) {
                    if (currentTargetName != "") {
                        listener.begin();
                    }

                    // Clearing the name makes the next match report setProgress again.
                    currentTargetName = "";
                }

                // If the player is pointing towards one target, report its
                // progress.
                if (count == 1) {
                    // setProgress fires only when the matched target changes, so holding steady
                    // reports once.
                    if (!(currentTargetName == targetNames[temp[0]])) {
                        currentTargetName = targetNames[temp[0]];
                        listener.setProgress(temp[0]);
                    }
                }

                // If the player is pointing towards more than one target,
                // move towards the nearest.
                if (count > 1) {
                    // closestIndex indexes temp, not targets.
                    int closestIndex = 0;
                    double closestDiff = 0;
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            // Initializes.
                            closestDiff = angularDistance(targets[temp[i]], pseudoAzimuth);
                        } else if (angularDistance(targets[temp[i]], pseudoAzimuth) < closestDiff) {
                            // Finds the difference in angles.
                            closestDiff = angularDistance(targets[temp[i]], pseudoAzimuth);
                            closestIndex = i;
                        }
                    }

                    // Displays the target.
                    if (currentTargetName != targetNames[temp[closestIndex]]) {
                        currentTargetName = targetNames[temp[closestIndex]];
                        listener.setProgress(temp[closestIndex]);
                    }
                }
            }

            // −π/18 is −10°.
            if (pitch < -Math.PI / 18) {
                // Checks if the phone has been stable for a sufficient duration.
                if (stableCount > requiredStableCount) {
                    // If so, finish unless a hold is active.
                    if (holding) {
                        // Measured from markTimeStamp.
                        elapsedHold = Calendar.getInstance() .getTimeInMillis() - holdStart;

                        // Ends hold if time limit has been reached.
                        if (elapsedHold > holdDuration) {
                            holding = false;
                        }
                    } else {
                        // Reset so a later tilt needs fresh readings.
                        stableCount = 0;
                        listener.finish();
                    }
                } else {
                    // Increment the stable count.
                    stableCount++;
                }
            }

        }

    }
        catch(Exception erro){
        // Any exception in the computation is logged and this event is dropped.
        Log.e(logTag, "Error occured in calculate phone orientation error is:\n"+erro.getMessage());

        }//catch
    }//orientation calculation

    /**
     * Initializes the sensors and determines which sensors to use.
     * @return A boolean that indicates whether the required sensor is missing.
     */
    public final boolean initSensors() {
        boolean returnValue = false;
        // Returns true when the sensor the chosen mode needs is missing.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (settings.usesMagneticField()) {
            // Use accelerometer and magnetic field sensors.
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The gyroscope is used only when present and the SDK is above 8.
            if (sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() != 0 && Build.VERSION.SDK_INT > 8) {
                if (sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() != 0) {
                    gyroscope = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).get(0);
                    gyroscopeEnabled = true;
                } else {
                    gyroscopeEnabled = false;
                }
            } else {
                gyroscopeEnabled = false;
            }
            // Reports gyro support back to the settings.
            settings.setGyroSupported(gyroscopeEnabled);
            // Check if a magnetic sensor is not available.
            returnValue = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD)
                    .isEmpty();
        } else {
            // Use magnetic field and rotation vector sensors.

            magneticSensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_MAGNETIC_FIELD);
            orientationSensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_ROTATION_VECTOR);

            // Check if an orientation sensor is not available.
            returnValue = sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR)
                    .isEmpty();

        }

        return returnValue;

    }

    protected final void updateGyroRotation(float[] gyro, long timestamp) {
        // Update the rotation matrix, using gyro input.
        if (lastGyroTime != 0) {
            // Time difference in seconds.
            gyroDeltaTime = (timestamp - lastGyroTime) * (1.0f / 1000000000.0f);

            // Angular speed of the sample.
            double magnitude = Math.sqrt(gyro[0] * gyro[0] + gyro[1] * gyro[1] + gyro[2] * gyro[2]);

            // Normalize the rotation vector if it's big enough to get the axis.
            if (magnitude > 0.000000001f) {
                // Divides by the rate to get the unit rotation axis. Rates at or below 1e−9 are
                // left unscaled.
                gyro[0] /= magnitude;
                gyro[1] /= magnitude;
                gyro[2] /= magnitude;
            }

            // Rotate by gyro/timestamp, into quaternion.
            double thetaOverTwo = magnitude * gyroDeltaTime / 2.0f;
            // Half-angle quaternion. For example, 1 rad/s over 0.02 s gives θ = 0.02 and θ/2 =
            // 0.01.
            float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
            float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
            gyroQuaternion[0] = sinThetaOverTwo * gyro[0];
            gyroQuaternion[1] = sinThetaOverTwo * gyro[1];
            gyroQuaternion[2] = sinThetaOverTwo * gyro[2];
            // The scalar part is stored fourth, the order getRotationMatrixFromVector reads for a
            // 4-value vector.
            gyroQuaternion[3] = cosThetaOverTwo;
        }

        // Note this timestamp.
        lastGyroTime = timestamp;

        // Convert gyroscope rotation vector into a rotation matrix.
        SensorManager.getRotationMatrixFromVector(gyroRotationMatrix, gyroQuaternion);
        gyroPending = true;
    }

    /**
     * Row-major 3×3 product a·b. Order matters: previous fused first, then gyro delta.
     */
    protected static float[] multiplyMatrices(float[] a, float[] b) {
        float[] r = new float[9];
        r[0] = a[0] * b[0] + a[1] * b[3] + a[2] * b[6];
        r[1] = a[0] * b[1] + a[1] * b[4] + a[2] * b[7];
        r[2] = a[0] * b[2] + a[1] * b[5] + a[2] * b[8];
        r[3] = a[3] * b[0] + a[4] * b[3] + a[5] * b[6];
        r[4] = a[3] * b[1] + a[4] * b[4] + a[5] * b[7];
        r[5] = a[3] * b[2] + a[4] * b[5] + a[5] * b[8];
        r[6] = a[6] * b[0] + a[7] * b[3] + a[8] * b[6];
        r[7] = a[6] * b[1] + a[7] * b[4] + a[8] * b[7];
        r[8] = a[6] * b[2] + a[7] * b[5] + a[8] * b[8];
        return r;
    }

    /**
     * Multiplies each element by s.
     */
    protected static float[] scaleMatrix(float s, float[] a) {
        float[] r = new float[9];
        r[0] = a[0] * s;
        r[1] = a[1] * s;
        r[2] = a[2] * s;
        r[3] = a[3] * s;
        r[4] = a[4] * s;
        r[5] = a[5] * s;
        r[6] = a[6] * s;
        r[7] = a[7] * s;
        r[8] = a[8] * s;
        return r;
    }

    /**
     * Adds element by element.
     */
    protected static float[] addMatrices(float[] a, float[] b) {
        float[] r = new float[9];
        r[0] = a[0] + b[0];
        r[1] = a[1] + b[1];
        r[2] = a[2] + b[2];
        r[3] = a[3] + b[3];
        r[4] = a[4] + b[4];
        r[5] = a[5] + b[5];
        r[6] = a[6] + b[6];
        r[7] = a[7] + b[7];
        r[8] = a[8] + b[8];
        return r;
    }

    // Smallest absolute difference between two angles in radians, in [0, PI].
    private static double angularDistance(double a, double b) {
        double d = Math.abs(a - b) % (2 * Math.PI);
        return d > Math.PI ? 2 * Math.PI - d : d;
    }

    // Low-pass filter for the accelerometer values.
    protected static float[] lowPassAccelerometer(float[] data) {

        // Exponential smoothing. The returned array is the shared static buffer, so the caller's
        // reference changes with the next sample.
        accelerometerFiltered[0] = (filterAlpha * accelerometerFiltered[0])
                + ((1 - filterAlpha) * data[0]);
        accelerometerFiltered[1] = (filterAlpha * accelerometerFiltered[1])
                + ((1 - filterAlpha) * data[1]);
        accelerometerFiltered[2] = (filterAlpha * accelerometerFiltered[2])
                + ((1 - filterAlpha) * data[2]);

        return accelerometerFiltered;

    }

    protected static float[] lowPassMagnetic(float[] data) {

        magneticFiltered[0] = (filterAlpha * magneticFiltered[0])
                + ((1 - filterAlpha) * data[0]);
        magneticFiltered[1] = (filterAlpha * magneticFiltered[1])
                + ((1 - filterAlpha) * data[1]);
        magneticFiltered[2] = (filterAlpha * magneticFiltered[2])
                + ((1 - filterAlpha) * data[2]);

        return magneticFiltered;

    }



    // GETTERS AND SETTERS

    /**
     * Returns azimuth.
     *
     * @return An int value in degrees.
     */
    public final int getAzimuthDegrees() {
      // Degrees rounded to the nearest whole number, between −180 and 180.
      return (int) Math.round(Math.toDegrees(azimuth));
    }

    /**
     * Returns the magnetic field values.
     *
     * @return A float[] object containing the data from the magnetic field sensor.
     */
    public static float[] getRotationMatrix() {

        // Returns the magnetic field reading array itself, which later events replace or change.
        return magneticValues;
    }

    /**
     * Sets magnetic declination.
     *
     * @param magneticDeclination The calculated magnetic declination from the user's location.
     */
    public final void setMagneticDeclination(float magneticDeclination) {
        this.magneticDeclination = magneticDeclination;
    }

    public final void markTimeStamp() {
        holding = true;
        // Starts the hold that delays finish by holdDuration, 4000 ms by default.
        holdStart = Calendar.getInstance().getTimeInMillis();
    }

    public final void setSettings(PlayerSettings settings) {
        this.settings = settings;
        // Maps smoothing to alpha. For example, 0 gives 0.6, 50 gives 0.795 and 100 gives 0.99. A
        // higher alpha means slower response.
        filterAlpha = 0.6f + (3.9f * (float) this.settings.getSmoothing()) / 1000.0f;
    }

    public final void setReferenceEnabled(boolean reference) {
        // Seeding from the current azimuth keeps the display from jumping when smoothing starts.
        smoothedAzimuth = azimuth;
        smoothingEnabled = reference;
    }

    public final void setGyroParameters(boolean enabled, int multiplier) {
        // Resetting lastTime keeps the first animated step from counting time before enabling.
        lastTime = Calendar.getInstance().getTimeInMillis();
        animating = enabled;
        speedMultiplier = multiplier;

    }


}
