package mobile.PlanetFinderPlus.com.Framework.sensors;

import android.view.GestureDetector;
import android.view.MotionEvent;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;

/**
 * Wrapper class that implements OnGestureListener and OnDoubleTapListener.
 */
final class GestureHandler
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    /**
     * The touch handler whose state flags, dimensions and listener decide every dispatch below. It
     * is set once in the constructor.
     */
    final  CompassTouchHandler panel;

    /**
     * Only reachable through the two-argument constructor.
     */
    private GestureHandler(CompassTouchHandler panel) {
        this.panel = panel;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    GestureHandler(CompassTouchHandler compassTouchHandler, byte b) {
        this(compassTouchHandler);
    }

    /**
     * Dispatch order is sectors list, then general menu, then visualisation screen. If
     * sectorsVisible and menuVisible are both set, only the sectors list is tested. The right
     * column starts at X = cellSize * zoomStep, and the left column is everything below that. In
     * the sectors list, a Y at or above 15.2 cells or at or below 2.8 cells counts as header or
     * footer for any X and goes to confirmFooter. In the visualisation screen, the top section is
     * the strip Y < 2 * margin + buttonSize. Inside it, the menu button (X < buttonSize) counts
     * only while the toolbar is hidden. Any other hit in that strip goes to confirmOther whenever
     * the toolbar is hidden or locked.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's press is in sectors list area and in the right column
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8
                    && motionEvent.getX() >= panel.cellSize *
                    CompassTouchHandler.zoomStep){
                // Row index from Y, in cellSize units. Row 0 is (2.8, 4.24], row 1 is up to 5.66,
                // then rows 2 to 8 are each 1.22 wide up to 14.2, and row 9 is (14.2, 15.2]. Each
                // upper bound is inclusive. The enclosing check already limits Y to (2.8, 15.2),
                // so one band always matches and the starting 0 is always replaced. For example,
                // with cellSize 100 and Y = 500, Y is above 424 and at most 566, so the index is
                // 1. The same table is repeated in onDown and in the left-column branch below, so
                // a band change has to be made in every copy.
                int index = 0;

                // identify selected sector index
                if (motionEvent.getY() <= panel.cellSize * 4.24)
                    index = 0;
                else if (motionEvent.getY() <= panel.cellSize * 5.66 && motionEvent.getY() > panel.cellSize * 4.24)
                    index = 1;
                else if (motionEvent.getY() <= panel.cellSize * 6.88 && motionEvent.getY() > panel.cellSize * 5.66)
                    index = 2;
                else if (motionEvent.getY() <= panel.cellSize * 8.1 && motionEvent.getY() > panel.cellSize * 6.88)
                    index = 3;
                else if (motionEvent.getY() <= panel.cellSize * 9.32 && motionEvent.getY() > panel.cellSize * 8.1)
                    index = 4;
                else if (motionEvent.getY() <= panel.cellSize * 10.54 && motionEvent.getY() > panel.cellSize * 9.32)
                    index = 5;
                else if (motionEvent.getY() <= panel.cellSize * 11.76 && motionEvent.getY() > panel.cellSize * 10.54)
                    index = 6;
                else if (motionEvent.getY() <= panel.cellSize * 12.98 && motionEvent.getY() > panel.cellSize * 11.76)
                    index = 7;
                else if (motionEvent.getY() <= panel.cellSize * 14.2 && motionEvent.getY() > panel.cellSize * 12.98)
                    index = 8;
                else if (motionEvent.getY() <= panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 14.2)
                    index = 9;

                // invoke handler for right row selection, passing selected sector index
                panel.listener.selectRightRow(index);
            // if user's press is in sectors list area
            }
            else if(!(motionEvent.getY() >= panel.cellSize * 15.2)
                    && !(motionEvent.getY() <= panel.cellSize * 2.8)){
                // if user's press is in the left column, used by planets and my sky categories
                if(motionEvent.getY() < panel.cellSize * 15.2
                        && motionEvent.getY() > panel.cellSize * 2.8
                        && motionEvent.getX() <= panel.cellSize *
                        CompassTouchHandler.zoomStep
                        && (panel.state.mode == CelestialCategory.PLANETS
                        || panel.state.mode == CelestialCategory.MYSKY)){
                    // Left-column rows use the same Y table as the right column. They are only
                    // selectable for PLANETS and MYSKY, and other categories ignore a tap here. An
                    // X equal to cellSize * zoomStep has already been taken by the right-column
                    // branch, so only X below it reaches this point.
                    int index = 0;

                    // identify selected sector index
                    if (motionEvent.getY() <= panel.cellSize * 4.24)
                        index = 0;
                    else if (motionEvent.getY() <= panel.cellSize * 5.66 && motionEvent.getY() > panel.cellSize * 4.24)
                        index = 1;
                    else if (motionEvent.getY() <= panel.cellSize * 6.88 && motionEvent.getY() > panel.cellSize * 5.66)
                        index = 2;
                    else if (motionEvent.getY() <= panel.cellSize * 8.1 && motionEvent.getY() > panel.cellSize * 6.88)
                        index = 3;
                    else if (motionEvent.getY() <= panel.cellSize * 9.32 && motionEvent.getY() > panel.cellSize * 8.1)
                        index = 4;
                    else if (motionEvent.getY() <= panel.cellSize * 10.54 && motionEvent.getY() > panel.cellSize * 9.32)
                        index = 5;
                    else if (motionEvent.getY() <= panel.cellSize * 11.76 && motionEvent.getY() > panel.cellSize * 10.54)
                        index = 6;
                    else if (motionEvent.getY() <= panel.cellSize * 12.98 && motionEvent.getY() > panel.cellSize * 11.76)
                        index = 7;
                    else if (motionEvent.getY() <= panel.cellSize * 14.2 && motionEvent.getY() > panel.cellSize * 12.98)
                        index = 8;
                    else if (motionEvent.getY() <= panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 14.2)
                        index = 9;

                    // invoke handler for left row selection, passing selected sector index
                    panel.listener.selectLeftRow(index);
                }
            // if user's press is in sectors header or footer
            }
            else {
                // invoke handler for confirmation outside of sectors list
                panel.listener.confirmFooter();
            }
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 6 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button confirmation
                panel.listener.confirmModeTop();

            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 6 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button confirmation
                panel.listener.confirmModeMiddle();

            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 6 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 8 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button confirmation
                panel.listener.confirmModeBottom();

            // if user's press is outside of menu buttons
            } else {
                // invoke handler for general menu area confirmation
                panel.listener.confirmModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button confirmation
                    panel.listener.confirmMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button confirmation
                        panel.listener.confirmToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button confirmation
                        panel.listener.confirmToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button confirmation
                        panel.listener.confirmToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button confirmation
                        panel.listener.confirmToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button confirmation
                        panel.listener.confirmToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button confirmation
                        panel.listener.confirmToolbar6();
                // if user's press is in other part of top toolbar
                } else {
                    // invoke handler for non-button area confirmation
                    panel.listener.confirmOther();
                }
            // if user's press is outside of top toolbar
            } else {
                // if compact or extended layout is in use
                if (panel.state.showGrid || panel.state.showStars){
                    // if user's press is in bottom toolbar section
                    if (motionEvent.getY() > panel.height * 0.8
                            && motionEvent.getY() < panel.height * 0.9){
                        // if user's press is in first bottom toolbar button
                        if (motionEvent.getX() < panel.height * 0.1)
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomLeft();
                        // if user's press is in second bottom toolbar button
                        else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        if (motionEvent.getX() > panel.width * 0.8) {
                            // invoke handler for non-button area confirmation
                            panel.listener.confirmOther();
                        }
                    }
                // if default layout is in use
                } else {
                    // if user's press is in bottom toolbar band section
                    if (motionEvent.getY() > panel.height * 0.75
                            && motionEvent.getY() <= panel.height * 0.9) {
                        // if user's press is in left band button
                        if (motionEvent.getX() < panel.width * 0.3)
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomLeftBand();
                        // if user's press is in right band button
                        else if (motionEvent.getX() > panel.width * 0.7)
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomRightBand();
                    // if user's press is in bottom section of bottom toolbar
                    } else if (motionEvent.getY() > panel.height * 0.9){
                        // if user's press is in first button from the left
                        if (motionEvent.getX() < panel.height * 0.1) {
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomLeft();
                        // if user's press is in second button from the left
                        }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                            // invoke handler for corresponding button confirmation
                            panel.listener.confirmBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        }else if(motionEvent.getX() > panel.width * 0.8) {
                            // invoke handler for non-button area confirmation
                            panel.listener.confirmOther();
                        }
                    }
                }
            }
        }
        // Always true, so a confirmed tap is reported as consumed even when no region matched.
        return true;
    }

    /**
     * Press feedback for the start of every gesture. The menu buttons here are width * 8 / 32
     * wide, compared with width * 6 / 32 for confirmation. Each button is width * 3 / 16 * 0.66
     * high, starting at Y = cellSize * 3. For example, with width 1600 each button is 198 high:
     * the top one spans 3 to 3 cells plus 198, the middle one ends at 3 cells plus 396, and the
     * bottom one at 3 cells plus 594. Touches left of cellSize * zoomStep that miss the buttons go
     * to pressModeOther. When the toolbar is locked, the top strip gets no press call.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's press is in sectors list area
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8){
                // identify selected sector index
                if (motionEvent.getY() <= panel.cellSize * 4.24){
                    // Each row band decides its column the same way: X >= cellSize * zoomStep
                    // presses the right row. Otherwise the left row is pressed, but only for
                    // PLANETS and MYSKY.
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(0);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(0);
                }
                else if (motionEvent.getY() <= panel.cellSize * 5.66 && motionEvent.getY() > panel.cellSize * 4.24){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(1);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(1);
                }
                else if (motionEvent.getY() <= panel.cellSize * 6.88 && motionEvent.getY() > panel.cellSize * 5.66){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(2);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(2);
                }
                else if (motionEvent.getY() <= panel.cellSize * 8.1 && motionEvent.getY() > panel.cellSize * 6.88){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(3);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(3);
                }
                else if (motionEvent.getY() <= panel.cellSize * 9.32 && motionEvent.getY() > panel.cellSize * 8.1){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(4);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(4);
                }
                else if (motionEvent.getY() <= panel.cellSize * 10.54 && motionEvent.getY() > panel.cellSize * 9.32){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(5);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(5);
                }
                else if (motionEvent.getY() <= panel.cellSize * 11.76 && motionEvent.getY() > panel.cellSize * 10.54){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(6);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(6);
                }
                else if (motionEvent.getY() <= panel.cellSize * 12.98 && motionEvent.getY() > panel.cellSize * 11.76){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(7);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(7);
                }
                else if (motionEvent.getY() <= panel.cellSize * 14.2 && motionEvent.getY() > panel.cellSize * 12.98){
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(8);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(8);
                }
                else if (motionEvent.getY() <= panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 14.2) {
                    // The last band's upper bound, 15.2, equals the exclusive limit of the list
                    // area. A Y of 15.2 or more is handled as footer instead, and only for the
                    // left column.
                    if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                        // invoke handler for right row press, passing selected sector index
                        panel.listener.pressRightRow(9);
                    else if (panel.state.mode == CelestialCategory.PLANETS || panel.state.mode == CelestialCategory.MYSKY)
                        // invoke handler for left row press, passing selected sector index
                        panel.listener.pressLeftRow(9);
                }
                // Runs after the band chain for every Y inside the list area. The column not
                // touched is cleared with -1, so only one column shows a pressed row at a time. A
                // left-column touch outside PLANETS and MYSKY sends no left press, but it still
                // clears the right row.
                if (motionEvent.getX() >= panel.cellSize * CompassTouchHandler.zoomStep)
                    // clear press state of the left row
                    panel.listener.pressLeftRow(-1);
                else
                    // clear press state of the right row
                    panel.listener.pressRightRow(-1);
            // if user's press is in sectors footer and in the left column
            }
            else if(motionEvent.getY() >= panel.cellSize * 15.2 &&
                    motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep)
                // invoke handler for footer press
                panel.listener.pressFooter();
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button press
                panel.listener.pressModeTop();

            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button press
                panel.listener.pressModeMiddle();

            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button press
                panel.listener.pressModeBottom();
            // if user's press is in the left part of general menu area
            } else if (motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep) {
                // invoke handler for the remaining menu area press
                panel.listener.pressModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button press
                    panel.listener.pressMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button press
                        panel.listener.pressToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button press
                        panel.listener.pressToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button press
                        panel.listener.pressToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button press
                        panel.listener.pressToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button press
                        panel.listener.pressToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button press
                        panel.listener.pressToolbar6();
                }
            // if user's press is outside of top toolbar
            } else {
                // if compact or extended layout is in use
                if (panel.state.showGrid || panel.state.showStars) {
                    // if user's press is in bottom toolbar section
                    if (motionEvent.getY() > panel.height * 0.8
                            && motionEvent.getY() < panel.height * 0.9){
                        // if user's press is in first bottom toolbar button
                        if (motionEvent.getX() < panel.height * 0.1)
                            // invoke handler for corresponding button press
                            panel.listener.pressBottomLeft();
                        // if user's press is in second bottom toolbar button
                        else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                            // invoke handler for corresponding button press
                            panel.listener.pressBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        else if (motionEvent.getX() > panel.width * 0.8) {
                            // invoke handler for non-button area press
                            panel.listener.pressOther();
                        }
                    }
                // if default layout is in use
                } else {
                    // if user's press is in bottom section of bottom toolbar
                    if (motionEvent.getY() > panel.height * 0.9){
                        // if user's press is in first button from the left
                        if (motionEvent.getX() < panel.height * 0.1) {
                            // invoke handler for corresponding button press
                            panel.listener.pressBottomLeft();
                        // if user's press is in second button from the left
                        }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                            // invoke handler for corresponding button press
                            panel.listener.pressBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        }else if(motionEvent.getX() > panel.width * 0.8){
                            // invoke handler for non-button area press
                            panel.listener.pressOther();
                        }
                    }
                }
            }
        }
        // Always true, so every down is reported as handled whether or not a press handler ran.
        return true;
    }

    /**
     * Release for a tap. In the list area this uses only the column, not the row: left for X <=
     * cellSize * zoomStep, right otherwise. The left release is sent whatever the category is. The
     * footer counts only in the left column, and header touches (Y <= 2.8 cells) send nothing. In
     * the bottom toolbar, a tap right of width * 0.8 goes to tapBottomRight, where confirmation
     * uses confirmOther.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's gesture is in sectors list area
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8){
                // if left column was pressed
                if(motionEvent.getX() <= panel.cellSize *
                        CompassTouchHandler.zoomStep)
                    // invoke handler for left row release
                    panel.listener.selectLeftRowUp();
                else
                    // invoke handler for right row release
                    panel.listener.selectRightRowUp();
            // if user's gesture is in sectors footer and in the left column
            }
            else if(motionEvent.getY() >= panel.cellSize * 15.2
                    && motionEvent.getX() <= panel.cellSize *
                    CompassTouchHandler.zoomStep)
                // invoke handler for tap gesture in footer
                panel.listener.tapFooter();
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeTop();
            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeMiddle();
            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeBottom();
            // if user's press is in the left part of general menu area
            } else if (motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep) {
                // invoke handler for the remaining menu area tap gesture
                panel.listener.tapModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button tap gesture
                    panel.listener.tapMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button tap gesture
                        panel.listener.tapToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button tap gesture
                        panel.listener.tapToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button tap gesture
                        panel.listener.tapToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button tap gesture
                        panel.listener.tapToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button tap gesture
                        panel.listener.tapToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button tap gesture
                        panel.listener.tapToolbar6();
                }
            // if user's press is outside of top toolbar
            } else {
                // if compact or extended layout is in use
                if (panel.state.showGrid || panel.state.showStars) {
                    // if user's press is in bottom toolbar section
                    if (motionEvent.getY() > panel.height * 0.8
                            && motionEvent.getY() < panel.height * 0.9){
                        // if user's press is in first bottom toolbar button
                        if (motionEvent.getX() < panel.height * 0.1)
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomLeft();
                        // if user's press is in second bottom toolbar button
                        else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        else if (motionEvent.getX() > panel.width * 0.8) {
                            // invoke handler for corresponding tap gesture
                            panel.listener.tapBottomRight();
                        }
                    }
                // if default layout is in use
                } else {
                    // if user's press is in bottom section of bottom toolbar
                    if (motionEvent.getY() > panel.height * 0.9){
                        // if user's press is in first button from the left
                        if (motionEvent.getX() < panel.height * 0.1) {
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomLeft();
                        // if user's press is in second button from the left
                        }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        }else if(motionEvent.getX() > panel.width * 0.8){
                            // invoke handler for corresponding tap gesture
                            panel.listener.tapBottomRight();
                        }
                    }
                }
            }
        }
        // Always true, like onDown and onSingleTapConfirmed.
        return true;
    }

    /**
     * A long press calls the same tap* handlers as onSingleTapUp, so holding a touch acts like
     * tapping it. Here the bottom-toolbar checks are not in an else branch of the top-toolbar
     * test, so they run after it. A touch triggers both only if Y < 2 * margin + buttonSize
     * overlaps the bottom band.
     */
    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's gesture is in sectors list area
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8){
                // if left column was pressed
                if(motionEvent.getX() <= panel.cellSize *
                        CompassTouchHandler.zoomStep)
                    // invoke handler for left row release
                    panel.listener.selectLeftRowUp();
                else
                    // invoke handler for right row release
                    panel.listener.selectRightRowUp();
            // if user's gesture is in sectors footer and in the left column
            }
            else if(motionEvent.getY() >= panel.cellSize * 15.2
                    && motionEvent.getX() <= panel.cellSize *
                    CompassTouchHandler.zoomStep)
                // invoke handler for tap gesture in footer
                panel.listener.tapFooter();
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeTop();
            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeMiddle();
            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeBottom();
                // if user's press is in the left part of general menu area
            } else if (motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep) {
                // invoke handler for the remaining menu area tap gesture
                panel.listener.tapModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button tap gesture
                    panel.listener.tapMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button tap gesture
                        panel.listener.tapToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button tap gesture
                        panel.listener.tapToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button tap gesture
                        panel.listener.tapToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button tap gesture
                        panel.listener.tapToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button tap gesture
                        panel.listener.tapToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button tap gesture
                        panel.listener.tapToolbar6();
                }
            }
            // if compact or extended layout is in use
            if (panel.state.showGrid || panel.state.showStars) {
                // if user's press is in bottom toolbar section
                if (motionEvent.getY() > panel.height * 0.8
                        && motionEvent.getY() < panel.height * 0.9){
                    // if user's press is in first bottom toolbar button
                    if (motionEvent.getX() < panel.height * 0.1)
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomLeft();
                    // if user's press is in second bottom toolbar button
                    else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomMiddle();
                    // if user's press is in right part of bottom toolbar
                    else if (motionEvent.getX() > panel.width * 0.8) {
                        // invoke handler for corresponding tap gesture
                        panel.listener.tapBottomRight();
                    }
                }
            // if default layout is in use
            } else {
                // if user's press is in bottom section of bottom toolbar
                if (motionEvent.getY() > panel.height * 0.9){
                    // if user's press is in first button from the left
                    if (motionEvent.getX() < panel.height * 0.1) {
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomLeft();
                    // if user's press is in second button from the left
                    }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomMiddle();
                    // if user's press is in right part of bottom toolbar
                    }else if(motionEvent.getX() > panel.width * 0.8){
                        // invoke handler for corresponding tap gesture
                        panel.listener.tapBottomRight();
                    }
                }
            }
        }
    }

    /**
     * Regions are tested only against motionEvent, the down event, so a fling is routed by where
     * it started. The end event and the velocities do not affect which handler runs. Rows get the
     * release handlers, as in onSingleTapUp.
     */
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {

        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's gesture is in sectors list area
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8){
                // if left column was pressed
                if(motionEvent.getX() <= panel.cellSize *
                        CompassTouchHandler.zoomStep)
                    // invoke handler for left row release
                    panel.listener.selectLeftRowUp();
                // if right column was pressed
                else
                    // invoke handler for right row release
                    panel.listener.selectRightRowUp();
                // if user's gesture is in sectors footer and in the left column
            }
            else if(motionEvent.getY() >= panel.cellSize * 15.2
                    && motionEvent.getX() <= panel.cellSize *
                    CompassTouchHandler.zoomStep)
                // invoke handler for tap gesture in footer
                panel.listener.tapFooter();
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeTop();
            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeMiddle();
            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeBottom();
            // if user's press is in the left part of general menu area
            } else if (motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep) {
                // invoke handler for the remaining menu area tap gesture
                panel.listener.tapModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button tap gesture
                    panel.listener.tapMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button tap gesture
                        panel.listener.tapToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button tap gesture
                        panel.listener.tapToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button tap gesture
                        panel.listener.tapToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button tap gesture
                        panel.listener.tapToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button tap gesture
                        panel.listener.tapToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button tap gesture
                        panel.listener.tapToolbar6();
                }
            // if user's press is outside of top toolbar
            } else {
                // if compact or extended layout is in use
                if (panel.state.showGrid || panel.state.showStars) {
                    // if user's press is in bottom toolbar section
                    if (motionEvent.getY() > panel.height * 0.8
                            && motionEvent.getY() < panel.height * 0.9){
                        // if user's press is in first bottom toolbar button
                        if (motionEvent.getX() < panel.height * 0.1)
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomLeft();
                        // if user's press is in second bottom toolbar button
                        else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        else if (motionEvent.getX() > panel.width * 0.8) {
                            // invoke handler for corresponding tap gesture
                            panel.listener.tapBottomRight();
                        }
                    }
                // if default layout is in use
                } else {
                    // if user's press is in bottom section of bottom toolbar
                    if (motionEvent.getY() > panel.height * 0.9){
                        // if user's press is in first button from the left
                        if (motionEvent.getX() < panel.height * 0.1) {
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomLeft();
                        // if user's press is in second button from the left
                        }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                            // invoke handler for corresponding button tap gesture
                            panel.listener.tapBottomMiddle();
                        // if user's press is in right part of bottom toolbar
                        }else if(motionEvent.getX() > panel.width * 0.8){
                            // invoke handler for corresponding tap gesture
                            panel.listener.tapBottomRight();
                        }
                    }
                }
            }
        }
        // Returns false even after a handler has run, so the fling is reported as not consumed.
        return false;
    }

    /**
     * Double taps get no handling of their own; false reports them as not consumed.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Events inside a double tap are likewise not handled.
     */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Drags produce no callbacks to the listener; only taps, presses, long presses and flings do.
     */
    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Dispatch here mirrors onLongPress and calls tap* handlers. A touch held long enough to
     * trigger show-press can reach the same handler again through onSingleTapUp or onLongPress. As
     * in onLongPress, the bottom-toolbar checks follow the top-toolbar checks without an else.
     */
    @Override
    public final void onShowPress(MotionEvent motionEvent) {
        // if sectors list is visible
        if(panel.state.dataLoaded){
            // if user's gesture is in sectors list area
            if(motionEvent.getY() < panel.cellSize * 15.2 && motionEvent.getY() > panel.cellSize * 2.8){
                // if left column was pressed
                if(motionEvent.getX() <= panel.cellSize *
                        CompassTouchHandler.zoomStep)
                    // invoke handler for left row release
                    panel.listener.selectLeftRowUp();
                else
                    // invoke handler for right row release
                    panel.listener.selectRightRowUp();
            // if user's gesture is in sectors footer and in the left column
            }
            else if(motionEvent.getY() >= panel.cellSize * 15.2
                    && motionEvent.getX() <= panel.cellSize *
                    CompassTouchHandler.zoomStep)
                // invoke handler for tap gesture in footer
                panel.listener.tapFooter();
        // if general menu is visible
        } else if (panel.state.animating) {
            // if user's press is in first menu button
            if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeTop();
            // if user's press is in second menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeMiddle();
            // if user's press is in third menu button
            } else if (motionEvent.getX() < panel.width * 8 / 32
                    && motionEvent.getY() > panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 2 * 0.66
                    && motionEvent.getY() < panel.cellSize * 3.0F +
                    panel.width * 3 / 16 * 3 * 0.66) {
                // invoke handler for corresponding button tap gesture
                panel.listener.tapModeBottom();
            // if user's press is in the left part of general menu area
            } else if (motionEvent.getX() <= panel.cellSize * CompassTouchHandler.zoomStep) {
                // invoke handler for the remaining menu area tap gesture
                panel.listener.tapModeOther();
            }
        // if required visualisation screen is visible
        } else {
            // if user's press is in top toolbar section
            if (motionEvent.getY() < 2 * panel.margin +
                    panel.buttonSize) {
                // if user's press is in general menu button while toolbar is hidden
                if (motionEvent.getX() < panel.buttonSize && !panel.state.tracking){
                    // invoke handler for general menu button tap gesture
                    panel.listener.tapMenuButton();
                // if toolbar is visible and not locked
                } else if (panel.state.tracking && !panel.state.ready){
                    // if user's press is in fourth button
                    if (motionEvent.getX() >= panel.offsetX + 4 * panel.margin + panel.buttonSize * 3
                            && motionEvent.getX() < panel.offsetX + 4 * panel.margin + panel.buttonSize * 4)
                        // invoke handler for fourth button tap gesture
                        panel.listener.tapToolbar4();
                    // if user's press is in third button
                    else if (motionEvent.getX() >= panel.offsetX + 3 * panel.margin + panel.buttonSize * 2
                            && motionEvent.getX() < panel.offsetX + 3 * panel.margin + panel.buttonSize * 3)
                        // invoke handler for third button tap gesture
                        panel.listener.tapToolbar3();
                    // if user's press is in fifth button
                    else if (motionEvent.getX() >= panel.offsetX + 5 * panel.margin + panel.buttonSize * 4
                            && motionEvent.getX() < panel.offsetX + 5 * panel.margin + panel.buttonSize * 5)
                        // invoke handler for fifth button tap gesture
                        panel.listener.tapToolbar5();
                    // if user's press is in second button
                    else if (motionEvent.getX() >= panel.offsetX + 2 * panel.margin + panel.buttonSize
                            && motionEvent.getX() < panel.offsetX + 2 * panel.margin + panel.buttonSize * 2)
                        // invoke handler for second button tap gesture
                        panel.listener.tapToolbar2();
                    // if user's press is in first button
                    else if (motionEvent.getX() >= panel.offsetX + panel.margin
                            && motionEvent.getX() < panel.offsetX + panel.margin + panel.buttonSize)
                        // invoke handler for first button tap gesture
                        panel.listener.tapToolbar1();
                    // if user's press is in sixth button
                    else if (motionEvent.getX() >= panel.offsetX + 6 * panel.margin + panel.buttonSize * 5
                            && motionEvent.getX() < panel.offsetX + 6 * panel.margin + panel.buttonSize * 6)
                        // invoke handler for sixth button tap gesture
                        panel.listener.tapToolbar6();
                }
            }
            // if compact or extended layout is in use
            if (panel.state.showGrid || panel.state.showStars) {
                // if user's press is in bottom toolbar section
                if (motionEvent.getY() > panel.height * 0.8
                        && motionEvent.getY() < panel.height * 0.9){
                    // if user's press is in first bottom toolbar button
                    if (motionEvent.getX() < panel.height * 0.1)
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomLeft();
                    // if user's press is in second bottom toolbar button
                    else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1)
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomMiddle();
                    // if user's press is in right part of bottom toolbar
                    else if (motionEvent.getX() > panel.width * 0.8) {
                        // invoke handler for corresponding tap gesture
                        panel.listener.tapBottomRight();
                    }
                }
            // if default layout is in use
            } else {
                // if user's press is in bottom section of bottom toolbar
                if (motionEvent.getY() > panel.height * 0.9){
                    // if user's press is in first button from the left
                    if (motionEvent.getX() < panel.height * 0.1) {
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomLeft();
                    // if user's press is in second button from the left
                    }else if (motionEvent.getX() < panel.height * 0.2 && motionEvent.getX() >= panel.height * 0.1){
                        // invoke handler for corresponding button tap gesture
                        panel.listener.tapBottomMiddle();
                    // if user's press is in right part of bottom toolbar
                    }else if(motionEvent.getX() > panel.width * 0.8){
                        // invoke handler for corresponding tap gesture
                        panel.listener.tapBottomRight();
                    }
                }
            }
        }
    }
}
