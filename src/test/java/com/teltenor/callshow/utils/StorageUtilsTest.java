/*
 * Checks, under Robolectric, two steps of handling a download. StorageUtils.unzip unpacks an
 * archive into a folder named after it and then deletes the archive. FileUtils.getItemFile maps an
 * item's download URL to a local path. FileUtils.applyItem records that path, and the test reads
 * the record back through CallShowDao.getSetInfo(). The first test builds its own zip in a temp
 * folder. The second test never creates the files it applies.
 */
package com.teltenor.callshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.database.CallShowDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unpacking a download and the path a downloaded file is set as the show under. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

	@Test
	public void unzipUnpacksIntoTheFolderOfItsNameAndRemovesTheZip() throws Exception {
		// The zip is named v1.zip in a fresh temp folder, so the unpacked entries are expected in
		// a folder v1 beside it.
		File zip = new File(Files.createTempDirectory("dl").toFile(), "v1.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("CSVideo.mp4"));
		out.write("video".getBytes());
		// Closing finishes the archive before unzip reads it.
		out.close();

		StorageUtils.unzip(zip.getPath());
		assertFalse(zip.exists());
		// The folder name is the zip's name without .zip, so the single entry lands at
		// <temp>/v1/CSVideo.mp4.
		File video = new File(zip.getParent(), "v1/CSVideo.mp4");
		assertEquals("video", new String(Files.readAllBytes(video.toPath())));

		try {
			// A file that is not a zip must throw IOException and stay in place, so the archive is
			// deleted only after a successful unpack.
			StorageUtils.unzip(video.getPath());
			fail();
		} catch (IOException expected) {
			assertTrue(video.exists());
		}
	}

	@Test
	public void applyItemSetsPlainFilesAsTheyAreAndPngZipsByTheirBackground() throws Exception {
		// The dao uses the same Robolectric application that applyItem is given, so getSetInfo()
		// sees what applyItem stored.
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		Item item = new Item();
		item.downloadUrl = "http://content.example/media/pic/p1.jpg";
		File picture = FileUtils.getItemFile(item);
		// A plain URL maps to downloadDir plus its last path segment, here p1.jpg.
		assertEquals(StorageConfig.downloadDir + "p1.jpg", picture.getPath());
		FileUtils.applyItem(RuntimeEnvironment.getApplication(), picture, item);
		Map set = dao.getSetInfo();
		assertEquals(picture.getPath(), set.get("ResFile"));
		assertEquals(item.downloadUrl, set.get("ResUrl"));
		// Type 2 and file_is_no_zip_flag 0 are the values applyItem stores for this .jpg item.
		assertEquals(2, set.get("Type"));
		assertEquals(0, set.get("file_is_no_zip_flag"));

		// A URL ending in png.zip maps to the folder png, the name without .zip. The recorded file
		// is CSBg.png inside that folder, not the zip itself.
		item.downloadUrl = "http://content.example/media/pic/png.zip";
		FileUtils.applyItem(RuntimeEnvironment.getApplication(), FileUtils.getItemFile(item), item);
		assertEquals(StorageConfig.downloadDir + "png" + File.separator + "CSBg.png",
				dao.getSetInfo().get("ResFile"));
	}
}
