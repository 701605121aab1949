package mobile.PlanetFinderPlus.com.Utilities;

import java.io.File;
import java.io.FileFilter;

final class ImageFileFilter implements FileFilter {
	ImageFileFilter() {
		this.extensions = new String[] { "dup", "ar3d" };
	}
	
	/**
	 * The byte argument is ignored. It only reaches the no-argument constructor.
	 */
	ImageFileFilter(byte unused){
		this();
	}


	/**
	 * Files match if the lower-cased name starts or ends with "dup" or "ar3d", e.g. "scene.AR3D"
	 * or "dup_01.png".
	 */
	public final boolean accept(File file) {
		//directories are always accepted
		if (file.isDirectory()) {
			return true;
		}
		String fileName = file.getName().toLowerCase();
		for (String extension : this.extensions) {
			if(fileName.endsWith(extension) || fileName.startsWith(extension))
			{
				return true;
			}
		}
		return false;
	}
	
	private String[] extensions;

}
