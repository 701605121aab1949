/*
 * Full-screen activity that shows the files accepted by ImageFileFilter from the PlanetFinderPlus
 * folder of public Pictures in a gallery, and shares the selected one. onCreate builds the file
 * array once, creating the folder if it is missing, and hands the array to GalleryImageAdapter.
 * GallerySelectionListener, ActivityClickListener and DeleteClickListener each receive the
 * activity itself. Selection state lives in hasSelection and selectedIndex, and shareImage refuses
 * to share until a selection exists.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;

import mobile.PlanetFinderPlus.com.Configurations.ConfigConstants;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.R;

public class ShimgPickerActivity extends Activity {
	private static String tag = ShimgPickerActivity.class.getSimpleName();
	
	private Button pickButton;
	private Button deleteButton;
	
	/**
	 * Null when the folder couldn't be created or listFiles fails; a freshly created folder gives
	 * an empty array.
	 */
	File[] files;
	
	/**
	 * Position in files of the image that shareImage sends; it is only read once hasSelection is
	 * true.
	 */
	int selectedIndex;
	
	/**
	 * Set by updatePreview; nothing in this class clears it.
	 */
	boolean hasSelection = false;
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	 
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.shimgpicker);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// These screen metrics are only passed on to the gallery adapter.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		pickButton = (Button)findViewById(R.id.shImgPickerBtn);
		deleteButton = (Button)findViewById(R.id.shImgDeleteBtn);
		
		pickButton.setOnClickListener(new ActivityClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		// get the screenshot directory
		Gallery gallery = (Gallery) findViewById(R.id.shImgGallery);
		
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(
	                    Environment.DIRECTORY_PICTURES), "PlanetFinderPlus");
		
		files = null;
		
	    // Create the storage directory if it does not exist
	    if (!mediaStorageDir.exists()){
	        // A newly created folder is listed straight away and gives an empty array; if creation
	        // fails, files stays null.
	        if (!mediaStorageDir.mkdirs()){
	        	Log.d(tag, "failed to create directory");
	        }
	        else{
	        	// get all the files in the directory
				files = mediaStorageDir.listFiles(new ImageFileFilter());
	        }
	    }
	    else{
	    	files = mediaStorageDir.listFiles(new ImageFileFilter());
	    }
		
		
		// The possibly null array is passed to the adapter as is.
		gallery.setAdapter(new GalleryImageAdapter(this, this, displayMetrics, files));
		
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
	}
	
	// the pick button shares the selected image
	static void openPicker(ShimgPickerActivity activity){
		// Forwards to shareImage on the given activity.
		activity.shareImage();
	}
	
	// a gallery selection makes an image available to share or delete
	static void updatePreview(ShimgPickerActivity activity){
		// Only sets the flag; selectedIndex is not changed here.
		activity.hasSelection = true;
	}
	
	// share the selected image through a chooser, or ask the user to select one
	final void shareImage(){
		if(hasSelection){
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[selectedIndex]));
			
			// The outer check on secondMode takes precedence; otherwise the text is firstMode's
			// string resource or, for any other mode, empty.
			String shareText = PlayerSettings.getSteps()==ConfigConstants.firstMode
					? getResources().getString(R.string.shareGoogleContent) : "";
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					PlayerSettings.getSteps()==ConfigConstants.secondMode
					? getResources().getString(R.string.shareAmazonContent) : shareText);
			
			// The chooser lets the user pick the receiving app on each share.
			startActivity(Intent.createChooser(shareIntent, "Share PlanetFinder+ content"));
		}
		else{
			showToast("Please select an image to share. If there's nothing to select please take a picture.");
		}
	}
	
	final void showToast(String text){
		Toast.makeText(getApplicationContext(), text, 
				   Toast.LENGTH_SHORT).show();
	}
}
