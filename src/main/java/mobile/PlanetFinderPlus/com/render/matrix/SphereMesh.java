/*
 * Builds a wire-frame sphere of radius 28 as one array of interleaved vertices, six floats each:
 * x, y, z then r, g, b. It holds 18 great circles through the poles on the y axis, 10 degrees
 * apart, and 18 grid rings parallel to the xz plane. The constructor fixes steps and colours,
 * sizes the array from them and calls buildVertices once, so the size formulas must match the
 * loops.
 */
package mobile.PlanetFinderPlus.com.render.matrix;

import android.graphics.Color;

public final class SphereMesh 
 {
    private final String name = "Sphere";
	private float[] vertices;
    private boolean monochrome = false;
    private int ringVertexCount;
    private float red;
    private float green;
    private float blue;
    private float lineRed;
    private float lineGreen;
    private float lineBlue;
    private float radius;
    private float centerX;
    private float centerY;
    private float centerZ;
    private int circleStep;
    private int lonStep;
    private int latStep;
    private int gridStep;

    
    /**
     * opening sets monochrome, which zeroes green and blue of both colours so only red remains;
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public SphereMesh(String color, boolean opening) {
	    this.monochrome = false;
	    this.monochrome = opening;
	    this.centerX = 0.0F;
	    this.centerY = 0.0F;
	    this.centerZ = 0.0F;
	    this.circleStep = 2;
	    this.lonStep = 2;
	    this.gridStep = 10;
	    this.latStep = 10;
        int sphereColor = Color.parseColor(color);
        this.red = (float) Color.red(sphereColor) / 255.0F;
        this.green = (float) Color.green(sphereColor) / 255.0F;
        this.blue = (float) Color.blue(sphereColor) / 255.0F;
        int lineColor = Color.parseColor("#b65a0f");
        this.lineRed = (float) Color.red(lineColor) / 255.0F;
        this.lineGreen = (float) Color.green(lineColor) / 255.0F;
        this.lineBlue = (float) Color.blue(lineColor) / 255.0F;
        if (this.monochrome) {
        	this.green = 0.0F;
        	this.blue = 0.0F;
        	this.lineGreen = 0.0F;
        	this.lineBlue = 0.0F;
        }

        this.radius = 28.0F;
        // 181 vertices per ring at a 2-degree step, since angle 360 is written as well to close
        // the ring.
        this.ringVertexCount = 360 / this.circleStep + 1;
        int lonStepCount = 360 / this.lonStep + 1;
        // 89 / 10 * 2 + 2 = 18 rings of 181 vertices, 3258 in all; the great circles add 181 * 18
        // = 3258, so the array holds 6516 vertices or 39096 floats.
        int gridVertexCount = this.ringVertexCount * (89 / this.gridStep * 2 + 2);
        // 6 floats per vertex: position (x, y, z) and colour (r, g, b)
        this.vertices = new float[(lonStepCount * (180 / this.latStep) + gridVertexCount) * 6];
        this.buildVertices();
    }

 /**
  * lat runs 0 to 170 by 10 (18 passes) and lon 0 to 360 by 2 (181 vertices each). Grid rings are
  * written only in the first pass, each just before the great-circle vertex at its lon, and the
  * closing ring comes last.
  */
 private void buildVertices() {
     int index = 0;
     boolean firstIteration = true;

     for (double lat = 0.0D; lat < 180.0D; lat += (double) this.latStep) {
         for (double lon = 0.0D; lon <= 360.0D; lon += (double) this.lonStep) {
             double lonRad;
             double circleAngle;
             double circleAngleRad;
             // lon multiples of 10 from 0 to 80 and from 280 to 350 give 17 rings, with lon acting
             // as elevation: lon 280 puts a ring of radius 28 cos 80 at y = 28 sin 280, about
             // -27.6.
             if (firstIteration && lon % (double) this.gridStep == 0.0D && (lon < 90.0D || lon > 270.0D && lon < 360.0D)) {
                 circleAngle = 0.0D;

                 while (circleAngle <= 360) {
                     circleAngleRad = circleAngle;
                     lonRad = lon;
                     this.vertices[index + 0] = (float) (this.radius * Math.cos(Math.toRadians(circleAngleRad)) * Math.cos(Math.toRadians(lonRad))) + this.centerX;
                     this.vertices[index + 1] = (float) (this.radius * Math.sin(Math.toRadians(lonRad))) + this.centerY;
                     this.vertices[index + 2] = (float) (this.radius * Math.sin(Math.toRadians(circleAngleRad)) * Math.cos(Math.toRadians(lonRad))) + this.centerZ;
                     this.vertices[index + 3] = this.red;
                     this.vertices[index + 4] = this.green;
                     this.vertices[index + 5] = this.blue;
                     index += 6;
                     circleAngle += (double) this.circleStep;
                 }
             }
    
             // For a fixed lat, sweeping lon traces a great circle turned lat degrees about the y
             // axis: lat 0 lies in the xy plane, lat 90 in the yz plane.
             this.vertices[index + 0] = (float) (this.radius * Math.cos(Math.toRadians(lon)) * Math.cos(Math.toRadians(lat))) + this.centerX;
             this.vertices[index + 1] = (float) (this.radius * Math.sin(Math.toRadians(lon))) + this.centerY;
             this.vertices[index + 2] = (float) (this.radius * Math.cos(Math.toRadians(lon)) * Math.sin(Math.toRadians(lat))) + this.centerZ;
             // At lat 90 the positive-z half is white and the other half pure red; vertices at
             // exactly lon 90 and 270 keep the sphere colour. Monochrome turns both that white and
             // the (1, 1, 0) of the lat 0 circle into pure red.
             if (lat == 90.0D && (lon < 90.0D || lon > 270.0D)) {
                 this.vertices[index + 3] = 1.0F;
                 if (this.monochrome) {
                     this.vertices[index + 4] = 0.0F;
                     this.vertices[index + 5] = 0.0F;
                 } else {
                     this.vertices[index + 4] = 1.0F;
                     this.vertices[index + 5] = 1.0F;
                 }
             } else if (lat == 90.0D && lon < 270.0D && lon > 90.0D) {
                 this.vertices[index + 3] = 1.0F;
                 this.vertices[index + 4] = 0.0F;
                 this.vertices[index + 5] = 0.0F;
             } else if (lat == 0.0D) {
                 this.vertices[index + 3] = 1.0F;
                 if (this.monochrome) {
                     this.vertices[index + 4] = 0.0F;
                     this.vertices[index + 5] = 0.0F;
                 } else {
                     this.vertices[index + 4] = 1.0F;
                     this.vertices[index + 5] = 0.0F;
                 }
             } else {
                 this.vertices[index + 3] = this.red;
                 this.vertices[index + 4] = this.green;
                 this.vertices[index + 5] = this.blue;
             }

             index += 6;
         }

         firstIteration = false;
     }

     // The 18th grid ring: radius 27.5 at y = 0 in the line colour, half a unit inside the grid
     // ring at lon 0.
     for (double circleAngle = 0.0D; circleAngle <= 360.0D; circleAngle += (double) this.circleStep) {
         double circleAngleRad = circleAngle;
         double latRad = 0.0D;
         double lonRad = 0.0D;
         this.vertices[index + 0] = (float) ((this.radius - 0.5F) * Math.cos(Math.toRadians(circleAngleRad)) * Math.cos(Math.toRadians(latRad))) + this.centerX;
         this.vertices[index + 1] = (float) ((this.radius - 0.5F) * Math.sin(Math.toRadians(lonRad))) + this.centerY;
         this.vertices[index + 2] = (float) ((this.radius - 0.5F) * Math.sin(Math.toRadians(circleAngleRad)) * Math.cos(Math.toRadians(latRad))) + this.centerZ;
         this.vertices[index + 3] = this.lineRed;
         this.vertices[index + 4] = this.lineGreen;
         this.vertices[index + 5] = this.lineBlue;
         index += 6;
     }

 }

    public final float[] getVertices() {
        return this.vertices;
    }

    /**
     * Returns 181, the vertices in one ring or great circle; the whole mesh has
     * getVertices().length / 6 vertices.
     */
    public final int getVertexCount() {
        return this.ringVertexCount;
    }


}
