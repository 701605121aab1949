/*
 * Runnable that runs the renderer's screenshotSaver, reading that field when run() is called.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

final class ReleaseRunnable implements Runnable {
    final ARRenderer renderer;

    ReleaseRunnable(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void run() {
        this.renderer.screenshotSaver.run();
    }
}
