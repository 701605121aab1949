/*
 * Handles touches on the compass view: it pans within bounds set by the current scale, reports
 * zoom button presses and releases, and at unit scale turns drags along a ring around the centre
 * into a rotation sent to listener.onRotate. Every event goes to a GestureDetector and a
 * ScaleGestureDetector first, and while a scale gesture is in progress nothing else runs. Button
 * layout and ring size are derived once from the constructor's width and height.
 */
package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import mobile.PlanetFinderPlus.com.Framework.events.ActionListener;
import mobile.PlanetFinderPlus.com.ModuleCompass.CompassRendererState;

public final class CompassTouchHandler implements View.OnTouchListener
{

    private String tag = "CompassTouch";


    /**
     * Current zoom factor; it sets the pan clamp, and ring rotation works only when it is exactly
     * 1.
     */
    public float scale = 1f;

    float lastX;
    float lastY;




    int width, height;
    private int pointerId = -1;
  


	float panX;
    float panY;

  


    private GestureDetector gestureDetector;
    private GestureHandler handler;
    



    ActionListener listener;
 int buttonSize, margin, offsetX;
    private ScaleListener scaleListener;



	float cellSize;
  


    private ScaleGestureDetector scaleDetector;
    CompassRendererState state;
    private boolean zoomInPressed = false;
    private boolean zoomOutPressed = false;
	private float baseScale;
	
	 private float radius;



	/**
	 * Accumulated rotation passed to onRotate; each ring drag adds to the previous total.
	 */
	private float rotation = 0;
	static float zoomStep = 1.15f;

    public CompassTouchHandler(View view, Context context, ActionListener listener, CompassRendererState state, int width2, int height2)
    {
        super();
        this.listener=listener;
        this.state=state;

        this.width=width2;
        this.height=height2;
        
        // Aspect ratio height/width; below 1.66 the zoom buttons use the first layout in
        // ACTION_DOWN.
        baseScale = (float)height2/(float)(width2*1f);
        
        // width2/2 is int division before scaling: width 1080 gives 540 * 0.7 = 378.
        radius = width2/2 * 0.7f;
        
        // Six buttons plus margins across the width, capped at 150: width 720 gives 110, width
        // 1080 gives 170, capped to 150.
        buttonSize = (int) Math.min((width2-60)/6f, 150);
		margin = 5;
		offsetX = 0;
		
		// Only at the cap is there spare width, split evenly to centre the row: width 1080 gives
		// (1080 - 960) / 2 = 60.
		if(buttonSize==150)offsetX = (int) ((width2-(margin*12+buttonSize*6))/2f);
		
       
        handler = new GestureHandler(this, (byte) 0);
        gestureDetector = new GestureDetector(context,handler);
        gestureDetector.setOnDoubleTapListener(handler);
        scaleListener = new ScaleListener(this, (byte) 0);
       scaleDetector = new ScaleGestureDetector(context, scaleListener);

        view.setOnTouchListener(this);

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);

    	// A pinch in progress suppresses panning, rotation and zoom button handling for this
    	// event.
    	if(scaleDetector.isInProgress())return true;

            float x, y;
            int pointerIndex;
    			switch (event.getAction() & MotionEvent.ACTION_MASK) {

    			case MotionEvent.ACTION_DOWN: {

                    x = event.getX();
                    y = event.getY();
    				
    				// Zoom buttons are hit-tested only when state.showMilkyWay is set; each hit
    				// sets a pressed flag so the release can be reported on Up or Cancel.
    				if(state.showMilkyWay){
    					if(baseScale<1.66){
    					
        				// With margin 5 and button 150 this band is y in (230, 510); zoom-in is x
        				// in (50, 260), zoom-out the span ending 50 px from the right edge.
        				if(y>(margin*16) +buttonSize&& y < (margin*28)+(2*buttonSize)){
        					if(x>(margin*10) && x< (margin*10) + (margin*12)+buttonSize){
        					zoomInPressed = true;
        					listener.onZoomInDown();
        					}
        					if(x > (width-(margin*14)-buttonSize) && x <  (width-(margin*10))){
        					zoomOutPressed = true;
        					listener.onZoomOutDown();
        					}
        				}
    					}else{
    						// Second layout: y in (160, 380), zoom-in x in (10, 220), zoom-out the
    						// span ending 10 px from the right edge.
    						if(y>(margin*2) +buttonSize&& y < (margin*16)+(2*buttonSize)){
            					if(x>(margin*2) && x < (margin*14)+buttonSize){
            						zoomInPressed = true;
            						listener.onZoomInDown();
            					}
            					if(x > (width-(margin*14)-buttonSize) && x <  (width-(margin*2))){
            						zoomOutPressed = true;
            						listener.onZoomOutDown();

            					}
            				}
    					}
    				}
    				lastX=x;
    				lastY=y;
                 
    				// Save the ID of this pointer
    				pointerId = event.getPointerId(0);

    				break;
    			}
    			case MotionEvent.ACTION_UP:
    			// A cancel releases any held zoom press and forgets the pointer, as an Up does.
    			case MotionEvent.ACTION_CANCEL:
    				if (zoomInPressed) {
    					zoomInPressed = false;
    					listener.onZoomInUp();
    				}
    				if (zoomOutPressed) {
    					zoomOutPressed = false;
    					listener.onZoomOutUp();
    				}
    				// Forget the pointer
    				pointerId = -1;

    				break;
    			case MotionEvent.ACTION_POINTER_UP: {
    				pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    				final int pointerId = event.getPointerId(pointerIndex);
    				if (pointerId == this.pointerId) {
    					// This was our active pointer reset
    					// track only the first one
    					final int newPointerInd = (pointerIndex == 0 ? 1 : 0);
    					lastX = event.getX(newPointerInd);
    					lastY = event.getY(newPointerInd);
    					this.pointerId = event.getPointerId(newPointerInd);
    				}

    				break;
    			}
    			case MotionEvent.ACTION_MOVE: {
    				// moving...
    				final int moveIndex = event.findPointerIndex(pointerId);

    				x = event.getX(moveIndex);
    				y = event.getY(moveIndex);

    				if(!scaleDetector.isInProgress()){
    				// we are translating
    				float dx = x - lastX;
    				float dy = y - lastY;
    				
    				panX+=dx;
    				panY +=dy;
    				
    				//CLAMPING
    				if(scale>=1){
						// Zoomed in, pan stays in [(1-scale)*size, 0], e.g. scale 1.5 and width
						// 1080 allow panX from -540 to 0; zoomed out the range is [0,
						// (1-scale)*size]; at scale 1 both collapse to 0.
						panX = Math.max((1-scale)*width,
								Math.min(panX, 0));
						panY = Math.max((1-scale)*height,
								Math.min(panY, 0));
					}else{
						panX = Math.min((1-scale)*width,
								Math.max(panX, 0));
						panY = Math.min((1-scale)*height,
								Math.max(panY, 0));
					}
    				
    				
    				// Ring rotation applies only at exactly unit scale and while state.dataLoaded
    				// is false.
    				if(scale==1 && !state.dataLoaded){
    				
    				double p1 = radius*0.75;
					double p2 = radius * 1.25;
    				
    				// Finger distance from the view centre; the ring spans 0.75 to 1.25 radius,
    				// 283.5 to 472.5 for radius 378.
    				double dist = (double) Math.sqrt(Math.pow(x-width/2.0f, 2) + Math.pow(y-height/2.0f, 2));
    				
    				// dragging along the ring around the centre rotates the view
    				if(dist<p2 && dist > p1){
    					
    					// Below centre a rightward drag, or above centre a leftward one, lowers
    					// rotation by 0.15 per pixel dragged (a 10 px drag gives 1.5); the
    					// opposite directions raise it.
    					if(y>=height/2 && dx>=0 || y < height/2 && dx < 0){
    					rotation -= 0.15 * Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    					}else if(y>=height/2 && dx<=0 || y < height/2 && dx >0){
    						rotation += 0.15 * Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
    					}	
    					listener.onRotate(rotation);	
    				}
    				}

    				lastX = x;
    				lastY = y;
    			
    				}
    				break;
    			}
    			}

    	return true;
    }



    public final float getPanX()
    {

    	return panX;

    }

    public final void setPanX(float panX) {
        this.panX = panX;

    }

    public final float getPanY()
    {
    	return panY;

    }

    public final void setPanY(float panY) {
        this.panY = panY;

    }



    public final void setWidth(int width) {
     this.width=width;

    }

    public final void setHeight(int height) {
        this.height=height;

    }



    public final void computeCellSize(int divs, int rectWidth) {
   
        // All operands are int, so the result is truncated before being stored: rectWidth 1000 and
        // divs 7 give 900 / 11 = 81; divs -4 throws ArithmeticException.
        cellSize=(rectWidth-(rectWidth/10))/(divs+4);

    }


    public final void setState(CompassRendererState state) {
        this.state=state;

    }

}
