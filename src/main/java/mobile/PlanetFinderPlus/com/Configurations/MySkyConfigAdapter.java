/*
 * List adapter for the My Sky configuration screen. Each row shows the name part of an item string
 * and its icon, scaled by textScale and tinted by the matching color filter. It reads itemBitmaps,
 * starFilters and textScale from the MySkyConfiguration passed in, using the same position as the
 * items array, so those arrays must be at least as long.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobile.PlanetFinderPlus.com.R;

public final class MySkyConfigAdapter extends ArrayAdapter {

	private final Context context;
	private String[] items;
	final MySkyConfiguration configuration;

	public MySkyConfigAdapter(MySkyConfiguration para, Context paramContext,String[] itemsList) {
		super(paramContext, -1, itemsList);
		configuration = para;
		this.context = paramContext;
		this.items = itemsList;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.myskyconfiglistrow, parent, false);
		// Even positions get the grey selector, so rows 0, 2 and 4 alternate with rows 1, 3 and 5.
		if(position % 2 == 0)
			rowView.setBackgroundDrawable(configuration.getResources().getDrawable(R.drawable.myskylist_selector_grey));
		else
			rowView.setBackgroundDrawable(configuration.getResources().getDrawable(R.drawable.myskylist_selector));
		TextView celName = (TextView) rowView.findViewById(R.id.celname);
		ImageView celImg = (ImageView) rowView.findViewById(R.id.celimg);
		// Only the text before the first semicolon is shown: "A;B" shows "A", and a string with no
		// semicolon is shown whole.
		celName.setText(this.items[position].split(";")[0]);
		int width = configuration.itemBitmaps[position].getWidth();
		// The float product is truncated toward zero: a width of 33 with a textScale of 1.5 gives
		// 49.
		width = (int) ((float)width * configuration.textScale);
		int height = configuration.itemBitmaps[position].getHeight();
		height = (int) ((float)height * configuration.textScale);
		celImg.setColorFilter(configuration.starFilters[position]);
		celImg.setImageBitmap(Bitmap.createScaledBitmap(configuration.itemBitmaps[position],width,height,false));
		return rowView;
	}

}
