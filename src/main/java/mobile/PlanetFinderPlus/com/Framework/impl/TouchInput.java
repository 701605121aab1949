/*
 * Receives every touch on the game view and turns it into state that screens poll: pinch zoom in
 * scale, drag distance in scrollX and scrollY, and flags for the buttons and the bottom cells.
 * Each event goes first to a ScaleGestureDetector, whose listener changes scale, and then to a
 * GestureDetector, whose listener sets the held, toggled and cell fields and calls
 * planetController. onTouch then follows one active pointer to add up drags. The layout fields
 * come from the setters and are 0 until set, and cellPressed stays null until setCellCount is
 * called.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import mobile.PlanetFinderPlus.com.ModulePlanet3d.PlanetSphereScreen;

public final class TouchInput implements View.OnTouchListener {
	// Private attributes
	private String tag = "ScreenTouchInput ";
	/**
	 * A value of -1 means there is no active pointer; it is set on ACTION_DOWN and cleared on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private int pointerId = -1;
	
	// Scaling & Scroll handling
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private TouchGestureListener gestureListener;
	/**
	 * Running totals of finger movement; each move adds its delta and nothing here resets them.
	 */
	private float scrollX, scrollY;
	/**
	 * Position of the active pointer at the previous event, used to work out the next move's
	 * delta.
	 */
	private float lastX, lastY;
	
	// General Settings ------------------------------------------------------------------------
	float scale = 0.25f;
	/**
	 * Layout values supplied through the setters, used by the gesture listener for hit tests; for
	 * example, with buttonSize 100 the second left button spans y from 100 to 200.
	 */
	int buttonSize, screenHeight, screenWidth, cellSize, cellCount, centerX;
	private int inset;
	
	// Buttons and Held Variables --------------------------------------------------------------
	public boolean topLeftHeld = false;
	/**
	 * Starts on, unlike the other toggles, and each confirmed single tap in the top-left square
	 * flips it.
	 */
	public boolean topLeftToggled = true;
	public boolean secondHeld = false;
	public boolean secondToggled = false;
	public boolean extraPressed = false;
	public boolean extraToggled = false;
	
	// Mode Button
	boolean modeButtonEnabled = false;
	public boolean modeHeld = false;
	public boolean modeToggled = false;
	
	// Switch Button
	boolean switchButtonEnabled = false;
	public boolean switchHeld = false;
	public boolean switchToggled = false;
	
	// Bottom Button
	boolean bottomButtonEnabled = false;
	public boolean bottomHeld = false;
	public boolean bottomToggled = false;
	
	
	// Cell Specific 
	public int selectedCell;
	/**
	 * One flag for each cell index from 0 to cellCount inclusive, which is why setCellCount makes
	 * it count + 1 long.
	 */
	public boolean[] cellPressed;
	
	// Controller
	PlanetSphereScreen planetController;
	
	public TouchInput(View view, Context context) {
		scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
		gestureListener = new TouchGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setOnDoubleTapListener(gestureListener);
		view.setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Both detectors see every event before pointer tracking, so the scale and gesture fields
		// are updated first.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		
		// If not scaling....
		if (!scaleDetector.isInProgress()) {
			// ACTION_MASK strips the pointer index bits, so multi-touch actions such as
			// ACTION_POINTER_UP match their case.
			int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
			switch (maskedAction) {
				case MotionEvent.ACTION_DOWN: {
					final float x = event.getX();
					final float y = event.getY();
	                
	                lastX = x;
	                lastY = y;
	                pointerId = event.getPointerId(0);
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {                
	                // findPointerIndex maps the stored id to this event's index, because indices
	                // shift as other fingers go down or up.
	                final int pointerIndex = event.findPointerIndex(pointerId);
	                final float x = event.getX(pointerIndex);
	                final float y = event.getY(pointerIndex);
	                
	                if (!scaleDetector.isInProgress()) {
		                final float dx = x - lastX;
		                final float dy = y - lastY;
		
		                // Example: with lastX at 100 and x at 130, scrollX grows by 30 and lastX
		                // becomes 130 for the next move.
		                scrollX += dx;
		                scrollY += dy;
		                
		                lastX = x;
		                lastY = y;
	                }
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	            	pointerId = -1;
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL: {
	            	pointerId = -1;
	                break;
	            }
	            case MotionEvent.ACTION_POINTER_UP: {                
	                // Reads which pointer lifted from the index bits packed above the action bits;
	                // for example, the second finger lifting gives pointerIndex 1.
	                final int pointerIndex = (event.getAction() & 
	                            MotionEvent.ACTION_POINTER_INDEX_MASK) 
	                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                // Tracking moves to pointer 0, or to pointer 1 if pointer 0 is the one
	                // lifting; lastX and lastY are reset to the new pointer so the next move
	                // measures from its own position.
	                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	                if (event.getPointerId(pointerIndex) == pointerId) {
	                    lastX = event.getX(newPointerIndex);
	                    lastY = event.getY(newPointerIndex);
	                    pointerId = event
	                            .getPointerId(newPointerIndex);
	                }
	                
	                break;
	            }
			}
		}
		else {
			int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
			
			switch (maskedAction) {
			case MotionEvent.ACTION_DOWN: {
				pointerId = event
						.getPointerId(0);
				break;
			}
			}
		}
		
		
		// Returning true consumes the event, so the view keeps delivering the rest of the gesture
		// here.
		return true;
	}
	
	public final float getScrollX() {
		return scrollX;
	}
	
	public final float getScrollY() {
		return scrollY;
	}
	
	public final float getScale() {
		return scale;
	}
	
	public final void setScale(float scale) {
		this.scale = scale;
	}
	
	public final void setInset(int inset) {
		this.inset = inset;
	}
	
	public final void setScreenHeight(int height) {
		screenHeight = height;
	}
	
	public final void setScreenWidth(int width) {
		screenWidth = width;
	}
	
	public final void setButtonSize(int size) {
		buttonSize = size;
	}
	
	public final void setCenterX(int center) {
		centerX = center;
	}
	
	public final void setCellSize(int size) {
		cellSize = size;
	}
	
	public final void setCellCount(int count) {
		cellCount = count;
		// The array is replaced on each call, so any pressed flags set before are dropped.
		cellPressed = new boolean[count + 1];
	}
	
	public final void enableModeButton() {
		modeButtonEnabled = true;
	}
	
	public final void enableSwitchButton() {
		switchButtonEnabled = true;
	}
	
	public final void enableBottomButton() {
		bottomButtonEnabled = true;
	}
	
	/**
	 * The gesture listener calls this object when the mode, switch or bottom button is tapped, so
	 * it has to be set before those buttons are enabled.
	 */
	public final void setPlanetController(PlanetSphereScreen controller) {
		planetController = controller;
	}
}
