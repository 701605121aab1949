/*
 * Checks the screenshot picker against JPEG files written into a PlanetFinderPlus folder under the
 * public Pictures directory. Each test writes its files before opening the activity. A selection
 * is then passed straight to the gallery's item-selected listener, and the share and delete
 * buttons act on the file at that position. The last test checks ImageFileFilter on its own.
 */
package mobile.PlanetFinderPlus.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobile.PlanetFinderPlus.com.R;

@RunWith(RobolectricTestRunner.class)
public class ShimgPickerActivityTest {

	private File folder;

	@Before
	public void makeFolder() {
		folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PlanetFinderPlus");
		// mkdirs also creates missing parent folders; it runs before each test so that jpeg has a
		// folder to write into.
		folder.mkdirs();
	}

	private void jpeg(String name) throws IOException {
		// A small blank image is enough to give a real JPEG file to list, share and delete.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
	}

	// Robolectric's legacy graphics can't decode a file image on SDK 35, so the activity is not
	// laid out and a selection is handed to the gallery's listener as Gallery would.
	private ShimgPickerActivity open() {
		// Runs create, start and resume but not the visible step that setup() adds, so no layout
		// pass runs.
		return Robolectric.buildActivity(ShimgPickerActivity.class).create().start().resume().get();
	}

	private static void select(ShimgPickerActivity activity, int position) {
		Gallery gallery = activity.findViewById(R.id.shImgGallery);
		// The listener gets the position again as the id and a null view, so the selection cannot
		// depend on the item view.
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, position, position);
	}

	/**
	 * Two names start with the ar3d and dup prefixes the filter takes, and holiday.jpg has
	 * neither.
	 */
	private void withScreenshots() throws IOException {
		jpeg("ar3d_20260101_1200.jpg");
		jpeg("dup_20260102_1300.jpg");
		jpeg("holiday.jpg");
	}

	@Test
	public void galleryShowsTheAcceptedScreenshots() throws IOException {
		withScreenshots();
		Gallery gallery = open().findViewById(R.id.shImgGallery);
		// Only the two prefixed screenshots are listed; holiday.jpg is filtered out.
		assertEquals(2, gallery.getAdapter().getCount());
	}

	@Test
	public void shareSendsTheSelectedFile() throws IOException {
		withScreenshots();
		ShimgPickerActivity activity = open();
		select(activity, 1);

		activity.findViewById(R.id.shImgPickerBtn).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The activity's files array follows the gallery's positions, so files[1] is the file
		// selected at position 1 and the one sent.
		assertEquals(Uri.fromFile(activity.files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesTheSelectedFile() throws IOException {
		withScreenshots();
		ShimgPickerActivity activity = open();
		select(activity, 0);
		File selected = activity.files[0];

		activity.findViewById(R.id.shImgDeleteBtn).performClick();

		// Only the selected file leaves the disk; holiday.jpg was never listed and stays.
		assertFalse(selected.exists());
		assertTrue(new File(folder, "holiday.jpg").exists());
		assertEquals("Picture deleted.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareAndDeleteWithoutSelectionSayWhy() throws IOException {
		// Only an unlisted file exists, so nothing can be selected and both buttons must refuse
		// with a message.
		jpeg("holiday.jpg");
		ShimgPickerActivity activity = open();

		activity.findViewById(R.id.shImgPickerBtn).performClick();
		// No chooser is started when nothing is selected.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("Please select an image to share. If there's nothing to select please take a picture.",
				ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.shImgDeleteBtn).performClick();
		assertTrue(new File(folder, "holiday.jpg").exists());
		assertEquals("There's no select image to delete.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void filterTakesDupAndAr3dAtEitherEndOfTheName() throws IOException {
		// The filter takes names that start or end with dup or ar3d in either case, and it takes
		// folders too; ar3d in the middle of a name is refused.
		ImageFileFilter filter = new ImageFileFilter();
		assertTrue(filter.accept(new File(folder, "DUP_1.jpg")));
		assertTrue(filter.accept(new File(folder, "scene.ar3d")));
		assertTrue(filter.accept(folder));
		assertFalse(filter.accept(new File(folder, "my_ar3d_shot.jpg")));
		assertFalse(filter.accept(new File(folder, "holiday.jpg")));
	}
}
