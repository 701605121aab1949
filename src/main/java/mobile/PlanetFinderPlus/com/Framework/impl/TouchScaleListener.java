/*
 * Turns pinch gestures into TouchInput.scale by multiplying it by each step's scale factor and
 * keeping the result between 0.05 and 5.0.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import android.view.ScaleGestureDetector;

final class TouchScaleListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchInput touchInput;
    
    TouchScaleListener(TouchInput controller) {
        super();
        touchInput = controller;
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        touchInput.scale *= detector.getScaleFactor();
        // Example: a scale of 4.0 with a factor of 1.5 gives 6.0, which is clamped to 5.0.
        touchInput.scale = Math.max(0.05f, Math.min(touchInput.scale, 5.0f));
        
        return true;
    }
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch, so the detector goes on calling onScale for it.
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
       
    }
}
