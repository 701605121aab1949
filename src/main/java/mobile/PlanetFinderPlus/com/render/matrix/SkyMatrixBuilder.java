/*
 * Builds an orthographic projection and one model-view-projection matrix per tile for a flat tile
 * layout drawn with OpenGL, plus helpers that turn latitude/longitude pairs in radians into points
 * on a sphere of radius 27. All state is static. setupProjection has to run first: it sets
 * projectionMatrix, halfWidth, tileSize, screenSize and gapSize, which the other matrix methods
 * read, and it fills all fourteen slots of the shared 224-float array. buildTileMatrices,
 * buildPolarMatrices and buildOrbitMatrices then rewrite subsets of those slots in place, so any
 * slot a call skips keeps its value from an earlier call. The get* methods work the same way on a
 * separate 48-float array of three matrices. Each method returns the same static array on every
 * call, so a caller that keeps it sees later writes.
 */
package mobile.PlanetFinderPlus.com.render.matrix;

import android.opengl.Matrix;

import java.util.Map;

import mobile.PlanetFinderPlus.com.constellation.TileMesh;

/**
 * Every field and method is static, so all callers share one set of matrices and scratch buffers.
 */
public final class SkyMatrixBuilder
{

   // Fourteen 4x4 matrices stored back to back
   private static float[] mvpMatrices = new float[224];

   /**
    * Only setupProjection builds this matrix. Until then it is all zeros by Java default, so every
    * product with it is a zero matrix. Every final matrix in this class is projectionMatrix times
    * a model matrix, with the projection on the left.
    */
   private static float[] projectionMatrix = new float[16];
   /**
    * This is a rotation about the z axis, rebuilt with each call's angle by setupProjection,
    * buildTileMatrices and buildOrbitMatrices. It is multiplied on the right of each tile
    * translation, so a tile turns about its own center before it is moved into place.
    */
   private static float[] rotationMatrix = new float[16];
   /**
    * Each translate* array holds one tile's placement. Every build method resets the arrays it
    * uses to identity before calling translateM, because translateM post-multiplies onto whatever
    * the array already holds.
    */
   private static float[] translateNorth = new float[16];
   private static float[] translateNorthEast = new float[16];
   private static float[] translateNorthWest = new float[16];
   private static float[] translateSouthWest = new float[16];
   private static float[] translateSouthEast = new float[16];
   private static float[] translateTileA = new float[16];
   private static float[] translateTileB = new float[16];
   private static float[] translateTileC = new float[16];
   /**
    * This shares the column x = 0 with translateNorth. setupProjection puts the two on opposite
    * sides of y = -1, and buildPolarMatrices can move both.
    */
   private static float[] translateFar = new float[16];
   private static float[] translateTileD = new float[16];
   private static float[] translateTileE = new float[16];
   private static float[] translateTileF = new float[16];
   private static float[] translateTileG = new float[16];
   private static float[] translateTileH = new float[16];
   /**
    * This holds projectionMatrix times translateNorth with no rotation, as mvpFar does, so these
    * two tiles never turn.
    */
   private static float[] mvpNorth = new float[16];
   /**
    * mvpNorthEast through mvpSouthEast, and mvpTileA through mvpTileH below, hold only translation
    * times rotation despite the prefix. The projection is applied in a second step into the *Row
    * arrays and mvpTileI to mvpTileP.
    */
   private static float[] mvpNorthEast = new float[16];
   private static float[] mvpNorthWest = new float[16];
   private static float[] mvpSouthWest = new float[16];
   private static float[] mvpSouthEast = new float[16];
   private static float[] mvpTileA = new float[16];
   private static float[] mvpTileB = new float[16];
   private static float[] mvpTileC = new float[16];
   private static float[] mvpFar = new float[16];
   private static float[] mvpTileD = new float[16];
   private static float[] mvpTileE = new float[16];
   private static float[] mvpTileF = new float[16];
   private static float[] mvpTileG = new float[16];
   private static float[] mvpTileH = new float[16];
   private static float[] mvpTileI = new float[16];
   private static float[] mvpTileJ = new float[16];
   private static float[] mvpTileK = new float[16];
   /**
    * The four *Row arrays are the projected NorthEast, NorthWest, SouthWest and SouthEast
    * matrices, copied to slots 1 to 4 in that order.
    */
   private static float[] mvpNorthEastRow = new float[16];
   private static float[] mvpNorthWestRow = new float[16];
   private static float[] mvpSouthWestRow = new float[16];
   private static float[] mvpSouthEastRow = new float[16];
   private static float[] mvpTileL = new float[16];
   private static float[] mvpTileM = new float[16];
   private static float[] mvpTileN = new float[16];
   private static float[] mvpTileO = new float[16];
   private static float[] mvpTileP = new float[16];
   /**
    * This holds three matrices back to back for the get* methods. getRotatedMatrix writes slot 0,
    * getRotatedTranslatedMatrix writes slot 1 and getRotatedMatrixAlt writes slot 2.
    * getTranslatedMatrix overwrites all three, so it has to run before the others if their results
    * are to survive.
    */
   private static float[] mvpOutput = new float[48];
   /**
    * These scratch arrays are reused across calls. scratchTranslate and scratchTranslated are
    * shared by getTranslatedMatrix and getRotatedTranslatedMatrix, while the two rotate methods
    * each use their own A or B pair.
    */
   private static float[] scratchTranslate = new float[16];
   private static float[] scratchRotate = new float[16];
   private static float[] scratchTranslated = new float[16];
   private static float[] scratchCombined = new float[16];
   private static float[] scratchRotateA = new float[16];
   private static float[] scratchRotatedA = new float[16];
   private static float[] scratchRotateB = new float[16];
   private static float[] scratchRotatedB = new float[16];

   /**
    * These layout sizes are in model units and stay zero until setupProjection sets them. gapSize
    * is 10 / screenSize, so a screenSize of 1000 gives 0.01.
    */
   private static float gapSize = 0;
   private static float tileSize = 0;
   /**
    * halfWidth is half the long side of the ortho volume. The right and left tile columns sit half
    * a tile plus one gap inside plus and minus halfWidth.
    */
   private static float halfWidth = 0;
   private static float screenSize = 0;
   /**
    * There are two Doubles per name, latitude then longitude, in the same order as names, so the
    * pair for names[i] sits at coordinates[2i] and [2i+1]. buildSphereVertices fills them, and
    * entries it never writes stay null.
    */
   private static Double[] coordinates = new Double[1610];
   private static String[] names = new String[805];

   /**
    * Each named latitude/longitude pair, taken in the order of staticNames, becomes a point on a
    * sphere of radius 27 around the origin, three floats per point. Each name and pair is also
    * recorded in the static names and coordinates arrays. Angles go straight into Math.cos and
    * Math.sin, so they are in radians.
    */
   public static float[] buildSphereVertices(final Map<String, Double[]> coordinatePairs,
         final String[] staticNames, boolean isTenCoordinates)
   {
      // The output is sized from the map, not from staticNames, so the loop reads staticNames[0]
      // to staticNames[size - 1]. staticNames must be at least that long and each of those names
      // must be a key. Otherwise get returns null and the [0] read throws NullPointerException.
      float[] constellationSpheres = new float[coordinatePairs.size() * 3];
      int vertexIndex = 0;
      int coordinateIndex = 0;
      for (int index = 0; index < coordinatePairs.size(); index++)
      {
         // With isTenCoordinates the entries start at index 0. Otherwise they start at name index
         // 10 and coordinate index 20, the same offset of ten entries because each name has two
         // coordinates. In that offset mode the 805-name capacity holds at most 795 entries before
         // an ArrayIndexOutOfBoundsException.
         if (isTenCoordinates)
         {
            names[index] = staticNames[index];
         }
         else
         {
            names[index + 10] = staticNames[index];
         }
         double lat = coordinatePairs.get(staticNames[index])[0];
         double lon = coordinatePairs.get(staticNames[index])[1];
         if (isTenCoordinates)
         {
            coordinates[coordinateIndex] = lat;
            coordinates[coordinateIndex + 1] = lon;
         }
         else
         {
            coordinates[coordinateIndex + 20] = lat;
            coordinates[coordinateIndex + 21] = lon;
         }

         // The code sets theta = π/2 - lat and phi = π/2 + lon, and the point is (27 cos theta sin
         // phi, -27 cos phi, -27 sin theta sin phi). For lat = lon = 0 both angles are π/2, giving
         // (0, 0, -27) up to rounding. lat = π/2 with lon = 0 gives (27, 0, 0), and lat = 0 with
         // lon = π/2 gives (0, 27, 0).
         double[] coordinatesPair =
         { (Math.PI / 2) - lat, (Math.PI / 2) + lon };

         // Point on a sphere of radius 27
         constellationSpheres[vertexIndex] = (float) (0 + 27
               * Math.cos(coordinatesPair[0]) * Math.sin(coordinatesPair[1]));
         constellationSpheres[vertexIndex + 1] =
               -(float) (0 + 27 * Math.cos(coordinatesPair[1]));
         constellationSpheres[vertexIndex + 2] = -(float) (0 + 27
               * Math.sin(coordinatesPair[0]) * Math.sin(coordinatesPair[1]));

         // The vertex index advances three floats per entry and the coordinate index two. So entry
         // i lands at vertex offset 3i and at coordinates[2i], plus 20 in offset mode.
         vertexIndex += 3;
         coordinateIndex += 2;
      }
      return constellationSpheres;
   }

   /**
    * This applies the same mapping as buildSphereVertices to a single (lat, lon) pair in radians,
    * without touching the static arrays. coordinates[0] and coordinates[1] must be non-null, or
    * unboxing them throws NullPointerException.
    */
   public static float[] toVertex(final Double[] coordinates)
   {
      float[] vertex = new float[3];
      double[] coordinatesPair =
      { (Math.PI / 2) - coordinates[0], (Math.PI / 2) + coordinates[1] };
      vertex[0] = (float) (0 + 27 * Math.cos(coordinatesPair[0]) * Math
            .sin(coordinatesPair[1]));
      vertex[1] = -(float) (0 + 27 * Math.cos(coordinatesPair[1]));
      vertex[2] = -(float) (0 + 27 * Math.sin(coordinatesPair[0]) * Math
            .sin(coordinatesPair[1]));
      return vertex;
   }

   /**
    * The result is the unit vector pointing opposite to (provided1, provided2, provided3): each
    * component is negated and divided by the length. For (3, 0, 4) the length is 5 and the result
    * is (-0.6, -0.0, -0.8). A zero vector gives 0/0 in each component, which is NaN.
    */
   public static float[] normalize(float provided1, float provided2,
         float provided3)
   {
      double val1 = -provided1 + 0;
      double val2 = -provided2 + 0;
      double val3 = -provided3 + 0;
      // The squares are summed in float before being widened to double. A component above about
      // 1.8e19 therefore overflows the sum to Infinity, and every component of the result
      // collapses to a signed zero.
      double val = Math.sqrt(provided1 * provided1 + provided2 * provided2
            + provided3 * provided3);
      return new float[] { (float) (val1 / val), (float) (val2 / val),
            (float) (val3 / val) };
   }

   /**
    * All three mvpOutput slots are filled here. Slots 0 and 2 get the bare projection, and slot 1
    * gets the projection times a move along x to -halfWidth + diff. With halfWidth 1.5 and diff
    * 0.2, the model origin lands at x = -1.3 before projection.
    */
   public static float[] getTranslatedMatrix(float diff)
   {
      // translateM post-multiplies, so scratchTranslate is reset first. Otherwise a translation
      // left in it by this method or by getRotatedTranslatedMatrix would add to the new one.
      Matrix.setIdentityM(scratchTranslate, 0);
      Matrix.translateM(scratchTranslate, 0, (-halfWidth + diff), 0f, 0f);
      Matrix.multiplyMM(scratchTranslated, 0, projectionMatrix, 0,
            scratchTranslate, 0);

      for (int iter = 0; iter < mvpOutput.length; iter++)
      {
         if (iter < 16)
         {
            mvpOutput[iter] = projectionMatrix[iter];
         }
         else if (iter >= 16 && iter < 32)
         {
            mvpOutput[iter] = scratchTranslated[iter - 16];
         }
         else
         {
            mvpOutput[iter] = projectionMatrix[iter - 32];
         }
      }

      return mvpOutput;
   }

   /**
    * Slot 0 of mvpOutput gets the projection times a z-axis rotation of rotateRemainder degrees,
    * and slots 1 and 2 are left as they were. rotateM takes degrees, so 90 turns a model point at
    * (1, 0) to (0, 1) before projection.
    */
   public static float[] getRotatedMatrix(int rotateRemainder)
   {
      Matrix.setIdentityM(scratchRotateA, 0);
      Matrix.rotateM(scratchRotateA, 0, rotateRemainder, 0f, 0f, 1f);
      Matrix.multiplyMM(scratchRotatedA, 0, projectionMatrix, 0, scratchRotateA,
            0);
      for (int iter = 0; iter < 16; iter++)
      {
         mvpOutput[iter] = scratchRotatedA[iter];
      }

      return mvpOutput;
   }

   /**
    * This works like getRotatedMatrix but writes slot 2, floats 32 to 47, and uses its own
    * scratchRotateB pair. The two can be called one after the other with different angles without
    * either overwriting the other's slot.
    */
   public static float[] getRotatedMatrixAlt(int rotateRemainder)
   {
      Matrix.setIdentityM(scratchRotateB, 0);
      Matrix.rotateM(scratchRotateB, 0, rotateRemainder, 0f, 0f, 1f);
      Matrix.multiplyMM(scratchRotatedB, 0, projectionMatrix, 0, scratchRotateB,
            0);
      for (int iter = 32; iter < 48; iter++)
      {
         mvpOutput[iter] = scratchRotatedB[iter - 32];
      }

      return mvpOutput;
   }

   /**
    * Slot 1 of mvpOutput gets projection × translate × rotate, so the geometry turns rotationAngle
    * degrees about its own origin and is then moved. Exactly 0, 180 and -180 move it along x to
    * -halfWidth + Y. Every other angle, including 360 and -90, moves it along y to 1 - Y. Angle 90
    * with Y = 0.25 places it at (0, 0.75).
    */
   public static float[] getRotatedTranslatedMatrix(float Y, int rotationAngle)
   {
      Matrix.setIdentityM(scratchRotate, 0);
      Matrix.rotateM(scratchRotate, 0, rotationAngle, 0f, 0f, 1f);
      Matrix.setIdentityM(scratchTranslate, 0);
      if (rotationAngle == 0 || rotationAngle == 180 || rotationAngle == -180)
      {
         Matrix.translateM(scratchTranslate, 0, (-halfWidth + Y), 0f, 0f);
      }
      else
      {
         Matrix.translateM(scratchTranslate, 0, 0f, (1 - Y), 0f);
      }
      // Translate sits on the left and rotate on the right, so the rotation happens first in model
      // space. In the opposite order the geometry would swing around the world origin instead of
      // turning in place.
      Matrix.multiplyMM(scratchTranslated, 0, scratchTranslate, 0, scratchRotate, 0);
      Matrix.multiplyMM(scratchCombined, 0, projectionMatrix, 0,
            scratchTranslated, 0);

      for (int iter = 16; iter < 32; iter++)
      {
         mvpOutput[iter] = scratchCombined[iter - 16];
      }

      return mvpOutput;
   }

   /**
    * This has to be called before the other matrix methods. It stores the layout sizes, builds
    * projectionMatrix and rotationMatrix, places all fourteen tiles and fills every slot of
    * mvpMatrices, returning that shared array.
    */
   public static float[] setupProjection(float halfDimension,
         float halfWindowSize, int screenSizeValue, int degrees, boolean isAlt)
   {
      halfWidth = halfDimension;
      screenSize = (float) screenSizeValue;
      tileSize = halfWindowSize;
      // A screenSizeValue of 1000 gives a gapSize of 0.01. A screenSizeValue of 0 makes gapSize
      // Infinity by float division, so every position that uses the gap becomes non-finite.
      gapSize = 10.0f / (screenSize * 1.0f);
      // With isAlt the ortho volume spans plus and minus halfWidth on x and plus and minus 1 on y.
      // Otherwise it spans plus and minus 1 on x and plus and minus halfWidth on y, then a -90° z
      // rotation maps model (x, y) to (y, -x), so model point (halfWidth, 0) lands at clip (0,
      // -1). Either way the layout below uses one model frame, with x within halfWidth and y
      // within 1.
      if (isAlt)
      {
         Matrix.orthoM(projectionMatrix, 0, -halfWidth, halfWidth, -1f, 1f,
               -1f, 1f);
      }
      else
      {
         Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -halfWidth, halfWidth, -1f,
               1f);
         Matrix.rotateM(projectionMatrix, 0, -90f, 0f, 0f, 1f);
      }
      Matrix.setIdentityM(rotationMatrix, 0);
      Matrix.rotateM(rotationMatrix, 0, degrees, 0f, 0f, 1f);

      Matrix.setIdentityM(translateNorth, 0);
      Matrix.setIdentityM(translateNorthEast, 0);
      Matrix.setIdentityM(translateNorthWest, 0);
      Matrix.setIdentityM(translateSouthWest, 0);
      Matrix.setIdentityM(translateSouthEast, 0);
      Matrix.setIdentityM(translateTileA, 0);
      Matrix.setIdentityM(translateTileB, 0);
      Matrix.setIdentityM(translateTileC, 0);
      Matrix.setIdentityM(translateFar, 0);
      Matrix.setIdentityM(translateTileD, 0);
      Matrix.setIdentityM(translateTileE, 0);
      Matrix.setIdentityM(translateTileF, 0);
      Matrix.setIdentityM(translateTileG, 0);
      Matrix.setIdentityM(translateTileH, 0);

      // With t = tileSize and g = gapSize, North is centered on x = 0 half a tile above y = -1,
      // and Far sits at x = 0 half a tile below it. The compass row is at y = -1 - t/2, with
      // centers at -(3t/2 + 3g), -(t/2 + g), t/2 + g and 3t/2 + 3g. That is NorthWest, SouthWest,
      // NorthEast, SouthEast from left to right, one pitch of t + 2g apart. With t = 0.4 and g =
      // 0.01 the centers are -0.63, -0.21, 0.21 and 0.63.
      Matrix.translateM(translateNorth, 0, 0f, -1f + (tileSize / 2.0f), 0f);
      Matrix.translateM(translateNorthEast, 0, (tileSize / 2.0f) + gapSize,
            -1 - (tileSize / 2.0f), 0f);
      Matrix.translateM(translateNorthWest, 0,
            -((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)),
            -1 - (tileSize / 2.0f), 0f);
      Matrix.translateM(translateSouthWest, 0, -((tileSize / 2.0f) + gapSize),
            -1 - (tileSize / 2.0f), 0f);
      Matrix.translateM(translateSouthEast, 0,
            ((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)),
            -1 - (tileSize / 2.0f), 0f);
      // TileA to TileE share the right column at x = halfWidth - t/2 - g. A is at the bottom (y =
      // -1 + t/2 + g), B at the top, C at y = 0, D one step of t + g below B and E one step above
      // A. F and H sit in the left column at the bottom and top, and G is one pitch of t + 2g
      // right of H. With halfWidth 1.5, t 0.4 and g 0.01, the right column is x = 1.29, A is at y
      // = -0.79 and E at y = -0.38.
      Matrix.translateM(translateTileA, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, -1 + tileSize / 2.0f + gapSize, 0f);
      Matrix.translateM(translateTileB, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 1 - tileSize / 2.0f - gapSize, 0f);
      Matrix.translateM(translateTileC, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 0f, 0f);
      Matrix.translateM(translateFar, 0, 0f, -1 - (tileSize / 2.0f), 0f);
      Matrix.translateM(translateTileD, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 1f - (3.0f * tileSize / 2.0f) - (2.0f * gapSize), 0f);
      Matrix.translateM(translateTileE, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, -1 + (3.0f * tileSize / 2.0f) + (2.0f * gapSize), 0f);
      Matrix.translateM(translateTileF, 0, -halfWidth + tileSize / 2.0f
            + gapSize, -1 + tileSize / 2.0f + gapSize, 0f);
      Matrix.translateM(translateTileG, 0,
            -halfWidth + 3.0f * (tileSize / 2.0f + gapSize), 1 - tileSize / 2.0f
                  - gapSize, 0f);
      Matrix.translateM(translateTileH, 0, -halfWidth + tileSize / 2.0f
            + gapSize, 1 - tileSize / 2.0f - gapSize, 0f);

      // North and Far take the projection directly with no rotation, so they ignore degrees. Every
      // other tile is first translate × rotationMatrix, which turns it about its own center, and
      // is projected in the next step.
      Matrix.multiplyMM(mvpNorth, 0, projectionMatrix, 0, translateNorth, 0);
      Matrix.multiplyMM(mvpNorthEast, 0, translateNorthEast, 0, rotationMatrix,
            0);
      Matrix.multiplyMM(mvpNorthWest, 0, translateNorthWest, 0, rotationMatrix,
            0);
      Matrix.multiplyMM(mvpSouthWest, 0, translateSouthWest, 0, rotationMatrix,
            0);
      Matrix.multiplyMM(mvpSouthEast, 0, translateSouthEast, 0, rotationMatrix,
            0);
      Matrix.multiplyMM(mvpTileA, 0, translateTileA, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileB, 0, translateTileB, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileC, 0, translateTileC, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpFar, 0, projectionMatrix, 0, translateFar, 0);
      Matrix.multiplyMM(mvpTileD, 0, translateTileD, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileE, 0, translateTileE, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileF, 0, translateTileF, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileG, 0, translateTileG, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileH, 0, translateTileH, 0, rotationMatrix, 0);

      // Putting the projection on the left of each model matrix in this second pass gives
      // projection × translate × rotate for each tile.
      Matrix.multiplyMM(mvpNorthEastRow, 0, projectionMatrix, 0, mvpNorthEast,
            0);
      Matrix.multiplyMM(mvpNorthWestRow, 0, projectionMatrix, 0, mvpNorthWest,
            0);
      Matrix.multiplyMM(mvpSouthWestRow, 0, projectionMatrix, 0, mvpSouthWest,
            0);
      Matrix.multiplyMM(mvpSouthEastRow, 0, projectionMatrix, 0, mvpSouthEast,
            0);
      Matrix.multiplyMM(mvpTileI, 0, projectionMatrix, 0, mvpTileA, 0);
      Matrix.multiplyMM(mvpTileJ, 0, projectionMatrix, 0, mvpTileB, 0);
      Matrix.multiplyMM(mvpTileK, 0, projectionMatrix, 0, mvpTileC, 0);
      Matrix.multiplyMM(mvpTileL, 0, projectionMatrix, 0, mvpTileD, 0);
      Matrix.multiplyMM(mvpTileM, 0, projectionMatrix, 0, mvpTileE, 0);
      Matrix.multiplyMM(mvpTileN, 0, projectionMatrix, 0, mvpTileF, 0);
      Matrix.multiplyMM(mvpTileO, 0, projectionMatrix, 0, mvpTileG, 0);
      Matrix.multiplyMM(mvpTileP, 0, projectionMatrix, 0, mvpTileH, 0);

      // Each slot in mvpMatrices is 16 floats, in this order: 0 North, 1 NorthEast, 2 NorthWest, 3
      // SouthWest, 4 SouthEast, 5 TileA, 6 TileB, 7 TileC, 8 Far, 9 TileD, 10 TileE, 11 TileF, 12
      // TileG and 13 TileH, each copied from its projected array. The later build methods write to
      // these same offsets, with Far always at floats 128 to 143.
      for (int iter = 0; iter < mvpMatrices.length; iter++)
      {
         if (iter < 16)
         {
            mvpMatrices[iter] = mvpNorth[iter];
         }
         else if (iter < 32 && iter >= 16)
         {
            mvpMatrices[iter] = mvpNorthEastRow[iter - 16];
         }
         else if (iter < 48 && iter >= 32)
         {
            mvpMatrices[iter] = mvpNorthWestRow[iter - 32];
         }
         else if (iter < 64 && iter >= 48)
         {
            mvpMatrices[iter] = mvpSouthWestRow[iter - 48];
         }
         else if (iter < 80 && iter >= 64)
         {
            mvpMatrices[iter] = mvpSouthEastRow[iter - 64];
         }
         else if (iter < 96 && iter >= 80)
         {
            mvpMatrices[iter] = mvpTileI[iter - 80];
         }
         else if (iter < 112 && iter >= 96)
         {
            mvpMatrices[iter] = mvpTileJ[iter - 96];
         }
         else if (iter < 128 && iter >= 112)
         {
            mvpMatrices[iter] = mvpTileK[iter - 112];
         }
         else if (iter < 144 && iter >= 128)
         {
            mvpMatrices[iter] = mvpFar[iter - 128];
         }
         else if (iter < 160 && iter >= 144)
         {
            mvpMatrices[iter] = mvpTileL[iter - 144];
         }
         else if (iter < 176 && iter >= 160)
         {
            mvpMatrices[iter] = mvpTileM[iter - 160];
         }
         else if (iter < 192 && iter >= 176)
         {
            mvpMatrices[iter] = mvpTileN[iter - 176];
         }
         else if (iter < 208 && iter >= 192)
         {
            mvpMatrices[iter] = mvpTileO[iter - 192];
         }
         else
         {
            mvpMatrices[iter] = mvpTileP[iter - 208];
         }
      }

      return mvpMatrices;
   }

   /**
    * North, Far and the compass row move vertically by diff = interval × 2 / tileSizeValue, so
    * interval 50 with tileSizeValue 500 gives 0.2. The layout itself still uses the static
    * tileSize set by setupProjection. The shared rotationMatrix is rebuilt from degrees, and only
    * slots 0 to 4 change for a non-negative interval, or slots 1 to 4 and 8 for a negative one.
    */
   public static float[] buildTileMatrices(final int interval, final int tileSizeValue, final int degrees)
   {
      // A tileSizeValue of 0 makes 2 / tileSizeValue Infinity, so diff becomes NaN for an interval
      // of 0 and infinite otherwise.
      float diff = interval * (2.0f / ((float) tileSizeValue * 1.0f));
      Matrix.setIdentityM(rotationMatrix, 0);
      Matrix.rotateM(rotationMatrix, 0, degrees, 0f, 0f, 1f);

      // Zero counts as the non-negative case. With t = 0.4 and a diff of 0.2, North rises from y =
      // -0.8 to -0.6 and the compass row from -1.2 to -1.0. Far is not rebuilt on this path, so
      // slot 8 keeps its old value.
      if (interval >= 0)
      {
         Matrix.setIdentityM(translateNorth, 0);
         Matrix.setIdentityM(translateNorthEast, 0);
         Matrix.setIdentityM(translateNorthWest, 0);
         Matrix.setIdentityM(translateSouthWest, 0);
         Matrix.setIdentityM(translateSouthEast, 0);

         Matrix.translateM(translateNorth, 0, 0f, -1 + (tileSize / 2.0f)
               + diff, 0f);
         Matrix.translateM(translateNorthEast, 0,
               (tileSize / 2.0f) + gapSize, -1 - (tileSize / 2.0f) + diff,
               0f);
         Matrix.translateM(
               translateNorthWest,
               0,
               -((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)),
               -1 - (tileSize / 2.0f) + diff, 0f);
         Matrix.translateM(translateSouthWest, 0, -((tileSize / 2.0f)
                     + gapSize),
               -1 - (tileSize / 2.0f) + diff, 0f);
         Matrix.translateM(
               translateSouthEast,
               0,
               ((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)),
               -1 - (tileSize / 2.0f) + diff, 0f);
         Matrix.multiplyMM(mvpNorthEast, 0, translateNorthEast, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpNorthWest, 0, translateNorthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthWest, 0, translateSouthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthEast, 0, translateSouthEast, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpNorth, 0, projectionMatrix, 0, translateNorth, 0);

         Matrix.multiplyMM(mvpNorthEastRow, 0, projectionMatrix, 0, mvpNorthEast, 0);
         Matrix.multiplyMM(mvpNorthWestRow, 0, projectionMatrix, 0, mvpNorthWest, 0);
         Matrix.multiplyMM(mvpSouthWestRow, 0, projectionMatrix, 0, mvpSouthWest, 0);
         Matrix.multiplyMM(mvpSouthEastRow, 0, projectionMatrix, 0, mvpSouthEast, 0);

         // Only the first five slots are rewritten. Tile slots 5 to 13 keep whatever
         // setupProjection or buildOrbitMatrices last stored there.
         for (int iter = 0; iter < 80; iter++)
         {
            if (iter < 16)
            {
               mvpMatrices[iter] = mvpNorth[iter];
            }
            else if (iter < 32 && iter >= 16)
            {
               mvpMatrices[iter] = mvpNorthEastRow[iter - 16];
            }
            else if (iter < 48 && iter >= 32)
            {
               mvpMatrices[iter] = mvpNorthWestRow[iter - 32];
            }
            else if (iter < 64 && iter >= 48)
            {
               mvpMatrices[iter] = mvpSouthWestRow[iter - 48];
            }
            else
            {
               mvpMatrices[iter] = mvpSouthEastRow[iter - 64];
            }
         }

      }
      else
      {

         // For a negative interval the row is based higher, at y = -1 + t/2 + g + diff, and Far at
         // -1 + 3t/2 + diff, while North is left alone. With t = 0.4, g = 0.01 and a diff of -0.2,
         // the row sits at -0.99 and Far at -0.6.
         Matrix.setIdentityM(translateNorthEast, 0);
         Matrix.setIdentityM(translateNorthWest, 0);
         Matrix.setIdentityM(translateSouthWest, 0);
         Matrix.setIdentityM(translateSouthEast, 0);
         Matrix.setIdentityM(translateFar, 0);

         Matrix.translateM(translateNorthEast, 0,
               (tileSize / 2.0f) + gapSize, -1 + tileSize / 2.0f
                     + gapSize + diff, 0f);
         Matrix.translateM(
               translateNorthWest,
               0,
               -((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)), -1
                     + tileSize / 2.0f + gapSize + diff, 0f);
         Matrix.translateM(translateSouthWest, 0,
               -((tileSize / 2.0f) + gapSize), -1 + tileSize / 2.0f
                     + gapSize + diff, 0f);
         Matrix.translateM(
               translateSouthEast,
               0,
               ((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)), -1
                     + tileSize / 2.0f + gapSize + diff, 0f);
         Matrix.translateM(translateFar, 0, 0f, -1 + (3.0f * tileSize / 2.0f)
               + diff, 0f);

         Matrix.multiplyMM(mvpNorthEast, 0, translateNorthEast, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpNorthWest, 0, translateNorthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthWest, 0, translateSouthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthEast, 0, translateSouthEast, 0,
               rotationMatrix, 0);

         Matrix.multiplyMM(mvpNorthEastRow, 0, projectionMatrix, 0, mvpNorthEast, 0);
         Matrix.multiplyMM(mvpNorthWestRow, 0, projectionMatrix, 0, mvpNorthWest, 0);
         Matrix.multiplyMM(mvpSouthWestRow, 0, projectionMatrix, 0, mvpSouthWest, 0);
         Matrix.multiplyMM(mvpSouthEastRow, 0, projectionMatrix, 0, mvpSouthEast, 0);

         Matrix.multiplyMM(mvpFar, 0, projectionMatrix, 0, translateFar, 0);
         // The loop starts at 16, so slot 0 (North) is not touched on this path. Far is then
         // copied to slot 8, floats 128 to 143.
         for (int iter = 16; iter < 80; iter++)
         {
            if (iter < 32 && iter >= 16)
            {
               mvpMatrices[iter] = mvpNorthEastRow[iter - 16];
            }
            else if (iter < 48 && iter >= 32)
            {
               mvpMatrices[iter] = mvpNorthWestRow[iter - 32];
            }
            else if (iter < 64 && iter >= 48)
            {
               mvpMatrices[iter] = mvpSouthWestRow[iter - 48];
            }
            else
            {
               mvpMatrices[iter] = mvpSouthEastRow[iter - 64];
            }
         }
         mvpMatrices[128] = mvpFar[0];
         mvpMatrices[129] = mvpFar[1];
         mvpMatrices[130] = mvpFar[2];
         mvpMatrices[131] = mvpFar[3];
         mvpMatrices[132] = mvpFar[4];
         mvpMatrices[133] = mvpFar[5];
         mvpMatrices[134] = mvpFar[6];
         mvpMatrices[135] = mvpFar[7];
         mvpMatrices[136] = mvpFar[8];
         mvpMatrices[137] = mvpFar[9];
         mvpMatrices[138] = mvpFar[10];
         mvpMatrices[139] = mvpFar[11];
         mvpMatrices[140] = mvpFar[12];
         mvpMatrices[141] = mvpFar[13];
         mvpMatrices[142] = mvpFar[14];
         mvpMatrices[143] = mvpFar[15];
      }
      return mvpMatrices;
   }

   /**
    * Only North and Far are repositioned, without rotation, writing slots 0 and 8 and leaving
    * every other slot as it was. Only the sign of interval is used, not its size.
    */
   public static float[] buildPolarMatrices(final int interval)
   {
      // A positive interval puts North half a tile below y = -1 and Far a tile and a half above
      // it. Zero or negative restores the setupProjection placement, with North half a tile above
      // and Far half a tile below. With t = 0.4, a positive interval gives North -1.2 and Far
      // -0.4, and otherwise North is at -0.8 and Far at -1.2.
      if (interval > 0)
      {
         Matrix.setIdentityM(translateNorth, 0);
         Matrix.setIdentityM(translateFar, 0);

         Matrix.translateM(translateNorth, 0, 0f, -1 - (tileSize / 2.0f),
               0f);
         Matrix.translateM(translateFar, 0, 0f, -1 + (3.0f * tileSize / 2.0f),
               0f);

         Matrix.multiplyMM(mvpNorth, 0, projectionMatrix, 0, translateNorth, 0);

         Matrix.multiplyMM(mvpFar, 0, projectionMatrix, 0, translateFar, 0);

         mvpMatrices[0] = mvpNorth[0];
         mvpMatrices[1] = mvpNorth[1];
         mvpMatrices[2] = mvpNorth[2];
         mvpMatrices[3] = mvpNorth[3];
         mvpMatrices[4] = mvpNorth[4];
         mvpMatrices[5] = mvpNorth[5];
         mvpMatrices[6] = mvpNorth[6];
         mvpMatrices[7] = mvpNorth[7];
         mvpMatrices[8] = mvpNorth[8];
         mvpMatrices[9] = mvpNorth[9];
         mvpMatrices[10] = mvpNorth[10];
         mvpMatrices[11] = mvpNorth[11];
         mvpMatrices[12] = mvpNorth[12];
         mvpMatrices[13] = mvpNorth[13];
         mvpMatrices[14] = mvpNorth[14];
         mvpMatrices[15] = mvpNorth[15];

         mvpMatrices[128] = mvpFar[0];
         mvpMatrices[129] = mvpFar[1];
         mvpMatrices[130] = mvpFar[2];
         mvpMatrices[131] = mvpFar[3];
         mvpMatrices[132] = mvpFar[4];
         mvpMatrices[133] = mvpFar[5];
         mvpMatrices[134] = mvpFar[6];
         mvpMatrices[135] = mvpFar[7];
         mvpMatrices[136] = mvpFar[8];
         mvpMatrices[137] = mvpFar[9];
         mvpMatrices[138] = mvpFar[10];
         mvpMatrices[139] = mvpFar[11];
         mvpMatrices[140] = mvpFar[12];
         mvpMatrices[141] = mvpFar[13];
         mvpMatrices[142] = mvpFar[14];
         mvpMatrices[143] = mvpFar[15];
      }
      else
      {
         Matrix.setIdentityM(translateNorth, 0);
         Matrix.setIdentityM(translateFar, 0);
         Matrix.translateM(translateNorth, 0, 0f, -1 + (tileSize / 2.0f),
               0f);
         Matrix.translateM(translateFar, 0, 0f, -1 - (tileSize / 2.0f),
               0f);

         Matrix.multiplyMM(mvpNorth, 0, projectionMatrix, 0, translateNorth, 0);
         Matrix.multiplyMM(mvpFar, 0, projectionMatrix, 0, translateFar, 0);

         mvpMatrices[0] = mvpNorth[0];
         mvpMatrices[1] = mvpNorth[1];
         mvpMatrices[2] = mvpNorth[2];
         mvpMatrices[3] = mvpNorth[3];
         mvpMatrices[4] = mvpNorth[4];
         mvpMatrices[5] = mvpNorth[5];
         mvpMatrices[6] = mvpNorth[6];
         mvpMatrices[7] = mvpNorth[7];
         mvpMatrices[8] = mvpNorth[8];
         mvpMatrices[9] = mvpNorth[9];
         mvpMatrices[10] = mvpNorth[10];
         mvpMatrices[11] = mvpNorth[11];
         mvpMatrices[12] = mvpNorth[12];
         mvpMatrices[13] = mvpNorth[13];
         mvpMatrices[14] = mvpNorth[14];
         mvpMatrices[15] = mvpNorth[15];

         mvpMatrices[128] = mvpFar[0];
         mvpMatrices[129] = mvpFar[1];
         mvpMatrices[130] = mvpFar[2];
         mvpMatrices[131] = mvpFar[3];
         mvpMatrices[132] = mvpFar[4];
         mvpMatrices[133] = mvpFar[5];
         mvpMatrices[134] = mvpFar[6];
         mvpMatrices[135] = mvpFar[7];
         mvpMatrices[136] = mvpFar[8];
         mvpMatrices[137] = mvpFar[9];
         mvpMatrices[138] = mvpFar[10];
         mvpMatrices[139] = mvpFar[11];
         mvpMatrices[140] = mvpFar[12];
         mvpMatrices[141] = mvpFar[13];
         mvpMatrices[142] = mvpFar[14];
         mvpMatrices[143] = mvpFar[15];
      }
      return mvpMatrices;
   }

   /**
    * diff = TileMesh.zoomOffset × 2 / screenSize; for example, 100 and 1000 give 0.2. The
    * rotation is degrees + interval, so interval adds degrees here rather than an offset. Slots 0
    * and 8 are never written.
    */
   public static float[] buildOrbitMatrices(final int interval,
         final boolean isSignificantPath, final int degrees)
   {
      // TileMesh.zoomOffset is read at call time, so the row shift follows whatever that static
      // field holds then. If setupProjection was given a screenSize of 0, the divisor is Infinity
      // and diff comes out infinite or NaN.
      float diff = TileMesh.zoomOffset * (2.0f / ((float) screenSize * 1.0f));
      Matrix.setIdentityM(rotationMatrix, 0);
      // The shared rotationMatrix is overwritten, so every tile built below uses the combined
      // angle. For example, degrees 30 with interval 15 turns each tile by 45°.
      Matrix.rotateM(rotationMatrix, 0, degrees + interval, 0f, 0f, 1f);

      // When isSignificantPath is false the compass row is not rebuilt, so slots 1 to 4 keep their
      // previous matrices with the old angle. The column tiles below are rebuilt either way.
      if (isSignificantPath)
      {
         Matrix.setIdentityM(translateNorthEast, 0);
         Matrix.setIdentityM(translateNorthWest, 0);
         Matrix.setIdentityM(translateSouthWest, 0);
         Matrix.setIdentityM(translateSouthEast, 0);

         // The row sits at y = -1 - t/2 + diff, the same as buildTileMatrices for a non-negative
         // interval, except that diff comes from zoomOffset.
         Matrix.translateM(translateNorthEast, 0, (tileSize / 2.0f)
               + gapSize, -1 - (tileSize / 2.0f) + diff, 0f);
         Matrix.translateM(
               translateNorthWest,
               0,
               -((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)), -1
                     - (tileSize / 2.0f) + diff, 0f);
         Matrix.translateM(translateSouthWest, 0,
               -((tileSize / 2.0f) + gapSize), -1 - (tileSize / 2.0f) + diff, 0f);
         Matrix.translateM(
               translateSouthEast,
               0,
               ((tileSize * 3.0f / 2.0f) + (gapSize * 3.0f)), -1
                     - (tileSize / 2.0f) + diff, 0f);

         Matrix.multiplyMM(mvpNorthEast, 0, translateNorthEast, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpNorthWest, 0, translateNorthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthWest, 0, translateSouthWest, 0,
               rotationMatrix, 0);
         Matrix.multiplyMM(mvpSouthEast, 0, translateSouthEast, 0,
               rotationMatrix, 0);

         Matrix.multiplyMM(mvpNorthEastRow, 0, projectionMatrix, 0, mvpNorthEast, 0);
         Matrix.multiplyMM(mvpNorthWestRow, 0, projectionMatrix, 0, mvpNorthWest, 0);
         Matrix.multiplyMM(mvpSouthWestRow, 0, projectionMatrix, 0, mvpSouthWest, 0);
         Matrix.multiplyMM(mvpSouthEastRow, 0, projectionMatrix, 0, mvpSouthEast, 0);

         for (int iter = 16; iter < 80; iter++)
         {
            if (iter < 32 && iter >= 16)
            {
               mvpMatrices[iter] = mvpNorthEastRow[iter - 16];
            }
            else if (iter < 48 && iter >= 32)
            {
               mvpMatrices[iter] = mvpNorthWestRow[iter - 32];
            }
            else if (iter < 64 && iter >= 48)
            {
               mvpMatrices[iter] = mvpSouthWestRow[iter - 48];
            }
            else
            {
               mvpMatrices[iter] = mvpSouthEastRow[iter - 64];
            }
         }
      }
      // These positions repeat the ones setupProjection uses for TileA to TileH. Only the rotation
      // differs, so these tiles stay in place and turn by the new angle.
      Matrix.setIdentityM(translateTileA, 0);
      Matrix.setIdentityM(translateTileB, 0);
      Matrix.setIdentityM(translateTileC, 0);
      Matrix.setIdentityM(translateTileD, 0);
      Matrix.setIdentityM(translateTileE, 0);
      Matrix.setIdentityM(translateTileF, 0);
      Matrix.setIdentityM(translateTileG, 0);
      Matrix.setIdentityM(translateTileH, 0);

      Matrix.translateM(translateTileA, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, -1 + tileSize / 2.0f + gapSize, 0f);
      Matrix.translateM(translateTileB, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 1 - tileSize / 2.0f - gapSize, 0f);
      Matrix.translateM(translateTileC, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 0f, 0f);
      Matrix.translateM(translateTileD, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, 1f - (3.0f * tileSize / 2.0f) - (2.0f * gapSize), 0f);
      Matrix.translateM(translateTileE, 0, halfWidth - (tileSize / 2.0f)
            - gapSize, -1 + (3.0f * tileSize / 2.0f) + (2.0f * gapSize), 0f);
      Matrix.translateM(translateTileF, 0, -halfWidth + tileSize / 2.0f
            + gapSize, -1 + tileSize / 2.0f + gapSize, 0f);
      Matrix.translateM(translateTileG, 0,
            -halfWidth + 3.0f * (tileSize / 2.0f + gapSize), 1 - tileSize / 2.0f
                  - gapSize, 0f);
      Matrix.translateM(translateTileH, 0, -halfWidth + tileSize / 2.0f
            + gapSize, 1 - tileSize / 2.0f - gapSize, 0f);

      Matrix.multiplyMM(mvpTileA, 0, translateTileA, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileB, 0, translateTileB, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileC, 0, translateTileC, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileD, 0, translateTileD, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileE, 0, translateTileE, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileF, 0, translateTileF, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileG, 0, translateTileG, 0, rotationMatrix, 0);
      Matrix.multiplyMM(mvpTileH, 0, translateTileH, 0, rotationMatrix, 0);

      Matrix.multiplyMM(mvpTileI, 0, projectionMatrix, 0, mvpTileA, 0);
      Matrix.multiplyMM(mvpTileJ, 0, projectionMatrix, 0, mvpTileB, 0);
      Matrix.multiplyMM(mvpTileK, 0, projectionMatrix, 0, mvpTileC, 0);
      Matrix.multiplyMM(mvpTileL, 0, projectionMatrix, 0, mvpTileD, 0);
      Matrix.multiplyMM(mvpTileM, 0, projectionMatrix, 0, mvpTileE, 0);
      Matrix.multiplyMM(mvpTileN, 0, projectionMatrix, 0, mvpTileF, 0);
      Matrix.multiplyMM(mvpTileO, 0, projectionMatrix, 0, mvpTileG, 0);
      Matrix.multiplyMM(mvpTileP, 0, projectionMatrix, 0, mvpTileH, 0);

      // Slots 5 to 7 (floats 80 to 127) take mvpTileI, J and K. The copies that follow resume at
      // float 144 rather than 128, so the Far matrix stays in place, and TileL to TileP fill slots
      // 9 to 13.
      for (int iter = 80; iter < 128; iter++)
      {
         if (iter < 96 && iter >= 80)
         {
            mvpMatrices[iter] = mvpTileI[iter - 80];
         }
         else if (iter < 112 && iter >= 96)
         {
            mvpMatrices[iter] = mvpTileJ[iter - 96];
         }
         else
         {
            mvpMatrices[iter] = mvpTileK[iter - 112];
         }
      }

      mvpMatrices[144] = mvpTileL[0];
      mvpMatrices[145] = mvpTileL[1];
      mvpMatrices[146] = mvpTileL[2];
      mvpMatrices[147] = mvpTileL[3];
      mvpMatrices[148] = mvpTileL[4];
      mvpMatrices[149] = mvpTileL[5];
      mvpMatrices[150] = mvpTileL[6];
      mvpMatrices[151] = mvpTileL[7];
      mvpMatrices[152] = mvpTileL[8];
      mvpMatrices[153] = mvpTileL[9];
      mvpMatrices[154] = mvpTileL[10];
      mvpMatrices[155] = mvpTileL[11];
      mvpMatrices[156] = mvpTileL[12];
      mvpMatrices[157] = mvpTileL[13];
      mvpMatrices[158] = mvpTileL[14];
      mvpMatrices[159] = mvpTileL[15];

      mvpMatrices[160] = mvpTileM[0];
      mvpMatrices[161] = mvpTileM[1];
      mvpMatrices[162] = mvpTileM[2];
      mvpMatrices[163] = mvpTileM[3];
      mvpMatrices[164] = mvpTileM[4];
      mvpMatrices[165] = mvpTileM[5];
      mvpMatrices[166] = mvpTileM[6];
      mvpMatrices[167] = mvpTileM[7];
      mvpMatrices[168] = mvpTileM[8];
      mvpMatrices[169] = mvpTileM[9];
      mvpMatrices[170] = mvpTileM[10];
      mvpMatrices[171] = mvpTileM[11];
      mvpMatrices[172] = mvpTileM[12];
      mvpMatrices[173] = mvpTileM[13];
      mvpMatrices[174] = mvpTileM[14];
      mvpMatrices[175] = mvpTileM[15];

      mvpMatrices[176] = mvpTileN[0];
      mvpMatrices[177] = mvpTileN[1];
      mvpMatrices[178] = mvpTileN[2];
      mvpMatrices[179] = mvpTileN[3];
      mvpMatrices[180] = mvpTileN[4];
      mvpMatrices[181] = mvpTileN[5];
      mvpMatrices[182] = mvpTileN[6];
      mvpMatrices[183] = mvpTileN[7];
      mvpMatrices[184] = mvpTileN[8];
      mvpMatrices[185] = mvpTileN[9];
      mvpMatrices[186] = mvpTileN[10];
      mvpMatrices[187] = mvpTileN[11];
      mvpMatrices[188] = mvpTileN[12];
      mvpMatrices[189] = mvpTileN[13];
      mvpMatrices[190] = mvpTileN[14];
      mvpMatrices[191] = mvpTileN[15];

      mvpMatrices[192] = mvpTileO[0];
      mvpMatrices[193] = mvpTileO[1];
      mvpMatrices[194] = mvpTileO[2];
      mvpMatrices[195] = mvpTileO[3];
      mvpMatrices[196] = mvpTileO[4];
      mvpMatrices[197] = mvpTileO[5];
      mvpMatrices[198] = mvpTileO[6];
      mvpMatrices[199] = mvpTileO[7];
      mvpMatrices[200] = mvpTileO[8];
      mvpMatrices[201] = mvpTileO[9];
      mvpMatrices[202] = mvpTileO[10];
      mvpMatrices[203] = mvpTileO[11];
      mvpMatrices[204] = mvpTileO[12];
      mvpMatrices[205] = mvpTileO[13];
      mvpMatrices[206] = mvpTileO[14];
      mvpMatrices[207] = mvpTileO[15];

      mvpMatrices[208] = mvpTileP[0];
      mvpMatrices[209] = mvpTileP[1];
      mvpMatrices[210] = mvpTileP[2];
      mvpMatrices[211] = mvpTileP[3];
      mvpMatrices[212] = mvpTileP[4];
      mvpMatrices[213] = mvpTileP[5];
      mvpMatrices[214] = mvpTileP[6];
      mvpMatrices[215] = mvpTileP[7];
      mvpMatrices[216] = mvpTileP[8];
      mvpMatrices[217] = mvpTileP[9];
      mvpMatrices[218] = mvpTileP[10];
      mvpMatrices[219] = mvpTileP[11];
      mvpMatrices[220] = mvpTileP[12];
      mvpMatrices[221] = mvpTileP[13];
      mvpMatrices[222] = mvpTileP[14];
      mvpMatrices[223] = mvpTileP[15];
      return mvpMatrices;
   }

   /**
    * This returns the static coordinates array itself, so later buildSphereVertices calls show
    * through and any write by the caller changes the shared data. Entries that were never filled
    * are null.
    */
   public static Double[] getCoordinates() {
      return coordinates;
   }

   /**
    * This returns the shared names array in the same way. names[i] pairs with coordinates[2i] and
    * [2i+1], and slots that were never filled are null.
    */
   public static String[] getNames() {
      return names;
   }

}
