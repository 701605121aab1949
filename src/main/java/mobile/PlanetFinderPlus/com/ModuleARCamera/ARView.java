/*
 * OpenGL ES 2.0 surface that passes all drawing to an ARRenderer built in the constructor and
 * forwards lifecycle and location calls to it. ARActivity fills in the activity and overlay
 * fields.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import mobile.PlanetFinderPlus.com.Configurations.ConfigDispatcher;

public final class ARView extends GLSurfaceView {

  private static String logTag = "ARView: ";

  Context context;
  ARRenderer renderer;

  ConfigDispatcher overlay;

  ARActivity activity;

  public ARView(Context context) {
    super(context);

    this.context = context;

    this.renderer = new ARRenderer(this.context);
    // The client version has to be set before setRenderer, which starts the GL thread.
    setEGLContextClientVersion(2);
    setRenderer(renderer);
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    super.surfaceCreated(holder);
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // The camera is released before the base class tears down the surface.
    renderer.releaseCamera();
    super.surfaceDestroyed(holder);
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
    super.surfaceChanged(holder, format, width, height);
  }

  /**
   * Frees renderer resources, then closes the activity, so the activity field must already be set.
   */
  public final void shutdown() {
    renderer.freeResources();
    activity.closeAr();
  }

  @Override
  public final void onPause() {
    super.onPause();
    renderer.freeResources();
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.renderer.startSkyEngine();
  }

  public final void setLocation(double lat, double lon) {
    this.renderer.setLocation(lat, lon);
  }

}
