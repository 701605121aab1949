package mobile.PlanetFinderPlus.com.Framework.gl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A body of the 3D view: a textured sphere with an optional ring plane and name label, and for a
 * planet the moons on their orbits. Angles are in degrees.
 */
public final class PlanetObject {
	/**
	 * Degrees a second that speed 1 turns in the schematic view; in date mode speed is in degrees
	 * of simulated time a second and the clock runs animationSpeed times faster.
	 */
	static final float FLAT_RATE = 10;
	final Mesh sphere, label, ring;
	final Texture labelTexture, ringTexture;
	final boolean isMoon, hasRing;
	final int ringIndexCount;
	public Texture surfaceTexture;
	public float speed = 1, tilt, orbitRadius, position, startPosition, orbitScale = 1, distance;
	public boolean orbiting = true, showDetails;
	public double depth;
	public final List<PlanetObject> moons = new ArrayList<PlanetObject>();
	float rotation, yaw;
	boolean dateMode;

	public PlanetObject(Mesh sphere, Mesh label, Mesh ring, Texture surfaceTexture, Texture labelTexture,
			Texture ringTexture, boolean isMoon, boolean hasRing, int ringIndexCount) {
		this.sphere = sphere;
		this.label = label;
		this.ring = ring;
		this.surfaceTexture = surfaceTexture;
		this.labelTexture = labelTexture;
		this.ringTexture = ringTexture;
		this.isMoon = isMoon;
		this.hasRing = hasRing;
		this.ringIndexCount = ringIndexCount;
	}

	public final void reload() {
		surfaceTexture.reload();
		labelTexture.reload();
		if (hasRing)
			ringTexture.reload();
	}

	/**
	 * spin turns the body on its axis, orbit moves its moons along their orbits; yaw is the drag
	 * turn added on top. depth is the body's x across the view, which orders the moon strip.
	 */
	public final void update(float deltaTime, boolean spin, float yaw, boolean orbit, boolean dateMode,
			int animationSpeed) {
		float rate = dateMode ? animationSpeed : FLAT_RATE;
		this.yaw = yaw;
		this.dateMode = dateMode;
		if (spin)
			rotation = (rotation + speed * deltaTime * rate) % 360;
		depth = 0;
		for (PlanetObject moon : moons) {
			moon.dateMode = dateMode;
			if (orbit && moon.orbiting)
				moon.position = (moon.position + moon.speed * deltaTime * rate) % 360;
			moon.depth = moon.orbitDistance() * Math.cos(Math.toRadians(moon.position + yaw));
		}
	}

	float orbitDistance() {
		return dateMode ? distance : orbitRadius;
	}

	/**
	 * Draws the body at the centre, its moons that orbit, and its label turned to face the camera
	 * (pitch is the camera's tilt).
	 */
	public final void draw(GL10 gl, int indexCount, float pitch, int renderMode) {
		gl.glPushMatrix();
		gl.glRotatef(tilt, 0, 0, 1);
		gl.glRotatef(yaw, 0, 1, 0);
		for (PlanetObject moon : moons) {
			if (moon.orbiting) {
				gl.glPushMatrix();
				gl.glRotatef(moon.tilt, 0, 0, 1);
				gl.glRotatef(moon.position, 0, 1, 0);
				gl.glTranslatef(moon.orbitDistance(), 0, 0);
				gl.glScalef(moon.orbitScale, moon.orbitScale, moon.orbitScale);
				moon.drawBody(gl, indexCount, renderMode);
				if (moon.showDetails) {
					gl.glRotatef(-moon.position, 0, 1, 0);
					gl.glRotatef(-moon.tilt, 0, 0, 1);
					gl.glRotatef(-yaw, 0, 1, 0);
					gl.glRotatef(-tilt, 0, 0, 1);
					gl.glRotatef(-pitch, 1, 0, 0);
					moon.drawLabel();
				}
				gl.glPopMatrix();
			}
		}
		gl.glRotatef(rotation, 0, 1, 0);
		drawBody(gl, indexCount, renderMode);
		gl.glPopMatrix();
		if (showDetails) {
			gl.glPushMatrix();
			gl.glRotatef(-pitch, 1, 0, 0);
			drawLabel();
			gl.glPopMatrix();
		}
	}

	/**
	 * Render mode 1 is a body that shines by itself (the Sun), drawn unlit.
	 */
	void drawBody(GL10 gl, int indexCount, int renderMode) {
		if (renderMode == 1)
			gl.glDisable(GL10.GL_LIGHTING);
		surfaceTexture.bind();
		sphere.bind();
		sphere.draw(indexCount);
		sphere.unbind();
		if (renderMode == 1)
			gl.glEnable(GL10.GL_LIGHTING);
		if (hasRing) {
			ringTexture.bind();
			ring.bind();
			ring.draw(ringIndexCount);
			ring.unbind();
		}
	}

	void drawLabel() {
		labelTexture.bind();
		label.bind();
		label.draw(6);
		label.unbind();
	}
}
