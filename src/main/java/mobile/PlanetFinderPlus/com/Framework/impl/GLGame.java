/*
 * Hosts the game as a full-screen Activity whose single GLSurfaceView draws on its own GL thread
 * and calls back into this class as the renderer. onCreate builds the view, the graphics wrapper,
 * the asset opener and the touch input. onSurfaceCreated gets the first screen from the subclass's
 * getScreen and resumes it, and onDrawFrame then drives screen.update and present with the seconds
 * since the last frame. The UI thread and the GL thread share the state field under stateLock:
 * onPause sets PAUSED or FINISHED and waits, and the next frame moves the state to IDLE and wakes
 * it.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.FileOpener;
import mobile.PlanetFinderPlus.com.Framework.Game;
import mobile.PlanetFinderPlus.com.Framework.Screen;

public abstract class GLGame extends Activity implements GLSurfaceView.Renderer, Game {
	String tag = "GLGame ";
	
	GLSurfaceView glView;
	GLGraphics graphics;
	FileOpener fileIO;
	TouchInput touchInput;
	Screen screen;
	/**
	 * Written by the UI thread in onPause and by the GL thread in the surface and frame callbacks,
	 * so every read and write of it happens inside stateLock.
	 */
	int state = GLGameState.INITIALIZED;
	final Object stateLock = new Object();
	long startTime = System.nanoTime();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // no title bar
		
		// Set keep awake on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		glView = new GLSurfaceView(this);
		// When PlayerSettings.getLastUpdate() is above 18, the immersive flags are used instead of
		// FLAG_FULLSCREEN, and onWindowFocusChanged applies them again each time the window
		// regains focus.
		if (PlayerSettings.getLastUpdate() <= 18)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		
		// Makes this Activity the renderer, so onSurfaceCreated and onDrawFrame run on the GL
		// thread that GLSurfaceView starts, not on the UI thread.
		glView.setRenderer(this);
		setContentView(glView);

		// The GL10 handle is filled in later by onSurfaceCreated, so getGraphics().getGL() returns
		// null until the surface exists.
		graphics = new GLGraphics(glView);

		fileIO = new AssetFileIO(getAssets());
		
		// Controllers
		touchInput = new TouchInput(glView, this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
	    	if (PlayerSettings.getLastUpdate() > 18)
	    	{
	    		glView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	    				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	    				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	    				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	    				| View.SYSTEM_UI_FLAG_FULLSCREEN
	    				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    	}
	    }
	}
	
	@Override
	public void onBackPressed() {
	    this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		glView.setFocusable(true);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		graphics.gl = gl;
		synchronized (stateLock) {
			// Only the first surface creation asks the subclass for a screen; when the surface is
			// recreated after a pause, the existing screen is kept and only resumed.
			if (state == GLGameState.INITIALIZED) {				
				this.screen = getScreen();		
			}

			state = GLGameState.RUNNING;
			
			// If screen is still null at this point, the NullPointerException branch asks
			// getScreen for a screen and resumes that one.
			try
			{
				this.screen.resume();
			}
			catch (NullPointerException e)
			{
				this.screen = getScreen();
				this.screen.resume();
			}
			// Restarting the clock here keeps the first frame's delta from counting the time the
			// surface was gone.
			startTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		int state2;
		synchronized (stateLock) {
			// The state is copied under the lock and the lock is released, so update and present
			// run without holding it and onPause can post a new state meanwhile.
			state2 = this.state;
		}

		if (state2 == GLGameState.RUNNING) {
			// Nanoseconds to seconds: a 16,666,667 ns gap gives a deltaTime of about 0.0167.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			screen.update(deltaTime);
			screen.present(deltaTime);
		}

		// On the first frame after onPause sets PAUSED or FINISHED, nothing is updated; the state
		// drops to IDLE and the UI thread waiting in onPause is woken.
		if (state2 == GLGameState.PAUSED) {
			synchronized (stateLock) {
				state = GLGameState.IDLE;
				stateLock.notifyAll();
			}
		}
		
		if (state2 == GLGameState.FINISHED) {
			synchronized (stateLock) {
				state = GLGameState.IDLE;
				stateLock.notifyAll();
			}
		}
	}

	@Override
	public void onPause() {
		// Blocks the UI thread until onDrawFrame sees PAUSED or FINISHED and notifies. Only a GL
		// thread that is drawing (RUNNING) can acknowledge, so without one there is no wait.
		// glView.onPause must come after this wait, or the GL thread stops and never acknowledges.
		synchronized (stateLock) {
			boolean drawing = state == GLGameState.RUNNING;
			if (isFinishing())
				state = GLGameState.FINISHED;
			else {
				state = GLGameState.PAUSED;
			}
			while (drawing) {
				try {
				stateLock.wait();
				}
				catch (InterruptedException e)
				{
					Log.i("stateChnaged interupt", "DebugTag");
					// An interrupt goes back to waiting; only a normal wake-up reaches the break
					// and leaves the loop.
					continue;
				}
				break;
			}
		}
		glView.onPause();
		super.onPause();
	}

	@Override
	public final GLGraphics getGraphics() {
		return graphics;
	}

	@Override
	public final TouchInput getInput() {
		return touchInput;
	}
	
	public final FileOpener getFileIO() {
		return fileIO;
	}

}
