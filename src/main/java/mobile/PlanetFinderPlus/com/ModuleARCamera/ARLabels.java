package mobile.PlanetFinderPlus.com.ModuleARCamera;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.constellation.LineRenderer;

/**
 * Which kinds of sky object the AR view shows, from the displayed categories, and the labels the
 * HUD shows for them.
 */
final class ARLabels {
    final ARRenderer renderer;
    boolean planetsShown = true;
    boolean starsShown = true;
    boolean galaxiesShown = true;

    ARLabels(ARRenderer arRenderer) {
        this.renderer = arRenderer;
    }

    /**
     * displayedCategories is the comma-separated list of category names. While a target is
     * followed every kind is shown, so the target stays in view.
     */
    void refreshLabels(String displayedCategories, Calendar date, boolean following) {
        List<String> shown = Arrays.asList(displayedCategories.split(","));
        planetsShown = following || shown.contains(CelestialCategory.PLANETS.toString())
                || shown.contains(CelestialCategory.MYSKY.toString());
        starsShown = following || shown.contains(CelestialCategory.BR_STARS.toString())
                || shown.contains(CelestialCategory.CLO_STARS.toString());
        galaxiesShown = following || shown.contains(CelestialCategory.BR_GALAXIES.toString())
                || shown.contains(CelestialCategory.CLO_GALAXIES.toString());
        renderer.hud.setDate(date);
    }

    /** Clears the label under the view and the last target's title, marker and lines. */
    void clearLabels() {
        renderer.hud.regenerate();
        renderer.hud.resetGeometry();
        renderer.hud.refreshBuffers();
        renderer.planetMarkers.unmark();
        LineRenderer.clearHighlight();
        renderer.shownTarget = "";
        renderer.updateTarget();
    }
}
