package mobile.PlanetFinderPlus.com.ModuleCompass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;
import mobile.PlanetFinderPlus.com.Configurations.TimeLapseSettings;
import mobile.PlanetFinderPlus.com.Framework.events.ActionListener;
import mobile.PlanetFinderPlus.com.Framework.events.LifecycleListener;
import mobile.PlanetFinderPlus.com.Framework.sensors.CompassTouchHandler;
import mobile.PlanetFinderPlus.com.Framework.sensors.OrientationSensor;
import mobile.PlanetFinderPlus.com.Utilities.FpsCounter;
import mobile.PlanetFinderPlus.com.Utilities.PlanetUtils;

/**
 * Surface view that owns the render thread and switches between the compass, list and details
 * views. It also receives sensor, touch and button actions as their listener.
 */
public final class CompassRenderer2 extends SurfaceView implements Runnable, LifecycleListener, ActionListener {
   private FpsCounter fpsCounter;
   private Paint fpsPaint;
   private CompassActivity activity;
   private SurfaceHolder surfaceHolder;
   private volatile float timeLapseSpeed;
   private CompassRenderer compassRenderer;
   private CompassTextListRenderer listRenderer;
   private PlanetDetailsRenderer detailsRenderer;
   private String[] objects;
   private CompassRendererState state;
   private int width;
   private int height;
   private float latitude;
   private float longitude;
   private float declination;
   private OrientationSensor orientationSensor;
   private CompassTouchHandler touchHandler;
   private PlayerSettings settings;
   private boolean showFps;
   private Thread renderThread;
   private volatile boolean running;
   private volatile boolean threadJoined;
   private volatile boolean dataInitialized;
   private volatile boolean viewEnabled;
   private volatile boolean viewDisabled;
   private Object lock;
   private float altitude;
   private String label;

   public CompassRenderer2(Context context) {
       super(context);
       this.renderThread = null;
       this.running = false;
       this.threadJoined = false;
       this.dataInitialized = false;
       this.viewEnabled = true;
       this.viewDisabled = false;
       this.lock = new Object();
       this.altitude = 0.0F;
       this.label = "";
   }

   /**
    * Must run before resume() or any other method, since every collaborator is created here. state
    * is built first because the touch handler and all three renderers share it.
    */
   public final void init(CompassActivity compassActivity, Context context, PlayerSettings playerSettings, int viewWidth, int viewHeight) {
       this.activity = compassActivity;
       this.settings = playerSettings;
       this.showFps = playerSettings.isShowFps();
       this.width = viewWidth;
       this.height = viewHeight;
       this.state = new CompassRendererState(playerSettings.getDefaultView(), playerSettings.getDisplayOptions());
       this.surfaceHolder = this.getHolder();
       this.orientationSensor = new OrientationSensor(context, playerSettings, this);
       this.touchHandler = new CompassTouchHandler(this, context, this, this.state, viewWidth, viewHeight);
       this.fpsCounter = new FpsCounter(this.orientationSensor);
       this.compassRenderer = new CompassRenderer(context, this.orientationSensor, this.state, this.touchHandler, this, compassActivity, viewWidth, viewHeight);
       this.listRenderer = new CompassTextListRenderer(context, this.orientationSensor, this.state, viewWidth, viewHeight);
       this.detailsRenderer = new PlanetDetailsRenderer(context, this.orientationSensor, this.state, viewWidth, viewHeight);
       this.fpsPaint = new Paint();
       this.fpsPaint.setColor(-65536);
       this.fpsPaint.setAlpha(255);
       this.fpsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
       this.fpsPaint.setStrokeWidth(2.0F);
       // Text size and position follow the view size with integer division. A view 720 px wide
       // gets 40 px text; a view 1280 px high draws it at y = 1280 - 55 = 1225.
       this.fpsPaint.setTextSize((float)(this.width / 18));
       this.fpsPaint.setTextAlign(Paint.Align.CENTER);
   }

   public final void resume() {
       if (this.state.active) {
           this.compassRenderer.resume();
       }

       if (this.state.dataLoaded) {
           this.listRenderer.resume();
           this.listRenderer.setLocation(this.latitude, this.longitude);
       }

       if (this.state.animating) {
           this.detailsRenderer.resume();
           this.detailsRenderer.setLocation(this.latitude, this.longitude);
       }

       this.orientationSensor.initSensors();
       this.orientationSensor.startSensors();
       this.running = true;
       // A new thread is created on every resume, because a Thread that has finished cannot be
       // started again.
       this.renderThread = new Thread(this);
       this.renderThread.start();
   }

   public final void pause() {
       this.threadJoined = false;
       this.running = false;

       // join() is retried until it returns, and an interrupt is only logged, so pause() blocks
       // until run() has finished its current pass and seen running == false. Right after resume()
       // this includes the 500 ms start delay in run().
       while(!this.threadJoined) {
           try {
               this.renderThread.join();
               this.threadJoined = true;
           } catch (InterruptedException interrupted) {
               Log.i("CompassRenderer", "while pauseing thread it was interrupted");
           }
       }

       // Sensors and renderers are paused only after the render thread has exited, so no frame is
       // drawn with a paused renderer.
       this.orientationSensor.stopSensors();
       if (this.state.active) {
           this.compassRenderer.pause();
       }

       if (this.state.dataLoaded) {
           this.listRenderer.pause();
       }

       if (this.state.animating) {
           this.detailsRenderer.pause();
       }

   }

   // Hides the view given by "from" and sets up and shows the view given by "to".
   public final void switchView(int from, int to) {
       // Each view is drawn only while two flags are set: active and running for the compass,
       // dataLoaded and refreshPending for the list, animating and dragging for the details. The
       // first flag of each pair marks the current view for getActiveView() and the event
       // handlers. The second marks that its data has been set up.
       synchronized(this.lock) {
           this.orientationSensor.markTimeStamp();
           if (from == ViewMode.COMPASS) {
               // viewDisabled is false and viewEnabled is true as set in the constructor. Clearing
               // the old view's flag first means that, until the new pair is set, run() finds no
               // view to draw and sleeps 30 ms per pass.
               this.state.active = this.viewDisabled;
           } else if (from == ViewMode.LIST) {
               this.state.dataLoaded = this.viewDisabled;
           } else {
               this.state.animating = this.viewDisabled;
           }

           // The new view is resumed and set up before its flags are set, so run() never draws a
           // renderer that has not been given objects and location.
           if (to == ViewMode.LIST) {
               this.listRenderer.resume();
               this.listRenderer.setup(this.width, this.height, this.objects, this.settings);
               this.listRenderer.setLocation(this.latitude, this.longitude);
               this.state.refreshPending = this.viewEnabled;
               this.state.dataLoaded = this.viewEnabled;
           } else if (to == ViewMode.DETAILS) {
               this.detailsRenderer.resume();
               this.detailsRenderer.setLocation(this.latitude, this.longitude);
               this.detailsRenderer.setup(this.width, this.height, this.objects, this.settings, this.state.offset);
               this.state.dragging = this.viewEnabled;
               this.state.animating = this.viewEnabled;
           } else {
               this.compassRenderer.resume();
               this.compassRenderer.setup(this.width, this.height, this.objects, this.settings, this.longitude);
               this.compassRenderer.setLabels(this.objects);
               this.state.running = this.viewEnabled;
               this.state.active = this.viewEnabled;
           }

           // The old renderer is paused only after the new view is live.
           if (from == ViewMode.COMPASS) {
               this.compassRenderer.pause();
           } else if (from == ViewMode.LIST) {
               this.listRenderer.pause();
           } else {
               this.detailsRenderer.pause();
           }

           this.touchHandler.setState(this.state);
       }
   }

   @Override
   public final void run() {
       Canvas canvas = null;

       // The first frame is delayed by 500 ms after the thread starts.
       try {
           Thread.sleep(500L);
       } catch (Exception ignored) {
           ;
       }

       while(this.running) {
           try {
               canvas = this.surfaceHolder.lockCanvas();
               synchronized(this.surfaceHolder) {
                   try {
                       // Checked in fixed priority: compass, then list, then details. If two views
                       // had both flags set, only the first would be drawn.
                       if (this.state.running && this.state.active) {
                           this.compassRenderer.draw(canvas);
                       } else if (this.state.refreshPending && this.state.dataLoaded) {
                           this.listRenderer.draw(canvas);
                       } else if (this.state.dragging && this.state.animating) {
                           this.detailsRenderer.draw(canvas, this.state.offset);
                       } else {
                           Thread.sleep(30L);
                       }

                       if (this.showFps) {
                           String fps = this.fpsCounter.getFps();
                           int fpsValue = fps == "" ? 0 : Integer.parseInt(fps);
                           // Three colours for the rate: under 20, 20 to 29, and 30 or more.
                           if(fpsValue < 20) {
                               this.setFpsColor(-65536);
                           } else if(fpsValue >= 20 && fpsValue < 30) {
                               this.setFpsColor(-256);
                           } else {
                               this.setFpsColor(-16711936);
                           }

                           canvas.drawText(fps + " fps", (float)(this.width / 2), (float)(this.height - this.height / 23), this.fpsPaint);
                       }
                   } catch (InterruptedException interrupted) {
                       Log.w("CompassRenderer", "Thread sleep interupted in rendererThread");
                   }
               }
           } finally {
               // A canvas taken with lockCanvas() must be posted back before the surface can be
               // locked again.
               if (canvas != null) {
                   this.surfaceHolder.unlockCanvasAndPost(canvas);
               }

           }
       }

   }

   private void setFpsColor(int color) {
       this.fpsPaint.setColor(color);
   }

   @Override
   public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
       this.width = newWidth;
       this.height = newHeight;
       this.touchHandler.setHeight(newHeight);
       this.touchHandler.setWidth(newWidth);
   }

   public final void updateSettings(PlayerSettings playerSettings) {
       this.settings = playerSettings;
       this.showFps = playerSettings.isShowFps();
       this.orientationSensor.setSettings(playerSettings);
       this.state.setOptions(playerSettings.getDisplayOptions());
   }

   public final void setDate(Calendar calendar) {
       this.state.calendar = calendar;
       CompassRenderer.setTargetTime(calendar);
       this.listRenderer.setCustomDate(calendar);
       this.detailsRenderer.setCustomDate(calendar);
   }

   public final void stopTimeLapse() {
       this.state.showGalaxies = true;
       this.state.showGrid = false;
       CompassRenderer.setUseCustomTime(false);
   }

   public final void setLocation(float latitude, float longitude, float altitude, float declination) {
       this.latitude = latitude;
       this.longitude = longitude;
       this.altitude = altitude;
       this.declination = declination;
       this.orientationSensor.setMagneticDeclination(declination);
       this.listRenderer.setLocation(latitude, longitude);
       this.detailsRenderer.setLocation(latitude, longitude);
       this.compassRenderer.setHeading(longitude);
   }

   public final void setObjects(String[] objectData, String[] names, Double[] targets) {
       this.objects = objectData;
       // One more cell than objects: 10 objects give 11 cells.
       this.touchHandler.setCellSize(objectData.length + 1, this.height);
       // Only the current view is set up. Setting its second flag lets run() start drawing it.
       if (this.state.active) {
           this.compassRenderer.setup(this.width, this.height, objectData, this.settings, this.longitude);
           this.state.running = true;
           this.orientationSensor.setTargetsWithNames(targets, names);
       }

       if (this.state.dataLoaded) {
           this.listRenderer.setup(this.width, this.height, objectData, this.settings);
           this.state.refreshPending = true;
       }

       if (this.state.animating) {
           this.detailsRenderer.setup(this.width, this.height, objectData, this.settings, this.state.offset);
           this.state.dragging = true;
       }

   }

   public final void updateObjects(String[] objectData, Double[] targets, boolean reload, CelestialCategory category) {
       this.objects = objectData;
       // A reload sets up all three renderers whatever view is current and returns the compass to
       // its default view. Without reload, only the current view takes the new labels.
       if (reload) {
           this.dataInitialized = true;
           this.state.mode = category;
           this.compassRenderer.loadData();
           this.compassRenderer.applySettings(this.settings);
           this.compassRenderer.loadLabels(this.objects);
           this.listRenderer.loadData();
           this.detailsRenderer.loadData();
           this.compassRenderer.setLabels(this.objects);
           this.orientationSensor.setTargets(targets);
           this.compassRenderer.resetView();
           this.state.showCompass = true;
       } else {
           if (this.state.active) {
               this.compassRenderer.setLabels(this.objects);
               this.orientationSensor.setTargets(targets);
           }

           if (this.state.dataLoaded) {
               this.listRenderer.setLabels(this.objects);
           }

           if (this.state.animating) {
               this.detailsRenderer.loadConstellation(this.objects, this.state.offset);
           }
       }

   }

   public final int getActiveView() {
       return this.state.active ? ViewMode.COMPASS : (this.state.dataLoaded ? ViewMode.LIST : ViewMode.DETAILS);
   }

   public final OrientationSensor getOrientationSensor() {
       return this.orientationSensor;
   }

   public final CelestialCategory getCategory() {
       return this.state.mode;
   }

   /**
    * The touch handler and the compass renderer are reset together so their pan and zoom agree.
    */
   public final void resetView() {
       this.touchHandler.setPanX(0.0F);
       this.touchHandler.setPanY(0.0F);
       this.touchHandler.scale = 1.0F;
       CompassRenderer.resetPan();
       CompassRenderer.setZoom(1.0F);
   }

   public final void setShowCompassRing(boolean show) {
       this.state.showCompassRing = show;
   }

   @Override
   public final void onObjectSelected(int index) {
       // state.offset holds the selected object's index. The details view, the 3D, info and
       // Wikipedia actions, and the 3D button all read this index later.
       this.state.offset = index;
       // Planet names follow a fixed index order, 0 to 9; any other index falls back to "SUN". For
       // star and galaxy categories the label is the first ';'-separated field of the object
       // record. Known long galaxy names are shortened, and any other category gets an empty
       // label.
       if (this.state.mode == CelestialCategory.PLANETS) {
           CompassRendererState rendererState = this.state;
           String name;
           switch(index) {
               case 0:
                   name = "SUN";
                   break;
               case 1:
                   name = "MERCURY";
                   break;
               case 2:
                   name = "VENUS";
                   break;
               case 3:
                   name = "MOON";
                   break;
               case 4:
                   name = "MARS";
                   break;
               case 5:
                   name = "JUPITER";
                   break;
               case 6:
                   name = "SATURN";
                   break;
               case 7:
                   name = "URANUS";
                   break;
               case 8:
                   name = "NEPTUNE";
                   break;
               case 9:
                   name = "PLUTO";
                   break;
               default:
                   name = "SUN";
           }

           rendererState.label = name;
       } else if (this.state.mode == CelestialCategory.BR_STARS || this.state.mode == CelestialCategory.CLO_STARS) {
           this.state.label = this.objects[index].split(";")[0];
       } else if (this.state.mode == CelestialCategory.BR_GALAXIES || this.state.mode == CelestialCategory.CLO_GALAXIES) {
           CompassRendererState rendererState = this.state;
           String fullName = this.objects[index].split(";")[0];
           String shortName;
           if (fullName.equals("Large Magellanic Cloud")) {
               shortName = "L Magellanic Cloud";
           } else if (fullName.equals("Small Magellanic Cloud")) {
               shortName = "S Magellanic Cloud";
           } else if (fullName.equals("Andromeda Galaxy")) {
               shortName = "Andromeda";
           } else if (fullName.equals("Triangulum Galaxy")) {
               shortName = "Triangulum";
           } else if (fullName.equals("Sculptor Galaxy")) {
               shortName = "Sculptor";
           } else if (fullName.equals("Bodes Galaxy")) {
               shortName = "Bodes";
           } else if (fullName.equals("Cigar Galaxy")) {
               shortName = "Cigar";
           } else if (fullName.equals("M32 (Le Gentil)")) {
               shortName = "M32 Le Gentil";
           } else if (fullName.equals("Sculptor Dwarf Galaxy")) {
               shortName = "Sculptor Dwarf";
           } else if (fullName.equals("Sagittarius Dwarf Sphr")) {
               shortName = "Sagittarius Dwarf";
           } else {
               shortName = fullName;
           }

           rendererState.label = shortName;
       } else {
           this.state.label = "";
       }

       // Selection always goes from the list to the details view.
       this.switchView(ViewMode.LIST, ViewMode.DETAILS);
   }

   @Override
   public final void onListItemSelected(int index) {
       this.listRenderer.setSelectedIndex(index);
       this.listRenderer.setSelected(true);
   }

   @Override
   public final void onListItemDeselected() {
       this.listRenderer.setSelectedIndex(-1);
       this.listRenderer.setSelected(false);
   }

   @Override
   public final void onDetailsClosed() {
       this.switchView(ViewMode.DETAILS, ViewMode.LIST);
   }

   @Override
   public final void onDetailsBackPressed() {
       this.detailsRenderer.setBackPressed(true);
   }

   @Override
   public final void onDetailsBackReleased() {
       this.detailsRenderer.setBackPressed(false);
   }

   @Override
   public final void onListClosed() {
       this.switchView(ViewMode.LIST, ViewMode.COMPASS);
   }

   @Override
   public final void onListBackPressed() {
       this.listRenderer.setBackPressed(true);
   }

   @Override
   public final void onListBackReleased() {
       this.listRenderer.setBackPressed(false);
   }

   @Override
   public final void onListOpened() {
       // Buttons and actions guarded this way are ignored while state.paused or state.busy is set.
       if (!this.state.paused && !this.state.busy) {
           this.switchView(ViewMode.COMPASS, ViewMode.LIST);
       }

   }

   @Override
   public final void onListButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setListButtonPressed(true);
       }

   }

   @Override
   public final void onListButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setListButtonPressed(false);
       }

   }

   @Override
   public final void onOpen3dView(int index) {
       // Records are ';'-separated with the name first. The phase is field 4 for PLANETS and field
       // 8 otherwise. If it does not parse as a float, it stays at 100.
       String name = this.objects[index].split(";")[0];
       if(PlanetUtils.has3dModel(name)) {
           float phase = 100.0F;

           try {
               if (this.state.mode == CelestialCategory.PLANETS) {
                   phase = Float.parseFloat(this.objects[index].split(";")[4]);
               } else {
                   phase = Float.parseFloat(this.objects[index].split(";")[8]);
               }
           } catch (NumberFormatException e) {
               Log.i("CompassRenderer", "Could not parse phase for planet " + name);
           }

           String date = "";
           // A date is passed only during a time lapse, playing or paused, as "year-MM-dd HH:mm".
           // Calendar months start at 0, hence the +1. Otherwise the date is the empty string.
           if (this.state.showGrid || this.state.showStars) {
               date = this.state.calendar.get(1) + "-" + PlanetUtils.twoDigits(this.state.calendar.get(2) + 1) + "-" + PlanetUtils.twoDigits(this.state.calendar.get(5)) + " " + PlanetUtils.twoDigits(this.state.calendar.get(11)) + ":" + PlanetUtils.twoDigits(this.state.calendar.get(12));
           }

           this.activity.start3dView(name, phase, date);
       }

   }

   @Override
   public final void onListItemHighlighted(int index) {
       // -1 is always accepted. Any other index is highlighted only when the object has a 3D
       // model, so the highlight appears only where opening a 3D view is possible.
       if (index == -1) {
           this.listRenderer.setHighlightedIndex(index);
           this.listRenderer.setSelected(true);
       } else if (PlanetUtils.has3dModel(this.objects[index].split(";")[0])) {
           this.listRenderer.setHighlightedIndex(index);
           this.listRenderer.setSelected(true);
       }

   }

   @Override
   public final void onListItemUnhighlighted() {
       this.listRenderer.setHighlightedIndex(-1);
       this.listRenderer.setSelected(false);
   }

   @Override
   public final void onDetails3dView() {
       // Same as onOpen3dView, but for the object stored in state.offset, and only for the PLANETS
       // and MYSKY categories.
       if (this.state.mode == CelestialCategory.PLANETS || this.state.mode == CelestialCategory.MYSKY) {
           String name = this.objects[this.state.offset].split(";")[0];
           if(PlanetUtils.has3dModel(name)) {
               float phase = 100.0F;

               try {
                   if (this.state.mode == CelestialCategory.PLANETS) {
                       phase = Float.parseFloat(this.objects[this.state.offset].split(";")[4]);
                   } else {
                       phase = Float.parseFloat(this.objects[this.state.offset].split(";")[8]);
                   }
               } catch (NumberFormatException e) {
                   Log.i("CompassRenderer", "Could not parse phase for planet " + name);
               }

               String date = "";
               if (this.state.showGrid || this.state.showStars) {
                   date = this.state.calendar.get(1) + "-" + PlanetUtils.twoDigits(this.state.calendar.get(2) + 1) + "-" + PlanetUtils.twoDigits(this.state.calendar.get(5)) + " " + PlanetUtils.twoDigits(this.state.calendar.get(11)) + ":" + PlanetUtils.twoDigits(this.state.calendar.get(12));
               }

               this.activity.start3dView(name, phase, date);
           }
       }

   }

   @Override
   public final void on3dButtonPressed() {
       if (PlanetUtils.has3dModel(this.objects[this.state.offset].split(";")[0])) {
           this.detailsRenderer.set3dButtonPressed(true);
       }

   }

   @Override
   public final void on3dButtonReleased() {
       if (PlanetUtils.has3dModel(this.objects[this.state.offset].split(";")[0])) {
           this.detailsRenderer.set3dButtonPressed(false);
       }

   }

   @Override
   public final void onWikipediaClicked() {
       // Opens the mobile Wikipedia page for the object in state.offset with an ACTION_VIEW
       // intent.
       String name = this.detailsRenderer.getWikiName(this.state.offset);
       CompassActivity compassActivity = this.activity;
       Uri uri = Uri.parse("http://en.m.wikipedia.org/wiki/" + name);
       compassActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
   }

   @Override
   public final void onWikipediaButtonPressed() {
       this.detailsRenderer.setWikiButtonPressed(true);
   }

   @Override
   public final void onWikipediaButtonReleased() {
       this.detailsRenderer.setWikiButtonPressed(false);
   }

   @Override
   public final void onInfoClicked() {
       this.activity.showObjectInfo(this.objects[this.state.offset].split(";")[0], this.state.mode);
   }

   @Override
   public final void onInfoButtonPressed() {
       this.detailsRenderer.setInfoButtonPressed(true);
   }

   @Override
   public final void onInfoButtonReleased() {
       this.detailsRenderer.setInfoButtonPressed(false);
   }

   @Override
   public final void onMenuClicked() {
       if (!this.state.paused && !this.state.busy) {
           this.activity.returnToSelection(true, this.state.label, this.state.mode.toString(), false);
       }

   }

   @Override
   public final void onMenuButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setMenuButtonPressed(true);
       }

   }

   @Override
   public final void onMenuButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setMenuButtonPressed(false);
       }

   }

   @Override
   public final void onZoomChanged(float zoom) {
       CompassRenderer.setZoom(zoom);
   }

   @Override
   public final void onManualModeToggled() {
       // showMilkyWay holds manual-compass mode. It also decides whether the mode button drives
       // steps or speed.
       if (this.state.showMilkyWay) {
           this.state.showMilkyWay = false;
           CompassRenderer.enableWorldRotationOverride(false);
           this.orientationSensor.setManualCompass(false);
       } else {
           this.state.showMilkyWay = true;
           CompassRenderer.enableWorldRotationOverride(true);
           this.orientationSensor.setManualCompass(true);
       }

   }

   @Override
   public final void onModeButtonPressed() {
       if (this.state.showMilkyWay) {
           CompassRenderer.setSteps(true);
       } else {
           CompassRenderer.setSpeed(true);
       }

   }

   @Override
   public final void onModeButtonReleased() {
       if (this.state.showMilkyWay) {
           CompassRenderer.setSteps(false);
       } else {
           CompassRenderer.setSpeed(false);
       }

   }

   @Override
   public final void onScrollUpPressed() {
       // Pressing one scroll direction releases the other, so up and down are never active
       // together. The gyro direction passed is +1 for up and -1 for down.
       this.state.showEdge = true;
       this.orientationSensor.setGyroParameters(true, 1);
       this.compassRenderer.setScrollUp(true);
       this.compassRenderer.setScrollDown(false);
   }

   @Override
   public final void onScrollUpReleased() {
       this.state.showEdge = false;
       this.orientationSensor.setGyroParameters(false, 1);
       this.compassRenderer.setScrollUp(false);
   }

   @Override
   public final void onScrollDownPressed() {
       this.state.showSky = true;
       this.orientationSensor.setGyroParameters(true, -1);
       this.compassRenderer.setScrollDown(true);
       this.compassRenderer.setScrollUp(false);
   }

   @Override
   public final void onScrollDownReleased() {
       this.state.showSky = false;
       this.orientationSensor.setGyroParameters(false, -1);
       this.compassRenderer.setScrollDown(false);
   }

   @Override
   public final void onScale(float scale) {
       this.compassRenderer.applyScale(scale);
   }

   @Override
   public final void onZoomInStarted() {
       if (!this.state.paused) {
           this.compassRenderer.startZoom(true);
       }

   }

   @Override
   public final void onZoomOutStarted() {
       if (!this.state.busy) {
           this.compassRenderer.startZoom(false);
       }

   }

   @Override
   public final void onPlayButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           if (this.state.showGrid) {
               CompassRenderer.pressPauseButton();
           } else {
               CompassRenderer.pressPlayButton();
           }

       }
   }

   @Override
   public final void onPlayButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           if (this.state.showGrid) {
               CompassRenderer.releasePauseButton();
           } else {
               CompassRenderer.releasePlayButton();
           }

       }
   }

   /**
    * showGrid marks a time lapse that is playing and showStars one that is paused. Play while
    * playing pauses (play state 1). Play while paused resumes (state 2). With neither set, a new
    * time lapse is built from TimeLapseSettings.
    */
   @Override
   public final void onPlayClicked() {
       if (!this.state.paused && !this.state.busy) {
           if (this.state.showGrid) {
               this.state.showGrid = false;
               this.state.showStars = true;
               this.activity.setCalcEnabled(true);
               CompassRenderer.setUseCustomTime(false);
               CompassRenderer.setPlayState(1);
           } else if (this.state.showStars) {
               this.state.showGrid = true;
               this.state.showStars = false;
               this.activity.setCalcEnabled(false);
               CompassRenderer.setUseCustomTime(true);
               CompassRenderer.setPlayState(2);
           } else {
               this.state.showGalaxies = false;
               Calendar start = Calendar.getInstance();
               Calendar end = Calendar.getInstance();
               this.timeLapseSpeed = 0.0F;
               // Calendar field 10 is HOUR, so the default window runs from now to 12 hours later
               // at speed 150. The values are written back to TimeLapseSettings so the settings
               // dialog shows the window that is playing.
               if (TimeLapseSettings.useCurrentTime) {
                   end.add(10, 12);
                   TimeLapseSettings.startYear = start.get(1);
                   TimeLapseSettings.startMonth = start.get(2);
                   TimeLapseSettings.startDay = start.get(5);
                   TimeLapseSettings.startHour = start.get(11);
                   TimeLapseSettings.startMinute = start.get(12);
                   TimeLapseSettings.endYear = end.get(1);
                   TimeLapseSettings.endMonth = end.get(2);
                   TimeLapseSettings.endDay = end.get(5);
                   TimeLapseSettings.endHour = end.get(11);
                   TimeLapseSettings.endMinute = end.get(12);
                   this.timeLapseSpeed = 150.0F;
               } else {
                   // Seconds are set to 0. Months stay zero-based, as Calendar expects, both here
                   // and in TimeLapseSettings.
                   start.set(TimeLapseSettings.startYear, TimeLapseSettings.startMonth, TimeLapseSettings.startDay, TimeLapseSettings.startHour, TimeLapseSettings.startMinute, 0);
                   start.set(11, TimeLapseSettings.startHour);
                   end.set(TimeLapseSettings.endYear, TimeLapseSettings.endMonth, TimeLapseSettings.endDay, TimeLapseSettings.endHour, TimeLapseSettings.endMinute, 0);
                   end.set(11, TimeLapseSettings.endHour);
                   this.timeLapseSpeed = TimeLapseSettings.speed;
               }

               // Math.abs keeps the duration positive even when the end lies before the start. A
               // 12-hour window gives 43,200,000 ms.
               CompassRenderer.setDuration(Math.abs(end.getTimeInMillis() - start.getTimeInMillis()));
               CompassRenderer.setStartTime(start.getTimeInMillis());
               this.activity.setTimeRange(start, end, this.timeLapseSpeed);
               this.state.showGrid = true;
               // Custom time is switched on for the compass renderer and for both other renderers,
               // so all three views show the same time-lapse clock. onStopClicked switches all
               // three back.
               CompassRenderer.setUseCustomTime(true);
               CompassRenderer.setTargetTime(start);
               this.compassRenderer.setTimeLapseActive(true);
               this.listRenderer.setUseCustomTime(true);
               this.detailsRenderer.setUseCustomTime(true);
               CompassRenderer.setPlayState(2);
               return;
           }

       }
   }

   @Override
   public final void onStopButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressStopButton();
       }
   }

   @Override
   public final void onStopButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseStopButton();
       }
   }

   @Override
   public final void onStopClicked() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.stopPlayback();
           CompassRenderer.setUseCustomTime(false);
           this.activity.refreshCalculator();
           this.compassRenderer.setTimeLapseActive(false);
           this.listRenderer.setUseCustomTime(false);
           this.detailsRenderer.setUseCustomTime(false);
           this.activity.setCalcEnabled(false);
           this.state.showGrid = false;
           this.state.showStars = false;
           CompassRenderer.setPlayState(1);
       }
   }

   @Override
   public final void onRotateButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressRotateButton();
       }
   }

   @Override
   public final void onRotateButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseRotateButton();
       }
   }

   @Override
   public final void onRotateClicked() {
       if (!this.state.paused && !this.state.busy) {
           this.state.showGrid = false;
           this.state.showStars = true;
           CompassRenderer.stopPlayback();
           this.activity.setCalcEnabled(true);
           // A rotateStep of 0 means it was never set, so the step falls back to 3600, the same
           // default the settings dialog shows.
           if (TimeLapseSettings.rotateStep == 0.0F) {
               this.activity.rotateBy(Float.valueOf(3600.0F));
           } else {
               this.activity.rotateBy(Float.valueOf(TimeLapseSettings.rotateStep));
           }

           CompassRenderer.setPlayState(1);
       }
   }

   @Override
   public final void onTiltButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressTiltButton();
       }
   }

   @Override
   public final void onTiltButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseTiltButton();
       }
   }

   @Override
   public final void onTiltClicked() {
       if (!this.state.paused && !this.state.busy) {
           this.state.showGrid = false;
           this.state.showStars = true;
           CompassRenderer.stopPlayback();
           this.activity.setCalcEnabled(true);
           // As in onRotateClicked, a tiltStep of 0 falls back to 3600.
           if (TimeLapseSettings.tiltStep == 0.0F) {
               this.activity.setTilt(3600.0F);
           } else {
               this.activity.setTilt(TimeLapseSettings.tiltStep);
           }

           CompassRenderer.setPlayState(1);
       }
   }

   @Override
   public final void onTrackButtonPressed() {
       CompassRenderer.pressTrackButton();
   }

   @Override
   public final void onTrackButtonReleased() {
       CompassRenderer.releaseTrackButton();
   }

   @Override
   public final void onTrackClicked() {
       // Tracking sets play state 1, and untracking sets play state 0.
       this.compassRenderer.setTracking(1);
       this.state.tracking = true;
       CompassRenderer.setPlayState(1);
   }

   @Override
   public final void onUntrackButtonPressed() {
       CompassRenderer.pressUntrackButton();
   }

   @Override
   public final void onUntrackButtonReleased() {
       CompassRenderer.releaseUntrackButton();
   }

   @Override
   public final void onUntrackClicked() {
       this.compassRenderer.setTracking(-1);
       this.state.tracking = false;
       CompassRenderer.setPlayState(0);
   }

   @Override
   public final void onTimeLapseSettingsClicked() {
       if (!this.state.paused && !this.state.busy) {
           // values layout: 0 to 4 are start year, month, day, hour and minute; 5 to 9 are the
           // same for the end; 10 is speed, 11 tilt step, 12 rotate step and 13 autoRepeat. Months
           // are passed zero-based, without the +1 used for display.
           String[] values = new String[14];
           // A startYear of 0 means no window has been stored yet, so the dialog is offered now to
           // 12 hours later. A zero speed or step likewise falls back to 150 or 3600.
           if (TimeLapseSettings.startYear == 0) {
               Calendar start = Calendar.getInstance();
               Calendar end = Calendar.getInstance();
               end.add(10, 12);
               values[0] = Integer.toString(start.get(1));
               values[1] = Integer.toString(start.get(2));
               values[2] = Integer.toString(start.get(5));
               values[3] = Integer.toString(start.get(11));
               values[4] = Integer.toString(start.get(12));
               values[5] = Integer.toString(end.get(1));
               values[6] = Integer.toString(end.get(2));
               values[7] = Integer.toString(end.get(5));
               values[8] = Integer.toString(end.get(11));
               values[9] = Integer.toString(end.get(12));
           } else {
               values[0] = Integer.toString(TimeLapseSettings.startYear);
               values[1] = Integer.toString(TimeLapseSettings.startMonth);
               values[2] = Integer.toString(TimeLapseSettings.startDay);
               values[3] = Integer.toString(TimeLapseSettings.startHour);
               values[4] = Integer.toString(TimeLapseSettings.startMinute);
               values[5] = Integer.toString(TimeLapseSettings.endYear);
               values[6] = Integer.toString(TimeLapseSettings.endMonth);
               values[7] = Integer.toString(TimeLapseSettings.endDay);
               values[8] = Integer.toString(TimeLapseSettings.endHour);
               values[9] = Integer.toString(TimeLapseSettings.endMinute);
           }

           if (TimeLapseSettings.speed == 0.0F) {
               values[10] = Float.toString(150.0F);
           } else {
               values[10] = Float.toString(TimeLapseSettings.speed);
           }

           if (TimeLapseSettings.tiltStep == 0.0F) {
               values[11] = Float.toString(3600.0F);
           } else {
               values[11] = Float.toString(TimeLapseSettings.tiltStep);
           }

           if (TimeLapseSettings.rotateStep == 0.0F) {
               values[12] = Float.toString(3600.0F);
           } else {
               values[12] = Float.toString(TimeLapseSettings.rotateStep);
           }

           values[13] = Boolean.toString(TimeLapseSettings.autoRepeat);
           this.activity.showTimeLapseSettings(values);
       }
   }

   @Override
   public final void onSettingsButtonPressed() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressSettingsButton();
       }
   }

   @Override
   public final void onSettingsButtonReleased() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseSettingsButton();
       }
   }

   @Override
   public final void onCloseRequested() {
       // Closing is ignored while the compass ring is shown. Sensors are stopped before leaving.
       // Only the details view passes its category and true.
       if (!this.state.showCompassRing) {
           this.orientationSensor.stopSensors();
           if (this.state.animating) {
               this.activity.returnToSelection(false, this.state.label, this.state.mode.toString(), true);
           } else {
               this.activity.returnToSelection(false, this.state.label, "", false);
           }
       }
   }

   @Override
   public final void onObjectHighlighted(int index) {
       int compassIndex = 0;
       if (this.state.active) {
           if (this.state.mode == CelestialCategory.PLANETS) {
               // Planet list order differs from the compass order.
               switch(index) {
                   case 0:
                       compassIndex = 5;
                       break;
                   case 1:
                       compassIndex = 4;
                       break;
                   case 2:
                       compassIndex = 1;
                       break;
                   case 3:
                       compassIndex = 3;
                       break;
                   case 4:
                       compassIndex = 8;
                       break;
                   case 5:
                       compassIndex = 9;
                       break;
                   case 6:
                       compassIndex = 6;
                       break;
                   case 8:
                       compassIndex = 7;
                       break;
                   case 9:
                       compassIndex = 2;
                       break;
                   default:
                       break;
               }

               CompassRenderer.setHighlightedIndex(compassIndex);
           } else {
               CompassRenderer.setHighlightedIndex(index);
           }
       }
   }

   @Override
   public final void onHighlightCleared() {
       // -1 clears the highlight. It only applies while the compass view is current.
       if (this.state.active) {
           CompassRenderer.setHighlightedIndex(-1);
       }
   }
}
