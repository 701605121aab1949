package mobile.PlanetFinderPlus.com.Framework.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Maps gestures to screen-pixel regions. The left button column is buttonSize wide, with rows
 * 0..b, b..2b and 2b..3b. The bottom button covers the lowest 2b of screenHeight. Comparisons are
 * strict, so a touch exactly on a boundary hits nothing.
 */
final class TouchGestureListener implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	final TouchInput touchInput;

	TouchGestureListener(TouchInput controller) {
		touchInput = controller;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Toggles change only on confirmed single taps, so a double tap doesn't flip a button twice.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		/**
		 * Top Left Button Options
		 */
		if (event.getX() < touchInput.buttonSize) {
			// Top Top Left Button
			if (event.getY() < touchInput.buttonSize) {
				if (touchInput.topLeftToggled)
					touchInput.topLeftToggled = false;
				else
					touchInput.topLeftToggled = true;
			}

			// Second Top Left Button
			if (event.getY() > touchInput.buttonSize
					&& event.getY() < touchInput.buttonSize * 2) {
				if (touchInput.secondToggled)
					touchInput.secondToggled = false;
				else
					touchInput.secondToggled = true;
			}

			// Mode Button		
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.modeButtonEnabled) {
				// planetController must be set before the mode button is enabled because it is
				// dereferenced here. Entering mode resets selectedCell to 0.
				if (touchInput.modeToggled) {
					touchInput.planetController.useFlatMode();
					touchInput.modeToggled = false;
				}
				else {
					touchInput.planetController.applyDate();
					touchInput.modeToggled = true;
					touchInput.selectedCell = 0;
				}
			}

			// Switch Button		
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.switchButtonEnabled) {
				// Same region as the mode button, so if both are enabled one tap toggles both.
				if (touchInput.switchToggled) {
					touchInput.planetController.setVisible(false);
					touchInput.switchToggled = false;
				}
				else {
					touchInput.planetController.setVisible(true);
					touchInput.switchToggled = true;
				}
			}
			
			// Bottom Button		
			if (event.getY() < touchInput.screenHeight
					&& event.getY() > touchInput.screenHeight - touchInput.buttonSize * 2
					&& touchInput.bottomButtonEnabled) {
				if (touchInput.bottomToggled) {
					touchInput.planetController.setBumpMapped(false);
					touchInput.bottomToggled = false;
				}
				else {
					touchInput.planetController.setBumpMapped(true);
					touchInput.bottomToggled = true;
				}
			}
		}
		
		/**
		 * Bottom Cell Options
		 */
		if (event.getY() > touchInput.screenHeight - touchInput.cellSize 
				&& !touchInput.modeToggled) {
			// Iterate through the number of cells
			for (int i = 0; i <= touchInput.cellCount; i++) {
				// Checks if pressed something on bottom screen
				if (event.getX() > (touchInput.centerX
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i)) 
						&& event.getX() < (touchInput.centerX 
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i + 1)))
				{
					// Selects the tapped cell
					for (int j = 0; j <= touchInput.cellCount; j++) {
						// Cell i spans centerX - cellSize/2 + i*cellSize for one cellSize. E.g.
						// centerX 100 and cellSize 40 make cell 0 80..120 and cell 1 120..160.
						// This ends with selectedCell equal to i.
						if (i == j) {
							touchInput.selectedCell = i;
						}
					}
					// Pushing i past cellCount stops the outer loop after the first matching cell.
					i = touchInput.cellCount + 1;
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		/**
		 * Top Left Button Options
		 */
		if (event.getX() < touchInput.buttonSize) {
			// Top Top Left Button
			if (event.getY() < touchInput.buttonSize) {
				touchInput.topLeftHeld = true;
			}

			// Second Top Left Button
			if (event.getY() > touchInput.buttonSize
					&& event.getY() < touchInput.buttonSize * 2) {
				touchInput.secondHeld = true;
			}

			// Mode Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.modeButtonEnabled) {
				touchInput.modeHeld = true;
			}
			
			// Switch Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.switchButtonEnabled) {
				touchInput.switchHeld = true;
			}
			
			// Bottom Button
			if (event.getY() < touchInput.screenHeight
					&& event.getY() > touchInput.screenHeight - touchInput.buttonSize * 2
					&& touchInput.bottomButtonEnabled) {
				touchInput.bottomHeld = true;
			}
		}
		
		/**
		 * Bottom Cell Options
		 */
		if (event.getY() > touchInput.screenHeight - touchInput.cellSize) {
			// Iterate through the number of cells
			for (int i = 0; i <= touchInput.cellCount; i++) {
				// Checks if pressed something on bottom screen
				if (event.getX() > (touchInput.centerX
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i)) 
						&& event.getX() < (touchInput.centerX 
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i + 1)))
				{
					// Sets the cell to being pressed
					touchInput.cellPressed[i] = true;
				}
			}
		}

		return true;
	}

	/**
	 * Fling and scroll are not consumed; dragging is accumulated in TouchInput.onTouch.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		/**
		 * Top Left Button Options
		 */
		if (event.getX() < touchInput.buttonSize) {
			// Top Top Left Button
			if (event.getY() < touchInput.buttonSize) {
				touchInput.topLeftHeld = false;
			}

			// Second Top Left Button
			if (event.getY() > touchInput.buttonSize
					&& event.getY() < touchInput.buttonSize * 2) {
				touchInput.secondHeld = false;
			}

			// Mode Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.modeButtonEnabled) {
				touchInput.modeHeld = false;
			}
			
			// Switch Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.switchButtonEnabled) {
				touchInput.switchHeld = false;
			}
			
			// Bottom Button
			if (event.getY() < touchInput.screenHeight
					&& event.getY() > touchInput.screenHeight - touchInput.buttonSize * 2
					&& touchInput.bottomButtonEnabled) {
				touchInput.bottomHeld = false;
			}
		}
		
		/**
		 * Bottom Cell Options
		 */
		if (event.getY() > touchInput.screenHeight - touchInput.cellSize) {
			// Iterate through the number of cells
			for (int i = 0; i <= touchInput.cellCount; i++) {
				// Checks if pressed something on bottom screen
				if (event.getX() > (touchInput.centerX
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i)) 
						&& event.getX() < (touchInput.centerX 
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i + 1)))
				{
					// Sets the cell to being released
					touchInput.cellPressed[i] = false;
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		/**
		 * Top Left Button Options
		 */
		if (event.getX() < touchInput.buttonSize) {
			// Top Top Left Button
			if (event.getY() < touchInput.buttonSize) {
				touchInput.topLeftHeld = false;
			}

			// Second Top Left Button
			if (event.getY() > touchInput.buttonSize
					&& event.getY() < touchInput.buttonSize * 2) {
				touchInput.secondHeld = false;
			}

			// Mode Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.modeButtonEnabled) {
				touchInput.modeHeld = false;
			}
			
			// Switch Button
			if (event.getY() > touchInput.buttonSize * 2
					&& event.getY() < touchInput.buttonSize * 3
					&& touchInput.switchButtonEnabled) {
				touchInput.switchHeld = false;
			}
			
			// Bottom Button
			if (event.getY() < touchInput.screenHeight
					&& event.getY() > touchInput.screenHeight - touchInput.buttonSize * 2
					&& touchInput.bottomButtonEnabled) {
				touchInput.bottomHeld = false;
			}
		}
		
		/**
		 * Bottom Cell Options
		 */
		if (event.getY() > touchInput.screenHeight - touchInput.cellSize) {
			// Iterate through the number of cells
			for (int i = 0; i <= touchInput.cellCount; i++) {
				// Checks if pressed something on bottom screen
				if (event.getX() > (touchInput.centerX
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i)) 
						&& event.getX() < (touchInput.centerX 
						- touchInput.cellSize * 0.5f + touchInput.cellSize * (i + 1)))
				{
					// Sets the cell to being released
					touchInput.cellPressed[i] = false;
				}
			}
		}

		return true;
	}
	
}
