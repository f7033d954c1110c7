/*
 * Checks FileSystem's path and space rules on a Robolectric device with SD mounted, little free
 * space on the phone and much on the SD card.
 */
package com.fendabex.frame.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.fendabex.frame.Confige;
import com.fendabex.frame.exception.NotHaveMemoryException;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {

	@Test
	public void findsAndMakesReadWritePaths() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		// Arguments are block count, free blocks and available blocks. At ShadowStatFs's 4096-byte
		// blocks, the phone has about 40 KB and the SD card about 4 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
		ShadowStatFs.registerStats(sd, 1000, 1000, 1000);
		// Names the folder under the SD root, hence shop/pics below.
		Confige.SDRootDir = "shop";

		String read = FileSystem.getRederPath(FileSystem.FileLocal.Phone, "pics", c);
		// Read paths end with a separator, and the directory is created.
		assertEquals(new File(c.getFilesDir(), "pics").getPath() + File.separator, read);
		assertTrue(new File(read).isDirectory());
		// more than the phone has left: goes to the SD card
		String write = FileSystem.getWritePath(FileSystem.FileLocal.Auto, "pics", 100, c);
		assertEquals(new File(sd, "shop/pics").getPath() + File.separator, write);
		assertTrue(new File(write).isDirectory());

		// Lookup by relative name covers both places and gives null until a file exists.
		assertNull(FileSystem.findExistFile(c, "pics/a.png"));
		new File(write, "a.png").createNewFile();
		assertEquals(new File(write, "a.png"), FileSystem.findExistFile(c, "pics/a.png"));
		new File(read, "a.png").createNewFile();
		// Once both places hold the file, the phone copy is returned.
		assertEquals(new File(read, "a.png"), FileSystem.findExistFile(c, "pics/a.png"));

		// The test expects 100 to fit on the SD card but not on the phone, and 5000 to fit
		// nowhere.
		assertTrue(FileSystem.checkAvailableMemorySize(write, 100));
		assertFalse(FileSystem.checkAvailableMemorySize(write, 5000));
		try {
			// A fixed Sdcard target without room throws instead of falling back to the phone.
			FileSystem.getWritePath(FileSystem.FileLocal.Sdcard, "pics", 5000, c);
			throw new AssertionError("no NotHaveMemoryException");
		} catch (NotHaveMemoryException expected) {
		}
	}
}
