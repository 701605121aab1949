/*
 * Holds line vertices in one interleaved array and draws them as GL_LINES, with an optional
 * highlighted subset. setLines must come first: it sets grey colours and builds the array, whose
 * last 1598 vertices form a reserved region that highlightRange fills with copies of chosen
 * vertices in the highlight colour. The array, the colours and the highlight state are static, so
 * every instance shares them.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.SimpleShaderProgram;

public final class LineRenderer 
{
	private FloatVertexBuffer mesh; 
	private static float[] lineData;
	private static float[] lineColors;
	private static float colorR = 0.7f;
	private static float colorG =0.7f;
	private static float colorB = 0.7f;
	private static float highlightR = 0.95f;
	private static float highlightG =0.95f;
	private static float highlightB = 0.95f;
	private static float alpha = 1.0f;
	private static int totalVertices;
	private static boolean highlighted;
	private static int visibleLines;
	private float lineWidth = 6;

	public final void setLines(float[] lines) { 
		lineColors = new float[lines.length]; 
		int c = 0; 
		for (int n = 0; n < (lines.length / 3) ; n++) { 
			lineColors[c] = colorR; 
			lineColors[c + 1] = colorG; 
			lineColors[c + 2] = colorB; 
			c += 3;
		}
		mesh = new FloatVertexBuffer(buildLineData(lines)); 
	}

	public final void highlightRange(int start, int end) 
	{ 
		// A start and end that sum to 0 or less, such as 0 and 0, only turn the highlight off.
		if (end + start > 0) {
			// start and end index the xyz floats given to setLines: start 2292 and end 2351 give
			// source vertex 764 (float 5348) and 20 highlighted vertices, that is 10 segments.
			int c = (start / 3) * 7;
			visibleLines = ((end + 1 - start) / 3); 
			// h is the first float of the reserved region, which holds at most 1598 vertices; the
			// slots past visibleLines are zeroed.
			int h = (lineData.length - ((1598) * 7)); 
			for (int n = 0; n < 1598; n++) {
				if (n < visibleLines) {
					// Copy target x,y,z coords into visible area
					lineData[h] = lineData[c];
					lineData[h + 1] = lineData[c + 1];
					lineData[h + 2] = lineData[c + 2];
					lineData[h + 3] = highlightR;
					lineData[h + 4] = highlightG;
					lineData[h + 5] = highlightB;
					lineData[h + 6] = alpha;
				} else {
					lineData[h] = 0.0f; lineData[h + 1] = 0.0f; lineData[h + 2] = 0.0f;
					lineData[h + 3] = 0.0f; lineData[h + 4] = 0.0f; lineData[h + 5] = 0.0f; lineData[h + 6] = 0.0f;
				}
				c += 7; h += 7;
			}
			mesh = new FloatVertexBuffer(lineData); highlighted = true;
		} else {
			highlighted = false;
		}

	}

	public final void setLineWidth(float v) 
	{
		// 0-1 maps to 3-12
		lineWidth = (9 * v) + 3;
	}

	public static void clearHighlight() 
	{
		highlighted = false;
	}

	public final void updateLines(float[] lines) 
	{
		// An empty array keeps the current mesh. A longer array than the one given to setLines
		// writes into the reserved region or past its end, and the highlighted copies keep the
		// positions from the last highlightRange call.
		if (lines.length != 0) mesh = new FloatVertexBuffer(fillLineData(lines));
	}

	private static float[] buildLineData(float[] lines) 
	{
		// Each vertex is x, y, z, r, g, b, a; 1598 trailing vertices are reserved for the highlight
		lineData = new float[totalVertices = 7 * ((lines.length / 3) + 1598)];
		int c = 0; int p = 0;
		for (int n = 0; n < (lines.length / 3); n++) {
			lineData[p] = lines[c]; 
			lineData[p + 1] = lines[c + 1]; 
			lineData[p + 2] = lines[c + 2]; 
			lineData[p + 3] = lineColors[c];
			lineData[p + 4] = lineColors[c + 1]; 
			lineData[p + 5] = lineColors[c + 2]; 
			lineData[p + 6] = alpha;
			c += 3; p += 7;
		}
		for (int n = (lines.length / 3); n < (lines.length / 3) + 1598; n++) {
			lineData[p] = 0.0f; lineData[p + 1] = 0.0f; lineData[p + 2] = 0.0f;
			lineData[p + 3] = 0.0f; lineData[p + 4] = 0.0f; lineData[p + 5] = 0.0f; lineData[p + 6] = 0.0f;
			p += 7;
		}
		return lineData;
	}

	private static float[] fillLineData(float[] lines)
	{
		// Overwrites the line vertices, leaving the highlight area untouched
		int c = 0; 
		int p = 0;
		for (int n = 0; n < (lines.length / 3); n++) {
			lineData[p]     = lines[c]; 
			lineData[p + 1] = lines[c + 1]; 
			lineData[p + 2] = lines[c + 2]; 
			lineData[p + 3] = lineColors[c];
			lineData[p + 4] = lineColors[c + 1]; 
			lineData[p + 5] = lineColors[c + 2]; 
			lineData[p + 6] = alpha;
			c += 3; p += 7;
		}
		return lineData;
	}

	public final void bindAttributes(SimpleShaderProgram s) 
	{
		mesh.bindAttribute(0, s.getPositionAttributeLocation(), 3, 28);
		mesh.bindAttribute(3, s.getColorAttributeLocation(), 4, 28);
	}

	public final void draw() 
	{
		// Base lines are always 3 wide, and lineWidth applies only to the highlight; each pair of
		// vertices forms one segment.
		GLES20.glLineWidth(3); 
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, (totalVertices / 7) - 1598);
		if (highlighted) {
			GLES20.glLineWidth(lineWidth);
			GLES20.glDrawArrays(GLES20.GL_LINES, (totalVertices / 7) - 1598, visibleLines);
		}

	}

}
