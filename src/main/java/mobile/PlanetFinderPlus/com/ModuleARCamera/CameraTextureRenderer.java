/*
 * Draws the live camera image as a full-screen background with OpenGL ES 2.0. createTexture must
 * run on the GL thread with a current context. It makes an external OES texture, wraps it in the
 * public SurfaceTexture that a camera can stream into, and builds the shader program. Each new
 * frame triggers onFrameAvailable, which asks the view to render. drawFrame then latches the
 * newest frame and draws it as a quad covering the viewport. release frees the SurfaceTexture and
 * the texture.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(15)
final class CameraTextureRenderer implements SurfaceTexture.OnFrameAvailableListener
{

  private int[] textureId;
  private int program;

  private FloatBuffer vertexBuffer;
  private FloatBuffer texCoordBuffer;
  
  private int positionLocation;
  private int texCoordLocation;
  private int textureLocation;
  
  private ARView renderView;
  
  /**
   * Public so a camera can be attached to it; null until createTexture runs.
   */
  public SurfaceTexture surfaceTexture;
  
  private final String vertexShaderSource =
      "attribute vec2 vPosition;\n" +
      "attribute vec2 vTexCoord;\n" +
      "varying vec2 texCoord;\n" +
      "void main() {\n" +
      "  texCoord = vTexCoord;\n" +
      "  gl_Position = vec4 ( vPosition.x, vPosition.y, 0.0, 1.0 );\n" +
      "}";

  /**
   * SurfaceTexture images are bound as GL_TEXTURE_EXTERNAL_OES, so the shader needs the external
   * sampler type and the extension directive.
   */
  private final String fragmentShaderSource =
      "#extension GL_OES_EGL_image_external : require\n" +
      "precision mediump float;\n" +
      "uniform samplerExternalOES sTexture;\n" +
      "varying vec2 texCoord;\n" +
      "void main() {\n" +
      "  gl_FragColor = texture2D(sTexture,texCoord);\n" +
      "}";

  public CameraTextureRenderer ( ARView renderView, boolean flipX )
  {
    this.renderView = renderView;

    // Quad corners in clip space, ordered bottom-left, bottom-right, top-left, top-right for a
    // four-vertex triangle strip.
    float[] vtmp = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };
    float[] ttmp = new float[8];

    // Texture coordinates per corner. With flipX, screen x runs along the first texture coordinate
    // from 0 to 1 and screen y along the second from 1 to 0. Without it the axes swap, so
    // bottom-left samples (1,1) and bottom-right samples (1,0).
    if ( flipX )
    {
      ttmp[0] = 0.0f;
      ttmp[1] = 1.0f;
      ttmp[2] = 1.0f;
      ttmp[3] = 1.0f;
      ttmp[4] = 0.0f;
      ttmp[5] = 0.0f;
      ttmp[6] = 1.0f;
      ttmp[7] = 0.0f; 
    }
    else
    {
      ttmp[0] = 1.0f;
      ttmp[1] = 1.0f;
      ttmp[2] = 1.0f;
      ttmp[3] = 0.0f;
      ttmp[4] = 0.0f;
      ttmp[5] = 1.0f;
      ttmp[6] = 0.0f;
      ttmp[7] = 0.0f; 
    }
    
    // Direct native-order buffers at 4 bytes per float, because GL reads vertex data from native
    // memory. The position is rewound to 0 so reads start at the first value.
    vertexBuffer = ByteBuffer.allocateDirect( vtmp.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    vertexBuffer.put( vtmp );
    vertexBuffer.position( 0 );

    texCoordBuffer = ByteBuffer.allocateDirect( ttmp.length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    texCoordBuffer.put( ttmp );
    texCoordBuffer.position( 0 );

  }

  public final void release()
  {
    if ( surfaceTexture != null)
      surfaceTexture.release();
    // A non-null surfaceTexture shows that createTexture ran and textureId holds a texture.
    if ( surfaceTexture != null)
      GLES20.glDeleteTextures(1, textureId, 0);
  }
  
  public final void createTexture()
  {
    textureId = new int[1];
    GLES20.glGenTextures( 1, textureId, 0 );
    GLES20.glBindTexture( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0]);
    GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE );
    GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE );
    GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
    GLES20.glTexParameteri( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );

    surfaceTexture = new SurfaceTexture( textureId[0] );
    surfaceTexture.setOnFrameAvailableListener( this );
    
    int vertexShader = GLES20.glCreateShader( GLES20.GL_VERTEX_SHADER );
    GLES20.glShaderSource( vertexShader, vertexShaderSource );
    GLES20.glCompileShader( vertexShader );
    int[] compiled = new int[1];
    GLES20.glGetShaderiv( vertexShader, GLES20.GL_COMPILE_STATUS, compiled,0 );
    if ( compiled[0] == 0 )
    {
      GLES20.glDeleteShader( vertexShader );
      vertexShader = 0;
    }
    
    int fragmentShader = GLES20.glCreateShader( GLES20.GL_FRAGMENT_SHADER );
    GLES20.glShaderSource( fragmentShader, fragmentShaderSource );
    GLES20.glCompileShader( fragmentShader );
    GLES20.glGetShaderiv( fragmentShader, GLES20.GL_COMPILE_STATUS, compiled,0 );
    if ( compiled[0] == 0 )
    {
      GLES20.glDeleteShader( fragmentShader );
      fragmentShader = 0;
    }
    
    program = GLES20.glCreateProgram();
    GLES20.glAttachShader( program, vertexShader );
    GLES20.glAttachShader( program, fragmentShader );
    GLES20.glLinkProgram( program );

  }
  
  public final void drawFrame()
  {
    // updateTexImage must run on the thread that owns the GL context; it binds the newest camera
    // frame to the external texture.
    surfaceTexture.updateTexImage();
    
    GLES20.glUseProgram( program );
    
    positionLocation = GLES20.glGetAttribLocation( program, "vPosition" );
    texCoordLocation = GLES20.glGetAttribLocation( program, "vTexCoord" );
    textureLocation = GLES20.glGetUniformLocation( program, "sTexture");
    
    GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
    
    GLES20.glBindTexture( GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId[0] );
    GLES20.glUniform1i( textureLocation, 0 );

    // A stride of 8 bytes is two floats per vertex, matching the vec2 attributes.
    GLES20.glVertexAttribPointer( positionLocation, 2, GLES20.GL_FLOAT,false, 8, vertexBuffer );
    GLES20.glVertexAttribPointer( texCoordLocation, 2 , GLES20.GL_FLOAT,false, 8, texCoordBuffer );

    GLES20.glEnableVertexAttribArray( positionLocation );
    GLES20.glEnableVertexAttribArray( texCoordLocation );

    GLES20.glDrawArrays( GLES20.GL_TRIANGLE_STRIP, 0, 4 );
    GLES20.glFlush();
  }

  
  @Override
  public final void onFrameAvailable( SurfaceTexture st )
  {
    // Only requests a redraw; the frame itself is latched in drawFrame.
    renderView.requestRender();
  }

}
