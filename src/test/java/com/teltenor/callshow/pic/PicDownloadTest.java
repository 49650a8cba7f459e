/*
 * Tests downloading, cancelling, setting and buying pictures, both from the picture tab's row
 * buttons and from the detail screen. Before each test, storage is marked mounted, user 20001 is
 * saved and the tab's first page is loaded. Tests that need progress events register this object
 * with EventBus. onEvent records the progress and then blocks on this object's monitor, so a test
 * holding the monitor can act while the download is in flight. After each test the server is
 * stopped and the object is unregistered.
 */
package com.teltenor.callshow.pic;

import static com.teltenor.callshow.main.ContentTabsTest.grid;
import static com.teltenor.callshow.main.ContentTabsTest.start;
import static com.teltenor.callshow.main.ContentTabsTest.tap;
import static com.teltenor.callshow.main.ContentTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.holder.ItemDetailHolder;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.FileUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Downloading, cancelling and buying pictures from the picture tab. */
@RunWith(RobolectricTestRunner.class)
public class PicDownloadTest {
	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private GridView grid;
	/**
	 * The value -1 means no progress event has arrived yet. It is volatile because EventBus writes
	 * it on the posting thread while the test thread polls it.
	 */
	public volatile int lastProgress = -1;
	/**
	 * Set when a subscriber throws and EventBus reports it, so tests can assert that none did.
	 */
	public volatile Throwable handlerFailure;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// This user id is the account whose gold the server is given in the buying tests.
		new CallShowDao(app).saveUserInfo("user_id", "20001");
		grid = grid(start(), 0);
		waitFor(() -> grid.getAdapter().getCount() == 10);
	}

	@After
	public void stopServer() {
		server.stop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers ItemDetailHolder posts here by parameter type, on the thread that posts
	 * them.
	 */
	public void onEvent(ItemDetailHolder progress) {
		lastProgress = progress.getItem().progress;
		// While a test holds this object, the download waits here after its first progress.
		synchronized (this) {
		}
	}

	/**
	 * EventBus posts SubscriberExceptionEvent when a subscriber method throws.
	 */
	public void onEvent(SubscriberExceptionEvent failure) {
		handlerFailure = failure.throwable;
	}

	@Test
	public void freeZippedPictureDownloadsUnzipsAndBecomesTheShow() throws Exception {
		// A self-made show is set, so the report of the show it replaces names no row of the tabs.
		CallShowDao dao = new CallShowDao(app);
		dao.saveSetInfo("/photos/a.jpg", "/photos/a.jpg", 3, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		EventBus.getDefault().register(this);
		// Row 8 is a free zipped picture; status 2 is what it reaches once it is downloaded and
		// set.
		Item purple = tap(grid, 8);
		waitFor(() -> purple.status == 2);
		assertEquals(100, lastProgress);
		assertNull(handlerFailure);
		assertTrue(dao.hasResFile(purple.downloadUrl));
		// After unpacking, the zip is gone and a folder named after it without ".zip" holds
		// CSBg.jpg, for example .../p9.zip becomes .../p9/CSBg.jpg.
		File zip = FileUtils.getItemFile(purple);
		assertFalse(zip.exists());
		String background = zip.getPath().replace(".zip", "") + File.separator + "CSBg.jpg";
		assertTrue(new File(background).exists());
		Map set = dao.getSetInfo();
		assertEquals(background, set.get("ResFile"));
		assertEquals(2, set.get("Type"));
		// The set record stores Type 2 and file_is_no_zip_flag 1 for an unpacked zip.
		assertEquals(1, set.get("file_is_no_zip_flag"));
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		Item red = (Item) grid.getAdapter().getItem(0);
		File file = FileUtils.getItemFile(red);
		// The file is deleted so the tap starts a real download rather than finding a finished
		// one.
		file.delete();
		EventBus.getDefault().register(this);
		// Holding the monitor stalls the download at its first progress event, so the second tap,
		// on the rebuilt cell, arrives mid-download and cancels it; the download resumes once the
		// block is left.
		synchronized (this) {
			tap(grid, 0);
			waitFor(() -> lastProgress >= 0);
			// Leaving the tab and coming back builds its view again while the download runs.
			ViewPager pager = (ViewPager) grid.getRootView().findViewById(R.id.main_viewPager);
			pager.setCurrentItem(2, false);
			shadowOf(Looper.getMainLooper()).idle();
			pager.setCurrentItem(0, false);
			shadowOf(Looper.getMainLooper()).idle();
			tap(grid, 0);
		}
		// Status 4 is set by the cancelling tap itself, before the download thread resumes.
		assertEquals(4, red.status);
		// Once the cancelled download ends, its partial file is deleted and it leaves no DAO
		// record and no set show.
		waitFor(() -> !file.exists());
		assertFalse(new CallShowDao(app).hasResFile(red.downloadUrl));
		assertNull(new CallShowDao(app).getSetInfo());
	}

	@Test
	public void failedDownloadTellsItsListenerWhichDeletesTheFile() throws Exception {
		File file = FileUtils.getItemFile((Item) grid.getAdapter().getItem(0));
		file.getParentFile().mkdirs();
		// A file already on disk must be deleted by the failing download's listener, which is what
		// the wait checks.
		file.createNewFile();
		server.setFailing(true);
		tap(grid, 0);
		waitFor(() -> !file.exists());
	}

	@Test
	public void downloadsThatStartNoTaskNeitherStickNorCrashOnCancel() throws Exception {
		// Recorded after the list loaded, as when its download ended on another screen.
		Item red = (Item) grid.getAdapter().getItem(0);
		CallShowDao dao = new CallShowDao(app);
		// Because Red is already recorded, a tap sets it straight away: status 2, with its URL as
		// the set record's ResUrl.
		dao.saveDownloadedResource(red.title, red.iconFile, red.downloadUrl, 0, 0, 0, 0, 0, 0, 0, 1);
		tap(grid, 0);
		assertEquals(2, red.status);
		assertEquals(red.downloadUrl, dao.getSetInfo().get("ResUrl"));

		// With storage removed, tapping Green starts no task; the second tap acts as a cancel and
		// must leave status 4 without crashing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Item green = tap(grid, 1);
		shadowOf(Looper.getMainLooper()).idle();
		tap(grid, 1);
		assertEquals(4, green.status);
		PicItemInfoActivity detail = open(grid, 3, PicItemInfoActivity.class);
		Button button = (Button) detail.findViewById(R.id.download_button);
		// Two clicks on the detail screen's button, with no task started, must return it to its
		// initial label.
		button.performClick();
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("下载", button.getText().toString());
	}

	/**
	 * Five gold is less than row 2's price, so the tap opens RechargeActivity and the server's
	 * gold stays at 5.
	 */
	@Test
	public void paidPictureWithTooLittleGoldOpensRecharge() throws Exception {
		server.setGold("20001", 5);
		tap(grid, 2);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(5, server.gold("20001"));
	}

	/** Clicks a grid row as a user does and starts the detail screen from the Intent it sent. */
	public static <T extends Activity> T open(GridView grid, int position, Class<T> detail) {
		// setSelection brings the row on screen before the click; Robolectric only records the
		// Intent, so the detail activity is built from it here.
		grid.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(detail, intent).setup().get();
	}

	@Test
	public void detailCancelsThenDownloadsUnzipsAndSetsAFreePicture() throws Exception {
		PicItemInfoActivity detail = open(grid, 8, PicItemInfoActivity.class);
		Button button = (Button) detail.findViewById(R.id.download_button);
		// A free picture that is not yet downloaded shows the download label, and the
		// call_answ_button is hidden.
		assertEquals("下载", button.getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.call_answ_button).getVisibility());
		Item purple = (Item) grid.getAdapter().getItem(8);
		File zip = FileUtils.getItemFile(purple);
		zip.delete();
		EventBus.getDefault().register(this);
		// The monitor holds the download at its first progress, so the label shows that percentage
		// and the second click cancels before the download can finish.
		synchronized (this) {
			button.performClick();
			waitFor(() -> lastProgress >= 0);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("下载中:" + lastProgress + "%", button.getText().toString());
			button.performClick();
		}
		waitFor(() -> !zip.exists());
		assertEquals("下载", button.getText().toString());
		assertFalse(new CallShowDao(app).hasResFile(purple.downloadUrl));

		// A third click runs the download to the end, unpacks it and sets it, after which the
		// label reads as set.
		button.performClick();
		waitFor(() -> "已设置".equals(button.getText().toString()));
		assertEquals(2, purple.status);
		CallShowDao dao = new CallShowDao(app);
		assertTrue(dao.hasResFile(purple.downloadUrl));
		String background = zip.getPath().replace(".zip", "") + File.separator + "CSBg.jpg";
		assertTrue(new File(background).exists());
		assertEquals(background, dao.getSetInfo().get("ResFile"));
	}

	@Test
	public void detailBuysAPaidPictureOnlyWithEnoughGold() throws Exception {
		server.setGold("20001", 5);
		PicItemInfoActivity detail = open(grid, 2, PicItemInfoActivity.class);
		Button button = (Button) detail.findViewById(R.id.download_button);
		// The button shows the price of 10 gold; with 5 gold, clicking opens recharge instead of
		// buying.
		assertEquals("10 金币", button.getText().toString());
		button.performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(RechargeActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		server.setGold("20001", 100);
		button.performClick();
		waitFor(() -> "已设置".equals(button.getText().toString()));
		// With 100 gold the purchase goes through and leaves 100 - 10 = 90 on the server.
		assertEquals(90, server.gold("20001"));
		Item lime = (Item) grid.getAdapter().getItem(2);
		assertTrue(new CallShowDao(app).hasResFile(lime.downloadUrl));
		// Lime is not a zip, so the set record's ResFile is the downloaded file itself.
		assertEquals(FileUtils.getItemFile(lime).getPath(), new CallShowDao(app).getSetInfo().get("ResFile"));
	}
}
