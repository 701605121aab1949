/*
 * Hosts a SurfaceView whose own thread draws one of three views each frame: a compass, a text list
 * of objects, or a details page for one object. Pairs of flags in a shared CompassRendererState
 * pick the view. The same state object is handed to the touch handler and all three renderers in
 * init. The view flags change only in switchView, which holds the lock that the draw thread takes
 * for each frame. Touch callbacks toggle press highlights, switch views, open other screens
 * through the activity, and drive a time-lapse mode kept in static CompassRenderer values and
 * TimeLapseSettings. init must run first, resume starts the sensors and the thread, and pause
 * stops both and frees renderer resources.
 */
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
import mobile.PlanetFinderPlus.com.Utilities.CommonTools;

public final class CompassRenderer2 extends SurfaceView implements Runnable, LifecycleListener, ActionListener {
   private FpsCounter fpsCounter;
   private Paint fpsPaint;
   private CompassActivity activity;
   private SurfaceHolder surfaceHolder;
   /**
    * Speed handed to the activity with each new time-lapse window: 150 when the window is taken
    * from the current time, otherwise TimeLapseSettings.speed.
    */
   private volatile float timeLapseSpeed;
   private CompassRenderer compassRenderer;
   private CompassTextListRenderer listRenderer;
   private PlanetDetailsRenderer detailsRenderer;
   private String[] objects;
   /**
    * Shared with the touch handler and every renderer; its flag pairs decide which view the draw
    * thread paints.
    */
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
   /**
    * Read by the draw loop on each pass; clearing it ends the loop after the current frame.
    */
   private volatile boolean running;
   /**
    * Set only once join has returned, so pause keeps retrying after an interrupted join.
    */
   private volatile boolean threadJoined;
   private volatile boolean dataInitialized;
   /**
    * viewEnabled and viewDisabled hold true and false from the constructor and are never
    * reassigned here; switchView writes them into the view flags.
    */
   private volatile boolean viewEnabled;
   private volatile boolean viewDisabled;
   /**
    * Guards view switches against the draw thread: run paints each frame while holding it, and
    * switchView changes flags and loads or frees resources only while holding it.
    */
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
    * Must be called before any other method, because it creates the state, sensor, touch handler
    * and the three renderers that the rest of the class uses without null checks. All three
    * renderers receive the same state and sensor objects.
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
       // The FPS text scales with the width by integer division, so a 720-pixel-wide view gives
       // 720 / 18 = 40.
       this.fpsPaint.setTextSize((float)(this.width / 18));
       this.fpsPaint.setTextAlign(Paint.Align.CENTER);
   }

   /**
    * Reloads resources only for views whose flag is set, the same ones pause freed. It then starts
    * the sensors and a fresh draw thread, so it belongs after init and paired with pause.
    */
   public final void resume() {
       if (this.state.active) {
           this.compassRenderer.loadBitmaps();
       }

       if (this.state.dataLoaded) {
           this.listRenderer.initResources();
           this.listRenderer.configure(this.width, this.height, this.objects, this.settings);
           this.listRenderer.setLocation(this.latitude, this.longitude);
       }

       if (this.state.animating) {
           this.detailsRenderer.loadBitmaps();
           this.detailsRenderer.setLocation(this.latitude, this.longitude);
           this.detailsRenderer.configure(this.width, this.height, this.objects, this.settings, this.state.offset);
       }

       this.orientationSensor.initSensors();
       this.orientationSensor.startSensors();
       // running must be true before start, or the new thread's loop would exit at once.
       this.running = true;
       this.renderThread = new Thread(this);
       this.renderThread.start();
   }

   /**
    * Stops the draw thread before touching any renderer, so no frame draws with freed bitmaps.
    */
   public final void pause() {
       this.threadJoined = false;
       this.running = false;

       while(!this.threadJoined) {
           try {
               this.renderThread.join();
               this.threadJoined = true;
           } catch (InterruptedException interrupted) {
               Log.i("CompassRenderer", "while pauseing thread it was interrupted");
           }
       }

       // Frees the same per-view resources that resume loads, keyed on the same flags.
       this.orientationSensor.stopSensors();
       if (this.state.active) {
           this.compassRenderer.release();
       }

       if (this.state.dataLoaded) {
           this.listRenderer.release();
       }

       if (this.state.animating) {
           this.detailsRenderer.recycleBitmaps();
       }

   }

   // Hides the view given by "from" and sets up and shows the view given by "to".
   public final void switchView(int from, int to) {
       // The whole switch runs under the lock, so the draw thread never sees the old flag cleared
       // while the new view is only half set up.
       synchronized(this.lock) {
           this.orientationSensor.markTimeStamp();
           // from is matched the way getActiveView reports views: COMPASS, then LIST, and any
           // other value counts as DETAILS.
           if (from == ViewMode.COMPASS) {
               this.state.active = this.viewDisabled;
           } else if (from == ViewMode.LIST) {
               this.state.dataLoaded = this.viewDisabled;
           } else {
               this.state.animating = this.viewDisabled;
           }

           // Each target view gets two flags, because run tests them as pairs: refreshPending with
           // dataLoaded, dragging with animating, and running with active.
           if (to == ViewMode.LIST) {
               this.listRenderer.initResources();
               this.listRenderer.configure(this.width, this.height, this.objects, this.settings);
               this.listRenderer.setLocation(this.latitude, this.longitude);
               this.state.refreshPending = this.viewEnabled;
               this.state.dataLoaded = this.viewEnabled;
           } else if (to == ViewMode.DETAILS) {
               this.detailsRenderer.loadBitmaps();
               this.detailsRenderer.setLocation(this.latitude, this.longitude);
               this.detailsRenderer.configure(this.width, this.height, this.objects, this.settings, this.state.offset);
               this.state.dragging = this.viewEnabled;
               this.state.animating = this.viewEnabled;
           } else {
               this.compassRenderer.loadBitmaps();
               this.compassRenderer.configure(this.width, this.height, this.objects, this.settings, this.longitude);
               this.compassRenderer.setLabels(this.objects);
               this.state.running = this.viewEnabled;
               this.state.active = this.viewEnabled;
           }

           // The old view's resources are freed last, after its flag was cleared, so run cannot
           // select that view while its bitmaps go.
           if (from == ViewMode.COMPASS) {
               this.compassRenderer.release();
           } else if (from == ViewMode.LIST) {
               this.listRenderer.release();
           } else {
               this.detailsRenderer.recycleBitmaps();
           }

           this.touchHandler.setState(this.state);
       }
   }

   @Override
   public final void run() {
       Canvas canvas = null;

       // The first frame waits half a second after the thread starts; an interruption only cuts
       // that wait short.
       try {
           Thread.sleep(500L);
       } catch (Exception ignored) {
           ;
       }

       while(this.running) {
           try {
               // The canvas is locked outside the lock, and the finally block posts any canvas it
               // got, whether or not drawing completed.
               canvas = this.surfaceHolder.lockCanvas();
               synchronized(this.lock) {
                   try {
                       // At most one view is drawn per frame, checked in the order compass, list,
                       // details. With no complete flag pair, the thread sleeps 30 ms instead of
                       // spinning.
                       if (this.state.running && this.state.active) {
                           this.compassRenderer.draw(canvas);
                       } else if (this.state.refreshPending && this.state.dataLoaded) {
                           this.listRenderer.draw(canvas);
                       } else if (this.state.dragging && this.state.animating) {
                           this.detailsRenderer.draw(canvas, this.state.offset);
                       } else {
                           Thread.sleep(30L);
                       }

                       if (this.showFps && canvas != null) {
                           String fps = this.fpsCounter.tick();
                           int fpsValue = fps == "" ? 0 : Integer.parseInt(fps);
                           // Three colour bands: below 20 fps, 20 to 29, and 30 or more.
                           if(fpsValue < 20) {
                               this.setFpsColor(-65536);
                           } else if(fpsValue >= 20 && fpsValue < 30) {
                               this.setFpsColor(-256);
                           } else {
                               this.setFpsColor(-16711936);
                           }

                           // Drawn centred near the bottom; for a view 1280 pixels high, y = 1280
                           // - 1280 / 23 = 1280 - 55 = 1225.
                           canvas.drawText(fps + " fps", (float)(this.width / 2), (float)(this.height - this.height / 23), this.fpsPaint);
                       }
                   } catch (InterruptedException interrupted) {
                       Log.w("CompassRenderer", "Thread sleep interupted in rendererThread");
                   }
               }
           } finally {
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
       // Renderers pick up the new size at their next configure call, which reads these fields;
       // fpsPaint keeps the text size set in init.
       this.width = newWidth;
       this.height = newHeight;
       this.touchHandler.setHeight(newHeight);
       this.touchHandler.setWidth(newWidth);
   }

   public final void updateSettings(PlayerSettings playerSettings) {
       this.settings = playerSettings;
       // The draw loop reads showFps on every frame, so the counter appears or disappears from the
       // next frame on.
       this.showFps = playerSettings.isShowFps();
       this.orientationSensor.setSettings(playerSettings);
       this.state.setOptions(playerSettings.getDisplayOptions());
       // Night mode, planet mask, altitude lines and ship are read in configure, so a compass that
       // has been set up takes them at once.
       if (this.state.running) {
           this.compassRenderer.configure(this.width, this.height, this.objects, playerSettings, this.longitude);
           this.compassRenderer.setLabels(this.objects);
       }
   }

   /**
    * Pushes one calendar to the state, to the static compass target time and to the list and
    * details renderers, so every view uses the same moment.
    */
   public final void setDate(Calendar calendar) {
       this.state.calendar = calendar;
       CompassRenderer.setTargetTime(calendar);
       this.listRenderer.setCustomDate(calendar);
       this.detailsRenderer.setCustomDate(calendar);
   }

   /**
    * Undoes the start branch of confirmToolbar4: showGalaxies goes back to true, the showGrid
    * state ends and the compass is unfrozen.
    */
   public final void stopTimeLapse() {
       this.state.showGalaxies = true;
       this.state.showGrid = false;
       CompassRenderer.setFrozen(false);
   }

   /**
    * Longitude is stored because it feeds the compass heading here and every later compass
    * configure call.
    */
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

   /**
    * Touch cells are sized for one row more than there are objects, so 10 records give 11 cells
    * over the view height. Each shown view is reconfigured and its draw flag set, which run needs
    * before it paints that view. Names and targets reach the sensor only while the compass is
    * shown.
    */
   public final void setObjects(String[] objectData, String[] names, Double[] targets) {
       this.objects = objectData;
       this.touchHandler.computeCellSize(objectData.length + 1, this.height);
       if (this.state.active) {
           this.compassRenderer.configure(this.width, this.height, objectData, this.settings, this.longitude);
           this.state.running = true;
           this.orientationSensor.setTargetsWithNames(targets, names);
       }

       if (this.state.dataLoaded) {
           this.listRenderer.configure(this.width, this.height, objectData, this.settings);
           this.state.refreshPending = true;
       }

       if (this.state.animating) {
           this.detailsRenderer.configure(this.width, this.height, objectData, this.settings, this.state.offset);
           this.state.dragging = true;
       }

   }

   /**
    * With reload, every renderer is reset for the new category whichever view is shown, and the
    * targets go to the sensor. Without reload, only the shown views get the new labels; a hidden
    * view is set up again when switchView brings it in.
    */
   public final void updateObjects(String[] objectData, Double[] targets, boolean reload, CelestialCategory category) {
       this.objects = objectData;
       if (reload) {
           this.dataInitialized = true;
           this.state.mode = category;
           this.compassRenderer.resetView();
           this.compassRenderer.applySettings(this.settings);
           this.compassRenderer.updateLabels(this.objects);
           this.listRenderer.rebuildRenderer();
           this.detailsRenderer.resetRenderer();
           this.compassRenderer.setLabels(this.objects);
           this.orientationSensor.setTargets(targets);
           this.compassRenderer.clearTransition();
           this.state.showPlanets = true;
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
       // The three view flags are tested in priority order, so if more than one were set the
       // compass would win, then the list.
       return this.state.active ? ViewMode.COMPASS : (this.state.dataLoaded ? ViewMode.LIST : ViewMode.DETAILS);
   }

   public final OrientationSensor getOrientationSensor() {
       return this.orientationSensor;
   }

   public final CelestialCategory getCategory() {
       return this.state.mode;
   }

   /**
    * Pan and zoom are reset both in the touch handler and in the static CompassRenderer values,
    * keeping gesture tracking and drawing in step.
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
   public final void selectRightRow(int index) {
       // The offset is stored first because switchView hands state.offset to the details renderer.
       this.state.offset = index;
       // For planets the row index maps to a fixed name, and any index past 9 falls back to SUN.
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
           // Object records are semicolon-separated with the name in field 0; stars use that name
           // unchanged as the label.
           this.state.label = this.objects[index].split(";")[0];
       } else if (this.state.mode == CelestialCategory.BR_GALAXIES || this.state.mode == CelestialCategory.CLO_GALAXIES) {
           CompassRendererState rendererState = this.state;
           // Listed galaxy names are shortened for the label, so "Andromeda Galaxy" becomes
           // "Andromeda"; any other name is kept as it is.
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
           // Other categories get an empty label, which confirmOther and finish then pass to the
           // activity.
           this.state.label = "";
       }

       // A tap on a right-hand row always moves from the list to the details view.
       this.switchView(ViewMode.LIST, ViewMode.DETAILS);
   }

   @Override
   public final void pressRightRow(int index) {
       // Press sets the list highlight and selectRightRowUp clears it, using index -1 together
       // with setSelected(false) as no selection.
       this.listRenderer.setSelectedIndex(index);
       this.listRenderer.setSelected(true);
   }

   @Override
   public final void selectRightRowUp() {
       this.listRenderer.setSelectedIndex(-1);
       this.listRenderer.setSelected(false);
   }

   @Override
   public final void confirmModeOther() {
       this.switchView(ViewMode.DETAILS, ViewMode.LIST);
   }

   @Override
   public final void pressModeOther() {
       this.detailsRenderer.setHighlightSelected(true);
   }

   @Override
   public final void tapModeOther() {
       this.detailsRenderer.setHighlightSelected(false);
   }

   @Override
   public final void confirmFooter() {
       this.switchView(ViewMode.LIST, ViewMode.COMPASS);
   }

   @Override
   public final void pressFooter() {
       this.listRenderer.setPointerFlipped(true);
   }

   @Override
   public final void tapFooter() {
       this.listRenderer.setPointerFlipped(false);
   }

   @Override
   public final void confirmBottomLeft() {
       // Like most compass buttons, this does nothing while state.paused or state.busy is set.
       if (!this.state.paused && !this.state.busy) {
           this.switchView(ViewMode.COMPASS, ViewMode.LIST);
       }

   }

   @Override
   public final void pressBottomLeft() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setLeftPressed(true);
       }

   }

   @Override
   public final void tapBottomLeft() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setLeftPressed(false);
       }

   }

   @Override
   public final void selectLeftRow(int index) {
       String name = this.objects[index].split(";")[0];
       // Only solar-system bodies open the 3D view; other rows do nothing.
       if(CommonTools.isSolarSystemBody(name)) {
           // Phase defaults to 100 and stays 100 if the field is not a number. PLANETS records
           // hold it in field 4, other categories in field 8, so a record whose field 4 is "87.5"
           // gives 87.5.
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
           // A date is sent only while showGrid or showStars is set, formatted as yyyy-MM-dd
           // HH:mm. Calendar months start at 0, hence the +1, so month field 2 becomes "03". With
           // neither flag set the date stays empty.
           if (this.state.showGrid || this.state.showStars) {
               date = this.state.calendar.get(1) + "-" + CommonTools.padTwoDigits(this.state.calendar.get(2) + 1) + "-" + CommonTools.padTwoDigits(this.state.calendar.get(5)) + " " + CommonTools.padTwoDigits(this.state.calendar.get(11)) + ":" + CommonTools.padTwoDigits(this.state.calendar.get(12));
           }

           this.activity.start3dView(name, phase, date);
       }

   }

   @Override
   public final void pressLeftRow(int index) {
       // Index -1 is highlighted as given, without reading objects. A real row is highlighted only
       // when it names a solar-system body, the same rows selectLeftRow acts on.
       if (index == -1) {
           this.listRenderer.setHighlightedIndex(index);
           this.listRenderer.setSelected(true);
       } else if (CommonTools.isSolarSystemBody(this.objects[index].split(";")[0])) {
           this.listRenderer.setHighlightedIndex(index);
           this.listRenderer.setSelected(true);
       }

   }

   @Override
   public final void selectLeftRowUp() {
       this.listRenderer.setHighlightedIndex(-1);
       this.listRenderer.setSelected(false);
   }

   @Override
   public final void confirmModeBottom() {
       // Same as selectLeftRow, but for the object stored in state.offset, and only for the PLANETS
       // and MYSKY categories.
       if (this.state.mode == CelestialCategory.PLANETS || this.state.mode == CelestialCategory.MYSKY) {
           String name = this.objects[this.state.offset].split(";")[0];
           if(CommonTools.isSolarSystemBody(name)) {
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
                   date = this.state.calendar.get(1) + "-" + CommonTools.padTwoDigits(this.state.calendar.get(2) + 1) + "-" + CommonTools.padTwoDigits(this.state.calendar.get(5)) + " " + CommonTools.padTwoDigits(this.state.calendar.get(11)) + ":" + CommonTools.padTwoDigits(this.state.calendar.get(12));
               }

               this.activity.start3dView(name, phase, date);
           }
       }

   }

   @Override
   public final void pressModeBottom() {
       // Outlines are shown only for solar-system bodies, the same test confirmModeBottom applies.
       if (CommonTools.isSolarSystemBody(this.objects[this.state.offset].split(";")[0])) {
           this.detailsRenderer.setShowOutlines(true);
       }

   }

   @Override
   public final void tapModeBottom() {
       if (CommonTools.isSolarSystemBody(this.objects[this.state.offset].split(";")[0])) {
           this.detailsRenderer.setShowOutlines(false);
       }

   }

   @Override
   public final void confirmModeTop() {
       // The details renderer supplies the page title for the current offset, and the Wikipedia
       // mobile page opens through a VIEW intent started from the activity.
       String name = this.detailsRenderer.describeItem(this.state.offset);
       CompassActivity compassActivity = this.activity;
       Uri uri = Uri.parse("http://en.m.wikipedia.org/wiki/" + name);
       compassActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
   }

   @Override
   public final void pressModeTop() {
       this.detailsRenderer.setUseAltWiki(true);
   }

   @Override
   public final void tapModeTop() {
       this.detailsRenderer.setUseAltWiki(false);
   }

   @Override
   public final void confirmModeMiddle() {
       // Passes the name from field 0 of the current record together with the category.
       this.activity.showObjectInfo(this.objects[this.state.offset].split(";")[0], this.state.mode);
   }

   @Override
   public final void pressModeMiddle() {
       this.detailsRenderer.setShowOverlay(true);
   }

   @Override
   public final void tapModeMiddle() {
       this.detailsRenderer.setShowOverlay(false);
   }

   @Override
   public final void confirmOther() {
       if (!this.state.paused && !this.state.busy) {
           // Returns to the selection screen with true, the label and the category name; finish
           // passes false instead.
           this.activity.returnToSelection(true, this.state.label, this.state.mode.toString(), false);
       }

   }

   @Override
   public final void pressOther() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setRightPressed(true);
       }

   }

   @Override
   public final void tapBottomRight() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.setRightPressed(false);
       }

   }

   @Override
   public final void onZoom(float zoom) {
       CompassRenderer.setZoom(zoom);
   }

   @Override
   public final void confirmBottomMiddle() {
       // Toggles showMilkyWay and keeps the compass bottom-bar mode and the sensor reference flag
       // equal to it.
       if (this.state.showMilkyWay) {
           this.state.showMilkyWay = false;
           CompassRenderer.setBottomBarMode(false);
           this.orientationSensor.setReferenceEnabled(false);
       } else {
           this.state.showMilkyWay = true;
           CompassRenderer.setBottomBarMode(true);
           this.orientationSensor.setReferenceEnabled(true);
       }

   }

   @Override
   public final void pressBottomMiddle() {
       // The highlight goes to one of two buttons depending on the same toggle, so press and
       // release must see the same showMilkyWay value to clear the right one.
       if (this.state.showMilkyWay) {
           CompassRenderer.setSecondPressed(true);
       } else {
           CompassRenderer.setMiddlePressed(true);
       }

   }

   @Override
   public final void tapBottomMiddle() {
       if (this.state.showMilkyWay) {
           CompassRenderer.setSecondPressed(false);
       } else {
           CompassRenderer.setMiddlePressed(false);
       }

   }

   @Override
   public final void onZoomInDown() {
       // While held, showEdge is set, the gyro runs with direction 1, and the compass switches to
       // night mode with guides hidden. Release clears the flag, stops the gyro and ends night
       // mode.
       this.state.showEdge = true;
       this.orientationSensor.setGyroParameters(true, 1);
       this.compassRenderer.setNightMode(true);
       this.compassRenderer.setGuidesVisible(false);
   }

   @Override
   public final void onZoomInUp() {
       this.state.showEdge = false;
       this.orientationSensor.setGyroParameters(false, 1);
       this.compassRenderer.setNightMode(false);
   }

   @Override
   public final void onZoomOutDown() {
       // Mirror of zoom-in with direction -1: showSky is set, guides are shown and night mode is
       // off; release hides the guides again.
       this.state.showSky = true;
       this.orientationSensor.setGyroParameters(true, -1);
       this.compassRenderer.setGuidesVisible(true);
       this.compassRenderer.setNightMode(false);
   }

   @Override
   public final void onZoomOutUp() {
       this.state.showSky = false;
       this.orientationSensor.setGyroParameters(false, -1);
       this.compassRenderer.setGuidesVisible(false);
   }

   @Override
   public final void onRotate(float scale) {
       this.compassRenderer.setRoseRotation(scale);
   }

   @Override
   public final void confirmBottomLeftBand() {
       // The left band checks only paused, and the right band only busy.
       if (!this.state.paused) {
           this.compassRenderer.startZoom(true);
       }

   }

   @Override
   public final void confirmBottomRightBand() {
       if (!this.state.busy) {
           this.compassRenderer.startZoom(false);
       }

   }

   @Override
   public final void pressToolbar4() {
       if (!this.state.paused && !this.state.busy) {
           // The same button shows a different highlight depending on whether a time lapse is in
           // the showGrid state.
           if (this.state.showGrid) {
               CompassRenderer.pressSouth();
           } else {
               CompassRenderer.pressEast();
           }

       }
   }

   @Override
   public final void tapToolbar4() {
       if (!this.state.paused && !this.state.busy) {
           if (this.state.showGrid) {
               CompassRenderer.releaseSouth();
           } else {
               CompassRenderer.releaseEast();
           }

       }
   }

   @Override
   public final void confirmToolbar4() {
       // Three-way cycle. A showGrid state becomes showStars (unfrozen, calculator enabled, touch
       // mode 1). A showStars state goes back to showGrid (frozen, calculator disabled, touch mode
       // 2). With neither flag, a new time lapse starts.
       if (!this.state.paused && !this.state.busy) {
           if (this.state.showGrid) {
               this.state.showGrid = false;
               this.state.showStars = true;
               this.activity.setCalcEnabled(true);
               CompassRenderer.setFrozen(false);
               CompassRenderer.setTouchMode(1);
           } else if (this.state.showStars) {
               this.state.showGrid = true;
               this.state.showStars = false;
               this.activity.setCalcEnabled(false);
               CompassRenderer.setFrozen(true);
               CompassRenderer.setTouchMode(2);
           } else {
               this.state.showGalaxies = false;
               // A new window may start before the times the live sky seeded, so the alert
               // tracking starts again, as it does when rewinding.
               CompassRenderer.clearSavedStates();
               Calendar start = Calendar.getInstance();
               Calendar end = Calendar.getInstance();
               this.timeLapseSpeed = 0.0F;
               // With useCurrentTime, the window runs from now to 12 hours later (field 10 is
               // Calendar.HOUR) at speed 150. It is written back into TimeLapseSettings with
               // months kept zero-based, as Calendar returns them.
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
                   // Otherwise the window comes from TimeLapseSettings, with seconds set to 0 and
                   // the stored speed.
                   start.set(TimeLapseSettings.startYear, TimeLapseSettings.startMonth, TimeLapseSettings.startDay, TimeLapseSettings.startHour, TimeLapseSettings.startMinute, 0);
                   start.set(11, TimeLapseSettings.startHour);
                   end.set(TimeLapseSettings.endYear, TimeLapseSettings.endMonth, TimeLapseSettings.endDay, TimeLapseSettings.endHour, TimeLapseSettings.endMinute, 0);
                   end.set(11, TimeLapseSettings.endHour);
                   this.timeLapseSpeed = TimeLapseSettings.speed;
               }

               // The range is the absolute difference, so an end before the start still gives a
               // positive span; a 12-hour window gives 12 × 3,600,000 = 43,200,000 ms.
               CompassRenderer.setTimeRange(Math.abs(end.getTimeInMillis() - start.getTimeInMillis()));
               CompassRenderer.setStartTime(start.getTimeInMillis());
               this.activity.setTimeRange(start, end, this.timeLapseSpeed);
               this.state.showGrid = true;
               // Custom time is switched on for the compass renderer and for both other renderers,
               // so all three views show the same time-lapse clock. confirmToolbar2 (stop) switches all
               // three back.
               CompassRenderer.setFrozen(true);
               CompassRenderer.setTargetTime(start);
               this.compassRenderer.setExpandedLayout(true);
               this.listRenderer.setUseCustomTime(true);
               this.detailsRenderer.setUseCustomTime(true);
               CompassRenderer.setTouchMode(2);
               return;
           }

       }
   }

   @Override
   public final void pressToolbar2() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressMidRing();
       }
   }

   @Override
   public final void tapToolbar2() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseMidRing();
       }
   }

   @Override
   public final void confirmToolbar2() {
       if (!this.state.paused && !this.state.busy) {
           // Stop: clears saved states, unfreezes the compass, turns off custom time in all three
           // renderers, clears both time-lapse flags and returns to touch mode 1.
           CompassRenderer.clearSavedStates();
           CompassRenderer.setFrozen(false);
           this.activity.refreshCalculator();
           this.compassRenderer.setExpandedLayout(false);
           this.listRenderer.setUseCustomTime(false);
           this.detailsRenderer.setUseCustomTime(false);
           this.activity.setCalcEnabled(false);
           this.state.showGrid = false;
           this.state.showStars = false;
           CompassRenderer.setTouchMode(1);
       }
   }

   @Override
   public final void pressToolbar3() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressWest();
       }
   }

   @Override
   public final void tapToolbar3() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseWest();
       }
   }

   @Override
   public final void confirmToolbar3() {
       if (!this.state.paused && !this.state.busy) {
           this.state.showGrid = false;
           this.state.showStars = true;
           CompassRenderer.clearSavedStates();
           this.activity.setCalcEnabled(true);
           // Leaves a playing showGrid state for showStars before rotating; a rotateStep of 0
           // means 3600 is used.
           if (TimeLapseSettings.rotateStep == 0.0F) {
               this.activity.rotateBy(Float.valueOf(3600.0F));
           } else {
               this.activity.rotateBy(Float.valueOf(TimeLapseSettings.rotateStep));
           }

           CompassRenderer.setTouchMode(1);
       }
   }

   @Override
   public final void pressToolbar5() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressNorth();
       }
   }

   @Override
   public final void tapToolbar5() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseNorth();
       }
   }

   @Override
   public final void confirmToolbar5() {
       if (!this.state.paused && !this.state.busy) {
           this.state.showGrid = false;
           this.state.showStars = true;
           CompassRenderer.clearSavedStates();
           this.activity.setCalcEnabled(true);
           // As in confirmToolbar3 (rewind), a tiltStep of 0 falls back to 3600.
           if (TimeLapseSettings.tiltStep == 0.0F) {
               this.activity.setTilt(3600.0F);
           } else {
               this.activity.setTilt(TimeLapseSettings.tiltStep);
           }

           CompassRenderer.setTouchMode(1);
       }
   }

   @Override
   public final void pressMenuButton() {
       CompassRenderer.pressTop();
   }

   @Override
   public final void tapMenuButton() {
       CompassRenderer.releaseTop();
   }

   @Override
   public final void confirmMenuButton() {
       // The top and left-ring buttons swipe in opposite directions: 1 with tracking on and touch
       // mode 1 here, -1 with tracking off and touch mode 0 in confirmToolbar6.
       this.compassRenderer.startSwipe(1);
       this.state.tracking = true;
       CompassRenderer.setTouchMode(1);
   }

   @Override
   public final void pressToolbar6() {
       CompassRenderer.pressLeftRing();
   }

   @Override
   public final void tapToolbar6() {
       CompassRenderer.releaseLeftRing();
   }

   @Override
   public final void confirmToolbar6() {
       this.compassRenderer.startSwipe(-1);
       this.state.tracking = false;
       CompassRenderer.setTouchMode(0);
   }

   @Override
   public final void confirmToolbar1() {
       if (!this.state.paused && !this.state.busy) {
           // Fourteen values for the settings dialog. Slots 0 to 4 hold the start year, month,
           // day, hour and minute, and 5 to 9 the same for the end. Slot 10 holds speed, 11
           // tiltStep, 12 rotateStep and 13 autoRepeat.
           String[] values = new String[14];
           // A startYear of 0 counts as no saved window, so the dialog is offered now to 12 hours
           // ahead. Months stay zero-based, matching what confirmToolbar4 stores and passes to
           // Calendar.set.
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

           // Zero speed and zero steps are shown as 150 and 3600. 3600 is also what
           // confirmToolbar3 and confirmToolbar5 use for a zero step.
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
   public final void pressToolbar1() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.pressCenter();
       }
   }

   @Override
   public final void tapToolbar1() {
       if (!this.state.paused && !this.state.busy) {
           CompassRenderer.releaseCenter();
       }
   }

   @Override
   public final void finish() {
       // Leaving is skipped while the compass ring is shown. Otherwise the sensors stop, and the
       // details view returns with its category name while any other view returns with an empty
       // one.
       if (!this.state.showCompassRing) {
           this.orientationSensor.stopSensors();
           if (this.state.animating) {
               this.activity.returnToSelection(false, this.state.label, this.state.mode.toString(), true);
           } else {
               this.activity.returnToSelection(false, this.state.label, "", false);
           }
       }
   }

   /**
    * A playing time lapse pauses when an object passes its highest altitude.
    */
   @Override
   public final void onElevationPeak() {
       // Only the showGrid state is handed to confirmToolbar4, which moves it to showStars; every
       // other state is left alone.
       if (this.state.showGrid) {
           this.confirmToolbar4();
       }
   }

   @Override
   public final void setProgress(int index) {
       // For example, list index 4 maps to compass index 8. List index 7 and any index past 9 have
       // no case and leave compassIndex at 0.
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

               CompassRenderer.setSelectedIndex(compassIndex);
           } else {
               // Other categories pass the index unchanged, and nothing happens unless the compass
               // is the shown view.
               CompassRenderer.setSelectedIndex(index);
           }
       }
   }

   @Override
   public final void begin() {
       if (this.state.active) {
           // Passes -1 while the compass is shown, the same value the list handlers use for no
           // selection.
           CompassRenderer.setSelectedIndex(-1);
       }
   }
}
