/*
 * Adapter that feeds a Gallery one image view per file, each sized to two thirds of the screen and
 * framed by the selection background. File paths are turned into Uris once, in the constructor,
 * and the item object and id of an entry are just its position.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

import mobile.PlanetFinderPlus.com.R;

public final class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private Uri[] uris;
	private DisplayMetrics metrics;

	public GalleryImageAdapter(ShimgPickerActivity activityIn, Context contextIn,
			DisplayMetrics displayMetricsIn, File[] imageFiles) {
		this.activity = activityIn;
		this.context = contextIn;
		this.metrics = displayMetricsIn;
		this.uris = new Uri[imageFiles.length];
		// One Uri per file in the same order, so position i shows imageFiles[i]; an empty array
		// gives an empty gallery.
		for (int i = 0; i < imageFiles.length; i++) {
			this.uris[i] = Uri.fromFile(imageFiles[i]);
		}
		//background used to mark the selected picture
		this.backgroundResId = R.drawable.gallery_shimg_select;
	}

	public int getCount() {
		return this.uris.length;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(this.context);
		imageView.setImageURI(this.uris[position]);
		// Both sides are the screen size divided by 1.5 and truncated, so a 1080 x 1920 screen
		// gives 720 x 1280.
		imageView.setLayoutParams(new Gallery.LayoutParams((int) (this.metrics.widthPixels / 1.5f), (int) (this.metrics.heightPixels / 1.5)));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setPadding(10, 10, 10, 10);
		imageView.setBackgroundResource(this.backgroundResId);
		return imageView;
	}
	
	private final ShimgPickerActivity activity;
	int backgroundResId;

}
