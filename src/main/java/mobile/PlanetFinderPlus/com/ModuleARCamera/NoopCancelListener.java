/*
 * Cancel listener that does nothing, for dialogs whose cancellation needs no action; it only holds
 * the renderer.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnCancelListener {
    final ARRenderer renderer;

    NoopCancelListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
