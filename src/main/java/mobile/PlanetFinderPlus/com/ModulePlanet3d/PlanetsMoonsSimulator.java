/*
 * A GLGame activity that reads the object's name, phase and player date from the launching
 * intent's extras in onCreate, together with the asset manager. getScreen builds a new
 * PlanetSphereScreen from those fields each time it is called, so it depends on onCreate having
 * filled them first.
 */
package mobile.PlanetFinderPlus.com.ModulePlanet3d;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import mobile.PlanetFinderPlus.com.Framework.Screen;
import mobile.PlanetFinderPlus.com.Framework.impl.GLGame;

public class PlanetsMoonsSimulator extends GLGame {
	String objectName, playerDate;
	float objectPhase;
	
	Context appContext;
	AssetManager assets;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// getExtras is null when the intent carries no extras, and the getString calls below would
    	// then throw.
    	Bundle b = this.getIntent().getExtras();
    	
    	appContext = this.getApplicationContext();
    	objectName = b.getString("EXTRA_3D_OBJECTNAME_IN");
    	objectPhase = b.getFloat("EXTRA_3D_OBJECTPHASE_IN");
    	playerDate = b.getString("EXTRA_3D_PLAYERDATE_IN");
    	
    	assets = getAssets();
	}
	
	
	@Override  
    public final Screen getScreen() {  
		return new PlanetSphereScreen(this, this, objectName, objectPhase, playerDate, assets);
		
    }  

	@Override  
	public void onResume() {  
		super.onResume();  
	}  
	
	@Override  
	public void onPause() {  
		super.onPause();  
	}  

}
