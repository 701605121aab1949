/*
 * Shows the "my sky" celestial list with an icon per entry. onResume opens a raw sprite sheet
 * split into an 8 by 8 grid, and loadCelestials builds names, icon bitmaps and star colour filters
 * from ConfigurationStore entries before binding MySkyConfigAdapter. onPause recycles the decoder
 * and the bitmaps, so all of these are rebuilt each time the activity resumes. openCelestialItem
 * starts MySkyCelestial for an entry with request code 10. The reset button asks for confirmation
 * through MySkyKeyResetListener, and the info button builds a help dialog in code.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassPaints;
import mobile.PlanetFinderPlus.com.Utilities.TextureRegions;

/**
 * Implements functionality for activity showing the current configuration of 
 * "my sky" celestial objects. 
 */
public class MySkyConfiguration extends Activity implements View.OnClickListener{

	private Button resetButton;
    private ImageButton infoButton;
    private ListView listView;
    private MySkyConfigAdapter adapter;
    private String[] itemNames;
    /**
     * itemNames, itemBitmaps and starFilters are parallel arrays that share one index per list
     * entry.
     */
    Bitmap[] itemBitmaps;
    private BitmapRegionDecoder regionDecoder;
    private int cellHeight;
    private int cellWidth;
	float textScale=2.5f;
	LightingColorFilter[] starFilters;
	private int screenWidth;
	Context appContext;
	
	// Opens the celestial editor for the given list item and position.
	static void openCelestialItem(MySkyConfiguration configuration, String item, int position) {
		Intent intent = new Intent(configuration.appContext, MySkyCelestial.class);
		intent.putExtra("EXTRAMYSKYITEMIN", item);
		intent.putExtra("EXTRAMYSKYITEMPOSIN", position);
		// Request code 10 lets onActivityResult tell this editor's result apart from others.
		configuration.startActivityForResult(intent, 10);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			InputStream spriteStream = appContext.getResources().openRawResource(R.raw.mysky);
			try {
				// The finally block closes the stream whether or not the decoder is created.
				regionDecoder = BitmapRegionDecoder.newInstance(spriteStream, false);
			} finally {
				spriteStream.close();
			}
			// One grid cell is an eighth of the sheet in each direction. For example, a
			// 1024-pixel-high sheet gives cells 128 pixels high.
			cellHeight = regionDecoder.getHeight()/8;
			cellWidth = regionDecoder.getWidth()/8;
			this.loadCelestials();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
    protected void onPause() {
    	super.onPause();
	    regionDecoder.recycle();
	    for (Bitmap itemBitmap : itemBitmaps) {
	    	itemBitmap.recycle();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myskyconfiglist);
        appContext = this.getApplicationContext();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);        
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth= metrics.widthPixels;

        resetButton = ((Button) findViewById(R.id.btnMySkyListReset));
        resetButton.setOnClickListener(this);
        infoButton = ((ImageButton) findViewById(R.id.btnMySkyListInfo));
        infoButton.setOnClickListener(this);
    	
        listView=(ListView) this.findViewById(R.id.myskylistview);
        listView.setOnItemClickListener(new ConfigurationItemClickListener(this));
    }
    final void loadCelestials() {
    	String wantedType="";
    	String itemText;
    	ArrayList<String> allInfo=new ConfigurationStore(appContext).getSettings().getMySkyCelestials();
    	// The arrays have a fixed capacity of ten, and counter fills them in list order.
    	itemNames=new String[10];
    	itemBitmaps=new Bitmap[10];
    	starFilters=new LightingColorFilter[10];
    	int counter=0;
    	//get panel identity parameters from database and add that to the panel's list
    	for ( String info: allInfo){
    		itemText = info;
    		itemNames[counter] = itemText;
    		// Each entry is ';'-separated. Field 0 is the sprite key, field 5 the type and field 7
    		// the spectral class, so every entry needs at least eight fields.
    		wantedType=info.split(";")[0];
    		String type=info.split(";")[5];
    		String spectral=info.split(";")[7];
    		// Only STAR entries get a tint from their spectral type. Other entries keep a null
    		// filter.
    		if(type.equals("STAR")){
				starFilters[counter]=CompassPaints.spectralTypeFilter(spectral);
    		}
    		else starFilters[counter]=null;
    		// The sprite rectangle is computed from the cell size found in onResume, and only that
    		// region of the sheet is decoded.
    		Rect wanted = TextureRegions.getSpriteRect(wantedType,type,spectral,cellWidth,cellHeight);
    		itemBitmaps[counter] = regionDecoder.decodeRegion(wanted,null);    	    
    		counter++;
    	}
    	adapter=new MySkyConfigAdapter(this, this, itemNames);
    	listView.setAdapter(adapter);
    }
    
	/**
	 * One listener object handles both the Yes and the No buttons of the reset prompt.
	 */
	DialogInterface.OnClickListener resetClickListener = new MySkyKeyResetListener(this);

	@Override
    public void onClick (final View v) {
    	switch (v.getId()) {
		case R.id.btnMySkyListReset: {
			// Add the buttons
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to reset my sky celestials to default list of celestials?")
					.setPositiveButton("Yes", resetClickListener)
					.setNegativeButton("No", resetClickListener).show();

			break;
		}

		case R.id.btnMySkyListInfo: {
			// The help dialog has a transparent background, and its text width is 90% of the
			// screen width measured in onCreate.
			final Dialog overdiag = new Dialog(this);
			overdiag.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			LinearLayout tl = new LinearLayout(this);
			tl.setOrientation(LinearLayout.VERTICAL);
			TextView title = new TextView(this);
			title.setTextColor(Color.argb(255, 51, 255, 0));
			title.setTextSize(20);
			title.setGravity(Gravity.CENTER);
			title.setText(R.string.myskylistinfotitle);
			title.setPadding(4, 0, 4, 10);
			tl.addView(title);
			TextView tv = new TextView(this);
			String text = this.getResources().getString(
					R.string.myskylistinfotext);

			tv.setText(text);
			tv.setWidth((int) (screenWidth * 0.9f));
			tv.setPadding(4, 0, 4, 10);
			tl.addView(tv);
			Button okButton = new Button(this);
			okButton.setText("Ok");
			// The Ok button only dismisses the dialog.
			okButton.setOnClickListener(new DialogDismissListener(overdiag));
			tl.addView(okButton);
			overdiag.setContentView(tl);
			overdiag.show();
			break;
		}
    	}
	}
}
