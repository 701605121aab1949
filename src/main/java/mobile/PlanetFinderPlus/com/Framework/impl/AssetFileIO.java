/*
 * Opens read-only streams for files bundled in the app's assets, all looked up under the
 * PlanetsMoons3Dassets folder, behind the FileOpener interface that GLGame exposes through
 * getFileIO.
 */
package mobile.PlanetFinderPlus.com.Framework.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import mobile.PlanetFinderPlus.com.Framework.FileOpener;

public final class AssetFileIO implements FileOpener {
	AssetManager assets;
	String externalPath;

	public AssetFileIO(AssetManager assets) {
		this.assets = assets;
		
		// obtain the path for the external storage
		externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PlanetsMoons3Dassets" 
				+ File.separator;
	}

	@Override
	public final InputStream openFile(String fileName) throws IOException {
		// The name is relative to that folder, so "earth.png" opens
		// PlanetsMoons3Dassets/earth.png; a file that is not there makes AssetManager.open throw
		// IOException.
		return assets.open("PlanetsMoons3Dassets/" + fileName);
	}
}
