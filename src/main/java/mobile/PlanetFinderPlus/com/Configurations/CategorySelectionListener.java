/*
 * Fills the celestial editor's fields when an entry is picked in the object spinner, choosing a
 * branch from celestial.currentType. For planet, home star, satellite and dwarf planet, the delete
 * button is hidden and populateFields gets "x" for all six text fields. For star and galaxy, the
 * record at the same position in starData or galaxyData is split on ';', and its last field
 * decides whether it is read in the user layout or the built-in layout. Exoplanet, cluster, nebula
 * and other records are always read in the user layout. The position must index the data array
 * that matches currentType, so each spinner adapter and its array must keep the same order.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;
import android.widget.AdapterView;

import mobile.PlanetFinderPlus.com.Utilities.CelestialType;

final class CategorySelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Editor activity whose fields, flags, buttons and data arrays this listener reads and writes.
     */
    final MySkyCelestial celestial;

    /**
     * Private; other classes reach it through the package-visible constructor that takes an extra
     * byte.
     */
    private CategorySelectionListener(MySkyCelestial celestial) {
        this.celestial = celestial;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long l) {
        // Display name of the picked entry; it is passed unchanged as the first argument of every
        // populateFields call.
        String selected = (String) adapterview.getItemAtPosition(position);

        // Runs before any branch, including when currentType matches none of them and no fields
        // are refilled.
        celestial.clearErrors();
        if (celestial.currentType.equals(CelestialType.PLANET.toString())) {
            celestial.deleteButton.setVisibility(View.GONE);
            // All four solar-system branches pass CelestialType.PLANET as the type string and keep
            // the editor's current isEditable flag.
            celestial.populateFields(selected, CelestialType.PLANET.toString(),
                    "x", "x", "x", "x", "x", "x", false, false, celestial.isEditable);
        } else if (celestial.currentType.equals(CelestialType.HOMESTAR.toString())) {
            celestial.deleteButton.setVisibility(View.GONE);
            celestial.populateFields(selected, CelestialType.PLANET.toString(),
                    "x", "x", "x", "x", "x", "x", false, false, celestial.isEditable);
        } else if (celestial.currentType.equals(CelestialType.SATELLITE.toString())) {
            celestial.deleteButton.setVisibility(View.GONE);
            celestial.populateFields(selected, CelestialType.PLANET.toString(),
                    "x", "x", "x", "x", "x", "x", false, false, celestial.isEditable);
        } else if (celestial.currentType.equals(CelestialType.DWARFPLANET.toString())) {
            celestial.deleteButton.setVisibility(View.GONE);
            celestial.populateFields(selected, CelestialType.PLANET.toString(),
                    "x", "x", "x", "x", "x", "x", false, false, celestial.isEditable);
        } else if (celestial.currentType.equals(CelestialType.STAR.toString())) {
            // records are ';'-separated; the last field tells whether the object is user-created
            String s = celestial.starData[position];
            // Boolean.parseBoolean is true only for "true" in any case, so any other last field
            // selects the built-in layout. For example, a record ending in ";12;true" is read as a
            // user record and sets savedIdOriginal to 12.
            boolean isUserObject = Boolean.parseBoolean(s.split(";")[s.split(";").length - 1]);
            // Field 1 is split on single spaces. User records take coordinate tokens 0 to 2, and
            // built-in records take tokens 3 to 5, so a built-in coordinate field needs at least
            // six tokens or indexing throws.
            String[] rawCoords = s.split(";")[1].split(" ");
            String constellation = s.split(";")[2];
            String coordsStr;
            String distance;
            String distanceUnit;
            String magnitude;
            String description;
            if (isUserObject) {
                // User layout: field 3 is distance, field 4 is unit, field 7 is magnitude, field 8
                // is description, and the second-to-last field is the saved id.
                coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
                magnitude = s.split(";")[7];
                distance = s.split(";")[3];
                distanceUnit = s.split(";")[4];
                description = s.split(";")[8];
                // Integer.parseInt throws NumberFormatException if the second-to-last field is not
                // an integer, and nothing here catches it.
                celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
                celestial.deleteButton.setVisibility(View.VISIBLE);
            } else {
                // Built-in layout: field 3 is unit, field 4 is distance, field 5 is magnitude and
                // field 6 is description. No id is read, so savedIdOriginal keeps the value from
                // an earlier selection.
                coordsStr = rawCoords[3] + " " + rawCoords[4] + " " + rawCoords[5];
                magnitude = s.split(";")[5];
                distance = s.split(";")[4];
                distanceUnit = s.split(";")[3];
                description = s.split(";")[6];
                celestial.deleteButton.setVisibility(View.GONE);
            }
            // The validators treat the fields as valid and grey them out when isEditable is false,
            // so built-in records are shown as read-only.
            celestial.isEditable = isUserObject;
            celestial.populateFields(selected, CelestialType.STAR.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, isUserObject);
        } else if (celestial.currentType.equals(CelestialType.GALAXY.toString())) {
            // Galaxy records are read the same way as star records, with the same user and
            // built-in layouts.
            String s = celestial.galaxyData[position];
            boolean isUserObject = Boolean.parseBoolean(s.split(";")[s.split(";").length - 1]);
            String[] rawCoords = s.split(";")[1].split(" ");
            String constellation = s.split(";")[2];
            String coordsStr;
            String distance;
            String distanceUnit;
            String magnitude;
            String description;
            if (isUserObject) {
                coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
                magnitude = s.split(";")[7];
                distance = s.split(";")[3];
                distanceUnit = s.split(";")[4];
                description = s.split(";")[8];
                celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
                celestial.deleteButton.setVisibility(View.VISIBLE);
            } else {
                coordsStr = rawCoords[3] + " " + rawCoords[4] + " " + rawCoords[5];
                magnitude = s.split(";")[5];
                distance = s.split(";")[4];
                distanceUnit = s.split(";")[3];
                description = s.split(";")[6];
                celestial.deleteButton.setVisibility(View.GONE);
            }
            celestial.isEditable = isUserObject;
            celestial.populateFields(selected, CelestialType.GALAXY.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, isUserObject);
        } else if (celestial.currentType.equals(CelestialType.EXOPLANET.toString())) {
            // Always read in the user layout. The last populateFields argument is the constant
            // true, and celestial.isEditable is not updated in this branch.
            String s = celestial.exoplanetData[position];
            String magnitude = s.split(";")[7];
            String distance = s.split(";")[3];
            String distanceUnit = s.split(";")[4];
            String[] rawCoords = s.split(";")[1].split(" ");
            String coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
            String constellation = s.split(";")[2];
            String description = s.split(";")[8];
            celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
            celestial.deleteButton.setVisibility(View.VISIBLE);
            celestial.populateFields(selected, CelestialType.EXOPLANET.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, true);
        } else if (celestial.currentType.equals(CelestialType.STARCLUSTER.toString())) {
            // Same field indices and handling as the exoplanet branch, read from clusterData.
            String s = celestial.clusterData[position];
            String magnitude = s.split(";")[7];
            String distance = s.split(";")[3];
            String distanceUnit = s.split(";")[4];
            String[] rawCoords = s.split(";")[1].split(" ");
            String coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
            String constellation = s.split(";")[2];
            String description = s.split(";")[8];
            celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
            celestial.deleteButton.setVisibility(View.VISIBLE);
            celestial.populateFields(selected, CelestialType.STARCLUSTER.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, true);
        } else if (celestial.currentType.equals(CelestialType.NEBULA.toString())) {
            // Same field indices and handling as the exoplanet branch, read from nebulaData.
            String s = celestial.nebulaData[position];
            String magnitude = s.split(";")[7];
            String distance = s.split(";")[3];
            String distanceUnit = s.split(";")[4];
            String[] rawCoords = s.split(";")[1].split(" ");
            String coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
            String constellation = s.split(";")[2];
            String description = s.split(";")[8];
            celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
            celestial.deleteButton.setVisibility(View.VISIBLE);
            celestial.populateFields(selected, CelestialType.NEBULA.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, true);
        } else if (celestial.currentType.equals(CelestialType.OTHER.toString())) {
            // Same field indices and handling as the exoplanet branch, read from otherData.
            String s = celestial.otherData[position];
            String magnitude = s.split(";")[7];
            String distance = s.split(";")[3];
            String distanceUnit = s.split(";")[4];
            String[] rawCoords = s.split(";")[1].split(" ");
            String coordsStr = rawCoords[0] + " " + rawCoords[1] + " " + rawCoords[2];
            String constellation = s.split(";")[2];
            String description = s.split(";")[8];
            celestial.savedIdOriginal = Integer.parseInt(s.split(";")[s.split(";").length - 2]);
            celestial.deleteButton.setVisibility(View.VISIBLE);
            celestial.populateFields(selected, CelestialType.OTHER.toString(), coordsStr,
                    constellation, magnitude, distance, distanceUnit, description, false, false, true);
        }
        // Runs after every branch, and also when currentType matched none of them.
        MySkyCelestial.updateCelestialImage(celestial);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    CategorySelectionListener(MySkyCelestial celestial, byte byte0) {
        this(celestial);
    }
}
