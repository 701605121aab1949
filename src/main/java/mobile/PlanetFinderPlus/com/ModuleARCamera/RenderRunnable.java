/*
 * Runnable that runs the renderer's skyEngine, reading that field when run() is called.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

final class RenderRunnable implements Runnable {
    final ARRenderer renderer;

    RenderRunnable(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void run() {
        this.renderer.skyEngine.run();
    }
}
