/*
 * Tests the downloaded-shows screen under Robolectric by seeding rows through CallShowDao,
 * building DownloadedManagerActivity and clicking buttons inside the grid's cells. Each test then
 * checks the DAO's set-show record, the files on disk and the adapter count. Rows must be saved
 * before the activity is built, because the grid is read right after setup. The click helper idles
 * the main looper around every click, so cells are laid out and the work a click posts has run
 * before any assertion.
 */
package com.teltenor.callshow.downloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.database.CallShowDao;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The downloaded manager lists the downloaded shows, sets one and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedManagerTest {

	/**
	 * Idling first lays out pending cells so getChildAt does not return null, and idling after
	 * runs what the click posted; position is a child index, which equals the adapter position
	 * only while the grid shows its first row.
	 */
	private static void click(GridView grid, int position, int button) {
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(position).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsSetsAndDeletesDownloadedShows() throws Exception {
		StubServer server = StubServer.start(0);
		server.useAsProxy();
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		String zipUrl = "http://content.example/media/pic/p9.zip";
		String picUrl = "http://content.example/media/pic/p1.jpg";
		// As the downloads left them: the zip unpacked into its folder, the picture as it came.
		File background = new File(StorageConfig.downloadDir + "p9/CSBg.jpg");
		File picture = new File(StorageConfig.downloadDir + "p1.jpg");
		// The p9 folder must exist before CSBg.jpg can be created inside it, as createNewFile does
		// not make parent folders.
		background.getParentFile().mkdirs();
		background.createNewFile();
		picture.createNewFile();
		dao.saveDownloadedResource("Purple", "http://content.example/media/icon/p9.png", zipUrl,
				60, 520, 300, 520, 0, 80, 0, 1);
		dao.saveDownloadedResource("Red", "http://content.example/media/icon/p1.png", picUrl,
				60, 520, 300, 520, 0, 80, 0, 1);
		dao.saveDownloadedResource("Mine", "3", "/photos/a.jpg", 0, 0, 0, 0, 0, 0, 0, 1);

		DownloadedManagerActivity activity = Robolectric.buildActivity(DownloadedManagerActivity.class)
				.setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		shadowOf(Looper.getMainLooper()).idle();
		// All three rows are listed and Red is at index 1, so the grid keeps the order the rows
		// were saved in.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Red", ((TextView) grid.getChildAt(1).findViewById(R.id.item_title)).getText());

		// Setting the zip row records the unpacked CSBg.jpg inside its folder rather than the zip
		// URL, stores Type 2, and relabels that cell's button as set.
		click(grid, 0, R.id.item_set_button);
		Map set = dao.getSetInfo();
		assertEquals(background.getPath(), set.get("ResFile"));
		assertEquals(2, set.get("Type"));
		assertEquals(activity.getString(R.string.item_button_seted_title),
				((TextView) grid.getChildAt(0).findViewById(R.id.item_set_button)).getText());

		// Only one set record exists, so setting the local file replaces the zip show's record.
		click(grid, 2, R.id.item_set_button);
		set = dao.getSetInfo();
		assertEquals("/photos/a.jpg", set.get("ResFile"));
		assertEquals(3, set.get("Type"));

		// The delete button puts the grid into delete mode, which shows each cell's delete button.
		activity.findViewById(R.id.del_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.item_del_button).getVisibility());
		// Deleting Red removes its row (3 to 2), its DAO record and its file on disk, while
		// Purple's record stays.
		click(grid, 1, R.id.item_del_button);
		assertEquals(2, grid.getAdapter().getCount());
		assertFalse(dao.hasResFile(picUrl));
		assertFalse(picture.exists());
		assertTrue(dao.hasResFile(zipUrl));
		server.stop();
	}

	@Test
	public void deletingAnotherDownloadKeepsTheSetShow() {
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		dao.saveDownloadedResource("Mine", "3", "/photos/a.jpg", 0, 0, 0, 0, 0, 0, 0, 1);
		dao.saveDownloadedResource("Other", "4", "/photos/b.jpg", 0, 0, 0, 0, 0, 0, 0, 1);
		// Robolectric.setupActivity gives the same started and resumed activity that
		// buildActivity().setup().get() gives in the first test.
		DownloadedManagerActivity activity = Robolectric.setupActivity(DownloadedManagerActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		click(grid, 0, R.id.item_set_button);
		activity.findViewById(R.id.del_button).performClick();

		// Cell 1 is "Other", so the set record for "Mine" must survive; deleting cell 0 then
		// removes the set show itself and getSetInfo returns null.
		click(grid, 1, R.id.item_del_button);
		assertEquals("/photos/a.jpg", dao.getSetInfo().get("ResFile"));
		click(grid, 0, R.id.item_del_button);
		assertNull(dao.getSetInfo());
	}

	@Test
	public void scrolledCellsShowOnlyTheSetShowAsSet() {
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		dao.saveDownloadedResource("Mine", "3", "/photos/a.jpg", 0, 0, 0, 0, 0, 0, 0, 1);
		// Thirty extra rows make the grid taller than the screen, so scrolling reuses cell views
		// that first showed row 0.
		for (int i = 0; i < 30; i++) {
			dao.saveDownloadedResource("Other " + i, "4", "/photos/b" + i + ".jpg", 0, 0, 0, 0, 0, 0, 0, 1);
		}
		DownloadedManagerActivity activity = Robolectric.setupActivity(DownloadedManagerActivity.class);
		GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		click(grid, 0, R.id.item_set_button);
		// The loop scrolls 100 pixels at a time, at most 20 times, until row 6 or later is the
		// first visible one, so row 0 has left the screen.
		for (int i = 0; i < 20 && grid.getFirstVisiblePosition() < 6; i++) {
			grid.scrollListBy(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// No visible cell may carry the set label, so a reused view must take its label from its
		// own row and not from the row it showed before.
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(activity.getString(R.string.item_button_set_title),
					((TextView) grid.getChildAt(i).findViewById(R.id.item_set_button)).getText());
		}
	}

	@Test
	public void emptyListShowsTheNoDownloadsText() {
		// With no saved rows, the nofile view is shown.
		DownloadedManagerActivity activity = Robolectric.setupActivity(DownloadedManagerActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nofile).getVisibility());
	}
}
