/*
 * Manages the device camera through android.hardware.Camera. attachPreview opens the default
 * camera, releasing any earlier one, and binds it to a SurfaceTexture. startPreviewSized then
 * picks a preview size and starts streaming. View angles are cached when the camera opens.
 * startPreviewSized returns false while no camera is open, so attachPreview must come first;
 * releaseCamera can be called repeatedly.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public final class CameraController
{
  private final String logTag = "GLCamera";

  private Camera camera;

  /**
   * Field of view in degrees from the camera parameters, 0 until a camera has opened.
   */
  private float horizontalAngle = 0.0f;
  private float verticalAngle = 0.0f;
  private final float aspectTolerance = 0.1f;

  public final void releaseCamera()
  {
    try
    {
      if ( camera != null )
      {
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    }
    catch (NullPointerException e)
    {
      Log.i(logTag, "Camera could not be released, already null.");
    }
  }

  public final boolean attachPreview( SurfaceTexture surfaceTexture )
  {
    if ( !openCamera() )
      return false;
    try
    {
      camera.setPreviewTexture( surfaceTexture );      
    }
    catch ( Exception exception )
    {
      Log.e( logTag, "could not openCameraAndeSetPreview: " + exception.getMessage() );
      return false;
    }
    return true;
  }
  
  public final boolean startPreviewSized( int width, int height )
  {
    try
    {
      if ( camera != null )
      {
        Camera.Parameters params = camera.getParameters();
        float aspectRatio = height / ( width * 1.0f );
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        
        // iterate through all available resolutions and select optimal
        for ( Camera.Size size : sizes )
        {
          // Only sizes no larger than the surface qualify. The first fitting size is taken
          // whatever its shape; a later, larger one replaces it only if its height/width ratio is
          // within 10 percent of the surface's. For a 1920x1080 surface the target ratio is
          // 0.5625: 1280x720 (0.5625) is accepted, while 1440x1080 (0.75) needs a target between
          // 0.675 and 0.833 and is rejected.
          if ( size.width <= width && size.height <= height )
          {
            if ( optimalSize == null )
              optimalSize = size;
            else if ( size.width * size.height > optimalSize.width * optimalSize.height )
            {
              float rest = size.height / ( size.width * 1.0f );
              if ( aspectRatio >= rest * (1.0f - aspectTolerance )
                  && aspectRatio <= rest / (1.0f - aspectTolerance ))
              {
                optimalSize = size;
              }
            }
          }
        }
        
        // apply camera paramters
        params.setPreviewSize( optimalSize.width, optimalSize.height );
        camera.setParameters( params );
        camera.startPreview();        
      }
      else
        return false;

    }
    catch ( Exception e )
    {
      // Any failure while reading or applying parameters, or starting the preview, is reported as
      // false.
      Log.i(logTag, "Could not set camera parameters");

      return false;
    }
    
    return true;
  }
  
  public final float getHorizontalAngle()
  {
    return horizontalAngle;
  }
  
  public final float getVerticalAngle()
  {
    return verticalAngle;
  }
  
  private boolean openCamera()
  {
    boolean success = false;
    try
    {
      releaseCamera();
      camera = Camera.open();
      if ( camera != null )
        success = true;
    }
    catch ( Exception exception )
    {
      Log.e( logTag, "Could not access Camera: " + exception.getMessage() );
    }
    
    if ( success )
    {
      // store view angles
      horizontalAngle = camera.getParameters().getHorizontalViewAngle();
      verticalAngle = camera.getParameters().getVerticalViewAngle();
    }

    return success;
  }
}
