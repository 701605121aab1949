package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A surface that the render thread can draw on: lockCanvas hands out a canvas over a bitmap the
 * size of the display, and every posted frame is counted and shown for one refresh (16 ms).
 */
@Implements(SurfaceView.class)
public class ShadowCompassSurface extends ShadowSurfaceView {

	static volatile Bitmap frame;
	static volatile int framesPosted;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			if (frame == null) {
				frame = Bitmap.createBitmap(Resources.getSystem().getDisplayMetrics().widthPixels,
						Resources.getSystem().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			framesPosted++;
			// A posted frame waits for the display's next refresh, as on a phone.
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static void clearFrames() {
		frame = null;
		framesPosted = 0;
	}
}
