package mobile.PlanetFinderPlus.com.Utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassRenderer2;
import mobile.PlanetFinderPlus.com.R;

/**
 * Dialog that compares the measured field strength with the reference field for the stored
 * location and colours the reading by how far apart they are.
 */
public final class CompassCalibration {

    private Context context;
    private OrientationSensor sensors;
    private float altitude;
    private float latitude;
    private float longitude;
    private static Object lock = new Object();
    private GeomagneticField geomagneticField;
    Dialog dialog;
    CompassRenderer2 compassModule;

    public CompassCalibration(Context parent, float newLatitude, float newLongitude, float newAltitude, OrientationSensor newSensor, CompassRenderer2 compassmodule) {
		context = parent;
		latitude = newLatitude;
		longitude = newLongitude;
		altitude = newAltitude;
		sensors = newSensor;
		this.compassModule=compassmodule;
    }

    public final void show()
    {
    	// The compass-ring flag stays set while the dialog is open, and the OK listener clears it again.
    	if(this.compassModule!=null)
    		{this.compassModule.setShowCompassRing(true);}

        dialog = new Dialog(context);
        // A window feature must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(3);
        dialog.setContentView(R.layout.mcalinstructions);
        dialog.setTitle("Calibrate compass");

        dialog.setCancelable(true);
        //update all the stuff
        updateFieldStrength();
        Button ok = (Button)dialog.findViewById(R.id.btnCalOk);
        Button refresh = (Button)dialog.findViewById(R.id.btnCalRefresh);
        ok.setOnClickListener(new CalibrateOkListener(this));
        refresh.setOnClickListener(new CalibrateRefreshListener(this));
        dialog.show();
        dialog.setFeatureDrawableResource(3, R.drawable.icon);
    }

    final void updateFieldStrength()
    {
    	//get the values from the sensor
        float[] rotationMatrix = OrientationSensor.getRotationMatrix().clone();

    	// rotationMatrix is a private copy, so the sums below work on one snapshot.
    	double mField=0;
    	float globalMag=0;
        synchronized (lock)
        {
	        //length of the measured field vector
	        float x;
	        // This is the length of the first three entries, e.g. 30, 40, 0 gives sqrt(2500) =
	        // 50.0.
	        float z = rotationMatrix[0] * rotationMatrix[0] + rotationMatrix[1] * rotationMatrix[1];
	        x = z+rotationMatrix[2]*rotationMatrix[2];
	        
	        mField = Math.sqrt(x);
	        // Both values end with three decimals. GeomagneticField gives nanotesla, so rounding
	        // and then scaling by 0.001 turns 48123.4 nT into 48.123 uT.
	        mField = Math.round(mField*1000.0)*.001; //rounding to 3 numbers after the decimal
			// Create a new GeomagneticField object for the current location
			geomagneticField = new GeomagneticField(latitude, longitude, altitude, new Date().getTime());
	        
			//reference field strength in microTesla
			
			globalMag = Math.round(geomagneticField.getFieldStrength())*0.001f;
        }
        //points to the UI stuff
        TextView mesuredMagValue = (TextView) dialog.findViewById(R.id.mFieldStrengh);
        TextView realMagOut = (TextView) dialog.findViewById(R.id.refFieldStrengh);
        //display them:
        mesuredMagValue.setText("Compass mesure a magnetic field strength of: " + Double.toString(mField) + " microTesla (uT)");
        realMagOut.setText("Reference magnetic field strength is: " + Float.toString(globalMag) + " microTesla (uT)");
        // A reference of 50 uT gives red below 42.5 or above 57.5, green from 46.25 to 53.75, and
        // yellow in between.
        if(mField>1.15F*globalMag || mField<0.85F*globalMag) //unacceptable discrepances of 15%
        	{
                mesuredMagValue.setTextColor(Color.RED); //change it to red if calibration is needed
        	}
        else if(mField<=1.075F*globalMag && mField>=0.925F*globalMag) //acceptable values
        	{mesuredMagValue.setTextColor(Color.GREEN);}
        else
        	{mesuredMagValue.setTextColor(Color.YELLOW);}
    }
	}
