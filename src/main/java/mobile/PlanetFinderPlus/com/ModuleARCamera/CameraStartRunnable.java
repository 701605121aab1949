package mobile.PlanetFinderPlus.com.ModuleARCamera;

/**
 * Opens the camera on the GL thread, where its texture lives.
 */
final class CameraStartRunnable implements Runnable {
    final ARRenderer renderer;

    CameraStartRunnable(ARRenderer arRenderer) {
        this.renderer = arRenderer;
    }

    @Override
    public final void run() {
        this.renderer.startCamera();
    }
}
