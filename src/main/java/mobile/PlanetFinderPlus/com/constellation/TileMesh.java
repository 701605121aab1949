/*
 * Builds one textured tile as 40 overlapping quads and draws a chosen 14 of them with OpenGL ES
 * 2.0. buildVertices gives every quad the same square centred at the origin with side tileWidth;
 * the quads differ only in the texture atlas cell they sample and in a per-vertex matrix index.
 * The index array splits into 14 six-index slots, and the setSliceAt* methods swap which quad
 * fills a slot, then rebuild the index buffer. Calls must run in order: setViewSize, updateSize to
 * fix tileWidth, initBuffers, bindTileFrame against a TextureShaderProgram, then draw. The index
 * array and the zoom fields are static, so every instance shares them.
 */
package mobile.PlanetFinderPlus.com.constellation;

import android.opengl.GLES20;

import java.nio.ShortBuffer;

import mobile.PlanetFinderPlus.com.render.buffer.FloatVertexBuffer;
import mobile.PlanetFinderPlus.com.shaders.TextureShaderProgram;

final public class TileMesh {

  /**
   * These three are public and static, so updateSize on any instance overwrites the values every
   * reader sees; all stay 0 until updateSize first runs.
   */
  public static int zoomLevel  = 0;
  public static int zoomOffset = 0;
  public static float zoomScale = 0;  
  /**
   * Holds the 160 vertices of 8 floats each from buildVertices; it is null until initBuffers runs,
   * so bindTileFrame called earlier throws a NullPointerException.
   */
  private FloatVertexBuffer vertexArray;
  /**
   * A copy of indices taken when it was last built; edits to indices reach draw only after a
   * method reassigns this field.
   */
  private ShortBuffer indexBuffer;  
  /**
   * Static, so all instances share one array: initBuffers on any instance replaces it, and any
   * setSliceAt* call edits the copy that others will pick up on their next rebuild.
   */
  static private short[] indices;
  private int tileIndex = 0;        
  /**
   * Must be set before updateSize; with the default 0, updateSize divides 0 by 0 and tileWidth
   * becomes NaN.
   */
  private int viewSize = 0;
  /**
   * Read by buildVertices only while initBuffers runs, so a later updateSize does not move
   * vertices that are already built.
   */
  private float tileWidth = 0.f;
  // Texture atlas step sizes
  static private float uStep = 0.0625f; // 1/16   
  static private float vStep = 0.25f;   // 1/4

  /**
   * Must follow updateSize, because buildVertices reads tileWidth as it stands now; with the
   * default 0 every corner collapses to (0, 0) and nothing visible is drawn. Calling it again
   * rebuilds both buffers and puts every slot back on its starting quad, which undoes earlier
   * setSliceAt* calls for all instances.
   */
  public void initBuffers(boolean fullTile) {
     // fullTile only picks the vertex colour: true gives r,g,b = 1,0,0 and false gives 1,1,1.
     float[] verticesData = buildVertices(fullTile);
     vertexArray = new FloatVertexBuffer(verticesData);
     
     // Each slot holds six indices that draw one quad as triangles (n, n+1, n+3) and (n+1, n+2,
     // n+3), where n is the quad's first vertex, so corners a-b-d and b-c-d. Slot k sits at
     // indices[6k..6k+5] and draws quad n/4+1 in the aN labels of buildVertices; for example slot
     // #2 with n = 24 draws a7–d7. The array holds 14 × 6 = 84 entries, and the largest index,
     // 159, fits in a short.
     indices = new short[]{
             0, 1, 3, 1, 2, 3,       //#0
             8, 9, 11, 9, 10, 11,    //#1       
             24, 25, 27, 25, 26, 27, //#2
             32, 33, 35, 33, 34, 35, //#3
             40, 41, 43, 41, 42, 43, //#4
             48, 49, 51, 49, 50, 51, //#5
             72, 73, 75, 73, 74, 75, //#6
             80, 81, 83, 81, 82, 83, //#7
             88, 89, 91, 89, 90, 91, //#8
             112, 113, 115, 113, 114, 115, //#9
             120, 121, 123, 121, 122, 123, //#10
             136, 137, 139, 137, 138, 139, //#11
             144, 145, 147, 145, 146, 147, //#12
             152, 153, 155, 153, 154, 155  //#13
         };
     
      // put copies the array's values into the new buffer and leaves its position at the end,
      // after the 84th value.
      indexBuffer = ShortBuffer
                    .allocate(indices.length)
                    .put(indices);
      // Rewinding to 0 makes draw read from the first index instead of from the end of the buffer.
      indexBuffer.position(0);
   }
   
   /**
    * Must run after setViewSize and before initBuffers. Example: viewSize 1080 gives 1080 / 7.5 =
    * 144, so zoomLevel is 144, tileWidth is 288 / 1080 ≈ 0.2667, zoomOffset is 149 and zoomScale
    * is 0.298. The returned width is the same value stored in tileWidth.
    */
   public float updateSize()
   {
      // Derives the zoom base, its offset and scale, and the tile width from the view size.
      zoomLevel = (int)((float)viewSize / 7.5f);
      // Because zoomLevel is truncated, the width falls slightly below 2 / 7.5 ≈ 0.2667 for small
      // views: viewSize 100 gives zoomLevel 13 and tileWidth 26 / 100 = 0.26. A viewSize of 0
      // makes this 0 / 0, which is NaN.
      tileWidth = ((float)zoomLevel * 2) / ((float)viewSize * 1.f);         
      // With zoomLevel 13 this gives zoomOffset 18 and zoomScale 18 / 500 = 0.036; both are
      // static, so the last instance to call updateSize sets them for all.
      zoomOffset = zoomLevel + 5;
      zoomScale = (zoomOffset)/ 500.f;
      return tileWidth;
   }
    
   /**
    * Needs initBuffers first so vertexArray exists. Each call links the four vertex columns to the
    * attribute locations that the given program reports.
    */
   public void bindTileFrame(TextureShaderProgram uMatrixIndexProgram) {
      // x, y, s, t, r, g, b, matrix index
      vertexArray.bindAttribute(0, uMatrixIndexProgram.getPositionAttributeLocation(), 2, 32);
      // If buildVertices gains or loses a column, these start positions and the stride of 32 must
      // change together, or every attribute reads from the wrong float.
      vertexArray.bindAttribute(7, uMatrixIndexProgram.getMatrixIndexAttributeLocation(), 1, 32);
      vertexArray.bindAttribute(4, uMatrixIndexProgram.getColorAttributeLocation(), 3, 32);            
      vertexArray.bindAttribute(2, uMatrixIndexProgram.getTextureCoordinatesAttributeLocation(), 2, 32);            
   }
   
    /**
     * Draws 84 indices as 28 triangles, two per slot. The count comes from the shared static
     * array, while the index data comes from this instance's indexBuffer copy.
     */
    public void draw() {
      // GL_UNSIGNED_SHORT matches the 16-bit entries of indexBuffer; the attributes set by
      // bindTileFrame must still be bound when this runs.
      GLES20.glDrawElements(GLES20.GL_TRIANGLES,indices.length,GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }    
    
    /**
     * Returns 40 quads of 4 vertices each, 8 floats per vertex, so 1280 floats in total; quad q
     * (labels aq–dq) starts at vertex 4(q − 1). Every quad has the same corners, so the quads
     * differ only in texture coordinates and matrix index. Atlas column c spans s from c/16 to
     * (c+1)/16, and row r spans t from r/4 to (r+1)/4. Quads 2k−1 and 2k use column k−1 in rows 0
     * and 1 for k = 1 to 15; quads 31–40 use columns 0–4 in rows 2 and 3.
     */
    private float[] buildVertices(boolean fullTile){
       
       // w and h fill the g and b colour channels, while r is always 1.
       int w = 1, h = 1;
       if (fullTile){             
          w = 0;
          h = 0;
       }       
              
        // Within each quad, s follows y and t follows x: corner a at (−w/2, +w/2) takes the cell's
        // high s and low t, and corner c at (+w/2, −w/2) takes low s and high t. With tileWidth
        // 0.2667 the corners sit at ±0.1333. The quads that can share a slot in indices all carry
        // that slot's number as their matrix index, for example quads 25–30 all carry 9.
        return new float[]{       
            //to draw two triangle we need a quad with 4 vertices (X, Y)    
            //Position (x, y), texture (s, t), color (r, g, b), matrix index
            -tileWidth / 2,  tileWidth / 2,    (float)(uStep),       (float)0,           (float)1,(float)h,(float)w,  0,//a
            -tileWidth / 2, -tileWidth / 2,     (float)0,       (float)0,            (float)1,(float)h,(float)w,  0,//b
             tileWidth / 2, -tileWidth / 2,     (float)0,       (float)(vStep),         (float)1,(float)h,(float)w,  0,//c                      
             tileWidth / 2,  tileWidth / 2,     (float)(uStep),       (float)(vStep),         (float)1,(float)h,(float)w,  0,//d
             
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep),       (float)(vStep),         (float)1,(float)h,(float)w,  0,//a2
            -tileWidth / 2, -tileWidth / 2,      (float)0,       (float)(vStep),            (float)1,(float)h,(float)w,  0,//b2
             tileWidth / 2, -tileWidth / 2,      (float)0,       (float)(vStep * 2),         (float)1,(float)h,(float)w,  0,//c2                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep),       (float)(vStep * 2),         (float)1,(float)h,(float)w,  0,//d2
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 2),   (float)0,           (float)1,(float)h,(float)w,  1,//a3
            -tileWidth / 2, -tileWidth / 2,     (float)(uStep),   (float)0,            (float)1,(float)h,(float)w,  1,//b3
             tileWidth / 2, -tileWidth / 2,     (float)(uStep),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//c3                      
             tileWidth / 2,  tileWidth / 2,     (float)(uStep * 2),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//d3         
                                
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 2),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//a4
            -tileWidth / 2, -tileWidth / 2,     (float)(uStep),   (float)(vStep),            (float)1,(float)h,(float)w,  1,//b4
             tileWidth / 2, -tileWidth / 2,     (float)(uStep),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  1,//c4                      
             tileWidth / 2,  tileWidth / 2,     (float)(uStep * 2),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  1,//d4  
                      
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 3),   (float)0,           (float)1,(float)h,(float)w,  1,//a5
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)0,            (float)1,(float)h,(float)w,  1,//b5
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//c5                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 3),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//d5
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 3),   (float)(vStep),         (float)1,(float)h,(float)w,  1,//a6
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep),            (float)1,(float)h,(float)w,  1,//b6
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  1,//c6                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  1,//d6    
                      
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 4),   (float)0,           (float)1,(float)h,(float)w,  2,//a7
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)0,            (float)1,(float)h,(float)w,  2,//b7
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep),         (float)1,(float)h,(float)w,  2,//c7                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 4),   (float)(vStep),         (float)1,(float)h,(float)w,  2,//d7
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 4),   (float)(vStep),         (float)1,(float)h,(float)w,  2,//a8
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep),            (float)1,(float)h,(float)w,  2,//b8
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  2,//c8                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  2,//d8    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(5 * uStep),   (float)0,           (float)1,(float)h,(float)w,  3,//a9
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)0,            (float)1,(float)h,(float)w,  3,//b9
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep),         (float)1,(float)h,(float)w,  3,//c9                      
             tileWidth / 2,  tileWidth / 2,      (float)(5 * uStep),   (float)(vStep),         (float)1,(float)h,(float)w,  3,//d9
             
            -tileWidth / 2,  tileWidth / 2,      (float)(5 * uStep),   (float)(vStep),         (float)1,(float)h,(float)w,  3,//a10
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep),            (float)1,(float)h,(float)w,  3,//b10
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  3,//c10                      
             tileWidth / 2,  tileWidth / 2,      (float)(5 * uStep),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  3,//d10    
                      
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 6),   (float)0,           (float)1,(float)h,(float)w,  4,//a11
            -tileWidth / 2, -tileWidth / 2,      (float)(5 * uStep),   (float)0,            (float)1,(float)h,(float)w,  4,//b11
             tileWidth / 2, -tileWidth / 2,      (float)(5 * uStep),   (float)(vStep),         (float)1,(float)h,(float)w,  4,//c11                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 6),   (float)(vStep),         (float)1,(float)h,(float)w,  4,//d11
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 6),   (float)(vStep),         (float)1,(float)h,(float)w,  4,//a12
            -tileWidth / 2, -tileWidth / 2,      (float)(5 * uStep),   (float)(vStep),            (float)1,(float)h,(float)w,  4,//b12
             tileWidth / 2, -tileWidth / 2,      (float)(5 * uStep),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  4,//c12                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 6),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  4,//d12    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 7),   (float)0,           (float)1,(float)h,(float)w,  5,//a13
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 6),   (float)0,            (float)1,(float)h,(float)w,  5,//b13
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 6),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//c13                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 7),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//d13
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 7),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//a14
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 6),   (float)(vStep),            (float)1,(float)h,(float)w,  5,//b14
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 6),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  5,//c14                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 7),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  5,//d14    
             
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 8),   (float)0,           (float)1,(float)h,(float)w,  5,//a15
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 7),   (float)0,            (float)1,(float)h,(float)w,  5,//b15
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 7),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//c15                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 8),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//d15
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 8),   (float)(vStep),         (float)1,(float)h,(float)w,  5,//a16
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 7),   (float)(vStep),            (float)1,(float)h,(float)w,  5,//b16
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 7),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  5,//c16                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 8),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  5,//d16    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 9),   (float)0,           (float)1,(float)h,(float)w,  6,//a17
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 8),   (float)0,            (float)1,(float)h,(float)w,  6,//b17
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 8),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//c17                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 9),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//d17
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 9),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//a18
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 8),   (float)(vStep),            (float)1,(float)h,(float)w,  6,//b18
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 8),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  6,//c18                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 9),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  6,//d18    
                      
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 10),   (float)0,           (float)1,(float)h,(float)w,  6,//a19
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 9),   (float)0,            (float)1,(float)h,(float)w,  6,//b19
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 9),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//c19                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 10),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//d19
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 10),   (float)(vStep),         (float)1,(float)h,(float)w,  6,//a20
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 9),   (float)(vStep),            (float)1,(float)h,(float)w,  6,//b20
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 9),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  6,//c20                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 10),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  6,//d20    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 11),   (float)0,           (float)1,(float)h,(float)w,  7,//a21
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 10),   (float)0,            (float)1,(float)h,(float)w,  7,//b21
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 10),   (float)(vStep),         (float)1,(float)h,(float)w,  7,//c21                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 11),   (float)(vStep),         (float)1,(float)h,(float)w,  7,//d21
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 11),   (float)(vStep),         (float)1,(float)h,(float)w,  7,//a22
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 10),   (float)(vStep),            (float)1,(float)h,(float)w,  7,//b22
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 10),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  7,//c22                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 11),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  7,//d22    
                    
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 12),   (float)0,           (float)1,(float)h,(float)w,  8,//a23
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 11),   (float)0,            (float)1,(float)h,(float)w,  8,//b23
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 11),   (float)(vStep),         (float)1,(float)h,(float)w,  8,//c23                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 12),   (float)(vStep),         (float)1,(float)h,(float)w,  8,//d23
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 12),   (float)(vStep),         (float)1,(float)h,(float)w,  8,//a24
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 11),   (float)(vStep),            (float)1,(float)h,(float)w,  8,//b24
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 11),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  8,//c24                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 12),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  8,//d24    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 13),   (float)0,           (float)1,(float)h,(float)w,  9,//a25
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 12),   (float)0,            (float)1,(float)h,(float)w,  9,//b25
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 12),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//c25                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 13),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//d25
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 13),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//a26
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 12),   (float)(vStep),            (float)1,(float)h,(float)w,  9,//b26
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 12),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//c26                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 13),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//d26    
                      
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 14),   (float)0,           (float)1,(float)h,(float)w,  9,//a27
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 13),   (float)0,            (float)1,(float)h,(float)w,  9,//b27
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 13),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//c27                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 14),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//d27
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 14),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//a28
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 13),   (float)(vStep),            (float)1,(float)h,(float)w,  9,//b28
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 13),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//c28                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 14),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//d28    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 15),   (float)0,           (float)1,(float)h,(float)w,  9,//a29
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 14),   (float)0,            (float)1,(float)h,(float)w,  9,//b29
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 14),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//c29                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 15),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//d29
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 15),   (float)(vStep),         (float)1,(float)h,(float)w,  9,//a30
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 14),   (float)(vStep),            (float)1,(float)h,(float)w,  9,//b30
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 14),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//c30                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 15),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  9,//d30    
                      
            -tileWidth / 2,  tileWidth / 2,     (float)uStep,   (float)(vStep * 2),           (float)1,(float)h,(float)w,  10,//a31
            -tileWidth / 2, -tileWidth / 2,      0,   (float)(vStep * 2),            (float)1,(float)h,(float)w,  10,//b31
             tileWidth / 2, -tileWidth / 2,      0,   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//c31                      
             tileWidth / 2,  tileWidth / 2,      (float)uStep,   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//d31
             
            -tileWidth / 2,  tileWidth / 2,      (float)uStep,   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//a32
            -tileWidth / 2, -tileWidth / 2,      0,   (float)(vStep * 3),            (float)1,(float)h,(float)w,  10,//b32
             tileWidth / 2, -tileWidth / 2,      0,   (float)(vStep * 4),         (float)1,(float)h,(float)w,  10,//c32                      
             tileWidth / 2,  tileWidth / 2,      (float)uStep,   (float)(vStep * 4),         (float)1,(float)h,(float)w,  10,//d32
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 2),         (float)1,(float)h,(float)w,  10,//a33
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep),   (float)(vStep * 2),            (float)1,(float)h,(float)w,  10,//b33
             tileWidth / 2, -tileWidth / 2,      (float)(uStep),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//c33                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//d33
             
            -tileWidth / 2,  tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  10,//a34
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep),   (float)(vStep * 3),            (float)1,(float)h,(float)w,  10,//b34
             tileWidth / 2, -tileWidth / 2,      (float)(uStep),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  10,//c34                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  10,//d34    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 3),   (float)(vStep * 2),           (float)1,(float)h,(float)w,  11,//a35
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 2),            (float)1,(float)h,(float)w,  11,//b35
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  11,//c35                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  11,//d35
             
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 3),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  11,//a36
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 3),            (float)1,(float)h,(float)w,  11,//b36
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 2),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  11,//c36                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  11,//d36    
              
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 4),   (float)(vStep * 2),           (float)1,(float)h,(float)w,  12,//a37
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 2),            (float)1,(float)h,(float)w,  12,//b37
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  12,//c37                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  12,//d37
             
            -tileWidth / 2,  tileWidth / 2,     (float)(uStep * 4),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  12,//a38
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 3),            (float)1,(float)h,(float)w,  12,//b38
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 3),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  12,//c38                      
             tileWidth / 2,  tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  12,//d38    
                    
            -tileWidth / 2,  tileWidth / 2,     (float)(5 * uStep),   (float)(vStep * 2),           (float)1,(float)h,(float)w,  13,//a39
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 2),            (float)1,(float)h,(float)w,  13,//b39
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  13,//c39                      
             tileWidth / 2,  tileWidth / 2,      (float)(5 * uStep),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  13,//d39
             
            -tileWidth / 2,  tileWidth / 2,     (float)(5 * uStep),   (float)(vStep * 3),         (float)1,(float)h,(float)w,  13,//a40
            -tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 3),            (float)1,(float)h,(float)w,  13,//b40
             tileWidth / 2, -tileWidth / 2,      (float)(uStep * 4),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  13,//c40                      
             tileWidth / 2,  tileWidth / 2,      (float)(5 * uStep),   (float)(vStep * 4),         (float)1,(float)h,(float)w,  13,//d40               
            };
    }
   
   public void setTileIndex(int vIndex)
   {
      tileIndex = vIndex;
   }
   
   /**
    * Nothing else changes until updateSize runs, and vertices that are already built keep their
    * old width until initBuffers is called again.
    */
   public void setViewSize(int vSize)
   {
      viewSize = vSize;
   }
   
   /**
    * Points slot 0 (indices 0–5) at quad a2–d2, vertices 4–7, which samples atlas column 0, row 1
    * instead of row 0; the matrix index stays 0. Like every setSliceAt* method, it writes the
    * shared static array, so it needs initBuffers to have run first, because indices is null
    * before that.
    */
   public void setSliceAt0Alt()
   {
      indices[0] = 4;
      indices[1] = 5; 
      indices[2] = 7;
      
      indices[3] = 5; 
      indices[4] = 6;
      indices[5] = 7;
      
      // A new buffer is needed because the old one holds values copied before these writes;
      // position 0 makes draw start at the first index.
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }            
    
    
    /**
     * Restores slot 0 to its starting quad a–d, vertices 0–3, atlas column 0, row 0.
     */
    public void setSliceAt0Base()
   {
      indices[0] = 0;
      indices[1] = 1; 
      indices[2] = 3;
      indices[3] = 1; 
      indices[4] = 2;
      indices[5] = 3;
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 8 (indices 48–53) to quad a24–d24, vertices 92–95, which is atlas column 11, row 1
    * with matrix index 8. Slot 8 starts on vertices 88–91, the quad that setSliceAt48Alt writes,
    * not on this one.
    */
   public void setSliceAt48Base()
   { 
      indices[48 ] = 92; 
      indices[49] = 93;
      indices[50] = 95;
      indices[51] = 93; 
      indices[52] = 94;
      indices[53] = 95;
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }  
   
   /**
    * Sets slot 8 to quad a23–d23, vertices 88–91, atlas column 11, row 0: the same quad that
    * initBuffers places here.
    */
   public void setSliceAt48Alt()
   {
      indices[48] = 88;
      indices[49] = 89;
      indices[50] = 91;
      indices[51] = 89;
      indices[52] = 90;
      indices[53] = 91;
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }      
   
   /**
    * Sets slot 1 (indices 6–11) to quad a4–d4, vertices 12–15, atlas column 1, row 1. Slot 1 has
    * four choices, quads 3 to 6 across columns 1 and 2, and all of them carry matrix index 1.
    */
   public void setSliceAt6Alt()
   {
      indices[6] = 12; 
      indices[7] = 13;
      indices[8] = 15; 
      indices[9] = 13; 
      indices[10] = 14;
      indices[11] = 15;
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 1 to quad a3–d3, vertices 8–11, atlas column 1, row 0, which is its starting quad.
    */
   public void setSliceAt6Base()
   {
      indices[6] = 8; 
      indices[7] = 9;
      indices[8] = 11; 
      indices[9] = 9; 
      indices[10] = 10;
      indices[11] = 11;
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 1 to quad a6–d6, vertices 20–23, atlas column 2, row 1.
    */
   public void setSliceAt6Shifted()
   {
      indices[6] = 20; 
      indices[7] = 21;
      indices[8] = 23; 
      indices[9] = 21; 
      indices[10] = 22;
      indices[11] = 23;      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }   
   
    /**
     * Sets slot 1 to quad a5–d5, vertices 16–19, atlas column 2, row 0.
     */
    public void setSliceAt6Offset()
   {
      indices[6] = 16; 
      indices[7] = 17;
      indices[8] = 19; 
      indices[9] = 17; 
      indices[10] = 18;
      indices[11] = 19; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }          
    
    /**
     * Sets slot 2 (indices 12–17) to quad a8–d8, vertices 28–31, atlas column 3, row 1; the matrix
     * index stays 2.
     */
    public void setSliceAt12Alt()
   {
      indices[12] = 28; 
      indices[13] = 29;
      indices[14] = 31; 
      indices[15] = 29; 
      indices[16] = 30;
      indices[17] = 31; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 2 to its starting quad a7–d7, vertices 24–27, atlas column 3, row 0.
    */
   public void setSliceAt12Base()
   {
      indices[12] = 24; 
      indices[13] = 25;
      indices[14] = 27; 
      indices[15] = 25; 
      indices[16] = 26;
      indices[17] = 27; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }              
   
   /**
    * Sets slot 3 (indices 18–23) to quad a10–d10, vertices 36–39, atlas column 4, row 1; the
    * matrix index stays 3.
    */
   public void setSliceAt18Alt()
   {
      indices[18] = 36; 
      indices[19] = 37;
      indices[20] = 39; 
      indices[21] = 37; 
      indices[22] = 38;
      indices[23] = 39; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
    /**
     * Sets slot 3 to its starting quad a9–d9, vertices 32–35, atlas column 4, row 0.
     */
    public void setSliceAt18Base()
   {
      indices[18] = 32; 
      indices[19] = 33;
      indices[20] = 35; 
      indices[21] = 33; 
      indices[22] = 34;
      indices[23] = 35; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }              
   
   /**
    * Sets slot 4 (indices 24–29) to quad a12–d12, vertices 44–47, atlas column 5, row 1; the
    * matrix index stays 4.
    */
   public void setSliceAt24Alt()
   {
      indices[24] = 44; 
      indices[25] = 45;
      indices[26] = 47; 
      indices[27] = 45; 
      indices[28] = 46;
      indices[29] = 47; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 4 to its starting quad a11–d11, vertices 40–43, atlas column 5, row 0.
    */
   public void setSliceAt24Base()
   {
      indices[24] = 40; 
      indices[25] = 41;
      indices[26] = 43; 
      indices[27] = 41; 
      indices[28] = 42;
      indices[29] = 43; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 5 (indices 30–35) to quad a14–d14, vertices 52–55, atlas column 6, row 1. Slot 5
    * chooses among quads 13–16 across columns 6 and 7, all with matrix index 5.
    */
   public void setSliceAt30Alt()
   {
      indices[30] = 52; 
      indices[31] = 53;
      indices[32] = 55; 
      indices[33] = 53; 
      indices[34] = 54;
      indices[35] = 55; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 5 to its starting quad a13–d13, vertices 48–51, atlas column 6, row 0.
    */
   public void setSliceAt30Base()
   {
      indices[30] = 48; 
      indices[31] = 49;
      indices[32] = 51; 
      indices[33] = 49; 
      indices[34] = 50;
      indices[35] = 51; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }  
   
   /**
    * Sets slot 5 to quad a16–d16, vertices 60–63, atlas column 7, row 1.
    */
   public void setSliceAt30Shifted()
   {
      indices[30] = 60; 
      indices[31] = 61;
      indices[32] = 63; 
      indices[33] = 61; 
      indices[34] = 62;
      indices[35] = 63;
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }   
   
    /**
     * Sets slot 5 to quad a15–d15, vertices 56–59, atlas column 7, row 0.
     */
    public void setSliceAt30Offset()
   {
      indices[30] = 56; 
      indices[31] = 57;
      indices[32] = 59; 
      indices[33] = 57; 
      indices[34] = 58;
      indices[35] = 59; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }    
   
   /**
    * Sets slot 7 (indices 42–47) to quad a22–d22, vertices 84–87, atlas column 10, row 1; the
    * matrix index stays 7.
    */
   public void setSliceAt42Alt()
   {
      indices[42] = 84; 
      indices[43] = 85;
      indices[44] = 87; 
      indices[45] = 85; 
      indices[46] = 86;
      indices[47] = 87; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 7 to its starting quad a21–d21, vertices 80–83, atlas column 10, row 0.
    */
   public void setSliceAt42Base()
   {
      indices[42] = 80; 
      indices[43] = 81;
      indices[44] = 83; 
      indices[45] = 81; 
      indices[46] = 82;
      indices[47] = 83; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }  
   
   /**
    * Sets slot 6 (indices 36–41) to quad a20–d20, vertices 76–79, atlas column 9, row 1. Slot 6
    * chooses among quads 17–20 across columns 8 and 9, all with matrix index 6.
    */
   public void setSliceAt36Alt()
   {
      indices[36] = 76; 
      indices[37] = 77;
      indices[38] = 79; 
      indices[39] = 77; 
      indices[40] = 78;
      indices[41] = 79;
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }        
   
    /**
     * Sets slot 6 to its starting quad a19–d19, vertices 72–75, atlas column 9, row 0.
     */
    public void setSliceAt36Base()
   {
      indices[36] = 72; 
      indices[37] = 73;
      indices[38] = 75; 
      indices[39] = 73; 
      indices[40] = 74;
      indices[41] = 75; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }  
   
    /**
     * Sets slot 6 to quad a18–d18, vertices 68–71, atlas column 8, row 1.
     */
    public void setSliceAt36Offset()
   {
      indices[36] = 68; 
      indices[37] = 69;
      indices[38] = 71; 
      indices[39] = 69; 
      indices[40] = 70;
      indices[41] = 71; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 6 to quad a17–d17, vertices 64–67, atlas column 8, row 0.
    */
   public void setSliceAt36Shifted()
   {
      indices[36] = 64; 
      indices[37] = 65;
      indices[38] = 67; 
      indices[39] = 65; 
      indices[40] = 66;
      indices[41] = 67; 

      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }     
   
   /**
    * Sets slot 9 (indices 54–59) to quad a25–d25, vertices 96–99, atlas column 12, row 0. Slot 9
    * has six choices, quads 25–30 across columns 12 to 14, all with matrix index 9; it starts on
    * a29–d29, which setSliceAt54Far2 writes, not on this quad.
    */
   public void setSliceAt54Base()
   {
      indices[54] = 96; 
      indices[55] = 97;
      indices[56] = 99; 
      indices[57] = 97; 
      indices[58] = 98;
      indices[59] = 99; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 9 to quad a26–d26, vertices 100–103, atlas column 12, row 1.
    */
   public void setSliceAt54Offset()
   {
      indices[54] = 100; 
      indices[55] = 101;
      indices[56] = 103; 
      indices[57] = 101; 
      indices[58] = 102;
      indices[59] = 103; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 9 to quad a27–d27, vertices 104–107, atlas column 13, row 0.
    */
   public void setSliceAt54Shifted()
   {
      indices[54] = 104; 
      indices[55] = 105;
      indices[56] = 107; 
      indices[57] = 105; 
      indices[58] = 106;
      indices[59] = 107; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 9 to quad a28–d28, vertices 108–111, atlas column 13, row 1.
    */
   public void setSliceAt54Far()
   {
      indices[54] = 108; 
      indices[55] = 109;
      indices[56] = 111; 
      indices[57] = 109; 
      indices[58] = 110;
      indices[59] = 111; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }
   
   /**
    * Sets slot 9 to quad a29–d29, vertices 112–115, atlas column 14, row 0, the same quad that
    * initBuffers places here.
    */
   public void setSliceAt54Far2()
   {
      indices[54] = 112; 
      indices[55] = 113;
      indices[56] = 115; 
      indices[57] = 113; 
      indices[58] = 114;
      indices[59] = 115; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }      
   
   /**
    * Sets slot 9 to quad a30–d30, vertices 116–119, atlas column 14, row 1.
    */
   public void setSliceAt54Far3()
   {
      indices[54] = 116; 
      indices[55] = 117;
      indices[56] = 119; 
      indices[57] = 117; 
      indices[58] = 118;
      indices[59] = 119; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }  
   
   /**
    * Sets slot 10 (indices 60–65) to quad a33–d33, vertices 128–131, atlas column 1, row 2. Slot
    * 10 chooses among quads 31–34 in columns 0–1 and rows 2–3, all with matrix index 10; it starts
    * on a31–d31, which setSliceAt60Shifted writes.
    */
   public void setSliceAt60Base()
   {
      indices[60] = 128; 
      indices[61] = 129;
      indices[62] = 131; 
      indices[63] = 129; 
      indices[64] = 130;
      indices[65] = 131; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 10 to quad a34–d34, vertices 132–135, atlas column 1, row 3.
    */
   public void setSliceAt60Offset()
   {
      indices[60] = 132; 
      indices[61] = 133;
      indices[62] = 135; 
      indices[63] = 133; 
      indices[64] = 134;
      indices[65] = 135; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }       
   
   /**
    * Sets slot 10 to quad a31–d31, vertices 120–123, atlas column 0, row 2, the same quad that
    * initBuffers places here.
    */
   public void setSliceAt60Shifted()
   {
      indices[60] = 120; 
      indices[61] = 121;
      indices[62] = 123; 
      indices[63] = 121; 
      indices[64] = 122;
      indices[65] = 123; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   } 
   
   /**
    * Sets slot 10 to quad a32–d32, vertices 124–127, atlas column 0, row 3.
    */
   public void setSliceAt60Far()
   {
      indices[60] = 124; 
      indices[61] = 125;
      indices[62] = 127; 
      indices[63] = 125; 
      indices[64] = 126;
      indices[65] = 127; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);
   }       
   
   /**
    * Sets slot 11 (indices 66–71) to quad a35–d35, vertices 136–139, atlas column 2, row 2, matrix
    * index 11: the same quad that initBuffers places here.
    */
   public void setSliceAt66Alt()
   {
      indices[66] = 136; 
      indices[67] = 137;
      indices[68] = 139; 
      indices[69] = 137; 
      indices[70] = 138;
      indices[71] = 139; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }   
    
    /**
     * Sets slot 11 to quad a36–d36, vertices 140–143, atlas column 2, row 3.
     */
    public void setSliceAt66Base()
   {
      indices[66] = 140; 
      indices[67] = 141;
      indices[68] = 143; 
      indices[69] = 141; 
      indices[70] = 142;
      indices[71] = 143; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }
   
   
   /**
    * Sets slot 12 (indices 72–77) to quad a37–d37, vertices 144–147, atlas column 3, row 2, matrix
    * index 12, which is also the starting quad.
    */
   public void setSliceAt72Alt()
   {
      indices[72] = 144; 
      indices[73] = 145;
      indices[74] = 147; 
      indices[75] = 145; 
      indices[76] = 146;
      indices[77] = 147; 
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }   
    
    
   /**
    * Sets slot 12 to quad a38–d38, vertices 148–151, atlas column 3, row 3.
    */
   public void setSliceAt72Base()
   {
      indices[72] = 148; 
      indices[73] = 149;
      indices[74] = 151; 
      indices[75] = 149; 
      indices[76] = 150;
      indices[77] = 151; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }      
   
   /**
    * Sets slot 13 (indices 78–83, the last six entries) to quad a39–d39, vertices 152–155, atlas
    * column 4, row 2, matrix index 13, which is also the starting quad.
    */
   public void setSliceAt78Alt()
   {
      indices[78] = 152; 
      indices[79] = 153;
      indices[80] = 155; 
      indices[81] = 153; 
      indices[82] = 154;
      indices[83] = 155;
      
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }       
    
   /**
    * Sets slot 13 to quad a40–d40, vertices 156–159, the last four vertices in the array, at atlas
    * column 4, row 3.
    */
   public void setSliceAt78Base()
   {
      indices[78] = 156; 
      indices[79] = 157;
      indices[80] = 159; 
      indices[81] = 157; 
      indices[82] = 158;
      indices[83] = 159; 
      indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
      indexBuffer.position(0);      
   }        
}
