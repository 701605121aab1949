/*
 * Reacts to the object-type spinner. When the picked type differs from currentType and the editor
 * is not creating a new object, it swaps objPickerSpinner to that type's adapter, presets and
 * locks objPropSpinner and distUnitSpinner, and sets isEditable. It then stores the new type in
 * currentType and applies a second preset that depends on whether the type is star, galaxy or any
 * other type. The numeric positions given to objPropSpinner and distUnitSpinner must match the
 * item order of those spinners' adapters.
 */
package mobile.PlanetFinderPlus.com.Configurations;

import android.view.View;
import android.widget.AdapterView;

import mobile.PlanetFinderPlus.com.Utilities.CelestialType;

final class ObjectTypeSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final MySkyCelestial celestial;

    private ObjectTypeSelectionListener(MySkyCelestial celestial) {
        this.celestial = celestial;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long l) {
        String selectedValue;

        selectedValue = (String) adapterview.getItemAtPosition(position);
        // Runs on every selection, even when the same type is picked again. A previous empty-list
        // state is dropped and editing is locked until a branch below sets isEditable back to
        // true.
        if (celestial.isDuplicate) {
            celestial.isDuplicate = false;
            celestial.isEditable = false;
        }
        // Picking the current type again skips every adapter and spinner change; only the image
        // update at the end can still run.
        if (!selectedValue.equals(celestial.currentType)) {
            if (!celestial.creatingNew) {
                if (selectedValue.equals(CelestialType.PLANET.toString())) {
                    // The four solar-system types all select position 0 in both spinners and make
                    // the fields read-only.
                    celestial.objPickerSpinner.setAdapter(celestial.planetAdapter);
                    celestial.objPropSpinner.setSelection(0);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(0);
                    celestial.distUnitSpinner.setEnabled(false);
                    celestial.isEditable = false;
                } else if (selectedValue.equals(CelestialType.HOMESTAR.toString())) {
                    celestial.objPickerSpinner.setAdapter(celestial.sunAdapter);
                    celestial.objPropSpinner.setSelection(0);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(0);
                    celestial.distUnitSpinner.setEnabled(false);
                    celestial.isEditable = false;
                } else if (selectedValue.equals(CelestialType.SATELLITE.toString())) {
                    celestial.objPickerSpinner.setAdapter(celestial.moonAdapter);
                    celestial.objPropSpinner.setSelection(0);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(0);
                    celestial.distUnitSpinner.setEnabled(false);
                    celestial.isEditable = false;
                } else if (selectedValue.equals(CelestialType.DWARFPLANET.toString())) {
                    celestial.objPickerSpinner.setAdapter(celestial.plutoAdapter);
                    celestial.objPropSpinner.setSelection(0);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(0);
                    celestial.distUnitSpinner.setEnabled(false);
                    celestial.isEditable = false;
                } else if (selectedValue.equals(CelestialType.STAR.toString())) {
                    // Star and galaxy leave isEditable as it stands here;
                    // CategorySelectionListener sets it per record when an entry is picked.
                    celestial.objPickerSpinner.setAdapter(celestial.starAdapter);
                    celestial.objPropSpinner.setSelection(1);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(1);
                    celestial.distUnitSpinner.setEnabled(false);
                } else if (selectedValue.equals(CelestialType.GALAXY.toString())) {
                    celestial.objPickerSpinner.setAdapter(celestial.galaxyAdapter);
                    celestial.objPropSpinner.setSelection(2);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.distUnitSpinner.setSelection(2);
                    celestial.distUnitSpinner.setEnabled(false);
                } else if (selectedValue.equals(CelestialType.EXOPLANET.toString())) {
                    // Exoplanet, cluster, nebula and other all select property position 3 and make
                    // the fields editable.
                    celestial.objPropSpinner.setSelection(3);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.isEditable = true;
                    // This guard keeps the [0] lookup below from running on an empty array.
                    if (celestial.exoplanetData.length > 0) {
                        celestial.objPickerSpinner.setAdapter(celestial.exoplanetAdapter);
                        // Field 6 of the first record is passed to unitIndex, and the result
                        // becomes the distance unit selection.
                        int unitIndex = MySkyCelestial.unitIndex(
                                celestial.exoplanetData[0].split(";")[6]);
                        celestial.distUnitSpinner.setSelection(unitIndex);
                    } else {
                        // With no records, the picker gets a null adapter and the fields are
                        // cleared. Setting isDuplicate to true makes the image update at the end
                        // run.
                        celestial.isDuplicate = true;
                        celestial.objPickerSpinner.setAdapter(null);
                        celestial.distUnitSpinner.setSelection(1);
                        celestial.clearFields();
                    }
                } else if (selectedValue.equals(CelestialType.STARCLUSTER.toString())) {
                    celestial.objPropSpinner.setSelection(3);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.isEditable = true;
                    if (celestial.clusterData.length > 0) {
                        celestial.objPickerSpinner.setAdapter(celestial.clusterAdapter);
                        int unitIndex = MySkyCelestial.unitIndex(
                                celestial.clusterData[0].split(";")[6]);
                        celestial.distUnitSpinner.setSelection(unitIndex);
                    } else {
                        celestial.isDuplicate = true;
                        celestial.objPickerSpinner.setAdapter(null);
                        celestial.distUnitSpinner.setSelection(1);
                        celestial.clearFields();
                    }
                } else if (selectedValue.equals(CelestialType.NEBULA.toString())) {
                    celestial.objPropSpinner.setSelection(3);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.isEditable = true;
                    if (celestial.nebulaData.length > 0) {
                        celestial.objPickerSpinner.setAdapter(celestial.nebulaAdapter);
                        int unitIndex = MySkyCelestial.unitIndex(
                                celestial.nebulaData[0].split(";")[6]);
                        celestial.distUnitSpinner.setSelection(unitIndex);
                    } else {
                        celestial.isDuplicate = true;
                        celestial.objPickerSpinner.setAdapter(null);
                        celestial.distUnitSpinner.setSelection(1);
                        celestial.clearFields();
                    }
                } else if (selectedValue.equals(CelestialType.OTHER.toString())) {
                    celestial.objPropSpinner.setSelection(3);
                    celestial.objPropSpinner.setEnabled(false);
                    celestial.isEditable = true;
                    if (celestial.otherData.length > 0) {
                        celestial.objPickerSpinner.setAdapter(celestial.otherAdapter);
                        int unitIndex = MySkyCelestial.unitIndex(
                                celestial.otherData[0].split(";")[6]);
                        celestial.distUnitSpinner.setSelection(unitIndex);
                    } else {
                        celestial.isDuplicate = true;
                        celestial.objPickerSpinner.setAdapter(null);
                        // When the other list is empty, unit position 2 is chosen, whereas the
                        // empty exoplanet, cluster and nebula branches choose 1.
                        celestial.distUnitSpinner.setSelection(2);
                        celestial.clearFields();
                    }
                }
            }
            // CategorySelectionListener branches on currentType, so from here on it reads the data
            // array of the newly picked type.
            celestial.currentType = selectedValue;
            // Runs whether or not creatingNew is set, and re-applies the star property position
            // set above.
            if (selectedValue.equals(CelestialType.STAR.toString())) {
                celestial.objPropSpinner.setSelection(1);
                celestial.objPropSpinner.setEnabled(false);
                celestial.propertyField.setEnabled(true);
                // The empty if-body means the reset happens only when creating a new object with
                // an empty propertyField. For example, a new star with no property text gets unit
                // position 1 and an empty field.
                if (!celestial.creatingNew || celestial.propertyField.length() != 0) {
                } else {
                    celestial.distUnitSpinner.setSelection(1);
                    celestial.propertyField.setText("");
                }
            } else if (selectedValue.equals(CelestialType.GALAXY.toString())) {
                // Same handling as star, with positions 2 for both the property and the unit.
                celestial.objPropSpinner.setSelection(2);
                celestial.objPropSpinner.setEnabled(false);
                celestial.propertyField.setEnabled(true);
                if (!celestial.creatingNew || celestial.propertyField.length() != 0) {
                } else {
                    celestial.distUnitSpinner.setSelection(2);
                    celestial.propertyField.setText("");
                }
            } else {
                // Covers every type except star and galaxy, including the solar-system ones. For
                // example, a planet picked while editing an existing object goes to property
                // position 0 in the branch above and then to 3 here.
                celestial.objPropSpinner.setSelection(3);
                celestial.objPropSpinner.setEnabled(false);
                // For a new object, unit position 1 is selected and propertyField is emptied
                // without checking its length, unlike the star and galaxy cases.
                if (!celestial.creatingNew) {
                } else {
                    celestial.distUnitSpinner.setSelection(1);
                    celestial.propertyField.setText("");
                }
            }
        }
        // For existing objects the image is refreshed only when an empty list was hit; otherwise
        // the picker's own listener refreshes it.
        if (celestial.creatingNew || celestial.isDuplicate) {
            MySkyCelestial.updateCelestialImage(celestial);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    ObjectTypeSelectionListener(MySkyCelestial celestial, byte byte0) {
        this(celestial);
    }
}
