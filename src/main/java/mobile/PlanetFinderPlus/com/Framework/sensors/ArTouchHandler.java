/*
 * Tracks raw touches on the AR view to build a pan offset and a two-finger rotation that other
 * code polls through getPanX, getPanY and getPinchRotation. Every event is also fed to a
 * GestureDetector whose ArGestureListener fires the menu callbacks. Nothing is processed until
 * enable() is called, and pan and pinch tracking run only while state.touchNavigation is set.
 * Portrait touches are mapped into the landscape frame using height, so setWidth and setHeight
 * must be called first.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import mobile.PlanetFinderPlus.com.Framework.events.ArMenuListener;
import mobile.PlanetFinderPlus.com.ModuleARCamera.ARState;

public final class ArTouchHandler implements View.OnTouchListener
{

    private String tag = "ARTouch";




    /**
     * Last position of the tracked pointer in the landscape frame; move deltas are taken from it.
     */
    private float lastX;
    private float lastY;

    /**
     * Id of the pointer that drives panning, -1 when no finger is down.
     */
    private int pointerId = -1;
    
    private float panX;

    private float panY;

    /**
     * Bounds on the magnitude of panX and panY; 1e6 acts as no limit.
     */
    private float maxPanX = 1e6f;
    private float maxPanY = 1e6f;
 



    float[] pinchPoints = new float[4];
    /**
     * Rotation bookkeeping in radians: pinchBaseAngle holds rotation left by earlier pinches,
     * pinchStartAngle is the finger angle at pinch start minus that base.
     */
    float pinchStartAngle = 0;
    float pinchBaseAngle = 0;

    float pinchAngle = 0;
    float pinchRotation = 0;
    /**
     * Set when a second finger goes down and cleared when a finger lifts; while set, moves rotate
     * instead of pan.
     */
    boolean pinching = false;
    
    private GestureDetector gestureDetector;
    ArMenuListener controller;

    ARState state;

    int width, height;
    
    boolean landscape;
    
    /**
     * Starts false, so every touch is reported as handled with no effect until enable() is called.
     */
    private boolean enabled = false;



	private ArGestureListener gestureListener;
    /**
     * Installs ArGestureListener as both gesture and double-tap listener so single taps are
     * confirmed, then registers itself on the view.
     */
    public ArTouchHandler(View view, Context context, ArMenuListener controller, ARState state, boolean landscape2)
    {
        super();
        this.controller=controller;
        this.state=state;
        this.landscape=landscape2;
        gestureListener = new ArGestureListener(this);
        gestureDetector = new GestureDetector(context,gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);

        view.setOnTouchListener(this);

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	if(!enabled)return true;
    	
        // The detector sees each event even when touch navigation is off, so menu buttons keep
        // working.
        gestureDetector.onTouchEvent(event);

            float x, y;

    		if (state.touchNavigation) {

    			switch (event.getAction() & MotionEvent.ACTION_MASK) {

    			case MotionEvent.ACTION_DOWN: {
                    if(landscape){
                        x = event.getX();
                        y = event.getY();
                    }else{
                        x = event.getY();
                        y = height-event.getX();
                    }
    				lastX = x;
    				lastY = y;
    				// Save the ID of this pointer
    				pointerId = event.getPointerId(0);
                 
    				break;
    			}
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				// Forget the pointer
    				pointerId = -1;
   
    				break;
    			case MotionEvent.ACTION_POINTER_UP: {
    				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    				final int pointerId = event.getPointerId(pointerIndex);
    				if (pointerId == this.pointerId) {
    					// This was our active pointer reset
    					// track only the first one
    					final int newPointerInd = (pointerIndex == 0 ? 1 : 0);
                        if(landscape){
                            lastX = event.getX(newPointerInd);
                            lastY = event.getY(newPointerInd);
                        }else{
                            lastX = event.getY(newPointerInd);
                            lastY = height-event.getX(newPointerInd);
                        }
    					this.pointerId = event.getPointerId(newPointerInd);
    				}

    				// Folding the rotation into the base lets the next pinch continue from it:
    				// fingers turning from 0.5 to 0.8 rad give 0.3; after lifting, a pinch
    				// starting at 1.0 and turning to 1.2 gives 0.5.
    				pinchBaseAngle = pinchRotation;

    				pinching = false;
    				break;
    			}
    			case MotionEvent.ACTION_POINTER_DOWN:{
    				if (state.touchNavigation) {
    					pinching=true;
                        if(landscape){
                            pinchPoints[0] = event.getX(0);
                            pinchPoints[1] = event.getX(1);
                            pinchPoints[2] = event.getY(0);
                            pinchPoints[3] = event.getY(1);

                        }else{
                            pinchPoints[0] = event.getY(0);
                            pinchPoints[1] = event.getY(1);
                            pinchPoints[2] = height-event.getX(0);
                            pinchPoints[3] = height-event.getX(1);

                        }

    					pinchStartAngle = getPinchAngle(event) - pinchBaseAngle;

    				}
					break;
    			}
    			case MotionEvent.ACTION_MOVE: {
    				// moving...
                    if(landscape){
                        x = event.getX();
                        y = event.getY();
                    }else{
                        x = event.getY();
                        y = height-event.getX();
                    }
    				if (pinching) {
    				
    					if (pinchPoints != null && event.getPointerCount() == 2) {
    						pinchAngle = getPinchAngle(event);
    						pinchRotation = pinchAngle - pinchStartAngle;

    						}
    				
    				} else {
    					// we are translating
    					float dx = x - lastX;
    					float dy = y - lastY;
    					// A step is kept only if the pan magnitude stays below the limit: after
    					// limitPanX at panX 300, dx +5 is dropped and dx -5 kept; a limit taken at
    					// 0 blocks that axis entirely.
    					if(Math.abs(panX + dx)<Math.abs(maxPanX))panX += dx;
    					if(Math.abs(panY + dy)<Math.abs(maxPanY))panY += dy;

    					lastX = x;
    					lastY = y;

    				}
    				break;
    			}
    			}

    		}

    	return true;
    }



	/**
	 * Clears pan and accumulated rotation but leaves any pan limits in place.
	 */
	public final void resetAll() {
		panX=0;
		panY=0;
		pinchRotation=0;
		pinchBaseAngle=0;

	}

	public final void resetPan() {
		panX=0;
		panY=0;
		
	}
	public final float getPanX() {
		
		return panX;
	}



	public final void limitPanX() {

		maxPanX=panX;
		
	}

	
	public final void clearPanXLimit() {

		maxPanX=1e6f;
		
	}

	public final void limitPanY() {

		maxPanY=panY;
		
	}

	
	public final void clearPanYLimit() {
	
		maxPanY=1e6f;
		
	}

	public final float getPanY() {
		
		return panY;
	}



	public final float getPinchRotation() {

		return pinchRotation;
	}

	

	public final void setWidth(int width) {
		this.width=width;

	}

	public final void setHeight(int height) {
		this.height=height;

	}

	
	  /**
	   * Angle in radians, in [-π, π], of the vector from the second finger to the first, in raw
	   * view coordinates.
	   */
	  private static float getPinchAngle(MotionEvent event) {
	        double x = (double) (event.getX(0) - event.getX(1));
	        double y = (double) (event.getY(0) - event.getY(1));
	        float angle = (float) Math.atan2(y, x);

	        return angle;
	    }

	public final void enable() {
enabled =true;

		
	}

}
