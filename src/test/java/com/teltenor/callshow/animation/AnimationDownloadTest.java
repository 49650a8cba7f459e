/*
 * Robolectric tests of buying, downloading, cancelling and setting a video show against the stub
 * server. Each test starts its own server and user, seeds gold and mounts external storage. The
 * tests reach the video grid through ContentTabsTest's helpers and the detail page through
 * PicDownloadTest.open, then poll with waitFor while the download runs on another thread. The test
 * object also subscribes itself on EventBus to watch progress and to hold the download between its
 * first progress and the cancel tap. Results are checked against the server's gold, the
 * CallShowDao records and the files FileUtils names.
 */
package com.teltenor.callshow.animation;

import static com.teltenor.callshow.main.ContentTabsTest.grid;
import static com.teltenor.callshow.main.ContentTabsTest.start;
import static com.teltenor.callshow.main.ContentTabsTest.tap;
import static com.teltenor.callshow.main.ContentTabsTest.waitFor;
import static com.teltenor.callshow.pic.PicDownloadTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.components.ScreenShotGallery;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnimationDownloadTest {
	private StubServer server;
	/**
	 * Written by the download thread in onEvent and polled by the test thread, hence volatile; -1
	 * means no progress has been seen yet.
	 */
	public volatile int lastProgress = -1;

	@After
	public void stopServer() {
		server.stop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this for each ItemDetailHolder post once the test has registered; it runs on
	 * the posting thread, so that thread is the one that blocks below.
	 */
	public void onEvent(ItemDetailHolder progress) {
		lastProgress = progress.getItem().progress;
		// While a test holds this object, the download waits here after its first progress.
		synchronized (this) {
		}
	}

	@Test
	public void paidVideoWithEnoughGoldIsBoughtDownloadedAndSet() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		// User 20002 gets 100 gold; the 80 left afterwards means the video cost 20.
		server.setGold("20002", 100);
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CallShowDao dao = new CallShowDao(app);
		dao.saveUserInfo("user_id", "20002");
		GridView grid = grid(start(), 1);
		// Ten items mean the list has loaded from the server.
		waitFor(() -> grid.getAdapter().getCount() == 10);

		Item greenHill = tap(grid, 1);
		// The test waits for status 2 and then checks that the video was bought, unpacked and set.
		waitFor(() -> greenHill.status == 2);
		assertEquals(80, server.gold("20002"));
		assertTrue(dao.hasResFile(greenHill.downloadUrl));
		// The item's file is a zip, so the video is the CSVideo.mp4 in the folder named after the
		// zip, the path applyItem picks for a video zip.
		String video = FileUtils.getItemFile(greenHill).getPath().replace(".zip", "") + File.separator
				+ "CSVideo.mp4";
		assertTrue(new File(video).exists());
		Map set = dao.getSetInfo();
		assertEquals(video, set.get("ResFile"));
		// Type 1 and zip flag 1 match what applyItem chooses for a zip that holds a video.
		assertEquals(1, set.get("Type"));
		assertEquals(1, set.get("file_is_no_zip_flag"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Shared setup for the detail tests: a new server, the user's gold, mounted storage and a
	 * stored user id, followed by the loaded video grid.
	 */
	private GridView videos(String userId, int gold) throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		server.setGold(userId, gold);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new CallShowDao(RuntimeEnvironment.getApplication()).saveUserInfo("user_id", userId);
		GridView grid = grid(start(), 1);
		waitFor(() -> grid.getAdapter().getCount() == 10);
		return grid;
	}

	@Test
	public void detailShowsInfoAndScreenshotsThenCancelsAndDownloadsAFreeVideo() throws Exception {
		GridView grid = videos("20003", 0);
		// Item 0 is the free video whose details and screenshots are checked.
		AnimationItemInforActivity detail = open(grid, 0, AnimationItemInforActivity.class);
		View root = detail.getWindow().getDecorView();
		assertEquals("Blue Sea", text(root, R.id.item_title));
		assertEquals("下载： 80次", text(root, R.id.download_num));
		assertEquals("分类：Scenery", text(root, R.id.category));
		assertEquals("价格： 0金币", text(root, R.id.download_cost));
		assertEquals("A blue placeholder clip, full screen.", text(root, R.id.dialogue_contents));
		ScreenShotGallery gallery = (ScreenShotGallery) detail.findViewById(R.id.gallery);
		assertEquals(2, gallery.getChildCount());
		assertEquals("截图4/4", text(gallery.getChildAt(1), R.id.item_title2));
		// The right arrow scrolls the gallery; after a second of looper time and one draw, it has
		// moved by exactly one gallery width.
		detail.findViewById(R.id.right_button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(gallery.getWidth(), gallery.getScrollX());

		Button button = (Button) detail.findViewById(R.id.download_button);
		assertEquals("免费下载", button.getText().toString());
		Item blueSea = (Item) grid.getAdapter().getItem(0);
		File zip = FileUtils.getItemFile(blueSea);
		// The zip is removed first, and after the cancel the test waits for it to be gone again.
		zip.delete();
		EventBus.getDefault().register(this);
		// While the test holds this object's monitor, onEvent and the download thread block after
		// the first progress, so the bar can be compared and the second tap cancels before the
		// download can finish.
		synchronized (this) {
			button.performClick();
			waitFor(() -> lastProgress >= 0);
			// Runs the posts pending on the main thread, such as the bar's update, before the bar
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(lastProgress, detail.downloadBar.getSecondaryProgress());
			// A second tap on the running download cancels it.
			button.performClick();
		}
		// Once the block is left, the test expects the cancelled download to remove its zip,
		// restore the free label and record nothing.
		waitFor(() -> !zip.exists());
		assertEquals("免费下载", button.getText().toString());
		assertFalse(new CallShowDao(RuntimeEnvironment.getApplication()).hasResFile(blueSea.downloadUrl));

		// A third tap downloads the video fully, which ends with the set label and status 2.
		button.performClick();
		waitFor(() -> "已设置".equals(button.getText().toString()));
		assertEquals(2, blueSea.status);
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.hasResFile(blueSea.downloadUrl));
		String video = zip.getPath().replace(".zip", "") + File.separator + "CSVideo.mp4";
		assertEquals(video, dao.getSetInfo().get("ResFile"));
		assertTrue(new File(video).exists());
	}

	@Test
	public void aRecordedVideoIsSetAndADownloadThatStartsNoTaskCancels() throws Exception {
		GridView grid = videos("20005", 0);
		Item nightSky = (Item) grid.getAdapter().getItem(6);
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		// Records the item as already downloaded, so a single pass of the main looper is enough
		// for the tap to set it.
		dao.saveDownloadedResource(nightSky.title, nightSky.iconFile, nightSky.downloadUrl, 0, 0, 0, 0, 0, 0, 0, 1);
		Button button = (Button) open(grid, 6, AnimationItemInforActivity.class).findViewById(R.id.download_button);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已设置", button.getText().toString());
		assertEquals(nightSky.downloadUrl, dao.getSetInfo().get("ResUrl"));

		// With storage removed, the next download has nowhere to write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button = (Button) open(grid, 7, AnimationItemInforActivity.class).findViewById(R.id.download_button);
		button.performClick();
		// The second tap acts as a cancel on a download that started no task, which must leave the
		// button back on its free label.
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("免费下载", button.getText().toString());
	}

	@Test
	public void videosThatFailToUnzipAreNeitherRecordedNorSet() throws Exception {
		GridView grid = videos("20006", 0);
		Item greyRain = (Item) grid.getAdapter().getItem(3);
		Item goldSand = (Item) grid.getAdapter().getItem(5);
		// A file where an archive's folder goes makes its unzip fail.
		File[] blocked = { new File(FileUtils.getItemFile(greyRain).getPath().replace(".zip", "")),
				new File(FileUtils.getItemFile(goldSand).getPath().replace(".zip", "")) };
		// mkdirs makes the downloads folder, and createNewFile puts an empty file where unzip
		// would make its folder, so writing the first entry throws.
		for (File file : blocked) {
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		// The blocking files are deleted in finally so they cannot affect later tests.
		try {
			tap(grid, 3);
			// Status 1 is the running download; once it ends, a failed unzip is expected to leave
			// status 4.
			waitFor(() -> greyRain.status != 1);
			assertEquals(4, greyRain.status);
			Button button = (Button) open(grid, 5, AnimationItemInforActivity.class).findViewById(R.id.download_button);
			button.performClick();
			// Waits for the button to leave its downloading label, which starts with 下载中.
			waitFor(() -> !button.getText().toString().startsWith("下载中"));
			assertEquals("免费下载", button.getText().toString());
			CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
			assertFalse(dao.hasResFile(greyRain.downloadUrl) || dao.hasResFile(goldSand.downloadUrl));
			// Nothing was set, so the set info is null.
			assertNull(dao.getSetInfo());
		} finally {
			for (File file : blocked) {
				file.delete();
			}
		}
	}

	@Test
	public void detailBuysAPaidVideoOnlyWithEnoughGold() throws Exception {
		// The user has 5 gold, less than the 30 shown on the button.
		GridView grid = videos("20004", 5);
		AnimationItemInforActivity detail = open(grid, 2, AnimationItemInforActivity.class);
		Button button = (Button) detail.findViewById(R.id.download_button);
		assertEquals("30 金币", button.getText().toString());
		button.performClick();
		Application app = RuntimeEnvironment.getApplication();
		// Polls until an activity is started; it must be the recharge page, and the server's gold
		// must still be 5.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(RechargeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, server.gold("20004"));

		// With 100 gold the same button buys the video: 100 - 30 leaves 70.
		server.setGold("20004", 100);
		button.performClick();
		waitFor(() -> "已设置".equals(button.getText().toString()));
		assertEquals(70, server.gold("20004"));
		Item redSun = (Item) grid.getAdapter().getItem(2);
		assertTrue(new CallShowDao(app).hasResFile(redSun.downloadUrl));
		// Type 1 again, the type applyItem gives a video.
		assertEquals(1, new CallShowDao(app).getSetInfo().get("Type"));
	}
}
