/*
 * Maps a one-character string to a fixed four-int array; only "-" and ":" have their own entries,
 * and anything else gets {0,0,32,32}.
 */
package mobile.PlanetFinderPlus.com.Utilities;

public final class CharTextureCoords {
	public static int[] charTextureCoords(String character){
		int[] coords;
		
		if(character.equals("-")){
			coords = new int[]{64,32,32,32};
		}
		else if(character.equals(":")){
			coords = new int[]{96,32,32,32};			
		}
		else{
			// other characters
			coords = new int[]{0,0,32,32};
		}
		
		return coords;
	}
}
