/*
 * Loads sky data for one celestial category into string arrays, choosing the SkyDataReader call by
 * category and keeping rows 1 to 3 of its result. When advanced is set, rows 1 to 3 of the
 * reader's star data fill three more arrays. The getters hand back copies of these arrays, so load
 * must run before them, and the last three need an advanced load.
 */
package mobile.PlanetFinderPlus.com.Framework.data;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Calendar;

import mobile.PlanetFinderPlus.com.Configurations.CelestialCategory;
import mobile.PlanetFinderPlus.com.Configurations.PlayerSettings;

public final class EphemerisLoader {

	/**
	 * Kept so each load can build a new reader over the same assets.
	 */
	private AssetManager assets;
	private SkyDataReader generator;
	private String[] mainValues;
	private String[] secondValues;
	private String[] thirdValues;
	private String[] fourthValues;
	private String[] fifthValues;
	private String[] sixthValues;

	@SuppressWarnings("unused")
	private String tag = "EphemeridesDataLoader";

	public EphemerisLoader(AssetManager assets) {
		this.assets = assets;
	}

	public final void load(
			Calendar date, boolean north, boolean advanced, CelestialCategory type,
			ArrayList mySkyArray, boolean isMySkyObjectsOnly
	) {
		// A fresh reader is made on every load, so no reader state carries over between calls.
		generator = new SkyDataReader(assets);
		String[][] values;
		switch (type) {
		case PLANETS:
			values = (String[][]) generator.getPlanetData(
					date, north).clone();
			break;
		case CLO_STARS:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.closestStarsKey(),
					PlayerSettings.closest10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		case BR_STARS:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.brightestStarsKey(),
					PlayerSettings.brightest10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		// Both galaxy categories share galaxiesKey and differ only in the file name they read.
		case BR_GALAXIES:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.galaxiesKey(),
					PlayerSettings.brightestGalaxies10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		case CLO_GALAXIES:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.galaxiesKey(),
					PlayerSettings.closestGalaxies10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		// This and the next three categories pass getIntervalFor() as the key, each with its own
		// file.
		case CLO_GALGROUPS:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.getIntervalFor(),
					PlayerSettings.galaxyGroups10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		case CLO_SUPCLUSTERS:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.getIntervalFor(),
					PlayerSettings.superclusters10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		case MILKYWAY:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.getIntervalFor(),
					PlayerSettings.milkyWay10FileName(), isMySkyObjectsOnly
					).clone();
			break;
		case UNI_EDGE:
			values = (String[][]) generator.getStarCatalogData(
					date, north, PlayerSettings.getIntervalFor(),
					PlayerSettings.mostDistantCelestial10FileName(),
					isMySkyObjectsOnly
					).clone();
			break;
		case MYSKY:
			values = (String[][]) generator.getMySkyData(date, north, mySkyArray).clone();
			break;
		// Any category not listed here reads planet data, the same as PLANETS.
		default:
			values = (String[][]) generator.getPlanetData(date, north).clone();
			break;
		}
		// Without advanced, the fourth to sixth arrays keep whatever an earlier advanced load
		// left, or stay null.
		if (advanced) {
			String[][] temp = (String[][]) generator.getStarData(
					date, north, isMySkyObjectsOnly).clone();
			fourthValues = (String[]) temp[1].clone();
			fifthValues = (String[]) temp[2].clone();
			sixthValues = (String[]) temp[3].clone();
		}
		// Row 0 of the result is not kept; the reader must return at least four rows or the
		// indexing throws.
		mainValues = (String[]) values[1].clone();
		secondValues = (String[]) values[2].clone();
		thirdValues = (String[]) values[3].clone();
	}

	/**
	 * Returns a copy so callers cannot change the stored array; throws if load has not yet run.
	 */
	public final String[] getMainValues() {
		return (String[]) mainValues.clone();
	}

	public final String[] getSecondValues() {
		return (String[]) secondValues.clone();
	}

	public final String[] getThirdValues() {
		return (String[]) thirdValues.clone();
	}

	public final String[] getFourthValues() {
		return (String[]) fourthValues.clone();
	}

	public final String[] getFifthValues() {
		return (String[]) fifthValues.clone();
	}

	public final String[] getSixthValues() {
		return (String[]) sixthValues.clone();
	}

}
