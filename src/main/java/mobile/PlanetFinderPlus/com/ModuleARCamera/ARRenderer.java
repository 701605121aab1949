/*
 * Runs the AR sky as a GLSurfaceView renderer that also listens for the screen buttons, the
 * orientation sensor and sky-engine messages. initialize runs on the main thread at each resume
 * and builds the sensor, the touch handler and the sky engine. On the GL thread, onSurfaceCreated
 * makes the programs and textures, onSurfaceChanged sizes the buttons and HUD, and onDrawFrame
 * draws. Engine updates arrive through handleMessage into updateSky, which shares the renderer
 * lock with onDrawFrame and does nothing until surfaceReady is set. Down and Up calls repaint a
 * button slot, and Tap calls flip a switch field or open a dialog.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Framework.astro.EphemeridesCalculator;
import mobile.PlanetFinderPlus.com.Framework.events.ArMenuListener;
import mobile.PlanetFinderPlus.com.Framework.events.MapListener;
import mobile.PlanetFinderPlus.com.Framework.sensors.AROrientationSensor;
import mobile.PlanetFinderPlus.com.Framework.sensors.ArTouchHandler;
import mobile.PlanetFinderPlus.com.R;
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;
import mobile.PlanetFinderPlus.com.Utilities.FpsCounter;
import mobile.PlanetFinderPlus.com.Utilities.ScreenCapture;
import mobile.PlanetFinderPlus.com.constellation.Constellation;
import mobile.PlanetFinderPlus.com.constellation.ConstellationBatch;
import mobile.PlanetFinderPlus.com.constellation.ConstellationData4;
import mobile.PlanetFinderPlus.com.constellation.GlyphBuilder;
import mobile.PlanetFinderPlus.com.constellation.HudMeshBuilder;
import mobile.PlanetFinderPlus.com.constellation.LabelRenderer;
import mobile.PlanetFinderPlus.com.constellation.LineRenderer;
import mobile.PlanetFinderPlus.com.constellation.GridRenderer;
import mobile.PlanetFinderPlus.com.constellation.MarkerBatch;
import mobile.PlanetFinderPlus.com.constellation.PlanetModel;
import mobile.PlanetFinderPlus.com.constellation.QuadRenderer;
import mobile.PlanetFinderPlus.com.constellation.TextRenderer;
import mobile.PlanetFinderPlus.com.constellation.TileMesh;
import mobile.PlanetFinderPlus.com.glutil.ColorUtils;
import mobile.PlanetFinderPlus.com.render.matrix.SkyMatrixBuilder;
import mobile.PlanetFinderPlus.com.shaders.CelestialShaderProgram;
import mobile.PlanetFinderPlus.com.shaders.SimpleShaderProgram;
import mobile.PlanetFinderPlus.com.shaders.SphereShaderProgram;
import mobile.PlanetFinderPlus.com.shaders.TextureShaderProgram;

/**
 * Draws the sky over the camera picture: stars, galaxies and planets from the sky engine, the
 * constellation lines, grid, ground and sky dome, the HUD and the fourteen screen buttons. The
 * orientation sensor moves the view and reports the label under it; the buttons open the AR menu,
 * the track dialog and the calibration dialog.
 */
public class ARRenderer implements GLSurfaceView.Renderer, ArMenuListener, MapListener, Handler.Callback {

  /** Catalogue size of the sky engine: 777 stars, then 18 galaxies. */
  static final int CATALOGUE_SIZE = 795;
  /**
   * Catalogue indices below this are stars. Drawing exactly this many points leaves the galaxies
   * out.
   */
  static final int STAR_COUNT = 777;
  /** The ten bodies in the alphabetical order MarkerBatch colours and textures them. */
  static final String[] PLANET_NAMES = { "JUPITER", "MARS", "MERCURY", "MOON", "NEPTUNE", "PLUTO",
      "SATURN", "SUN", "URANUS", "VENUS" };

  /**
   * Filled by initialize and empty before it, so isValidConstellation returns false until the
   * first initialize.
   */
  static String[] searchNames = new String[0];
  static String[] skyObjectNames = new String[0];
  static String[] starNames = new String[0];
  static String[] galaxyNames = new String[0];
  static String[] constellationNames = new String[0];

  Context context;
  ARView arView;
  ARActivity activity;
  PlayerSettings configuration;
  AROrientationSensor viewController;
  final ARLabels labelRenderer = new ARLabels(this);
  final ARState state = new ARState();
  ArTouchHandler touchHandler;

  AutoCompleteTextView searchView;
  ArrayAdapter<String> searchAdapter;

  String targetName = "";
  String targetType = "";
  boolean followSelected = false;
  boolean inWatchList = true;

  /**
   * Keyed by object name, with values {azimuth, altitude} in radians. Each engine message replaces
   * both maps whole.
   */
  Map<String, Double[]> planetData;
  Map<String, Double[]> starData;
  String[] catalogueNames;

  /**
   * Calibration offsets in degrees. The previous pair is copied when the calibration dialog opens.
   */
  int altitudeOffset = 0;
  int azimuthOffset = 0;
  int previousAltitudeOffset = 0;
  int previousAzimuthOffset = 0;

  EphemeridesCalculator skyEngine;
  private Thread skyThread;
  ScreenCapture screenshotSaver;

  // Display switches of the screen buttons.
  boolean cameraOn = true;
  boolean showGround;
  boolean dynamicBackground;
  boolean showGrid;
  /** 0 nothing, 1 constellation lines, 2 lines and the sky dome. */
  int constellationMode;
  boolean showFps;
  boolean night;
  boolean landscape = true;

  /**
   * Observer position, and the declination handed to the orientation sensor.
   */
  float latitude;
  float longitude;
  float declination;

  // GL objects, rebuilt in onSurfaceCreated.
  final CameraController camera = new CameraController();
  private CameraTextureRenderer cameraTexture;
  private CelestialShaderProgram celestialProgram;
  private SimpleShaderProgram simpleProgram;
  private TextureShaderProgram textureProgram;
  private SphereShaderProgram sphereProgram;
  private final TileMesh tileMesh = new TileMesh();
  final PlanetModel hud = new PlanetModel();
  final MarkerBatch planetMarkers = new MarkerBatch();
  private final LabelRenderer starPoints = new LabelRenderer();
  private final LineRenderer constellationLines = new LineRenderer();
  private final TextRenderer fpsText = new TextRenderer();
  private GridRenderer grid;
  private QuadRenderer ground;
  private ConstellationBatch skyDome;
  private FpsCounter fpsCounter;
  private int glyphTexture, buttonTexture, starTexture, groundTexture, domeTexture;
  /**
   * surfaceReady gates updateSky and the drawing. skyReady means the point, marker and line
   * buffers are set up for the current surface.
   */
  private boolean surfaceReady = false;
  boolean skyReady = false;
  /**
   * Set by the screenshot button on the main thread and consumed at the end of the next frame on
   * the GL thread.
   */
  private boolean captureRequested = false;

  /**
   * 14 button matrices of 16 floats each, matching the count 14 passed to setUniforms in
   * onDrawFrame. hudMatrices holds 3 of them.
   */
  private float[] buttonMatrices = new float[224];
  private float[] hudMatrices = new float[48];
  private final float[] projection = new float[16];
  private final float[] view = new float[16];
  private final float[] viewProjection = new float[16];
  private int width, height;

  private float[] planetVertices;
  private float[] starVertices;
  private float[] starMagnitudes;
  private float[] planetMagnitudes;
  /**
   * Name whose title and highlight the HUD shows now. An empty string means none, and clearing it
   * makes updateTarget show them again.
   */
  String shownTarget = "";
  /**
   * False until setSectorData has given the sensor the names once; after that, only coordinates
   * are passed.
   */
  private boolean sectorsSet = false;

  public ARRenderer(Context context) {
    this.context = context;
    // Builds the buffers in day colours; onSurfaceChanged builds them again with the night flag.
    tileMesh.initBuffers(false);
  }

  /**
   * Called on every resume, before the surface exists: keeps the settings and position, makes
   * the orientation sensor, the touch handler and the sky engine, and fills the search lists.
   */
  public void initialize(ARView view, ARActivity activity, PlayerSettings config, AssetManager assets,
                         float latitude, float longitude, float declination, boolean tracking,
                         String trackKey, String trackType, boolean buttonStarted) {
    this.arView = view;
    this.activity = activity;
    this.configuration = config;
    this.latitude = latitude;
    this.longitude = longitude;
    this.declination = declination;
    // The switches are read again from the settings on every resume.
    landscape = config.isLandscape();
    night = config.isNightMode();
    showFps = config.isShowFps();
    cameraOn = config.isArCameraOn();
    // The four AR switches are stored under these fields (see ConfigurationStore).
    showGround = config.showLabels;
    dynamicBackground = config.showGrid;
    showGrid = config.showOrbits;
    // A stored true starts in line mode 1. Mode 2, the sky dome, is reached only through the
    // button cycle.
    constellationMode = config.showHorizon ? 1 : 0;

    viewController = new AROrientationSensor(context, config, declination, this, true, true);
    // The offsets are fields of the renderer, so they carry over to the sensor that is rebuilt on
    // each resume.
    viewController.setPitchOffset(altitudeOffset);
    viewController.setAzimuthOffset(azimuthOffset);
    viewController.setPitchGain(1.0);
    viewController.setAzimuthGain(1.0);
    touchHandler = new ArTouchHandler(view, context, this, state, landscape);
    touchHandler.enable();

    // Loaded before the tracking check below, which calls hasConstellation.
    ConstellationData4.loadIndexTables();
    ConstellationData4.loadStarConstellations();
    ConstellationData4.loadConstellationAnchors();

    // Results are posted to a Handler on the main looper and arrive in handleMessage.
    skyEngine = new EphemeridesCalculator((double) latitude, (double) longitude, 2000,
        new Handler(Looper.getMainLooper(), this), assets, true, CATALOGUE_SIZE,
        CelestialCategory.PLANETS, false, 0, config.getMySkyCelestials());
    // Maps and names taken straight from the engine, so lookups work before the first message
    // arrives.
    planetData = skyEngine.planetCoords;
    starData = skyEngine.getSecondaryCoords();
    catalogueNames = skyEngine.getSecondaryNames();
    String[] primaryRows = skyEngine.getPrimaryRows();
    String[] secondaryRows = skyEngine.getSecondaryRows();
    planetMagnitudes = new float[PLANET_NAMES.length];
    // Planet rows: name; date and RA; dec; distance; magnitude; ...
    for (int i = 0; i < PLANET_NAMES.length; i++) {
      // A planet missing from the rows gets an empty array from findRow, and parseField turns that
      // into magnitude 0.
      planetMagnitudes[i] = parseField(findRow(primaryRows, PLANET_NAMES[i]), 4);
    }
    // Catalogue rows: name; date and RA; dec; magnitude; distance; property; constellation
    starMagnitudes = new float[CATALOGUE_SIZE];
    for (int i = 0; i < CATALOGUE_SIZE; i++) {
      // Catalogue row i belongs to catalogueNames[i]; field 3 is its magnitude.
      starMagnitudes[i] = parseField(secondaryRows[i].split(";"), 3);
    }
    // Both flags are reset, so the next updateSky sets up the sky buffers and sends the sensor the
    // names again.
    skyReady = false;
    sectorsSet = false;
    // The HUD takes sensor callbacks before the surface exists; onSurfaceChanged sizes it again.
    HudMeshBuilder.setDisplaySize(Math.min(context.getResources().getDisplayMetrics().widthPixels,
        context.getResources().getDisplayMetrics().heightPixels));
    hud.build(night, Calendar.getInstance(), false);

    skyObjectNames = PLANET_NAMES.clone();
    // The catalogue order splits at STAR_COUNT: names 0 to 776 become starNames and 777 to 794
    // galaxyNames.
    starNames = Arrays.copyOfRange(catalogueNames, 0, STAR_COUNT);
    galaxyNames = Arrays.copyOfRange(catalogueNames, STAR_COUNT, CATALOGUE_SIZE);
    constellationNames = ConstellationData4.getConstellationNames();
    ArrayList<String> all = new ArrayList<String>(Arrays.asList(skyObjectNames));
    all.addAll(Arrays.asList(catalogueNames));
    all.addAll(Arrays.asList(constellationNames));
    // Search order is bodies, then catalogue, then constellations. The track dialog suggests from
    // this array.
    searchNames = all.toArray(new String[0]);

    if (tracking && trackKey != null && trackKey.length() > 0) {
      targetName = trackKey;
      targetType = trackType;
      followSelected = true;
      // The second argument is true for a single object and false for a constellation.
      viewController.setTracking(true, !ConstellationData4.hasConstellation(trackKey));
    }
    // Passing followSelected makes every kind visible while a target is followed.
    labelRenderer.refreshLabels(config.getDisplayOptions(), Calendar.getInstance(), followSelected);
    if (cameraOn) {
      CommonTools.checkCameraPermission(context, activity);
    }
    // Repaints all 14 slots to match the switches just read.
    refreshButtons();
  }

  public AROrientationSensor getCameraController() {
    return viewController;
  }

  public void setLocation(double lat, double lon) {
    latitude = (float) lat;
    longitude = (float) lon;
    // Before the first initialize there is no engine, so only the fields change.
    if (skyEngine != null) {
      skyEngine.setLatitude(lat);
      skyEngine.setLongitude(lon);
      skyEngine.requestUpdate();
    }
  }

  /** Starts the sensors and runs the sky engine on a worker thread. */
  public void startSkyEngine() {
    viewController.startSensors();
    // Each call starts a new thread; freeResources interrupts it.
    skyThread = new Thread(new RenderRunnable(this));
    skyThread.start();
  }

  /** Stops the sensors, the sky engine and the camera (on pause and shutdown). */
  public void freeResources() {
    if (viewController != null) {
      viewController.stopSensors();
    }
    if (skyEngine != null) {
      skyEngine.running = false;
      // Wakes the engine from its wait, so it ends now.
      skyThread.interrupt();
    }
    releaseCamera();
    // Drawing and updateSky stay off until onSurfaceChanged sets this again.
    surfaceReady = false;
  }

  public void releaseCamera() {
    camera.releaseCamera();
  }

  /** Opens the camera again once its permission is granted. */
  public void resetCamera() {
    if (arView != null && cameraTexture != null) {
      // startCamera must run on the GL thread, where the camera texture was created, so the call
      // is queued there.
      arView.queueEvent(new CameraStartRunnable(this));
    }
  }

  /** Attaches the camera to the camera texture and starts its preview; GL thread. */
  void startCamera() {
    // Nothing happens unless the camera is switched on, its texture exists and the camera
    // permission is granted.
    if (cameraOn && cameraTexture != null && cameraTexture.surfaceTexture != null
        && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      if (camera.attachPreview(cameraTexture.surfaceTexture)) {
        // The preview is sized to the surface, so width and height must already be set, as
        // onSurfaceChanged ensures before it calls this.
        camera.startPreviewSized(width, height);
      }
    }
  }

  /**
   * Solar-system names are checked against the planet map and all other names against the star and
   * galaxy map.
   */
  boolean isValidCelestial(String name) {
    if (CommonTools.isSolarSystemBody(name)) {
      return planetData.containsKey(name);
    }
    return starData.containsKey(name);
  }

  /** A constellation is tracked through its anchor star, which must be in the star catalogue. */
  static boolean isValidConstellation(String name) {
    // Both the constellation and its anchor star must be known; starNames excludes galaxies.
    return ConstellationData4.hasConstellation(name)
        && Arrays.asList(starNames).contains(ConstellationData4.getAnchorStar(name));
  }

  // ---------------------------------------------------------------------------------------------
  // Sky engine
  // ---------------------------------------------------------------------------------------------

  /** Takes each position update of the sky engine (main thread). */
  @Override
  public boolean handleMessage(Message msg) {
    // Only message 0 that carries the planet key is used. Both maps are replaced and the sky is
    // rebuilt, and every message counts as handled.
    if (msg.what == 0 && msg.getData().containsKey("CELESTIALDATAPLANETS")) {
      planetData = (Map<String, Double[]>) msg.getData().getSerializable("CELESTIALDATAPLANETS");
      starData = (Map<String, Double[]>) msg.getData().getSerializable("CELESTIALDATASTARS");
      updateSky();
    }
    return true;
  }

  /**
   * Rebuilds the point, line and label data from the current positions. It holds the renderer, as
   * onDrawFrame does, so an update from the main thread waits for the frame being drawn.
   */
  synchronized void updateSky() {
    // Waits for a surface and complete maps, with 10 planets and 795 catalogue entries, so a
    // partial message changes nothing on screen.
    if (!surfaceReady || planetData.size() < PLANET_NAMES.length || starData.size() < CATALOGUE_SIZE) {
      return;
    }
    // Vertex arrays follow PLANET_NAMES and catalogueNames in order, so index i lines up with the
    // magnitude arrays.
    planetVertices = SkyMatrixBuilder.buildSphereVertices(planetData, PLANET_NAMES, true);
    starVertices = SkyMatrixBuilder.buildSphereVertices(starData, catalogueNames, false);
    // Point sizes and stroke widths scale with the shorter screen side; the minimum of 1 keeps a
    // zero size out.
    int pixels = Math.max(Math.min(width, height), 1);
    // The first update on each surface sets up sizes, colours and lines. Later updates only move
    // the vertices.
    if (!skyReady) {
      float[] colors = new float[starVertices.length];
      Arrays.fill(colors, 1f);
      // At night, each colour triple keeps its first channel at 1 and zeroes the other two, so the
      // stars draw red.
      for (int i = 1; night && i < colors.length; i += 3) {
        colors[i] = 0f;
        colors[i + 1] = 0f;
      }
      starPoints.setup(starVertices, ColorUtils.computePointSizes(starMagnitudes, pixels), colors);
      planetMarkers.setup(planetVertices, ColorUtils.computeStrokeWidths(planetMagnitudes, pixels), night);
      constellationLines.setLines(ConstellationData4.buildVertices(starVertices));
      skyReady = true;
    } else {
      starPoints.setVertices(starVertices);
      planetMarkers.setVertices(planetVertices);
      constellationLines.updateLines(ConstellationData4.buildVertices(starVertices));
    }
    // The names go to the sensor once; later calls refresh only the coordinates of the same
    // CATALOGUE_SIZE entries.
    if (!sectorsSet) {
      viewController.setSectorData(SkyMatrixBuilder.getCoordinates(), SkyMatrixBuilder.getNames(), CATALOGUE_SIZE);
      sectorsSet = true;
    } else {
      viewController.updateSectors(SkyMatrixBuilder.getCoordinates(), CATALOGUE_SIZE);
    }
    hud.setDate(Calendar.getInstance());
    // The target marker follows the new positions.
    updateTarget();
  }

  /** Follows the target: marker, HUD title, highlighted constellation and guidance. */
  void updateTarget() {
    if (followSelected && targetName.length() > 0) {
      Double[] target = lookupTarget(targetName, targetType);
      // An unknown name leaves the earlier marker and title as they are.
      if (target == null) {
        return;
      }
      viewController.setTarget(targetName, target[0], target[1]);
      if (skyReady) {
        // The marker moves on every update, but the title and highlight below are rebuilt only
        // when the name differs from shownTarget.
        planetMarkers.setMarker(SkyMatrixBuilder.toVertex(target), 40f);
      }
      if (!targetName.equals(shownTarget)) {
        shownTarget = targetName;
        if (ConstellationData4.hasConstellation(targetName)) {
          int[] range = ConstellationData4.getStarIndices(targetName);
          if (skyReady) {
            // The highlight waits for skyReady, since the line buffers do not exist before that.
            constellationLines.highlightRange(range[0], range[1]);
          }
          // Constellations show a banner with a blank header and zero magnitude and distance.
          hud.rebuildWithLabel(targetName, 0, " ", 0f, 0f);
        } else {
          LineRenderer.clearHighlight();
          showTitle(targetName);
        }
      }
    } else if (shownTarget.length() > 0) {
      // Runs once after following stops, clearing the marker, the highlight and the banner;
      // shownTarget then stays empty.
      shownTarget = "";
      planetMarkers.unmark();
      LineRenderer.clearHighlight();
      hud.resetGeometry();
      hud.refreshBuffers();
    }
  }

  /** The {azimuth, altitude} of a planet, a star or galaxy, or a constellation's anchor star. */
  Double[] lookupTarget(String name, String type) {
    // Type PLANETS looks in the planet map, a constellation name resolves to its anchor star, and
    // any other name is looked up directly. Returns null when the name is absent.
    if (CelestialCategory.PLANETS.toString().equals(type)) {
      return planetData.get(name);
    }
    if (ConstellationData4.hasConstellation(name)) {
      return starData.get(ConstellationData4.getAnchorStar(name));
    }
    return starData.get(name);
  }

  /** Shows the target's name, kind, magnitude and distance in the HUD banner. */
  private void showTitle(String name) {
    if (CommonTools.isSolarSystemBody(name)) {
      String[] row = findRow(skyEngine.getPrimaryRows(), name);
      // Banner types are SUN 0, MOON 3, PLUTO 2 and any other body 1. Every body gets the header
      // G.
      int bannerType = name.equals("MOON") ? 3 : name.equals("PLUTO") ? 2 : name.equals("SUN") ? 0 : 1;
      // Planet rows hold distance in field 3 and magnitude in field 4, so the magnitude is passed
      // first, then the distance.
      hud.rebuildWithLabel(name, bannerType, "G", parseField(row, 4), parseField(row, 3));
    } else {
      int index = Arrays.asList(catalogueNames).indexOf(name);
      String[] row = skyEngine.getSecondaryRows()[index].split(";");
      // A star's header is the first letter of its spectral type.
      String header = row.length > 5 && row[5].trim().length() > 0 ? row[5].trim().substring(0, 1) : " ";
      // Catalogue rows hold the two fields the other way round. An index of STAR_COUNT or more is
      // a galaxy and gets banner type 4.
      hud.rebuildWithLabel(name, index >= STAR_COUNT ? 4 : 0, header, parseField(row, 3), parseField(row, 4));
    }
  }

  private static String[] findRow(String[] rows, String name) {
    for (String row : rows) {
      String[] fields = row.split(";");
      // Names are compared after trimming, so padding around the first field does not matter.
      if (fields[0].trim().equals(name)) {
        return fields;
      }
    }
    // No match gives an empty array, which parseField turns into 0 for any field.
    return new String[0];
  }

  private static float parseField(String[] row, int field) {
    // A missing field, a null row entry or text that is not a number gives 0. For example,
    // findRow's empty array with field 4 throws ArrayIndexOutOfBoundsException, which is caught
    // here.
    try {
      return Float.parseFloat(row[field].trim());
    } catch (RuntimeException e) {
      return 0f;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // GL
  // ---------------------------------------------------------------------------------------------

  @Override
  public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    // Programs and textures from a lost context are gone, so all of them are made again for each
    // new surface.
    celestialProgram = new CelestialShaderProgram(context);
    simpleProgram = new SimpleShaderProgram(context);
    textureProgram = new TextureShaderProgram(context);
    sphereProgram = new SphereShaderProgram(context);

    cameraTexture = new CameraTextureRenderer(arView, landscape);
    cameraTexture.createTexture();

    glyphTexture = loadTexture(R.drawable.ar_glyphs);
    buttonTexture = loadTexture(R.drawable.ar_buttons);
    starTexture = loadTexture(R.drawable.ar_star);
    groundTexture = loadTexture(R.drawable.ar_ground);
    domeTexture = loadTexture(R.drawable.ar_sky_dome);
    int galaxy = loadTexture(R.drawable.ar_galaxy);
    // Seven symbol slots all share the galaxy texture.
    LabelRenderer.setTextureIds(new int[]{galaxy, galaxy, galaxy, galaxy, galaxy, galaxy, galaxy});
    int planet = loadTexture(R.drawable.ar_planet);
    int ringed = loadTexture(R.drawable.ar_ringed_planet);
    MarkerBatch.setTextureIds(new int[]{planet, planet, planet, planet, ringed, planet, planet, planet,
        loadTexture(R.drawable.ar_target)});

    grid = new GridRenderer(night);
    ground = new QuadRenderer(night);
    skyDome = new ConstellationBatch(new Constellation[]{
        new Constellation("SKY", 0.5f, new float[]{0f, 1f, 0f, 1f})});
    // At night the dome takes the first colour channel only, like the red stars.
    if (night) {
      skyDome.setColor(1f, 0f, 0f, 0);
    }
    fpsCounter = new FpsCounter();

    // Blending by source alpha lets textured points, labels and buttons show their transparent
    // parts.
    GLES20.glEnable(GLES20.GL_BLEND);
    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
  }

  @Override
  public void onSurfaceChanged(GL10 unused, int width, int height) {
    this.width = width;
    this.height = height;
    GLES20.glViewport(0, 0, width, height);
    int shortSide = Math.min(width, height);
    int longSide = Math.max(width, height);

    tileMesh.setViewSize(shortSide);
    // The tile width returned here feeds setupProjection below.
    float tileWidth = tileMesh.updateSize();
    tileMesh.initBuffers(night);
    refreshButtons();
    // The first argument is the aspect ratio, long side over short side; 1920 × 1080 gives about
    // 1.78.
    buttonMatrices = SkyMatrixBuilder.setupProjection(longSide / (float) shortSide, tileWidth, shortSide,
        rotation(), landscape);
    // When the row was open, it is laid out again over the collapsed layout, replacing
    // buttonMatrices.
    if (state.expandedControls) {
      expandControls();
    }
    hudMatrices = SkyMatrixBuilder.getTranslatedMatrix(0f);
    HudMeshBuilder.setDisplaySize(shortSide);
    GlyphBuilder.setScale(shortSide);
    hud.build(night, Calendar.getInstance(), false);
    fpsText.setText("FPS", 0);
    // Cleared so that updateSky sets up the buffers in this context and updateTarget shows the
    // title again.
    shownTarget = "";
    skyReady = false;
    // The touch handler always gets the long side as width and the short side as height, in either
    // orientation.
    touchHandler.setWidth(longSide);
    touchHandler.setHeight(shortSide);

    // The camera starts once width and height are known. surfaceReady is set just before
    // updateSky, which returns early without it.
    startCamera();
    surfaceReady = true;
    updateSky();
  }

  @Override
  public synchronized void onDrawFrame(GL10 unused) {
    // With the dynamic background, the Sun's altitude (index 1, radians to degrees) picks the sky
    // colour; otherwise the clear colour is black.
    float[] sky = dynamicBackground && planetData.containsKey("SUN")
        ? ColorUtils.getSkyColor((float) Math.toDegrees(planetData.get("SUN")[1]), night, Calendar.getInstance())
        : new float[]{0f, 0f, 0f};
    GLES20.glClearColor(sky[0], sky[1], sky[2], 1f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    // Until the surface is sized, a frame only clears the screen.
    if (!surfaceReady) {
      return;
    }
    // The camera picture goes down first as the backdrop. It is skipped when the sky colour takes
    // its place.
    if (cameraOn && !dynamicBackground) {
      cameraTexture.drawFrame();
    }

    if (state.touchNavigation) {
      // scale is π over the long side, so a pan across the whole long side maps to π; 1920 px
      // gives about 0.00164 per pixel.
      float scale = (float) Math.PI / Math.max(width, height);
      viewController.setTargetAngles(touchHandler.getPanX() * scale, touchHandler.getPanY() * scale,
          touchHandler.getPinchRotation(), lockAngle());
    }
    float fov = landscape ? camera.getVerticalAngle() : camera.getHorizontalAngle();
    // A camera that reports no angle falls back to 45°. Objects are drawn between distance 1 and
    // 100.
    Matrix.perspectiveM(projection, 0, fov > 0 ? fov : 45f, width / (float) height, 1f, 100f);
    // The eye sits at the origin; the sensor supplies the point looked at and the up vector.
    Matrix.setLookAtM(view, 0, 0f, 0f, 0f,
        viewController.getMatrixX(), viewController.getMatrixY(), viewController.getMatrixZ(),
        viewController.getMatrixW(), viewController.getMatrixU(), viewController.getMatrixV());
    Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);

    // Drawing order is dome, grid, lines, ground, stars and planets, HUD, FPS text, then buttons,
    // so each later layer is drawn over the earlier ones.
    if (constellationMode == 2) {
      sphereProgram.useProgram();
      sphereProgram.setUniforms(viewProjection, SkyMatrixBuilder.normalize(0f, -1f, 0f), 0, domeTexture);
      skyDome.setAttributes(sphereProgram);
      skyDome.draw();
    }
    simpleProgram.useProgram();
    simpleProgram.setUniforms(viewProjection);
    if (showGrid) {
      grid.setLineData(simpleProgram);
      grid.draw();
    }
    if (skyReady && constellationMode > 0) {
      constellationLines.bindAttributes(simpleProgram);
      constellationLines.draw();
    }
    if (showGround) {
      textureProgram.useProgram();
      textureProgram.setUniforms(viewProjection, groundTexture, 1);
      ground.bindAttributes(textureProgram);
      ground.draw();
    }
    if (skyReady) {
      celestialProgram.useProgram();
      celestialProgram.setUniforms(viewProjection, starTexture);
      if (labelRenderer.starsShown) {
        starPoints.bindSymbols(celestialProgram);
        // Draws 795 points with galaxies or the first 777 without; both come from the same buffer.
        starPoints.draw(labelRenderer.galaxiesShown ? CATALOGUE_SIZE : STAR_COUNT);
      }
      if (labelRenderer.planetsShown) {
        planetMarkers.bindSymbols(celestialProgram);
        // The markers are drawn turned by rotation() to match the screen orientation.
        planetMarkers.draw(rotation());
      }
    }

    textureProgram.useProgram();
    // The HUD uses the 3 matrices set from the bearing callbacks.
    textureProgram.setUniforms(hudMatrices, glyphTexture, 3);
    hud.applyPlanetData(textureProgram);
    hud.draw();
    if (showFps) {
      String fps = fpsCounter.tick();
      // tick gives an empty string until it has a new reading, so the text is rebuilt only then.
      if (fps.length() > 0) {
        fpsText.setText("FPS" + fps, Integer.parseInt(fps));
      }
      fpsText.bindAttributes(textureProgram);
      fpsText.draw();
    }
    // The same texture program draws all 14 buttons from the button atlas.
    textureProgram.setUniforms(buttonMatrices, buttonTexture, 14);
    tileMesh.bindTileFrame(textureProgram);
    tileMesh.draw();

    // Capturing after everything is drawn puts the whole frame into the picture; the request is
    // cleared first, so it is taken only once.
    if (captureRequested) {
      captureRequested = false;
      ScreenCapture capture = new ScreenCapture();
      capture.setWidth(width);
      capture.setHeight(height);
      capture.captureFrame(-90);
      capture.setFolderName("PlanetFinderPlus");
      capture.setFileName("ar3d_" + System.currentTimeMillis() + ".jpg");
      screenshotSaver = capture;
      // The capture is left in screenshotSaver for the runnable started here, off the GL thread.
      new Thread(new ReleaseRunnable(this)).start();
    }
  }

  private int loadTexture(int resourceId) {
    int[] ids = new int[1];
    GLES20.glGenTextures(1, ids, 0);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // No density scaling, so the bitmap keeps its pixel size on every screen.
    options.inScaled = false;
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    // GL holds its own copy after the upload, so the bitmap can be freed.
    bitmap.recycle();
    return ids[0];
  }

  /**
   * The HUD and button atlases stand upright on a portrait screen; in landscape the icons are
   * turned a quarter back.
   */
  private int rotation() {
    return landscape ? -90 : 0;
  }

  /**
   * Angle the sensor locks to in touch navigation: 0 in landscape, 90 in portrait.
   */
  private int lockAngle() {
    return landscape ? 0 : 90;
  }

  // ---------------------------------------------------------------------------------------------
  // Buttons
  // ---------------------------------------------------------------------------------------------

  /** Shows button slot k released or pressed, in the look of its current switch state. */
  void showButton(int slot, boolean pressed) {
    // Slots are tied to buttons by the callbacks below; several slots, such as 1, 5, 6, 9, 10, 7
    // and 12, change their look with a switch.
    switch (slot) {
      case 0:
        if (pressed) tileMesh.setSliceAt0Alt(); else tileMesh.setSliceAt0Base();
        break;
      case 1:
        if (state.touchNavigation) {
          if (pressed) tileMesh.setSliceAt6Shifted(); else tileMesh.setSliceAt6Offset();
        } else {
          if (pressed) tileMesh.setSliceAt6Alt(); else tileMesh.setSliceAt6Base();
        }
        break;
      case 2:
        if (pressed) tileMesh.setSliceAt12Alt(); else tileMesh.setSliceAt12Base();
        break;
      case 3:
        if (pressed) tileMesh.setSliceAt18Alt(); else tileMesh.setSliceAt18Base();
        break;
      case 4:
        if (pressed) tileMesh.setSliceAt24Alt(); else tileMesh.setSliceAt24Base();
        break;
      case 5:
        if (showFps) {
          if (pressed) tileMesh.setSliceAt30Shifted(); else tileMesh.setSliceAt30Offset();
        } else {
          if (pressed) tileMesh.setSliceAt30Alt(); else tileMesh.setSliceAt30Base();
        }
        break;
      case 6:
        if (showGrid) {
          if (pressed) tileMesh.setSliceAt36Offset(); else tileMesh.setSliceAt36Shifted();
        } else {
          if (pressed) tileMesh.setSliceAt36Alt(); else tileMesh.setSliceAt36Base();
        }
        break;
      case 7:
        // The look depends on whether showGround equals pressed. With the ground off, the released
        // button shows Base; with it on, it shows Alt, and a press shows the other.
        if (showGround == pressed) tileMesh.setSliceAt42Base(); else tileMesh.setSliceAt42Alt();
        break;
      case 8:
        if (pressed) tileMesh.setSliceAt48Base(); else tileMesh.setSliceAt48Alt();
        break;
      case 9:
        // Three pairs of looks, one per constellationMode value.
        if (constellationMode == 0) {
          if (pressed) tileMesh.setSliceAt54Offset(); else tileMesh.setSliceAt54Base();
        } else if (constellationMode == 1) {
          if (pressed) tileMesh.setSliceAt54Far3(); else tileMesh.setSliceAt54Far2();
        } else {
          if (pressed) tileMesh.setSliceAt54Far(); else tileMesh.setSliceAt54Shifted();
        }
        break;
      case 10:
        if (dynamicBackground) {
          if (pressed) tileMesh.setSliceAt60Far(); else tileMesh.setSliceAt60Shifted();
        } else {
          if (pressed) tileMesh.setSliceAt60Offset(); else tileMesh.setSliceAt60Base();
        }
        break;
      case 11:
        if (pressed) tileMesh.setSliceAt66Base(); else tileMesh.setSliceAt66Alt();
        break;
      case 12:
        // Same rule as slot 7, with cameraOn.
        if (cameraOn == pressed) tileMesh.setSliceAt72Base(); else tileMesh.setSliceAt72Alt();
        break;
      default:
        if (pressed) tileMesh.setSliceAt78Base(); else tileMesh.setSliceAt78Alt();
        break;
    }
  }

  private void refreshButtons() {
    // Paints all 14 slots released, in their current switch looks.
    for (int slot = 0; slot < 14; slot++) {
      showButton(slot, false);
    }
  }

  /** Raises the centre button and slides the four-button row into view. */
  private void expandControls() {
    state.expandedControls = true;
    // The polar matrices for the raised layout are built before the orbit matrices that take the
    // place of buttonMatrices.
    SkyMatrixBuilder.buildPolarMatrices(1);
    buttonMatrices = SkyMatrixBuilder.buildOrbitMatrices(0, true, rotation());
  }

  /** Puts the buttons back in their collapsed places. */
  private void collapseControls() {
    state.expandedControls = false;
    // Sizes are floored at 1 so the ratios never divide by zero before the surface is sized.
    int shortSide = Math.max(Math.min(width, height), 1);
    SkyMatrixBuilder.setupProjection(Math.max(width, height) / (float) shortSide,
        TileMesh.zoomLevel * 2f / shortSide, shortSide, rotation(), landscape);
    buttonMatrices = SkyMatrixBuilder.buildPolarMatrices(0);
  }

  /** The track dialog: a search box with five suggestion lists, Track and Clear. */
  void showTrackDialog() {
    View layout = LayoutInflater.from(context).inflate(R.layout.ar_track, null);
    searchView = (AutoCompleteTextView) layout.findViewById(R.id.arSearchText);
    searchView.setText(targetName);
    Spinner lists = (Spinner) layout.findViewById(R.id.arSearchList);
    lists.setOnItemSelectedListener(new ListSelectionListener(this));
    // Suggestions come from searchNames as filled by initialize.
    searchAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, searchNames);
    searchView.setAdapter(searchAdapter);
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.ar_track_title)
        .setView(layout)
        .setPositiveButton(R.string.ar_track, null)
        .setNegativeButton(R.string.ar_track_clear, null)
        .setOnCancelListener(new NoopCancelListener(this))
        .create();
    dialog.show();
    // Replaced after show, so that an unknown name leaves the dialog open.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new TrackConfirmListener(this, dialog));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new TrackClearListener(this, dialog));
  }

  /** The calibration dialog: altitude and azimuth offsets in degrees. */
  void showCalibrationDialog() {
    // The current offsets are copied before the dialog's listeners can change them.
    previousAltitudeOffset = altitudeOffset;
    previousAzimuthOffset = azimuthOffset;
    View layout = LayoutInflater.from(context).inflate(R.layout.ar_calibrate, null);
    SeekBar altitudeBar = (SeekBar) layout.findViewById(R.id.arAltitudeOffset);
    SeekBar azimuthBar = (SeekBar) layout.findViewById(R.id.arAzimuthOffset);
    TextView altitudeText = (TextView) layout.findViewById(R.id.arAltitudeOffsetText);
    TextView azimuthText = (TextView) layout.findViewById(R.id.arAzimuthOffsetText);
    // Bar progress starts at the lowest offset: altitude −45 is 0 and azimuth −180 is 0, so an
    // altitude of −10 shows as 35 and an azimuth of 30 as 210.
    altitudeBar.setProgress(altitudeOffset + 45);
    azimuthBar.setProgress(azimuthOffset + 180);
    altitudeText.setText(String.valueOf(altitudeOffset));
    azimuthText.setText(String.valueOf(azimuthOffset));
    altitudeBar.setOnSeekBarChangeListener(new CalibrateSeekListener(this, altitudeText, true));
    azimuthBar.setOnSeekBarChangeListener(new CalibrateSeekListener(this, azimuthText, false));
    new AlertDialog.Builder(context)
        .setTitle(R.string.ar_calibrate_title)
        .setView(layout)
        .setPositiveButton(R.string.ar_calibrate_confirm, new CalibrateConfirmListener(this))
        .setNeutralButton(R.string.ar_calibrate_reset, new CalibrateResetListener(this))
        .setNegativeButton(R.string.ar_calibrate_abort, new CalibrateAbortListener(this))
        .setOnCancelListener(new CalibrateCancelListener(this))
        .show();
  }

  @Override public void onBottomCenterDown() { showButton(0, true); }
  @Override public void onBottomCenterUp() { showButton(0, false); }
  @Override public void onBottomCenterTap() { expandControls(); }

  @Override public void onBottomInnerRightDown() { showButton(1, true); }
  @Override public void onBottomInnerRightUp() { showButton(1, false); }
  @Override public void onBottomInnerRightTap() {
    state.touchNavigation = !state.touchNavigation;
    if (state.touchNavigation) {
      // Entering touch navigation clears any old pan and pinch and locks the sensor to
      // lockAngle(); leaving it unlocks it.
      touchHandler.resetAll();
      viewController.lockOrientation(lockAngle());
    } else {
      viewController.unlockOrientation();
    }
    showButton(1, false);
  }

  @Override public void onBottomOuterLeftDown() { showButton(2, true); }
  @Override public void onBottomOuterLeftUp() { showButton(2, false); }
  @Override public void onBottomOuterLeftTap() { showTrackDialog(); }

  @Override public void onBottomInnerLeftDown() { showButton(3, true); }
  @Override public void onBottomInnerLeftUp() { showButton(3, false); }
  @Override public void onBottomInnerLeftTap() { showCalibrationDialog(); }

  @Override public void onBottomOuterRightDown() { showButton(4, true); }
  @Override public void onBottomOuterRightUp() { showButton(4, false); }
  @Override public void onBottomOuterRightTap() {
    // The request is only set when storage permission is already granted; the next frame captures
    // it.
    if (CommonTools.checkStoragePermission(context, activity)) {
      captureRequested = true;
      Toast.makeText(context, R.string.ar_screenshot, Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void onRaisedCenterDown() { showButton(8, true); }
  @Override public void onRaisedCenterUp() { showButton(8, false); }
  @Override public void onRaisedCenterTap() { collapseControls(); }

  @Override public void onLeftBottomDown() { showButton(11, true); }
  @Override public void onLeftBottomUp() { showButton(11, false); }
  @Override public void onLeftBottomTap() { arView.overlay.showMenu(); }

  @Override public void onLeftTopDown() { showButton(13, true); }
  @Override public void onLeftTopUp() { showButton(13, false); }
  @Override public void onLeftTopTap() { arView.shutdown(); }

  @Override public void onSecondTopDown() { showButton(12, true); }
  @Override public void onSecondTopUp() { showButton(12, false); }
  @Override public void onSecondTopTap() {
    cameraOn = !cameraOn;
    if (cameraOn) {
      // Turning the camera on restarts it only when permission is granted; turning it off frees it
      // at once.
      if (CommonTools.checkCameraPermission(context, activity)) {
        resetCamera();
      }
    } else {
      releaseCamera();
    }
    showButton(12, false);
  }

  @Override public void onRightBottomDown() { showButton(5, true); }
  @Override public void onRightBottomUp() { showButton(5, false); }
  @Override public void onRightBottomTap() { showFps = !showFps; showButton(5, false); }

  @Override public void onRightLowerDown() { showButton(10, true); }
  @Override public void onRightLowerUp() { showButton(10, false); }
  @Override public void onRightLowerTap() { dynamicBackground = !dynamicBackground; showButton(10, false); }

  @Override public void onRightMiddleDown() { showButton(7, true); }
  @Override public void onRightMiddleUp() { showButton(7, false); }
  @Override public void onRightMiddleTap() { showGround = !showGround; showButton(7, false); }

  @Override public void onRightUpperDown() { showButton(9, true); }
  @Override public void onRightUpperUp() { showButton(9, false); }
  /**
   * Cycles 0 → 1 → 2 → 0: nothing, lines, then lines and dome.
   */
  @Override public void onRightUpperTap() { constellationMode = (constellationMode + 1) % 3; showButton(9, false); }

  @Override public void onRightTopDown() { showButton(6, true); }
  @Override public void onRightTopUp() { showButton(6, false); }
  @Override public void onRightTopTap() { showGrid = !showGrid; showButton(6, false); }

  /** A tap on the free view closes the open button row. */
  @Override public void onViewTap(float x, float y) {
    // The tap position is not used; any tap on the view collapses an open row.
    if (state.expandedControls) {
      collapseControls();
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Orientation sensor callbacks
  // ---------------------------------------------------------------------------------------------

  /** Heading and tilt in whole degrees. */
  @Override public void setSize(int azimuthDegrees, int pitchDegrees) { hud.setSize(azimuthDegrees, -pitchDegrees); }

  /** The label under the view. */
  @Override public void showMessage(String label) { hud.setLabel(label); }

  /** No label under the view any more. */
  @Override public void reset() { hud.regenerate(); }

  /** The target is under the view. */
  @Override public void start2() { hud.refreshIndices(); }

  /** Bearing toward the target, in degrees. */
  @Override public void setMode(int bearing) {
    hud.refreshBuffers();
    // The HUD matrices turn with the bearing to point toward the target.
    hudMatrices = SkyMatrixBuilder.getRotatedMatrixAlt(bearing);
  }

  /** Distance to the target: the pointer turns from red (far) to green (near). */
  @Override public void setIndex(int distance) {
    // near is 0 from distance 20 up and rises to 1 at distance 0. Distance 5 gives 0.75, so the
    // colour is (0.25, 0.75, 0) by day and (0.25, 0, 0) at night, when green stays 0.
    float near = Math.max(0f, 1f - distance / 20f);
    hud.setPosition(1f - near, night ? 0f : near, 0f);
  }

  /** Raised view in capture mode. */
  @Override public void stop() { viewController.stopSensors(); }

  // Locked (touch) navigation: the pan stops where the pitch leaves ±90°.
  @Override public void clearSelection() { touchHandler.limitPanX(); }
  /**
   * clearSelection and pause set the x and y pan limits; hide and resume lift them again.
   */
  @Override public void hide() { touchHandler.clearPanXLimit(); }
  @Override public void pause() { touchHandler.limitPanY(); }
  @Override public void resume() { touchHandler.clearPanYLimit(); }
}
