/*
 * Turns a string of up to seven characters into textured quads, one per character, plus an index
 * list for drawing them as triangles. build picks a colour from hms, then writes each character's
 * four vertices (x, y, s, t, r, g, b, a) at an advancing offset, taking texture cells from fixed
 * coordinates for P, S and F and from outputGlyph for digits. setScale is static and shared by all
 * instances, and it must run first: size and padding start at 0, which would collapse every quad
 * to a point. getVertices and getIndices return the arrays from the latest build.
 */
package mobile.PlanetFinderPlus.com.constellation;

import mobile.PlanetFinderPlus.com.glutil.ColorUtils;

public final class GlyphBuilder 
{
	private static float size = 0.0f;
	private static float padding = 0.0f;
	private float[] vertices;
	private short[] indices;
	private float r;
	private float g;
	private float b;

	public final void build(String inputText, int hms) {

		// Below 30 the text is red, below 45 yellow, and otherwise the colour parsed from the hex
		// string.
		if (hms < 30) { 
			r = 1.0f; g= 0.0f; b= 0.0f; 
		} else if (hms < 45) { 
			r = 1.0f; g = 1.0f; b = 0.0f; 
		} else { 
			float[] rgb = ColorUtils.parseColorToRgb("#33ff00"); 
			r = rgb[0]; g = rgb[1];	b = rgb[2]; 
		}
		// Encode Glyphs as float buffer.
		vertices = new float[28 * 8]; int d = 0;
		int len = inputText.length();
		// Integer division centres the text: five characters get slots -2, -1, 1, 2, 3, four get
		// -2, -1, 1, 2, and a single character gets slot 0.
		int initPos = (-len / 2);
		for (int n = 0; n < len; n++) {
			// Every glyph shares one x, so the characters are laid out along the y axis.
			float xpos = size * 2;
			// Each slot steps by size plus 1.5 padding and is pulled toward the middle by half of
			// size plus padding; with padding at size/4, slot 1 lands at 0.75 size and slot 2 at
			// 2.125 size.
			float ypos = (initPos * (size + (1.5f * padding))) - (Math.signum(initPos) * (size + padding) / 2);

			char character = inputText.charAt(n);
			switch (character) {
			case 'P':
				float ar = this.r; float ab = this.b; float ag = this.g;
				float size2 = size * 1.0f;

				// Corners are written as (x-size, y+size), (x-size, y-size), (x+size, y-size),
				// (x+size, y+size), the order the index pattern below expects.
				vertices[d] = xpos - (size2); vertices[d + 1] = ypos + (size2);
				vertices[d + 2] = 1.0f / 16.0f; vertices[d + 3] = 3.0f / 4.0f; 
				vertices[d + 4] = ar; vertices[d + 5] = ag; vertices[d + 6] = ab; vertices[d + 7] = 1.0f;

				vertices[d + 8] = xpos - (size2); vertices[d + 9] = ypos - (size2);
				vertices[d + 10] = 0.0f; vertices[d + 11] = 3.0f / 4.0f; 
				vertices[d + 12] = ar; vertices[d + 13] = ag; vertices[d + 14] = ab; vertices[d + 15] = 1.0f;

				vertices[d + 16] = xpos + (size2); vertices[d + 17] = ypos - (size2);
				vertices[d + 18] = 0.0f; vertices[d + 19] = 7.0f / 8.0f; 
				vertices[d + 20] = ar; vertices[d + 21] = ag; vertices[d + 22] = ab; vertices[d + 23] = 1.0f;

				vertices[d + 24] = xpos + (size2); vertices[d + 25] = ypos + (size2);
				vertices[d + 26] = 1.0f / 16.0f; vertices[d + 27] = 7.0f / 8.0f; 
				vertices[d + 28] = ar; vertices[d + 29] = ag; vertices[d + 30] = ab; vertices[d + 31] = 1.0f;

				break;
			case 'S':
				float ar2 = this.r; float ab2 = this.b; float ag2 = this.g;
				float size3 = size * 1.0f;

				vertices[d] = xpos - (size3); vertices[d + 1] = ypos + (size3);
				vertices[d + 2] = 4.0f / 16.0f; vertices[d + 3] = 3.0f / 4.0f; 
				vertices[d + 4] = ar2; vertices[d + 5] = ag2; vertices[d + 6] = ab2; vertices[d + 7] = 1.0f;

				vertices[d + 8] = xpos - (size3); vertices[d + 9] = ypos - (size3);
				vertices[d + 10] = 3.0f / 16.0f; vertices[d + 11] = 3.0f / 4.0f; 
				vertices[d + 12] = ar2; vertices[d + 13] = ag2; vertices[d + 14] = ab2; vertices[d + 15] = 1.0f;

				vertices[d + 16] = xpos + (size3); vertices[d + 17] = ypos - (size3);
				vertices[d + 18] = 3.0f / 16.0f; vertices[d + 19] = 7.0f / 8.0f; 
				vertices[d + 20] = ar2; vertices[d + 21] = ag2; vertices[d + 22] = ab2; vertices[d + 23] = 1.0f;

				vertices[d + 24] = xpos + (size3); vertices[d + 25] = ypos + (size3);
				vertices[d + 26] = 4.0f / 16.0f; vertices[d + 27] = 7.0f / 8.0f; 
				vertices[d + 28] = ar2; vertices[d + 29] = ag2; vertices[d + 30] = ab2; vertices[d + 31] = 1.0f;

				break;

			case 'F':
				float ar4 = this.r; float ab4 = this.b; float ag4 = this.g;
				float size5 = size * 1.0f;

				vertices[d] = xpos - (size5); vertices[d + 1] = ypos + (size5);
				vertices[d + 2] = 7.0f / 16.0f; vertices[d + 3] = 1.0f / 2.0f;
				vertices[d + 4] = ar4; vertices[d + 5] = ag4; vertices[d + 6] = ab4; vertices[d + 7] = 1.0f;

				vertices[d + 8] = xpos - (size5); vertices[d + 9] = ypos - (size5);
				vertices[d + 10] = 6.0f / 16.0f; vertices[d + 11] = 1.0f / 2.0f;
				vertices[d + 12] = ar4; vertices[d + 13] = ag4; vertices[d + 14] = ab4; vertices[d + 15] = 1.0f;

				vertices[d + 16] = xpos + (size5); vertices[d + 17] = ypos - (size5);
				vertices[d + 18] = 6.0f / 16.0f; vertices[d + 19] = 5.0f / 8.0f;
				vertices[d + 20] = ar4; vertices[d + 21] = ag4; vertices[d + 22] = ab4; vertices[d + 23] = 1.0f;

				vertices[d + 24] = xpos + (size5); vertices[d + 25] = ypos + (size5);
				vertices[d + 26] = 7.0f / 16.0f; vertices[d + 27] = 5.0f / 8.0f;
				vertices[d + 28] = ar4; vertices[d + 29] = ag4; vertices[d + 30] = ab4; vertices[d + 31] = 1.0f;

				break;
			case '0':
			{
				outputGlyph(d, xpos, ypos, 0);
				break;
			}
			case '1':
			{
				outputGlyph(d, xpos, ypos, 1);
				break;
			}

			case '2':
			{
				outputGlyph(d, xpos, ypos, 2);
				break;
			}
			case '3':
			{
				outputGlyph(d, xpos, ypos, 3);
				break;
			}
			case '4':
			{
				outputGlyph(d, xpos, ypos, 4);
				break;
			}
			case '5':
			{
				outputGlyph(d, xpos, ypos, 5);
				break;
			}
			case '6':
			{
				outputGlyph(d, xpos, ypos, 6);
				break;
			}
			case '7':
			{
				outputGlyph(d, xpos, ypos, 7);
				break;
			}
			case '8':
			{
				outputGlyph(d, xpos, ypos, 8);
				break;
			}
			case '9':
			{
				outputGlyph(d, xpos, ypos, 9);
				break;
			}
			default:
				// Any other character, such as a space, gets a zero-area white quad at the origin
				// that draws nothing but still uses a slot.
				vertices[d] = 0.0f; vertices[d + 1] = 0.0f; vertices[d + 2] = 0.0f; vertices[d + 3] = 0.0f; vertices[d + 4] = 1.0f; vertices[d + 5] = 1.0f; vertices[d + 6] = 1.0f; vertices[d + 7] = 1.0f;
				vertices[d + 8] = 0.0f; vertices[d + 9] = 0.0f; vertices[d + 10] = 0.0f; vertices[d + 11] = 0.0f; vertices[d + 12] = 1.0f; vertices[d + 13] = 1.0f; vertices[d + 14] = 1.0f; vertices[d + 15] = 1.0f;
				vertices[d + 16] = 0.0f; vertices[d + 17] = 0.0f; vertices[d + 18] = 0.0f; vertices[d + 19] = 0.0f; vertices[d + 20] = 1.0f; vertices[d + 21] = 1.0f; vertices[d + 22] = 1.0f; vertices[d + 23] = 1.0f;
				vertices[d + 24] = 0.0f; vertices[d + 25] = 0.0f; vertices[d + 26] = 0.0f; vertices[d + 27] = 0.0f; vertices[d + 28] = 1.0f; vertices[d + 29] = 1.0f; vertices[d + 30] = 1.0f; vertices[d + 31] = 1.0f;
				break;
			}
			d += 8 * 4;
			// Skip the centre position
			initPos++;
			if (initPos == 0) initPos++;
		}

		// There are always 42 indices for seven quads, whatever the text length, and each quad's
		// two triangles share the edge from its second to its fourth vertex.
		indices = new short[6 * 7];
		short off = 0;
		for (int i=0;i<indices.length;i+=6) {
			indices[i] = off;
			indices[i + 1] = (short) (off + 1);
			indices[i + 2] = (short) (off + 3);
			indices[i + 3] = (short) (off + 1);
			indices[i + 4] = (short) (off + 2);
			indices[i + 5] = (short) (off + 3);
			off += 4;
		}
	}

	private void outputGlyph(int d, float xpos, float ypos, int value) {
		// Map a single glyph onto the given vertex data array at a pre supplied screen coordinate.
		// Map number glyph to texture.
		
		float ar = this.r; float ab = this.b; float ag = this.g;
		float sizeA = size * 1.0f;
		
		float row; float col;
		// row is written as the first texture coordinate and col as the second, and each cell is
		// 1/16 by 1/8. Digits 0 to 7 sit side by side with the second coordinate running from 0.25
		// to 0.375, so 3 spans 0.1875 to 0.25; 8 and 9 take the first two cells of the band from
		// 0.375 to 0.5.
		if (value < 8) { 
			row = 0.0625f * (value + 1);
			col = 1.0f / 4.0f;
		} else if (value == 8) {
			row = 0.0625f;
			col = 3.0f / 8.0f;
		} else {
			row = 0.125f;
			col = 3.0f / 8.0f;
		}
		
		vertices[d] = xpos - (sizeA); vertices[d + 1] = ypos + (sizeA);
		vertices[d + 2] = row; vertices[d + 3] = col;
		vertices[d + 4] = ar; vertices[d + 5] = ag; vertices[d + 6] = ab; vertices[d + 7] = 1.0f;

		vertices[d + 8] = xpos - (sizeA); vertices[d + 9] = ypos - (sizeA);
		vertices[d + 10] = row - 0.0625f; vertices[d + 11] = col;
		vertices[d + 12] = ar; vertices[d + 13] = ag; vertices[d + 14] = ab; vertices[d + 15] = 1.0f;

		vertices[d + 16] = xpos + (sizeA); vertices[d + 17] = ypos - (sizeA);
		vertices[d + 18] = row - 0.0625f; vertices[d + 19] = col + 0.125f;
		vertices[d + 20] = ar; vertices[d + 21] = ag; vertices[d + 22] = ab; vertices[d + 23] = 1.0f;

		vertices[d + 24] = xpos + (sizeA); vertices[d + 25] = ypos + (sizeA);
		vertices[d + 26] = row; vertices[d + 27] = col + 0.125f;
		vertices[d + 28] = ar; vertices[d + 29] = ag; vertices[d + 30] = ab; vertices[d + 31] = 1.0f;

	}

	public final float[] getVertices() {
		return vertices;
	}

	public final short[] getIndices() {
		return indices;
	}

	public static void setScale(int y) {
		int maxPixels = 28;
		int minPixels = 16;
		// Sixty percent of y divided by 19, clamped to 16 through 28: y = 1920 gives 60, lowered
		// to 28, and y = 480 gives 15, raised to 16.
		int pixels = (int) (0.6f * y / 19);
		if (pixels < minPixels) {
			pixels = minPixels;
		}
		if (pixels > maxPixels) {
			pixels = maxPixels;
		}
		// y = 1920 gives 56/1920, about 0.029, with padding a quarter of that; y = 0 gives
		// Infinity instead of an exception because the division is done in float.
		size = pixels * 2 / (y * 1.0f);
		padding = size / 4;
	}

}
