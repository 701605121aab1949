/*
 * Replaces the search field's suggestion list when an item is selected. Positions 0 to 4 pick the
 * renderer's general search names, sky object names, star names, galaxy names and constellation
 * names. A new ArrayAdapter is built on each selection, stored in renderer.searchAdapter and
 * attached to renderer.searchView.
 */
package mobile.PlanetFinderPlus.com.ModuleARCamera;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

final class ListSelectionListener implements AdapterView.OnItemSelectedListener {
    final ARRenderer renderer;

    ListSelectionListener(ARRenderer arRenderer){
        this.renderer = arRenderer;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos,
                                     long id) {
        switch (pos) {
            case 0:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.searchNames);
                break;
            case 1:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.skyObjectNames);
                break;
            case 2:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.starNames);
                break;
            case 3:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.galaxyNames);
                break;
            case 4:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.constellationNames);
                break;
            // Any other position reuses the general search names, so the field always receives a
            // list.
            default:
                renderer.searchAdapter = new ArrayAdapter<String>(
                        renderer.context,
                        android.R.layout.simple_dropdown_item_1line,
                        ARRenderer.searchNames);
        }
        // Attaching the adapter makes the new list take effect at once, and the renderer's own
        // reference stays on the list in use.
        renderer.searchView.setAdapter(renderer.searchAdapter);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        /* no need to handle this */
    }

}
