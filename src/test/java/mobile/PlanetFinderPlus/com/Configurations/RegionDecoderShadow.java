package mobile.PlanetFinderPlus.com.Configurations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapRegionDecoder;

/** Robolectric's region decoder refuses the null options that Android accepts and the screens pass. */
@Implements(BitmapRegionDecoder.class)
public class RegionDecoderShadow extends ShadowBitmapRegionDecoder {
	@Implementation
	@Override
	protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
		return super.decodeRegion(rect, options == null ? new BitmapFactory.Options() : options);
	}
}
