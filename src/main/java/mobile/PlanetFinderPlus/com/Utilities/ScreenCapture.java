/*
 * Grabs the current OpenGL frame into a bitmap and saves it as a JPEG on a background thread.
 * Callers set the width and height before captureFrame, which must run on the thread that owns the
 * GL context. captureFrame reads the pixels, fixes their row order and colour channels, and
 * rotates the result. The folder and file names are set before start; run then writes the bitmap
 * under the public Pictures directory and recycles it. A thread can only be started once and the
 * bitmap is recycled, so each capture needs a fresh instance.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public final class ScreenCapture extends Thread{
	private static String tag = "ScreenCapture: ";
	
	private Bitmap bitmap;
	
	private int width, height;
	
	private String folderName, fileName;
	
	public ScreenCapture(){
		this.width = 0;
		this.height = 0;
	}
	
	public final void captureFrame(int orientation){
		int screenshotSize = width * height;
	    // Allocates four bytes per pixel for the RGBA read; with the default 0 width or height,
	    // the later Bitmap.createBitmap call rejects the size.
	    ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
	    bb.order(ByteOrder.nativeOrder());
	    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
	    int pixelsBuffer[] = new int[screenshotSize];
	    bb.asIntBuffer().get(pixelsBuffer);
	    bb = null;
	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    // Starting at the last row with a negative stride flips the image vertically, because GL
	    // rows run bottom to top.
	    bitmap.setPixels(pixelsBuffer, screenshotSize-width, -width, 0, 0, width, height);
	    pixelsBuffer = null;
	    
	    short sBuffer[] = new short[screenshotSize];
	    ShortBuffer sb = ShortBuffer.wrap(sBuffer);
	    bitmap.copyPixelsToBuffer(sb);
	    
	    // Making created bitmap (from OpenGL points) compatible with Android bitmap
	    for (int i = 0; i < screenshotSize; ++i) {                  
	        short v = sBuffer[i];
	        // When native order is little-endian, each int holds alpha-blue-green-red, so
	        // setPixels put blue in the red channel and red in the blue one. Swapping the outer
	        // five-bit fields of each RGB565 value undoes this: e.g. 0xF800 becomes 0x001F while
	        // green 0x07E0 stays.
	        sBuffer[i] = (short) (((v&0x1f) << 11) | (v&0x7e0) | ((v&0xf800) >> 11));                      
	    }
	    ((Buffer) sb).rewind();
	    bitmap.copyPixelsFromBuffer(sb);

	    // Set the screen capture bitmap
	    if(orientation!=-90){
		    Matrix m = new Matrix();
		    m.setRotate(orientation + 90);
		    Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, this.width, this.height, m, true);
		    bitmap.recycle();
		    this.bitmap = sourceBitmap;
	    }
	    else{
	    	this.bitmap = bitmap;
	    }
	}
		
	public final void run(){
		// The bitmap and the names are read at the start of run, so later setter calls don't
		// change what this run writes.
		final Bitmap croppedBitmap = this.bitmap;
		final String folderInternal = folderName;
		final String filenameInternal = fileName;
		
		// get the external storage directory
		String root = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString() + "/" + folderInternal;
		
		File myDir = new File(root);
		myDir.mkdirs();
 
		String fname = filenameInternal;
		File file = new File (myDir, fname);
		
		FileOutputStream fos = null;
		
		try 
		{
			fos = new FileOutputStream(file);
		    // Write the bitmap to a file
		    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
		    
		    fos.flush();
		    fos.close();
		    // file successfully written
		} catch (FileNotFoundException e) {
			Log.e(tag, "" + e.getMessage());
		} catch (IOException e) {
			Log.e(tag, "" + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e(tag, "" + e.getMessage());
				}
			}
		}
		
		// Recycling frees the pixels even when the write failed, so this bitmap can't be saved
		// again.
		this.bitmap.recycle();
	}
	
	public final void setWidth(int width){
		this.width = width;
	}
	
	public final void setHeight(int height){
		this.height = height;
	}
	
	public final void setFolderName(String folderName){
		this.folderName = folderName;
	}
	
	public final void setFileName(String fileName){
		this.fileName = fileName;
	}
}
