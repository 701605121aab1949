/*
 * Turns gestures on the AR screen into button callbacks on the owner's ArMenuListener by
 * hit-testing fixed regions sized in units of TileMesh.zoomLevel (Z below). Each handler first
 * maps portrait touches into one landscape frame using the owner's landscape flag and height. It
 * then picks a column: the wide middle one, the left one, the second one, or the right one that
 * takes everything else. Within a column y picks the button, and in the middle column
 * state.expandedControls switches between one centre button and four bottom buttons plus a raised
 * one. Down, tap-up, long press and fling fire Down or Up callbacks; a confirmed single tap fires
 * Tap callbacks.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.view.GestureDetector;
import android.view.MotionEvent;

import mobile.PlanetFinderPlus.com.constellation.TileMesh;

/**
 * Maps gestures on the screen regions of the AR view to menu actions.
 */
final class ArGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	/**
	 * The ArTouchHandler that created this listener; its landscape, width, height, state and
	 * controller fields are read on every event, so width and height must be set before touches
	 * arrive.
	 */
	final ArTouchHandler owner;

    ArGestureListener(ArTouchHandler owner)
    {
        this.owner=owner;
    }
	@Override
	public final boolean onDown(MotionEvent e) {
	      // In portrait the axes are swapped and y is flipped against height: with height 1080 a
	      // raw touch at (200, 900) becomes x 900, y 880, so every test below works in one
	      // landscape layout.
	      float x,y;
			if(owner.landscape){
				 x = e.getX();
				 y = e.getY();
			}else{
				 x = e.getY();
				 y = owner.height-e.getX();
			}

			// Middle column, between the second column and a right strip Z+10 wide; with Z 100 and
			// width 1920 that is x in (220, 1810).
			if (x < owner.width - TileMesh.zoomLevel - 10 && x > (TileMesh.zoomLevel*2) + 20) {
				// Bottom strip of the middle column, the last Z+10 pixels of height: y > 970 for
				// height 1080.
				if (y > owner.height - TileMesh.zoomLevel - 10) {
					
					// Collapsed controls have one centre button reaching Z either side of width/2
					// (int division), x in (860, 1060) for width 1920.
					if(!owner.state.expandedControls){
						
						if (x < owner.width / 2 + TileMesh.zoomLevel && x > owner.width / 2 - TileMesh.zoomLevel) {
							owner.controller.onBottomCenterDown();
						} 			

					}else{
						// Expanded controls split the strip into four buttons around the centre,
						// tested inner right first; with width 1920 and Z 100: inner right (960,
						// 1065), outer left (750, 855), inner left (855, 960), outer right (1065,
						// 1170).
						if(x<owner.width / 2  + TileMesh.zoomLevel +5&& x> owner.width / 2 ){
							owner.controller.onBottomInnerRightDown();

						} else if (x < (owner.width) / 2 - TileMesh.zoomLevel -5&& x> (owner.width) / 2 - TileMesh.zoomLevel*2 - 10) {
							owner.controller.onBottomOuterLeftDown();
						} else if (x < (owner.width) / 2 && x> (owner.width) / 2 - TileMesh.zoomLevel - 5) {
							owner.controller.onBottomInnerLeftDown();
							
						} else if (x < (owner.width) / 2  + TileMesh.zoomLevel *2 + 10 && x> (owner.width) / 2 + TileMesh.zoomLevel + 5) {
							owner.controller.onBottomOuterRightDown();
						
						}
				
					}
			
				} else if (y < (owner.height) - TileMesh.zoomLevel - 5 && y  > owner.height - TileMesh.zoomLevel*2 -5) {
					// Raised centre button in the band above the strip, y between h-2Z-5 and h-Z-5
					// (875 to 975, in practice up to 970 because the strip test runs first); it
					// responds only when controls are expanded.
					if(x < (owner.width)/2  + TileMesh.zoomLevel 
						&& x >( owner.width) / 2 - TileMesh.zoomLevel){
						if (owner.state.expandedControls) {
							owner.controller.onRaisedCenterDown();
						} 
					}

				}

		} else if (x < TileMesh.zoomLevel + 10) {

				// Left column, x < Z+10: only its bottom corner (y > h-Z-5) and top corner (y <
				// Z+5) are buttons, and touches between them fire nothing.
				if (y > owner.height - TileMesh.zoomLevel - 5) {
					owner.controller.onLeftBottomDown();
				} else if (y < TileMesh.zoomLevel + 5) {
					owner.controller.onLeftTopDown();
				}			

		} else if (x < TileMesh.zoomLevel * 2 + 20 && x > TileMesh.zoomLevel + 10) {
			// Second column, x between Z+10 and 2Z+20, has a single button at the top.
			if (y < TileMesh.zoomLevel + 5) {
				owner.controller.onSecondTopDown();
			}

		} else if (y > (owner.height - TileMesh.zoomLevel - 5)) {
			// Anything not caught above lands in the right column, where y alone picks the button;
			// tests run bottom first, so with Z 100 and height 1080 the bottom button is y > 975.
			owner.controller.onRightBottomDown();
		} else if (y > (owner.height - (TileMesh.zoomLevel - 5) * 2) && y < (owner.height - TileMesh.zoomLevel - 5)) {
			// Lower button, y between h-2(Z-5) and h-Z-5, which is (890, 975) for the example
			// sizes.
			owner.controller.onRightLowerDown();
			} else if (y > (owner.height / 2 - TileMesh.zoomLevel / 2 - 2) && y < (owner.height / 2 + TileMesh.zoomLevel / 2 + 2)) {
			// Middle button, centred on height/2 with Z/2+2 either side, (488, 592) for the
			// example sizes.
			owner.controller.onRightMiddleDown();

		} else if (y > (TileMesh.zoomLevel + 5) && y < (TileMesh.zoomLevel + 5) * 2) {
			// Upper button, y in (Z+5, 2(Z+5)), i.e. (105, 210) for Z 100.
			owner.controller.onRightUpperDown();
		} else if (y < (TileMesh.zoomLevel + 5)) {
			// Top button, y < Z+5.
			owner.controller.onRightTopDown();

		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		  float x,y;
			if(owner.landscape){
				 x = e.getX();
				 y = e.getY();
			}else{
				 x = e.getY();
				 y = owner.height-e.getX();
			}

			if (x < owner.width - TileMesh.zoomLevel - 10 && x > (TileMesh.zoomLevel*2) + 20) {
				if (y > owner.height - TileMesh.zoomLevel - 10) {
					
					if(!owner.state.expandedControls){
						
						if (x < owner.width / 2 + TileMesh.zoomLevel && x > owner.width / 2 - TileMesh.zoomLevel) {
							owner.controller.onBottomCenterUp();
						} 			

					}else{
						if(x<owner.width / 2  + TileMesh.zoomLevel +5&& x> owner.width / 2 ){
							owner.controller.onBottomInnerRightUp();

						} else if (x < (owner.width) / 2 - TileMesh.zoomLevel -5&& x> (owner.width) / 2 - TileMesh.zoomLevel*2 - 10) {
							owner.controller.onBottomOuterLeftUp();
						} else if (x < (owner.width) / 2 && x> (owner.width) / 2 - TileMesh.zoomLevel - 5) {
							owner.controller.onBottomInnerLeftUp();
							
						} else if (x < (owner.width) / 2  + TileMesh.zoomLevel *2 + 10 && x> (owner.width) / 2 + TileMesh.zoomLevel + 5) {
							owner.controller.onBottomOuterRightUp();
						
						}
				
					}
			
				} else if (y < (owner.height) - TileMesh.zoomLevel - 5 && y  > owner.height - TileMesh.zoomLevel*2 -5) {
					if(x < (owner.width)/2  + TileMesh.zoomLevel 
						&& x >( owner.width) / 2 - TileMesh.zoomLevel){
						if (owner.state.expandedControls) {
							owner.controller.onRaisedCenterUp();
						} 
					}

				}

		} else if (x < TileMesh.zoomLevel + 10) {

				if (y > owner.height - TileMesh.zoomLevel - 5) {
					owner.controller.onLeftBottomUp();
				} else if (y < TileMesh.zoomLevel + 5) {
					owner.controller.onLeftTopUp();
				}			

		} else if (x < TileMesh.zoomLevel * 2 + 20 && x > TileMesh.zoomLevel + 10) {
			if (y < TileMesh.zoomLevel + 5) {
				owner.controller.onSecondTopUp();
			}

		} else if (y > (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightBottomUp();
		} else if (y > (owner.height - (TileMesh.zoomLevel - 5) * 2) && y < (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightLowerUp();
			} else if (y > (owner.height / 2 - TileMesh.zoomLevel / 2 - 2) && y < (owner.height / 2 + TileMesh.zoomLevel / 2 + 2)) {
			owner.controller.onRightMiddleUp();

		} else if (y > (TileMesh.zoomLevel + 5) && y < (TileMesh.zoomLevel + 5) * 2) {
			owner.controller.onRightUpperUp();
		} else if (y < (TileMesh.zoomLevel + 5)) {
			owner.controller.onRightTopUp();

		}
		return true;
	
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Fires nothing and returns false; drag panning is tracked by ArTouchHandler from the raw
		// events instead.
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	      float x,y;
			if(owner.landscape){
				 x = e.getX();
				 y = e.getY();
			}else{
				 x = e.getY();
				 y = owner.height-e.getX();
			}

			if (x < owner.width - TileMesh.zoomLevel - 10 && x > (TileMesh.zoomLevel*2) + 20) {
				if (y > owner.height - TileMesh.zoomLevel - 10) {
					
					// When collapsed, a long press on the middle column's bottom strip fires
					// onBottomCenterUp only within the centre button's x range.
					if(!owner.state.expandedControls){
						if (x < owner.width / 2 + TileMesh.zoomLevel && x > owner.width / 2 - TileMesh.zoomLevel)
							owner.controller.onBottomCenterUp();

					}else{
						if(x<owner.width / 2  + TileMesh.zoomLevel +5&& x> owner.width / 2 ){
							owner.controller.onBottomInnerRightUp();

						} else if (x < (owner.width) / 2 - TileMesh.zoomLevel -5&& x> (owner.width) / 2 - TileMesh.zoomLevel*2 - 10) {
							owner.controller.onBottomOuterLeftUp();
						} else if (x < (owner.width) / 2 && x> (owner.width) / 2 - TileMesh.zoomLevel - 5) {
							owner.controller.onBottomInnerLeftUp();
					
						} else if (x < (owner.width) / 2  + TileMesh.zoomLevel *2 + 10 && x> (owner.width) / 2 + TileMesh.zoomLevel + 5) {
							owner.controller.onBottomOuterRightUp();
				
						}
				
					}
			
				} else if (y < (owner.height) - TileMesh.zoomLevel - 5 && y  > owner.height - TileMesh.zoomLevel*2 -5) {
					if(x < (owner.width)/2  + TileMesh.zoomLevel 
						&& x >( owner.width) / 2 - TileMesh.zoomLevel){
						if (owner.state.expandedControls) {
							owner.controller.onRaisedCenterUp();
						} 
					}

				}

		} else if (x < TileMesh.zoomLevel + 10) {

				if (y > owner.height - TileMesh.zoomLevel - 5) {
					owner.controller.onLeftBottomUp();
				} else if (y < TileMesh.zoomLevel + 5) {
					owner.controller.onLeftTopUp();
				}			

		} else if (x < TileMesh.zoomLevel * 2 + 20 && x > TileMesh.zoomLevel + 10) {
			if (y < TileMesh.zoomLevel + 5) {
				owner.controller.onSecondTopUp();
			}

		} else if (y > (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightBottomUp();
		} else if (y > (owner.height - (TileMesh.zoomLevel - 5) * 2) && y < (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightLowerUp();
			} else if (y > (owner.height / 2 - TileMesh.zoomLevel / 2 - 2) && y < (owner.height / 2 + TileMesh.zoomLevel / 2 + 2)) {
			owner.controller.onRightMiddleUp();

		} else if (y > (TileMesh.zoomLevel + 5) && y < (TileMesh.zoomLevel + 5) * 2) {
			owner.controller.onRightUpperUp();
		} else if (y < (TileMesh.zoomLevel + 5)) {
			owner.controller.onRightTopUp();

		}
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
	      float x,y;
			if(owner.landscape){
				 x = e1.getX();
				 y = e1.getY();
			}else{
				 x = e1.getY();
				 y = owner.height-e1.getX();
			}

			if (x < owner.width - TileMesh.zoomLevel - 10 && x > (TileMesh.zoomLevel*2) + 20) {
				if (y > owner.height - TileMesh.zoomLevel - 10) {
					
					if(!owner.state.expandedControls){
						
						if (x < owner.width / 2 + TileMesh.zoomLevel && x > owner.width / 2 - TileMesh.zoomLevel) {
							owner.controller.onBottomCenterUp();
						} 			

					}else{
						if(x<owner.width / 2  + TileMesh.zoomLevel +5&& x> owner.width / 2 ){
							owner.controller.onBottomInnerRightUp();

						} else if (x < (owner.width) / 2 - TileMesh.zoomLevel -5&& x> (owner.width) / 2 - TileMesh.zoomLevel*2 - 10) {
							owner.controller.onBottomOuterLeftUp();
						} else if (x < (owner.width) / 2 && x> (owner.width) / 2 - TileMesh.zoomLevel - 5) {
							owner.controller.onBottomInnerLeftUp();
							
						} else if (x < (owner.width) / 2  + TileMesh.zoomLevel *2 + 10 && x> (owner.width) / 2 + TileMesh.zoomLevel + 5) {
							owner.controller.onBottomOuterRightUp();
						
						}
				
					}
			
				} else if (y < (owner.height) - TileMesh.zoomLevel - 5 && y  > owner.height - TileMesh.zoomLevel*2 -5) {
					if(x < (owner.width)/2  + TileMesh.zoomLevel 
						&& x >( owner.width) / 2 - TileMesh.zoomLevel){
						if (owner.state.expandedControls) {
							owner.controller.onRaisedCenterUp();
						} 
					}

				}

		} else if (x < TileMesh.zoomLevel + 10) {

				if (y > owner.height - TileMesh.zoomLevel - 5) {
					owner.controller.onLeftBottomUp();
				} else if (y < TileMesh.zoomLevel + 5) {
					owner.controller.onLeftTopUp();
				}			

		} else if (x < TileMesh.zoomLevel * 2 + 20 && x > TileMesh.zoomLevel + 10) {
			if (y < TileMesh.zoomLevel + 5) {
				owner.controller.onSecondTopUp();
			}

		} else if (y > (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightBottomUp();
		} else if (y > (owner.height - (TileMesh.zoomLevel - 5) * 2) && y < (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightLowerUp();
			} else if (y > (owner.height / 2 - TileMesh.zoomLevel / 2 - 2) && y < (owner.height / 2 + TileMesh.zoomLevel / 2 + 2)) {
			owner.controller.onRightMiddleUp();

		} else if (y > (TileMesh.zoomLevel + 5) && y < (TileMesh.zoomLevel + 5) * 2) {
			owner.controller.onRightUpperUp();
		} else if (y < (TileMesh.zoomLevel + 5)) {
			owner.controller.onRightTopUp();

		}
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		// Double taps are not handled here; the listener is registered for double taps only so
		// that onSingleTapConfirmed is delivered.
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
	      // GestureDetector calls this only after the double-tap timeout passes with no second
	      // tap, so for one tap it arrives after onSingleTapUp; it fires the Tap callbacks.
	      float x,y;
			if(owner.landscape){
				 x = e.getX();
				 y = e.getY();
			}else{
				 x = e.getY();
				 y = owner.height-e.getX();
			}

			if (x < owner.width - TileMesh.zoomLevel - 10 && x > (TileMesh.zoomLevel*2) + 20) {
				// A tap in the bottom strip that misses every button fires nothing; only taps
				// above the strip can reach onViewTap.
				if (y > owner.height - TileMesh.zoomLevel - 10) {
					
					if(!owner.state.expandedControls){
						
						if (x < owner.width / 2 + TileMesh.zoomLevel && x > owner.width / 2 - TileMesh.zoomLevel) {
							owner.controller.onBottomCenterTap();
						} 			

					}else{
						if(x<owner.width / 2  + TileMesh.zoomLevel +5&& x> owner.width / 2 ){
							owner.controller.onBottomInnerRightTap();

						} else if (x < (owner.width) / 2 - TileMesh.zoomLevel -5&& x> (owner.width) / 2 - TileMesh.zoomLevel*2 - 10) {
							owner.controller.onBottomOuterLeftTap();
						} else if (x < (owner.width) / 2 && x> (owner.width) / 2 - TileMesh.zoomLevel - 5) {
							owner.controller.onBottomInnerLeftTap();
							
						} else if (x < (owner.width) / 2  + TileMesh.zoomLevel *2 + 10 && x> (owner.width) / 2 + TileMesh.zoomLevel + 5) {
							owner.controller.onBottomOuterRightTap();
						
						}
				
					}
			
				} else if (y < (owner.height) - TileMesh.zoomLevel - 5 && y  > owner.height - TileMesh.zoomLevel*2 -5
						&& x < (owner.width)/2  + TileMesh.zoomLevel 
						&& x >( owner.width) / 2 - TileMesh.zoomLevel
						&& owner.state.expandedControls) {
					// Raised centre taps need expanded controls; when collapsed the same spot
					// falls through to onViewTap with the landscape-frame coordinates.
					owner.controller.onRaisedCenterTap();
				} else {
					// a tap anywhere else in the main area
					owner.controller.onViewTap(x, y);
				}

		} else if (x < TileMesh.zoomLevel + 10) {

				if (y > owner.height - TileMesh.zoomLevel - 5) {
					owner.controller.onLeftBottomTap();
				} else if (y < TileMesh.zoomLevel + 5) {
					owner.controller.onLeftTopTap();
				}			

		} else if (x < TileMesh.zoomLevel * 2 + 20 && x > TileMesh.zoomLevel + 10) {
			if (y < TileMesh.zoomLevel + 5) {
				owner.controller.onSecondTopTap();
			}

		} else if (y > (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightBottomTap();
		} else if (y > (owner.height - (TileMesh.zoomLevel - 5) * 2) && y < (owner.height - TileMesh.zoomLevel - 5)) {
			owner.controller.onRightLowerTap();
			} else if (y > (owner.height / 2 - TileMesh.zoomLevel / 2 - 2) && y < (owner.height / 2 + TileMesh.zoomLevel / 2 + 2)) {
			owner.controller.onRightMiddleTap();

		} else if (y > (TileMesh.zoomLevel + 5) && y < (TileMesh.zoomLevel + 5) * 2) {
			owner.controller.onRightUpperTap();
		} else if (y < (TileMesh.zoomLevel + 5)) {
			owner.controller.onRightTopTap();

		}
		return true;
	}



}
