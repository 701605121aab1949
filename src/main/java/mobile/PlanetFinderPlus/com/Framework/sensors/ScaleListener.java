package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.view.ScaleGestureDetector;

/**
 * A scale gesture listener, for zooming into the compass.
 */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    // Reference to the outer class for accessing non-static fields
    final CompassTouchHandler outer;

    private ScaleListener(CompassTouchHandler outer) {
        this.outer = outer;
    }

    ScaleListener(CompassTouchHandler outer, byte unused) {
        this(outer);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {

        // The scale before the update is kept so deltaZoom measures the unclamped change. For
        // example, 2.0 × 1.5 gives 3.0 and a delta of 1.0, even though scale is then clamped to
        // 2.5.
        float scaleBefore = outer.scale;

        // Update zoom
        outer.scale = outer.scale * detector.getScaleFactor();

        // Get delta zoom
        float deltaZoom = outer.scale - scaleBefore;

        // Don't let the object get too small or too large.
        outer.scale = Math.max(0.9f, Math.min(outer.scale, 2.5f));

        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        float panX;
        float panY;

        // Apply the following offset if max zoom hasn't been reached.
        if ((float) outer.scale < 2.5f) {
            // Half the view size times the change in zoom
            final float offsetX = (outer.width / 2) * deltaZoom;
            final float offsetY = (outer.height / 2) * deltaZoom;

            panX = focusX - outer.lastX - offsetX;
            panY = focusY - outer.lastY - offsetY;
        } else {
            panX = focusX - outer.lastX;
            panY = focusY - outer.lastY;
        }

        // Update pans
        outer.panX += panX;
        outer.panY += panY;

        // The focus is stored so the next onScale pans only by how far the focus moved since this
        // event.
        outer.lastX = focusX;
        outer.lastY = focusY;

        // Invoke callback
        outer.listener.onZoom(outer.scale);

        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        outer.lastX = detector.getFocusX();
        outer.lastY = detector.getFocusY();
        // Returning true lets the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Don't let zoom get too small.
        if (outer.scale < 1.0f) {
            // During the pinch the scale may settle as low as 0.9. On release it returns to 1.0
            // and the listener is told the final zoom.
            outer.scale = 1.0f;
            outer.listener.onZoom(outer.scale);
        }
    }

}
