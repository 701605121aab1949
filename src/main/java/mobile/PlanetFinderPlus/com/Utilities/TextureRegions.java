/*
 * Picks the cell of a sprite-sheet grid that draws a sky object and returns it as a pixel Rect for
 * cells of the given size. The type string selects the group. Solar-system kinds look up the body
 * name, galaxies look up the secondary type, and each other kind has one fixed cell. Row 0 holds
 * SUN through URANUS in columns 0 to 7, and row 1 holds NEPTUNE and a fallback body. Row 2 holds
 * star, fallback object, nebula, cluster and exoplanet; rows 3 and 4 hold galaxy cells.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import android.graphics.Rect;

public final class TextureRegions {
	/**
	 * Rect arguments are left, top, right and bottom, so with 64-pixel cells MARS gives Rect(256,
	 * 0, 320, 64).
	 */
	public static Rect getSpriteRect(String pointName, String targetType, String secondaryType, int cellWidth, int cellHeight){
		Rect spriteRect;
		
		// Type strings are compared with the enum constant names, so targetType must match a
		// CelestialType constant exactly; a null targetType throws.
		if(targetType.equals(CelestialType.PLANET.toString()) || targetType.equals(CelestialType.SATELLITE.toString())
		   || targetType.equals(CelestialType.DWARFPLANET.toString()) || targetType.equals(CelestialType.HOMESTAR.toString())){
			if(pointName.equals("SUN")){
				spriteRect = new Rect(0,0,cellWidth,cellHeight);
			}
			else if(pointName.equals("MERCURY")){
				spriteRect = new Rect(cellWidth,0,cellWidth*2,cellHeight);
			}
			else if(pointName.equals("VENUS")){
				spriteRect = new Rect(cellWidth*2,0,cellWidth*3,cellHeight);
			}
			else if(pointName.equals("MOON")){
				spriteRect = new Rect(cellWidth*3,0,cellWidth*4,cellHeight);
			}
			else if(pointName.equals("MARS")){
				spriteRect = new Rect(cellWidth*4,0,cellWidth*5,cellHeight);
			}
			else if(pointName.equals("JUPITER")){
				spriteRect = new Rect(cellWidth*5,0,cellWidth*6,cellHeight);
			}
			else if(pointName.equals("SATURN")){
				spriteRect = new Rect(cellWidth*6,0,cellWidth*7,cellHeight);
			}
			else if(pointName.equals("URANUS")){
				spriteRect = new Rect(cellWidth*7,0,cellWidth*8,cellHeight);
			}	
			else if(pointName.equals("NEPTUNE")){
				spriteRect = new Rect(0,cellHeight,cellWidth,cellHeight*2);
			}
			else{
				// Any other name in these four types, such as PLUTO, gets the cell at column 1,
				// row 1.
				spriteRect = new Rect(cellWidth,cellHeight,cellWidth*2,cellHeight*2);
			}
		}
		else if(targetType.equals(CelestialType.EXOPLANET.toString())){
			// pointName is not read from here on, and secondaryType is read only for galaxies.
			spriteRect = new Rect(cellWidth*4,cellHeight*2,cellWidth*5,cellHeight*3);
		}
		else if(targetType.equals(CelestialType.STAR.toString())){
			spriteRect = new Rect(0,cellHeight*2,cellWidth,cellHeight*3);
		}
		else if(targetType.equals(CelestialType.STARCLUSTER.toString())){
			spriteRect = new Rect(cellWidth*3,cellHeight*2,cellWidth*4,cellHeight*3);
		}	
		else if(targetType.equals(CelestialType.NEBULA.toString())){
			spriteRect = new Rect(cellWidth*2,cellHeight*2,cellWidth*3,cellHeight*3);
		}
		else if(targetType.equals(CelestialType.GALAXY.toString())){
			// The listed codes map to seven cells across rows 3 and 4; a null secondaryType throws
			// here.
			if(secondaryType.equals("IRR") || secondaryType.equals("I0") || secondaryType.equals("SPH") || secondaryType.equals("E3")){
				spriteRect = new Rect(cellWidth,cellHeight*3,cellWidth*2,cellHeight*4);
			}
			else if(secondaryType.equals("SAB") || secondaryType.equals("SB")){
				spriteRect = new Rect(cellWidth,cellHeight*4,cellWidth*2,cellHeight*5);
			}
			else if(secondaryType.equals("SAC") || secondaryType.equals("SC")){
				spriteRect = new Rect(cellWidth*2,cellHeight*4,cellWidth*3,cellHeight*5);
			}
			else if(secondaryType.equals("E5") || secondaryType.equals("CE2") || secondaryType.equals("E7")){
				spriteRect = new Rect(cellWidth*2,cellHeight*3,cellWidth*3,cellHeight*4);
			}
			else if(secondaryType.equals("S0")){
				spriteRect = new Rect(cellWidth*3,cellHeight*3,cellWidth*4,cellHeight*4);
			}
			else if(secondaryType.equals("SA")){
				spriteRect = new Rect(cellWidth*4,cellHeight*3,cellWidth*5,cellHeight*4);
			}
			else if(secondaryType.equals("E0") || secondaryType.equals("E")){
				spriteRect = new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
			}
			else{
				// Unlisted codes share the E0 cell at column 0, row 3.
				spriteRect = new Rect(0,cellHeight*3,cellWidth,cellHeight*4);
			}
		}
		else{
			// other celestial objects
			spriteRect = new Rect(cellWidth,cellHeight*2,cellWidth*2,cellHeight*3);
		}
		
		return spriteRect;
	}
}
