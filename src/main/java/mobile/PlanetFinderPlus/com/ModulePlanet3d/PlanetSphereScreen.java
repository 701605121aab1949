/*
 * Renders one planet, or one of its moons, as a lit textured sphere over a starfield backdrop,
 * with a 2D overlay of toggle buttons, a moon selector strip and, for live or sun views, a digit
 * readout. The constructor reads everything for the named body from PlanetData, builds the sphere,
 * halo, backdrop and per-body front quads, groups the moons under planetGroup and configures the
 * shared TouchInput. Each frame, update turns the input's scroll positions into yaw, pitch and
 * camera distance, moves the light, advances the visible body and applies the selector choice;
 * present then draws the 3D pass followed by the overlay. applyDate and useFlatMode switch the
 * moons between date-driven and flat layouts, showDigits, markError and setVisible carry the
 * sunspot readout state, and resume reloads every texture the constructor created.
 */
package mobile.PlanetFinderPlus.com.ModulePlanet3d;

import android.content.res.AssetManager;
import android.opengl.GLU;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Framework.Game;
import mobile.PlanetFinderPlus.com.Framework.gl.AmbientLight;
import mobile.PlanetFinderPlus.com.Framework.gl.BackgroundRenderer;
import mobile.PlanetFinderPlus.com.Framework.gl.BlendState;
import mobile.PlanetFinderPlus.com.Framework.gl.Light;
import mobile.PlanetFinderPlus.com.Framework.gl.Mesh;
import mobile.PlanetFinderPlus.com.Framework.gl.PlanetObject;
import mobile.PlanetFinderPlus.com.Framework.gl.SphereMesh;
import mobile.PlanetFinderPlus.com.Framework.gl.SpriteBatcher;
import mobile.PlanetFinderPlus.com.Framework.gl.Texture;
import mobile.PlanetFinderPlus.com.Framework.gl.TextureRegion;
import mobile.PlanetFinderPlus.com.Framework.impl.GLGraphics;
import mobile.PlanetFinderPlus.com.Framework.impl.GLScreen;
import mobile.PlanetFinderPlus.com.Framework.impl.TouchInput;
import mobile.PlanetFinderPlus.com.Utilities.CharTextureCoords;
import mobile.PlanetFinderPlus.com.Utilities.FpsCounter;
import mobile.PlanetFinderPlus.com.Utilities.PlanetData;
import mobile.PlanetFinderPlus.com.Utilities.SunSpotDataDownloader;

/**
 * Update and present share state only through fields: update writes yaw, pitch, cameraDistance,
 * selectedIndex and previousSelectedIndex, and present reads them in the same frame.
 */
public final class PlanetSphereScreen extends GLScreen {
  /**
   * Field initialisers run right after super(game), so game is already set here; graphics supplies
   * the screen size read in the constructor.
   */
  GLGraphics graphics = game.getGraphics();
  final PlanetsMoonsSimulator simulator;
  String tag = "SphereScreen ";
  FpsCounter fpsCounter = new FpsCounter();
  Mesh ringMesh, backdropMesh, planetMesh, haloMesh;
  Texture planetTexture, moonTexture, surfaceTexture, baseTexture, bumpTexture;
  Texture starfieldTexture, controlsTexture, detailsTexture, realtimeTexture, atmosphereTexture, digitsTexture, moonSprite;
  int screenWidth, screenHeight, moonCount, timelineX, cellSize, iconSize;
  float aspectRatio;
  String planetName = "", textureName = "", bumpName = "";
  float scale = 0.0f;
  AmbientLight ambientLight;
  Light sunLight, moonLight;
  /**
   * selectionCleared is true while no moon has been pulled out of its orbit by the selector;
   * detailsShown records the secondToggled value last pushed to the bodies, so the push happens
   * only on a change; animatingIn and animationDone gate the slide-in and slide-out of the
   * selector strip.
   */
  boolean dragStarted, hasHalo, detailsShown, selectionCleared = true, hasMoons, liveMode,
  dateMode, hasError, hasDigits, animatingIn, hasAtmosphere,
  animationDone = false;
  Boolean hasStartDate = false;
  private boolean visible = false;
  int[] moonStates;
  float[] moonDistances, moonSpeeds;
  BlendState blendState;
  PlanetObject planetGroup;
  Texture[] labelTextures;
  TextureRegion[] labelRegions;
  SpriteBatcher spriteBatcher;
  BackgroundRenderer backgroundRenderer;
  /**
   * lastPanAngle and lastTiltAngle hold the previous frame's scroll X and Y, not angles.
   * pixelsPerDegree maps drags to degrees: yaw is pixels over screen height times 135, so a drag
   * across the full height turns 135 degrees. orbitRadius is the light's distance from the origin
   * in lightVector.
   */
  float fieldOfView, nearPlane, farPlane, cameraDistance, lightAngle = -90, orbitRadius = 60,
  pitch, yaw, zoomOffset, resetTilt = -15, lastPanAngle = 0, lastTiltAngle = 0,
  yawOffset = 0, pitchOffset = 0, planetRadius = 2, pixelsPerDegree = 135, horizontalFov, fovSpan, dragStartYaw,
  baseTilt = 0, baseHeight = 0, transitionProgress = 0;
  TextureRegion playIcon, pauseIcon, detailsIcon, realtimeIcon;
  TextureRegion playPressedIcon, pausePressedIcon, detailsPressedIcon, realtimePressedIcon;
  TextureRegion activeDetailsIcon, activeRealtimeIcon, activeDetailsPressedIcon, activeRealtimePressedIcon;
  TextureRegion atmosphereIcon, atmospherePressedIcon, activeAtmosphereIcon, activeAtmospherePressedIcon;
  TextureRegion[] moonRegions, digitRegions;
  TextureRegion sunspotRegion, noDownloadRegion;
  /**
   * animationSpeed scales simulated time in present: at 1000 a 16 ms frame advances the timeline
   * by 16 000 ms. selectedIndex 0 means the planet and k means moon k - 1; previousSelectedIndex
   * lags it so the earlier moon can be restored.
   */
  int renderMode = -1, animationSpeed = 1000, indexCount = 0, ringIndexCount = 0, selectedIndex = 0,
  previousSelectedIndex = 0;
  float[] lightPosition = new float[3], defaultSpeeds, flatHeights, flatScales, moonTilts, axisValues;
  Calendar timeline;
  AssetManager assets;
  String startDateText;
  float dateOffset;
  TouchInput input;
  PlanetData planetData;
  int[] sortOrder;
  double[] sortKeys;
  /**
   * displayDigits holds indices into digitRegions, 0-9 for digits, 10 for a dash and 11 for a
   * colon; it stays null until showDigits is called.
   */
  int[] displayDigits = null;
  Texture sunspotTexture, noDownloadTexture;
  SunSpotDataDownloader sunspotRenderer;
  boolean isSun = false;

  public PlanetSphereScreen(PlanetsMoonsSimulator planetsmoonssim, Game game,
      String planetName, float scale, String startDate, AssetManager assets) {

    super(game);

    // Store the parameters that describe the planet to display
    this.simulator = planetsmoonssim;
    this.planetName = planetName;
    this.scale = scale;
    this.assets = assets;
    this.startDateText = startDate;
    // Every body except these four gets a light angle of 180 degrees per 100 of scale: scale 50
    // gives 90, which lightVector places at x = -60. The four listed keep the -90 default, which
    // puts the light at x = +60.
    if (!this.planetName.equals("PLUTO") && !this.planetName.equals("URANUS") && !this.planetName.equals("NEPTUNE") && !this.planetName.equals("MOON")) {
      this.lightAngle = this.scale / 100 * 180;
    }
    // setVisible(true) runs while hasDigits is still false, so it clears hasError and starts the
    // background PlanetRunnable during construction.
    if(this.planetName.equals("SUN")){
      // Instantiate the sunspot data downloader
      this.isSun = true;
      this.sunspotRenderer = new SunSpotDataDownloader(this, planetsmoonssim.appContext);
      this.setVisible(true);
    }
    // For MOON the view opens on body 1, the first moon entry, rather than the planet. The
    // constructor also sets input.selectedCell to 1 to match.
    if(this.planetName.equals("MOON")){
      this.animatingIn = true;
      this.selectedIndex = 1;
    }

    // Load data for the selected planet
    planetData = new PlanetData(this.planetName);
    // renderMode is passed unchanged to every draw call in present.
    this.renderMode = planetData.getRenderMode();
    this.hasMoons = planetData.hasMoons();
    if (hasMoons) {
      this.moonCount = planetData.getMoonCount();
    }
    this.liveMode = planetData.isLiveMode();
    // axisValues comes from a different table in live mode; index 0 becomes the initial touch
    // scale further down, index 1 the base pitch added to every drag, and index 2 the light's
    // fixed height.
    if (this.liveMode == true) {
      this.axisValues = planetData.getLiveAxisValues();
      this.baseTilt = axisValues[1];
      this.baseHeight = axisValues[2];
    } else {
      this.axisValues = planetData.getAxisValues();
      this.baseTilt = axisValues[1];
      this.baseHeight = axisValues[2];
    }
    this.hasAtmosphere = planetData.hasAtmosphere();
    String[] planetTextureNames = planetData.getPlanetTextureNames();
    float[] planetRotations = planetData.getPlanetRotations();
    float[] ringWidthFactors = planetData.getRingWidthFactors();
    this.hasHalo = planetData.hasHalo();

    // Name of the planet's surface texture
    this.textureName = planetData.getTextureName();

    // Sets up a flat quad mesh only if the planet has a halo.
    if (hasHalo) {
      // The halo lies flat: all four corners sit at y = -0.1 * planetRadius = -0.2 and span x and
      // z from -4 to 4, with an upward normal. Each vertex is 8 floats (position, texture
      // coordinate, normal), so 4 vertices fill the 32 floats given to setVertices.
      this.baseTexture = new Texture(glGame, planetData.getHaloTextureName());
      float[] quadVertices = {
          (-2) * planetRadius, -0.1f * planetRadius, (2) * planetRadius, 0, 1, 0, 1, 0,
          (2) * planetRadius, -0.1f * planetRadius, (2) * planetRadius, 1, 1, 0, 1, 0,
          (2) * planetRadius, -0.1f * planetRadius, (-2) * planetRadius, 1, 0, 0, 1, 0,
          (-2) * planetRadius, -0.1f * planetRadius, (-2) * planetRadius, 0, 0, 0, 1, 0
      };
      short[] quadIndices = {
          0, 1, 3,
          1, 3, 2
      };
      Mesh mesh = new Mesh(glGraphics, 4, 6);
      mesh.setVertices(quadVertices,32);
      mesh.setIndices(quadIndices,6);
      // ringIndexCount goes to PlanetObject together with haloMesh and stays 0 when there is no
      // halo.
      this.ringIndexCount = 6;
      this.haloMesh = mesh;
    } else {
      // Without a halo the texture and mesh stay null; resume checks hasHalo before touching
      // baseTexture.
      this.baseTexture = null;
      this.haloMesh = null;
    }

    // Build the sphere mesh for the planet
    SphereMesh sphere = new SphereMesh(planetRadius);
    float[] sphereVertices = sphere.getVertices();
    short[] sphereIndices = sphere.getIndices();
    // SphereMesh uses the same 8-float vertex layout, so the vertex count is the array length
    // divided by 8. indexCount is later passed to the draw call of the planet and of each moon,
    // since all of them share this mesh.
    Mesh shapeMesh = new Mesh(glGraphics, sphereVertices.length / 8, sphereIndices.length);
    shapeMesh.setVertices(sphereVertices,sphereVertices.length);
    shapeMesh.setIndices(sphereIndices,sphereIndices.length);
    this.indexCount = sphereIndices.length;
    this.planetMesh = shapeMesh;

    // Sets up a flat backdrop quad for the starfield
    float[] ringVertices = {
        -61.5f, -41, -41, 0, 1, 0, 0, 1,
        61.5f, -41, -41, 1, 1, 0, 0, 1,
        61.5f, 41, -41, 1, 0, 0, 0, 1,
        -61.5f, 41, -41, 0, 0, 0, 0, 1
    };
    short[] ringIndices = {
        0, 1, 3,
        1, 3, 2
    };
    Mesh ringsMesh = new Mesh(glGraphics, 4, 6);
    ringsMesh.setVertices(ringVertices,32);
    ringsMesh.setIndices(ringIndices,6);
    this.backdropMesh = ringsMesh;

    // Sets up the quad mesh placed in front of the planet
    this.ringMesh = createRingMesh(planetRotations[0], planetRotations[1], planetRotations[2],
        planetRotations[3], planetRotations[4], planetRotations[5], planetRotations[6],
        planetRotations[7], ringWidthFactors[0]);

    // If the planet has an atmosphere, load its alternate texture
    if (this.hasAtmosphere) {
      this.bumpName = planetData.getBumpTextureName();
      this.bumpTexture = new Texture(glGame, bumpName);
    }

    // If planet of interest has moons, initialize planet group and moons
    if (this.hasMoons) {
      // Setup textures for planet and moon individually using texture atlas technique
      this.surfaceTexture = new Texture(glGame, textureName);
      this.moonTexture = new Texture(glGame, planetData.getMoonTextureName());
      // Each body, planet first, gets three selector regions (normal, pressed, selected). Two
      // moons therefore need nine regions, and regionBounds needs four ints per region, x, y,
      // width and height: 36 values.
      this.moonRegions = new TextureRegion[(planetData.getMoonCount() + 1) * 3];
      planetData.getMoonCount();
      int[] regionBounds = planetData.getRegionBounds();
      // planetTexture is reassigned for every moon below; the planet group keeps the instance
      // passed here.
      this.planetTexture = new Texture(glGame, planetTextureNames[0]);
      this.planetGroup = new PlanetObject(planetMesh, ringMesh, haloMesh, surfaceTexture,
          planetTexture, baseTexture, false, hasHalo, ringIndexCount);
      String[] moonMapNames = planetData.getMoonMapNames();
      this.moonStates = planetData.getMoonStates();
      this.moonSpeeds = planetData.getMoonSpeeds();
      float[] flatHeights, flatScales;

      // Live mode positions the moons by date
      if (this.liveMode == true) {
        // allocate sorting keys
        this.sortKeys = new double[this.moonCount + 1];

        // set original speed scaling for real-time mode
        this.planetGroup.speed = PlanetData.getLiveSpeedFactor();
        this.planetGroup.tilt = this.planetData.getLiveTilt();

        // Parse the start date, or use the current time
        if (!startDate.equals("")) {
          this.hasStartDate = true;
          this.timeline = Calendar.getInstance();
          // The start date is read by fixed character positions: year 0-3, month 5-6, day 8-9,
          // hour 11-12, minute 14-15, so the text must follow a yyyy-MM-dd HH:mm layout; a shorter
          // string or a non-digit there throws. Calendar months count from 0, hence the minus one,
          // and seconds and milliseconds keep the current clock's values.
          this.timeline.set(Calendar.YEAR, Integer.parseInt(startDate.substring(0, 4)));
          this.timeline.set(Calendar.MONTH, Integer.parseInt(startDate.substring(5, 7)) - 1);
          this.timeline.set(Calendar.DATE, Integer.parseInt(startDate.substring(8, 10)));
          this.timeline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startDate.substring(11, 13)));
          this.timeline.set(Calendar.MINUTE, Integer.parseInt(startDate.substring(14, 16)));
        } else {
          this.timeline = Calendar.getInstance();
        }

        // Reset the date offset
        this.dateOffset = 0;

        // Compute the moon positions for the date
        flatHeights = planetData.getPositionsAt(this.timeline,this.assets);
        flatScales = this.planetData.getLiveScales();
        this.moonDistances = this.planetData.getMoonDistances();

        // Keep copies for switching between modes
        this.defaultSpeeds = flatScales.clone();
        this.flatHeights = planetData.getFlatHeights();
        this.flatScales = planetData.getFlatScales();
        this.dateMode = true;
      } else
      {
        flatHeights = planetData.getFlatHeights();
        flatScales = planetData.getFlatScales();
      }

      // get all the moon tilt values
      this.moonTilts = planetData.getMoonTilts();

      // setup textures for all moons individually using texture atlas defined above
      int c = 0;
      for (int m = 0; m < planetData.getMoonCount(); m++) {
        this.moonRegions[c] = new TextureRegion(moonTexture, regionBounds[c * 4], regionBounds[c * 4 + 1],
            regionBounds[c * 4 + 2], regionBounds[c * 4 + 3]);
        this.moonRegions[c + 1] = new TextureRegion(moonTexture, regionBounds[(c + 1) * 4], regionBounds[(c + 1) * 4 + 1],
            regionBounds[(c + 1) * 4 + 2], regionBounds[(c + 1) * 4 + 3]);
        this.moonRegions[c + 2] = new TextureRegion(moonTexture, regionBounds[(c + 2) * 4], regionBounds[(c + 2) * 4 + 1],
            regionBounds[(c + 2) * 4 + 2], regionBounds[(c + 2) * 4 + 3]);
        c += 3;
        // Each moon loads its own map and label texture and gets its own front quad, but shares
        // planetMesh with the planet. moonSprite, ringMesh and planetTexture are overwritten on
        // each pass, so only the PlanetObject holds each moon's instances.
        this.moonSprite = new Texture(glGame,moonMapNames[m]);
        this.ringMesh = createRingMesh(planetRotations[(m + 1) * 8], planetRotations[(m + 1) * 8 + 1],
            planetRotations[(m + 1) * 8 + 2], planetRotations[(m + 1) * 8 + 3], planetRotations[(m + 1) * 8 + 4],
            planetRotations[(m + 1) * 8 + 5], planetRotations[(m + 1) * 8 + 6], planetRotations[(m + 1) * 8 + 7],
            ringWidthFactors[m + 1]);
        this.planetTexture = new Texture(glGame, planetTextureNames[m + 1]);
        PlanetObject moonTemp = new PlanetObject(planetMesh, ringMesh, null,
            moonSprite, planetTexture, null, true, false, 0);

        // Set the moon's orbit parameters
        moonTemp.orbitRadius = moonStates[m];
        if (this.liveMode == true) {
          moonTemp.speed = moonSpeeds[m] * PlanetData.getSpeedScale();
        } else {
          moonTemp.speed = moonSpeeds[m];
        }
        moonTemp.position = flatHeights[m];
        moonTemp.orbitScale = flatScales[m];
        moonTemp.tilt = moonTilts[m];
        if (this.liveMode == true) {
          moonTemp.distance = this.moonDistances[m];
        }
        // The list order of planetGroup.moons follows m, and everything else relies on it:
        // selector cell k addresses moons.get(k - 1).
        planetGroup.moons.add(moonTemp);
      }
      this.moonRegions[c] = new TextureRegion(moonTexture, regionBounds[c * 4], regionBounds[c * 4 + 1],
          regionBounds[c * 4 + 2], regionBounds[c * 4 + 3]);
      this.moonRegions[c + 1] = new TextureRegion(moonTexture, regionBounds[(c + 1) * 4], regionBounds[(c + 1) * 4 + 1],
          regionBounds[(c + 1) * 4 + 2], regionBounds[(c + 1) * 4 + 3]);
      this.moonRegions[c + 2] = new TextureRegion(moonTexture, regionBounds[(c + 2) * 4], regionBounds[(c + 2) * 4 + 1],
          regionBounds[(c + 2) * 4 + 2], regionBounds[(c + 2) * 4 + 3]);
    } else {
      this.surfaceTexture = new Texture(glGame,textureName);
      this.planetTexture = new Texture(glGame, planetTextureNames[0]);
      // Without moons, moonCount stays at its default of 0, so timelineX centres an empty strip
      // and labelTextures gets a single entry.
      this.planetGroup = new PlanetObject(planetMesh, ringMesh, haloMesh, surfaceTexture,
          planetTexture, baseTexture, false, hasHalo, ringIndexCount);
    }
    // Initialize lights.
    this.ambientLight = new AmbientLight();
    // The very dim ambient term keeps the unlit side of a body almost black.
    this.ambientLight.setColor(0.05f, 0.05f, 0.05f, 0.05f);
    float[] sunPosition = lightVector(this.lightAngle).clone();
    this.sunLight = new Light();
    this.sunLight.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.sunLight.setPosition(sunPosition[0], sunPosition[1], sunPosition[2]);
    // moonLight lights only the starfield backdrop in present. It starts black in live mode and
    // white otherwise, and while playing, update sets its grey level from the light angle.
    this.moonLight = new Light();
    if (liveMode)
      this.moonLight.setColor(0.0f, 0.0f, 0.0f, 0.0f);
    else
      this.moonLight.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.moonLight.setPosition(0, 0, 10);
    this.blendState = new BlendState();

    // set values for view frustum and aspect ratio
    this.screenWidth = graphics.getWidth();
    this.screenHeight = graphics.getHeight();
    // A 1920 by 1080 screen gives an aspect ratio of about 1.78, used by gluPerspective in
    // present.
    this.aspectRatio = (float) screenWidth / (float) screenHeight;

    // Initialize textures for planetary names
    labelTextures = new Texture[planetData.getMoonCount() + 1];
    labelRegions = new TextureRegion[planetData.getMoonCount() + 1];
    for (int p = 0; p < planetData.getMoonCount() + 1; p++) {
      labelTextures[p] = new Texture(glGame, planetData.getPlanetTextureNames()[p]);
      labelRegions[p] = new TextureRegion(labelTextures[p], 0, 0, labelTextures[p].width,labelTextures[p].height);
    }

    this.starfieldTexture = new Texture(glGame,"milkyway.jpg");
    this.controlsTexture = new Texture(glGame,"playpause.png");
    this.spriteBatcher = new SpriteBatcher(this.glGraphics);
    this.backgroundRenderer = new BackgroundRenderer(glGraphics, this.screenWidth, this.screenHeight);
    // controlsTexture is read as a 2 by 2 grid of 64-pixel cells: play at (0, 0), pause at (0,
    // 64), and their pressed variants in the column at x = 64.
    this.playIcon = new TextureRegion(this.controlsTexture, 0, 0, 64, 64);
    this.pauseIcon = new TextureRegion(this.controlsTexture, 0, 64, 64, 64);
    this.playPressedIcon = new TextureRegion(this.controlsTexture, 64, 0, 64, 64);
    this.pausePressedIcon = new TextureRegion(this.controlsTexture, 64, 64, 64, 64);
    detailsTexture = new Texture(glGame, "detailsatl.png");
    detailsIcon = new TextureRegion(this.controlsTexture, 0, 0, 64, 64);
    detailsPressedIcon = new TextureRegion(this.controlsTexture, 0, 64, 64, 64);
    activeDetailsIcon = new TextureRegion(this.controlsTexture, 64, 0, 64, 64);
    activeDetailsPressedIcon = new TextureRegion(this.controlsTexture, 64, 64, 64, 64);
    realtimeTexture = new Texture(glGame, "rtdatl.png");
    realtimeIcon = new TextureRegion(this.controlsTexture, 0, 0, 64, 64);
    realtimePressedIcon = new TextureRegion(this.controlsTexture, 0, 64, 64, 64);
    activeRealtimeIcon = new TextureRegion(this.controlsTexture, 64, 0, 64, 64);
    activeRealtimePressedIcon = new TextureRegion(this.controlsTexture, 64, 64, 64, 64);
    this.atmosphereTexture = new Texture(this.glGame, "atmatl.png");
    this.atmosphereIcon = new TextureRegion(this.controlsTexture, 0, 0, 64, 64);
    this.atmospherePressedIcon = new TextureRegion(this.controlsTexture, 0, 64, 64, 64);
    this.activeAtmosphereIcon = new TextureRegion(this.controlsTexture, 64, 0, 64, 64);
    this.activeAtmospherePressedIcon = new TextureRegion(this.controlsTexture, 64, 64, 64, 64);
    // Digits are built for live mode and for the sun, the two paths that read digitRegions in
    // present. numbers.png is read as 32-pixel cells, eight per row, so digits 0-7 fill the first
    // row and 8-9 start the second; indices 10 and 11 take the dash and colon from
    // CharTextureCoords.
    if(liveMode || isSun){
      this.digitsTexture = new Texture(glGame, "numbers.png");
      this.digitRegions = new TextureRegion[12];
      int[] textureCoords;
      for(int dig = 0; dig < 10; dig++){
        if(dig == 0){
          textureCoords = new int[]{0, 0, 32, 32};
        } else if(dig == 1){
          textureCoords = new int[]{32, 0, 32, 32};
        } else if(dig == 2){
          textureCoords = new int[]{64, 0, 32, 32};
        } else if(dig == 3){
          textureCoords = new int[]{96, 0, 32, 32};
        } else if(dig == 4){
          textureCoords = new int[]{128, 0, 32, 32};
        } else if(dig == 5){
          textureCoords = new int[]{160, 0, 32, 32};
        } else if(dig == 6){
          textureCoords = new int[]{192, 0, 32, 32};
        } else if(dig == 7){
          textureCoords = new int[]{224, 0, 32, 32};
        } else if(dig == 8){
          textureCoords = new int[]{0, 32, 32, 32};
        } else if(dig == 9){
          textureCoords = new int[]{32, 32, 32, 32};
        } else {
          textureCoords = new int[]{0, 0, 32, 32};
        }

        this.digitRegions[dig] = new TextureRegion(digitsTexture, textureCoords[0],
            textureCoords[1], textureCoords[2], textureCoords[3]);
      }
      textureCoords = CharTextureCoords.charTextureCoords("-");
      this.digitRegions[10] = new TextureRegion(digitsTexture, textureCoords[0],
          textureCoords[1], textureCoords[2], textureCoords[3]);
      textureCoords = CharTextureCoords.charTextureCoords(":");
      this.digitRegions[11] = new TextureRegion(digitsTexture, textureCoords[0],
          textureCoords[1], textureCoords[2], textureCoords[3]);

      // The sunspot label is a 512 by 32 strip and the download-failure notice a 512 by 64 strip,
      // each taken from the top left of its texture.
      if(isSun){
        this.sunspotTexture = new Texture(glGame, "sunspotnr.png");
        this.sunspotRegion = new TextureRegion(sunspotTexture,0,0,512,32);
        this.noDownloadTexture = new Texture(glGame, "nodownload.png");
        this.noDownloadRegion = new TextureRegion(noDownloadTexture,0,0,512,64);
      }

    }

    // initialize camera parameters
    this.nearPlane = 0.1f;
    this.farPlane = 42f;
    this.fieldOfView = 67;
    // fovSpan multiplies the depth range by the arctangent of the field of view in radians: 41.9 *
    // atan(1.169) is about 36.2. horizontalFov scales that by the aspect ratio.
    this.fovSpan = (farPlane - nearPlane) * (float) Math.atan(Math.toRadians(fieldOfView));
    this.horizontalFov = this.fovSpan * this.aspectRatio;

    // Selector cells are a tenth of the screen wide: at 1080 pixels with four moons, cellSize is
    // 108 and timelineX is (1080 - 432) / 2 = 324, the x of the first cell. iconSize is a sixth of
    // the height, 120 on a 720-pixel screen.
    this.cellSize = screenWidth / 10;
    this.timelineX = (screenWidth - cellSize * moonCount) / 2;
    this.iconSize = screenHeight / 6;

    // initiate touch system
    float userTilt = this.axisValues[0];
    this.input = this.game.getInput();
    this.input.setScale(userTilt);
    this.input.setScreenHeight(this.screenHeight);
    this.input.setScreenWidth(this.screenWidth);
    this.input.setButtonSize(iconSize);
    this.input.setCellSize(this.cellSize);
    this.input.setCenterX(this.timelineX);
    this.input.setCellCount(this.moonCount);

    // Live mode starts paused, with details shown and the real-time mode on, and animatingIn set
    // so the selector strip slides in on the first frames.
    if(this.liveMode){
      this.input.enableModeButton();
      this.input.topLeftToggled = false;
      this.input.secondToggled = true;
      this.input.modeToggled = true;
      this.animatingIn = true;
    }

    if(this.isSun){
      this.input.enableSwitchButton();
      this.input.switchToggled = true;
    }

    // secondToggled must be on as well, because update copies selectedCell into selectedIndex only
    // while details are shown.
    if(this.planetName.equals("MOON")){
      this.input.secondToggled = true;
      this.input.selectedCell = 1;
    }

    // The atmosphere button starts off, matching the plain surface texture the planet group was
    // built with.
    if (this.hasAtmosphere) {
      this.input.enableBottomButton();
      this.input.bottomToggled = false;
    }

    // Registration comes last, after every field the public methods touch has been assigned.
    this.input.setPlanetController(this);
  }

  /**
   * Places the light on a horizontal circle of radius orbitRadius at height baseHeight: angle 0
   * gives (0, h, -60), -90 gives (60, h, 0) and 90 gives (-60, h, 0). Each call returns a new
   * array.
   */
  private float[] lightVector(float lightRot) {
    float xPos = -(float) Math.sin(Math.toRadians(lightRot)) * orbitRadius;
    float yPos = baseHeight;
    float zPos = -(float) Math.cos(Math.toRadians(lightRot)) * orbitRadius;
    return new float[] {
        xPos, yPos, zPos
    };
  }

  /**
   * Builds a quad with a +z normal at z = 1.01 * planetRadius, just in front of the sphere, using
   * the eight arguments as corner texture coordinates and radiusFactor as its width-to-height
   * ratio. The half-height depends on the band radiusFactor falls in: 2 or less gives 2 / 4.5,
   * about 0.44; between 2 and 4 gives 0.36; between 4 and 7.1 gives 0.2; anything else, including
   * exactly 4, gives about 0.18. A factor of 3 spans x from -1.09 to 1.09 and y from -0.36 to
   * 0.36.
   */
  private Mesh createRingMesh(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float radiusFactor) {
    float width;
    if (radiusFactor <= 2) {
      width = planetRadius / 4.5f;
    } else if (radiusFactor > 2 && radiusFactor < 4) {
      width = planetRadius / 5.5f;
    } else if (radiusFactor > 4 && radiusFactor < 7.1f) {
      width = planetRadius / 10f;
    } else {
      width = planetRadius / 11f;
    }
    float[] meshVertices = {
        -radiusFactor * width, -width, 1.01f * planetRadius, x1, y1, 0, 0, 1,
        radiusFactor * width, -width, 1.01f * planetRadius, x2, y2, 0, 0, 1,
        radiusFactor * width, width, 1.01f * planetRadius, x3, y3, 0, 0, 1,
        -radiusFactor * width, width, 1.01f * planetRadius, x4, y4, 0, 0, 1,
    };
    short[] meshIndices = {
        0, 1, 3,
        1, 3, 2,
    };
    Mesh mesh = new Mesh(glGraphics, 4, 6);
    mesh.setVertices(meshVertices,32);
    mesh.setIndices(meshIndices,6);
    return mesh;
  }

  /**
   * Sets the viewport and clear colour again and reloads every texture, guarded by the same flags
   * that decided in the constructor whether that texture exists. A final update with zero elapsed
   * time re-applies the body state without advancing it.
   */
  @Override
  public final void resume() {
    GL10 gl = glGraphics.getGL();
    gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
    gl.glClearColor(0, 0, 0, 1);
    this.planetGroup.reload();
    this.starfieldTexture.reload();
    this.controlsTexture.reload();
    this.detailsTexture.reload();
    if(this.hasMoons){
      this.moonTexture.reload();
      for (int a = 0; a < planetData.getMoonCount(); a++)
        ((PlanetObject) planetGroup.moons.get(a)).reload();
    }
    if (this.hasHalo)
      this.baseTexture.reload();
    if (this.liveMode){
      this.realtimeTexture.reload();
      this.digitsTexture.reload();
    }
    if(this.isSun){
      this.realtimeTexture.reload();
      this.digitsTexture.reload();
      this.sunspotTexture.reload();
      this.noDownloadTexture.reload();
    }
    if(this.hasAtmosphere){
      this.atmosphereTexture.reload();
      this.bumpTexture.reload();
      this.surfaceTexture.reload();
    }
    for (Texture label : this.labelTextures)
      label.reload();
    if(this.hasMoons)
      this.planetGroup.update(0.0f, true, yaw, true, this.dateMode, this.animationSpeed);
    else
      this.planetGroup.update(0.0f, true, yaw, false, this.dateMode, this.animationSpeed);
  }

  /**
   * Turns scroll positions into view angles and clamps them, drives the light and animation of the
   * visible body, pushes the details flag and applies the selector. The scroll positions are
   * stored last, so the next frame can tell which way the finger moved.
   */
  @Override
  public final void update(float deltaTime) {
    // Convert the drag offsets into rotation angles
    if (!dateMode)
      this.yaw = (lastPanAngle - yawOffset) / screenHeight * pixelsPerDegree;
    else {
      this.yaw = 0.0f;
      this.zoomOffset = (lastPanAngle - yawOffset) / screenHeight * pixelsPerDegree;
    }
    // Pitch divides by the screen width instead and starts from baseTilt. cameraDistance is -3 - 1
    // / scale, so scale 0.5 puts the camera 5 units back, and a larger scale moves it closer.
    this.pitch = baseTilt + (lastTiltAngle - pitchOffset) / screenWidth * pixelsPerDegree;
    this.cameraDistance = -(planetRadius * 1.5f) - (1/input.getScale());

    // At the ±90 limit, pitchOffset is recomputed only while the finger moves back, so the first
    // movement away from the limit turns the view at once instead of first undoing the overshoot.
    // With baseTilt 0 the new offset gives back exactly 90 or -90.
    if (pitch > 90) {
      pitch = 90;
      if (input.getScrollY() < lastTiltAngle) {
        pitchOffset = input.getScrollY() - ((90 - Math.abs(baseTilt)) / pixelsPerDegree * screenWidth);
      }
    } else if (pitch < -90) {
      pitch = -90;
      if (input.getScrollY() > lastTiltAngle) {
        pitchOffset = input.getScrollY() + ((90 - Math.abs(baseTilt)) / pixelsPerDegree * screenWidth);
      }
    }
    // Yaw uses the same scheme at ±360, scaled by the screen height.
    if (yaw > 360) {
      yaw = 360;
      if (input.getScrollX() < lastPanAngle) {
        yawOffset = input.getScrollX() - ((360 / pixelsPerDegree) * screenHeight);
      }
    } else if (yaw < -360) {
      yaw = -360;
      if (input.getScrollX() > lastPanAngle) {
        yawOffset = input.getScrollX() + ((360 / pixelsPerDegree) * screenHeight);
      }
    }

    // While playing, continue the rotation from the angle stored when paused
    if (input.topLeftToggled) {
      if (!dragStarted) {
        yawOffset = input.getScrollX() - dragStartYaw / pixelsPerDegree * screenHeight;
        yaw = dragStartYaw;
        dragStarted = true;
      }

      // calculate the position of the light and set in the objects
      float directionalLight;
      // In date mode the light follows zoomOffset, otherwise yaw. directionalLight is |cos(angle /
      // 2)|: lightAngle -90 with offset 0 gives cos(-45°), about 0.71, the grey level given to the
      // backdrop light.
      if(dateMode){
        lightPosition = lightVector(lightAngle + this.zoomOffset).clone();
        directionalLight = (float) Math.abs(Math.cos(Math.toRadians((lightAngle+this.zoomOffset) / 2)));
      } else {
        lightPosition = lightVector(lightAngle + yaw).clone();
        directionalLight = (float) Math.abs(Math.cos(Math.toRadians((lightAngle+ yaw) / 2)));
      }

      // cameraDistance is negative, so subtracting it moves the light toward +z by the camera's
      // distance.
      sunLight.setPosition(lightPosition[0],lightPosition[1],lightPosition[2] - this.cameraDistance);
      moonLight.setColor(directionalLight,directionalLight,directionalLight,directionalLight);

      // Update the planet or the selected moon
      if (selectedIndex == 0) {
        if(this.hasMoons)
          this.planetGroup.update(deltaTime, true, yaw, true, this.dateMode, this.animationSpeed);
        else
          this.planetGroup.update(deltaTime, true, yaw, true, this.dateMode, this.animationSpeed);
      } else
        ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).update(deltaTime, true, yaw, true, this.dateMode, this.animationSpeed);
    } else {
      // On the first paused frame the current yaw is saved and the offset reset, so a drag while
      // paused starts again from 0.
      if (dragStarted) {
        dragStartYaw = yaw;
        yawOffset = input.getScrollX();
        yaw = 0f;
        dragStarted = false;
      }
      if (selectedIndex == 0) {
        if(this.hasMoons)
          this.planetGroup.update(deltaTime, false, yaw, true, this.dateMode, this.animationSpeed);
        else
          this.planetGroup.update(deltaTime, false, yaw, false, this.dateMode, this.animationSpeed);
      }else
        ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).update(deltaTime, true, yaw, false, this.dateMode, this.animationSpeed);
    }

    // Toggle the details display on the planet and its moons
    if (input.secondToggled && detailsShown != input.secondToggled) {
      planetGroup.showDetails = true;
      detailsShown = true;
      if (!planetGroup.moons.isEmpty()) {
        for (int s = 0; s < planetGroup.moons.size(); s++) {
          ((PlanetObject) planetGroup.moons.get(s)).showDetails = true;
        }
      }
    }
    if (!input.secondToggled && detailsShown != input.secondToggled) {
      planetGroup.showDetails = false;
      this.detailsShown = false;
      if (!planetGroup.moons.isEmpty()) {
        for (int s = 0; s < planetGroup.moons.size(); s++) {
          ((PlanetObject) planetGroup.moons.get(s)).showDetails = false;
        }
      }
    }

    // Apply the selector choice to the moons while details are shown
    if (this.hasMoons && input.secondToggled) {
      // selectedCell is copied only while details are shown, so hiding details keeps the last
      // selection on screen.
      selectedIndex = input.selectedCell;
      if (selectedIndex != 0) {
        // A newly chosen moon is taken out of its orbit: radius 0, speed 1, orbiting false and
        // tilt resetTilt of -15. The moon chosen before it, if any, gets back its speed, radius
        // and tilt from moonSpeeds, moonStates and moonTilts.
        if (selectedIndex != previousSelectedIndex) {
          ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).speed = 1.0f;
          ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).orbitRadius = 0.0f;
          ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).orbiting = false;
          ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).tilt = resetTilt;
          selectionCleared = false;
          if (previousSelectedIndex != 0) {
            ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).speed = moonSpeeds[previousSelectedIndex - 1];
            ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).orbitRadius = moonStates[previousSelectedIndex - 1];
            ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).orbiting = true;
            ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).tilt = moonTilts[previousSelectedIndex - 1];
          }
        }
        previousSelectedIndex = selectedIndex;
      } else {
        // Going back to cell 0 restores the last moon once. previousSelectedIndex is non-zero
        // here, because selectionCleared becomes false only after a moon was chosen.
        if(!selectionCleared){
          ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).speed = moonSpeeds[previousSelectedIndex - 1];
          ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).orbitRadius = moonStates[previousSelectedIndex - 1];
          ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).orbiting = true;
          ((PlanetObject) planetGroup.moons.get(previousSelectedIndex - 1)).tilt = moonTilts[previousSelectedIndex - 1];
          selectionCleared = true;
          previousSelectedIndex = selectedIndex;
        }
      }
    }
    // Stored after every use above, so the clamp checks always compare against the previous
    // frame's scroll.
    this.lastTiltAngle = input.getScrollY();
    this.lastPanAngle = input.getScrollX();
  }

  /**
   * Draws in two passes: the 3D pass with perspective projection and lighting, then a 2D overlay
   * after backgroundRenderer.apply. Besides reading what update computed, it advances the timeline
   * and the selector transition and reorders the sort keys.
   */
  @Override
  public final void present(float deltaTime) {
    GL10 gl = glGraphics.getGL();
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    GLU.gluPerspective(gl, fieldOfView, aspectRatio, nearPlane, farPlane);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    gl.glEnable(GL10.GL_LIGHTING);

    // Enable the lights for the backdrop
    this.ambientLight.enable(gl);
    this.moonLight.enable(gl);

    this.blendState.apply(gl);
    gl.glEnable(GL10.GL_DEPTH_TEST);

    // Draw the starfield
    this.starfieldTexture.bind();
    this.backdropMesh.bind();
    this.backdropMesh.draw(6);
    this.backdropMesh.unbind();

    // Switch from the backdrop light to the sunlight
    this.moonLight.disable(gl);
    this.sunLight.enable(gl);

    // Move to the camera view.
    gl.glTranslatef(0.0f, 0.0f, this.cameraDistance);
    // Only pitch is applied as a GL rotation; yaw reaches the bodies through their update calls.
    gl.glRotatef(pitch, 1.0f, 0.0f, 0.0f);

    // Draw the planet or the selected moon
    if (selectedIndex == 0) {
      this.planetGroup.draw(gl, indexCount, pitch, this.renderMode);
    } else
      ((PlanetObject) planetGroup.moons.get(selectedIndex - 1)).draw(gl, indexCount, pitch, this.renderMode);

    // Depth testing, the sun light and the model-view matrix are reset before the overlay, so
    // sprites are not hidden by the sphere.
    gl.glDisable(GL10.GL_DEPTH_TEST);
    this.sunLight.disable(gl);
    gl.glLoadIdentity();

    // Draw the user interface
    this.backgroundRenderer.apply();
    this.spriteBatcher.beginBatch(this.controlsTexture);
    // The play button is at x = iconSize / 2 near the top; the details and real-time buttons stack
    // below it one iconSize apart, at screenHeight minus 1.5 and 2.5 icons. With iconSize 120 on a
    // 720-pixel screen their y values are 660, 540 and 420.
    if (input.topLeftToggled) {
      if (input.topLeftHeld) {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
            (this.iconSize / 2)), this.iconSize, this.iconSize, this.pauseIcon);
      } else {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
            (this.iconSize / 2)), this.iconSize, this.iconSize, this.playIcon);
      }
    } else {
      if (input.topLeftHeld) {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
            (this.iconSize / 2)), this.iconSize, this.iconSize, this.pausePressedIcon);
      } else {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
            (this.iconSize / 2)), this.iconSize, this.iconSize, this.playPressedIcon);
      }
    }
    this.spriteBatcher.endBatch();
    this.spriteBatcher.beginBatch(this.detailsTexture);
    if (!input.secondToggled) {
      // animatingIn is set on every frame with details hidden, which re-arms the slide-in for the
      // next time details are shown.
      animatingIn = true;
      if (input.secondHeld) {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                ((this.iconSize * 3) / 2)), this.iconSize, this.iconSize, this.detailsPressedIcon);
      } else {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                ((this.iconSize * 3) / 2)), this.iconSize, this.iconSize, this.detailsIcon);
      }
    } else {
      if (input.secondHeld) {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
            ((this.iconSize * 3) / 2)), this.iconSize, this.iconSize, this.activeDetailsPressedIcon);
      } else {
        this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                ((this.iconSize * 3) / 2)), this.iconSize, this.iconSize, this.activeDetailsIcon);
      }
    }
    this.spriteBatcher.endBatch();

    if (this.liveMode) {
      this.spriteBatcher.beginBatch(this.realtimeTexture);
      if (!input.modeToggled) {
        if (input.modeHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.realtimePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.realtimeIcon);
        }
      } else {
        if (input.modeHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.activeRealtimePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.activeRealtimeIcon);
        }
      }
      this.spriteBatcher.endBatch();

      // The date readout appears only while the real-time mode is on. While playing, the timeline
      // advances by animationSpeed * deltaTime * 1000 milliseconds, cast to int: 16 000 ms for a
      // 16 ms frame at speed 1000.
      if(input.modeToggled){
        this.spriteBatcher.beginBatch(this.digitsTexture);

        if(this.input.topLeftToggled){
          timeline.add(Calendar.MILLISECOND, (int) (animationSpeed * deltaTime * 1000));
        }
        // Characters are picked by position from yyyy-MM-dd HH:mm:ss: 2-3 are the last two year
        // digits, 5-6 the month, 8-9 the day, 11-12 the hour and 14-15 the minute. The first two
        // year digits are drawn as a fixed 2 and 0, and seconds are not shown.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = fmt.format(timeline.getTime());

        // Draw the date and time
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*8)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[2]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*7)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[0]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*6)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(2, 3))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*5)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(3, 4))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*4)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[10]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*3)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(5, 6))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-((this.iconSize*2)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(6, 7))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)-(this.iconSize/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[10]);
        this.spriteBatcher.drawSprite((this.screenWidth/2), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(8, 9))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+(this.iconSize/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(9, 10))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+((this.iconSize*4)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(11, 12))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+((this.iconSize*5)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(12, 13))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+((this.iconSize*6)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[11]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+((this.iconSize*7)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(14, 15))]);
        this.spriteBatcher.drawSprite((this.screenWidth/2)+((this.iconSize*8)/3), this.screenHeight - (this.iconSize/4),
                (this.iconSize/3), (this.iconSize/3), digitRegions[Integer.parseInt(formattedDate.substring(15, 16))]);

        this.spriteBatcher.endBatch();
      }
    }

    // The sun view uses the real-time icon slot and texture for its switch button, driven by
    // switchToggled and switchHeld.
    if(this.isSun){
      this.spriteBatcher.beginBatch(this.realtimeTexture);
      if (!input.switchToggled) {
        if (input.switchHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.realtimePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.realtimeIcon);
        }
      } else {
        if (input.switchHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.activeRealtimePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.screenHeight -
                  ((this.iconSize * 5) / 2)), this.iconSize, this.iconSize, this.activeRealtimeIcon);
        }
      }
      this.spriteBatcher.endBatch();
    }

    // The atmosphere button sits in the bottom-left corner, half an icon in from each edge.
    if(this.hasAtmosphere){
      this.spriteBatcher.beginBatch(this.atmosphereTexture);
      if (!input.bottomToggled) {
        if (input.bottomHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.iconSize / 2), this.iconSize, this.iconSize, this.atmospherePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.iconSize / 2), this.iconSize, this.iconSize, this.atmosphereIcon);
        }
      } else {
        if (input.bottomHeld) {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.iconSize / 2), this.iconSize, this.iconSize, this.activeAtmospherePressedIcon);
        } else {
          this.spriteBatcher.drawSprite((this.iconSize / 2), (this.iconSize / 2), this.iconSize, this.iconSize, this.activeAtmosphereIcon);
        }
      }
      this.spriteBatcher.endBatch();
    }

    // The label follows previousSelectedIndex, which update keeps equal to selectedIndex while
    // details are shown; each label is drawn at four times its texture size.
    if (input.secondToggled) {
      this.spriteBatcher.beginBatch(this.labelTextures[previousSelectedIndex]);
      this.spriteBatcher.drawSprite(this.screenWidth/2, this.screenHeight-((this.iconSize*3)/4),
              this.labelTextures[previousSelectedIndex].width * 4, this.labelTextures[previousSelectedIndex].height * 4,
              this.labelRegions[previousSelectedIndex]);
      this.spriteBatcher.endBatch();
    }

    // Selector aid
    if (hasMoons) {

      // make the transition panel appear when needed
      if (input.secondToggled) {

        // If date mode is on then animate the selector appearance with sorted positioning
        if(this.dateMode){

          //Sort display positions
          this.sortKeys[0] = this.planetGroup.depth;
          for(int s = 1; s <= this.moonCount; s++){
            this.sortKeys[s] = ((PlanetObject) this.planetGroup.moons.get(s-1)).depth;
          }
          sortOrder = sortIndices(this.sortKeys);

          // Animate transition state
          if (animatingIn){
            transitionProgress += 2.0f*deltaTime;
            if(transitionProgress >= 2){
              animatingIn = false;
              animationDone = true;
            }
          }

          // Bind the selector atlas
          spriteBatcher.beginBatch(this.moonTexture);

          // Render the selector cells in sorted order
          for(int m = 0; m <= this.moonCount; m++){
            spriteBatcher.drawSprite(timelineX + (this.cellSize * m), (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize,
                    this.cellSize, moonRegions[sortOrder[m] * 3]);
          }
          spriteBatcher.endBatch();
        } else {

          // Animate transition state with regular linear progression for simple mode
          if (animatingIn){
            transitionProgress += 2.0f*deltaTime;
            if(transitionProgress >= 2){
              animatingIn = false;
              animationDone = true;
            }
          }
          spriteBatcher.beginBatch(this.moonTexture);

          // regionIdx steps three regions per cell and adds 2 for the selected body, 1 while its
          // cell is pressed, and 0 otherwise; selection wins over a press.
          int regionIdx = 0;
          for(int m = 0; m <= this.moonCount; m++){
            if(selectedIndex == m){
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m), (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize,
                      this.cellSize, moonRegions[regionIdx + 2]);
            } else if(input.cellPressed[m]){
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m), (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize,
                      this.cellSize, moonRegions[regionIdx + 1]);
            } else {
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m), (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize,
                      this.cellSize, moonRegions[regionIdx]);
            }
            regionIdx += 3;
          }
          spriteBatcher.endBatch();
        }

      } else {
        // With details hidden, the strip is drawn only if it finished sliding in; it then slides
        // down at the same rate until progress reaches 0. Hiding details before the slide-in ends
        // leaves animationDone false, so the strip vanishes at once. The slide-out always uses the
        // flat layout.
        if (animationDone) {
          transitionProgress -= 2.0f * deltaTime;
          if (transitionProgress <= 0) {
            animationDone = false;
          }

          spriteBatcher.beginBatch(this.moonTexture);
          int regionIdx = 0;
          for (int m = 0; m <= this.moonCount; m++) {
            if (selectedIndex == m) {
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m),
                      (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize,
                      this.cellSize, moonRegions[regionIdx + 2]);
            } else if (input.cellPressed[m]) {
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m),
                      (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize, this.cellSize,
                      moonRegions[regionIdx + 1]);
            } else {
              spriteBatcher.drawSprite(timelineX + (this.cellSize * m),
                      (transitionProgress-1.0f) * this.cellSize / 2.0f, this.cellSize, this.cellSize,
                      moonRegions[regionIdx]);
            }
            regionIdx += 3;
          }
          spriteBatcher.endBatch();
        }
      }
    }

    // The sunspot readout needs visible plus the flags set by showDigits and markError. The label
    // sits just left of centre, and the digits follow from 1.75 icons right of centre, a third of
    // an icon apart.
    if(isSun && visible){
      if(hasDigits){
        spriteBatcher.beginBatch(sunspotTexture);
        spriteBatcher.drawSprite((screenWidth/2)-(iconSize*0.25f), screenHeight - (iconSize/4), iconSize*5,
                iconSize/3, sunspotRegion);
        spriteBatcher.endBatch();
        spriteBatcher.beginBatch(digitsTexture);
        // Each displayDigits entry indexes digitRegions, so values 10 and 11 draw a dash or a
        // colon.
        for(int d = 0; d < displayDigits.length; d++){
          spriteBatcher.drawSprite((screenWidth/2)+(iconSize*1.75f)+((iconSize*d)/3), screenHeight - (iconSize/4),
                  iconSize/3, iconSize/3, digitRegions[displayDigits[d]]);
        }
        spriteBatcher.endBatch();
      }

      if(hasError){
        spriteBatcher.beginBatch(noDownloadTexture);
        spriteBatcher.drawSprite((screenWidth/2), screenHeight-(iconSize/2), iconSize*5,
                (iconSize*2)/3, noDownloadRegion);
        spriteBatcher.endBatch();
      }

    }
    gl.glDisable(GL10.GL_BLEND);
    gl.glDisable(GL10.GL_TEXTURE_2D);
  }

  /**
   * Switches the moons to date-driven positions. It darkens the backdrop light, resets zoomOffset,
   * restores the planet group's live speed and tilt, and rebuilds the timeline from startDateText,
   * or from the current time when that text is empty, using the same character layout as the
   * constructor. Each moon gets its date position as both position and startPosition, its
   * orbitScale from defaultSpeeds and its scaled speed. defaultSpeeds exists only for a live-mode
   * body with moons.
   */
  public final void applyDate() {
    this.moonLight.setColor(0.0f, 0.0f, 0.0f, 0.0f);
    this.zoomOffset = 0.0f;
    this.planetGroup.speed = PlanetData.getLiveSpeedFactor();
    this.planetGroup.tilt = planetData.getLiveTilt();

    if (!startDateText.equals("")) {
      this.hasStartDate = true;
      this.timeline = Calendar.getInstance();
      this.timeline.set(Calendar.YEAR, Integer.parseInt(startDateText.substring(0, 4)));
      this.timeline.set(Calendar.MONTH, Integer.parseInt(startDateText.substring(5, 7)) - 1);
      this.timeline.set(Calendar.DATE, Integer.parseInt(startDateText.substring(8, 10)));
      this.timeline.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startDateText.substring(11, 13)));
      this.timeline.set(Calendar.MINUTE, Integer.parseInt(startDateText.substring(14, 16)));
    } else {
      this.timeline = Calendar.getInstance();
    }

    // Reset the date offset
    this.dateOffset = 0;
    // getPositionsAt receives the rebuilt timeline, so the readout in present and the moon
    // positions start from the same instant.
    float[] flatHeights = planetData.getPositionsAt(this.timeline,this.assets);
    for (int f = 0; f < planetData.getMoonCount(); f++) {
      ((PlanetObject) planetGroup.moons.get(f)).position = flatHeights[f];
      ((PlanetObject) planetGroup.moons.get(f)).startPosition = flatHeights[f];
      ((PlanetObject) planetGroup.moons.get(f)).orbitScale = defaultSpeeds[f];
      ((PlanetObject) planetGroup.moons.get(f)).speed = moonSpeeds[f] * PlanetData.getSpeedScale();
    }
    this.dateMode = true;
  }

  /**
   * Returns to the flat layout: backdrop light white, planet speed 1 and tilt -15, and each moon's
   * position, start position, scale and speed taken from the flat arrays and moonSpeeds without
   * the speed scale. The flatHeights and flatScales fields are assigned only on the constructor's
   * live-mode path.
   */
  public final void useFlatMode() {
    this.moonLight.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.planetGroup.speed = 1.0f;
    this.planetGroup.tilt = -15;
    for (int i = 0; i < planetData.getMoonCount(); i++) {
      ((PlanetObject) planetGroup.moons.get(i)).position = flatHeights[i];
      ((PlanetObject) planetGroup.moons.get(i)).startPosition = flatHeights[i];
      ((PlanetObject) planetGroup.moons.get(i)).orbitScale = flatScales[i];
      ((PlanetObject) planetGroup.moons.get(i)).speed = moonSpeeds[i];
    }
    this.dateMode = false;
  }

  /**
   * Stores the glyph indices for the sunspot readout. Once hasDigits is true, setVisible(true) no
   * longer starts another PlanetRunnable.
   */
  public final void showDigits(int[] digits){
    this.displayDigits = digits;
    this.hasDigits = true;
  }

  /**
   * Only the exact text "error" sets the flag; any other message is ignored. setVisible clears the
   * flag when it starts a new PlanetRunnable.
   */
  public final void markError(String message){
    if(message.equals("error")){
      this.hasError = true;
    }
  }

  /**
   * Showing the readout before digits exist clears any earlier error and starts a new background
   * thread running PlanetRunnable. Each such call starts another thread, and hiding the readout
   * only stops the drawing.
   */
  public final void setVisible(boolean visible){
    this.visible = visible;
    if(this.visible && !this.hasDigits){
      this.hasError = false;
      new Thread(new PlanetRunnable(this)).start();
    }
  }

  /**
   * Swaps the planet group's surface between the two textures; bumpTexture exists only when
   * hasAtmosphere is true.
   */
  public final void setBumpMapped(boolean bumpMapped){
    if(bumpMapped){
      this.planetGroup.surfaceTexture = this.bumpTexture;
    } else {
      this.planetGroup.surfaceTexture = this.surfaceTexture;
    }
  }

  // Bubble sorts the values in place and returns the original indices in sorted order
  private static int[] sortIndices(double[] values){
    // order starts as the identity permutation and is swapped in lockstep with values, so it ends
    // holding the original indices in ascending order of value.
    int[] order = new int[values.length];
    for(int i = 0; i < values.length; i++){
      order[i] = i;
    }
    boolean swapped = true;
    // Passes repeat until one makes no swap. The strict comparison leaves equal values in place,
    // so ties keep their original index order; an empty or one-element array needs a single pass
    // with no swaps.
    while(swapped) {
      swapped = false;
      for(int i = 0; i < values.length-1; i++) {
        if(values[i] > values[i+1]) {
          double temp = values[i];
          values[i] = values[i+1];
          values[i+1] = temp;
          int temp2 = order[i];
          order[i] = order[i+1];
          order[i+1] = temp2;
          swapped = true;
        }
      }
    }
    return order;
  }


}
