/*
 * Tests the picture and animation tabs of the main screen against a stub server and shares its
 * helpers with other tests. The helpers start the screen, find a tab's grid, scroll and tap rows,
 * pull to refresh and wait on background work. pagesOf drives one tab through its first page, the
 * second page on reaching the end, a pull that refreshes back to page one, a failing refresh, and
 * an offline start served from the cache. The server is started before each test and stopped after
 * it.
 */
package com.teltenor.callshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.database.CallShowDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The picture and animation tabs: pages from the server, paging, pull to refresh, offline cache. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {
	/**
	 * Each test gets its own server; pagesOf stops it early to simulate being offline.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		// The welcome screen's login opens the database before the main screen's two loaders.
		new CallShowDao(RuntimeEnvironment.getApplication()).getUserId();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The loop polls up to 200 times, sleeping 25 ms of real time for background threads and
	 * moving the paused main looper's clock 50 ms, about 5 seconds in all; the final call turns a
	 * timeout into a failure.
	 */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.call());
	}

	public static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The tab's fragment must already have a view, so this is called after start() has set up the
	 * activity.
	 */
	public static GridView grid(MainActivity main, int tab) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		return (GridView) ((MainTabAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.gridview);
	}

	/** Scrolls the grid to a row and taps its button. */
	public static Item tap(GridView grid, int position) {
		// The loop scrolls 100 pixels at a time, at most 20 times, until the row is on screen; the
		// cell's child index is then the position minus the first visible position.
		for (int i = 0; i < 20 && position > grid.getLastVisiblePosition(); i++) {
			grid.scrollListBy(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.item_button).performClick();
		return (Item) grid.getAdapter().getItem(position);
	}

	private static String title(GridView grid, int position) {
		Item item = (Item) grid.getAdapter().getItem(position);
		return item == null ? null : item.title;
	}

	private static void touch(GridView grid, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x 10 and the given y, with the same down and event time and no
		// meta state; it is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void pull(GridView grid) {
		// A press at y 10 and moves to 900 and then 1000 drag the grid down far enough to trigger
		// a refresh on release.
		touch(grid, MotionEvent.ACTION_DOWN, 10);
		touch(grid, MotionEvent.ACTION_MOVE, 900);
		touch(grid, MotionEvent.ACTION_MOVE, 1000);
		// The finger's release is handled before the refresh task starts, as on a device.
		List<Runnable> tasks = new ArrayList<Runnable>();
		// While the up event is handled, AsyncTask executions are only collected in the list; the
		// real pool is then put back and the collected tasks run on it, so the refresh starts
		// after the release handling has returned.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		touch(grid, MotionEvent.ACTION_UP, 1000);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		tasks.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
	}

	private static boolean headerHidden(GridView grid) {
		View header = ((ViewGroup) grid.getParent()).getChildAt(0);
		// The header is the parent's first child and counts as hidden when its top margin equals
		// minus its height, for example -120 for a header 120 pixels tall.
		return ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin == -header.getHeight();
	}

	/** Page 1 with the footer slot, page 2 on scrolling to the end, page 1 again on a pull. */
	private void pagesOf(int tab, String first, String last) throws Exception {
		MainActivity main = start();
		GridView grid = grid(main, tab);
		// A first page is 10 entries, with the footer slot at index 9 and null as its item.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals(first, title(grid, 0));
		assertNull(title(grid, 9));

		for (int i = 0; i < 20 && grid.getLastVisiblePosition() < 9; i++) {
			grid.scrollListBy(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Scrolling here never reports the idle state, so the listener is called directly with 0
		// (OnScrollListener.SCROLL_STATE_IDLE); that call is what loads the next page.
		shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, 0);
		// The last entry's title is checked, so the wait ends only once page two has been
		// appended.
		waitFor(() -> last.equals(title(grid, grid.getAdapter().getCount() - 1)));

		// The pull is made with the first row showing, so the grid is scrolled back to its top
		// first.
		for (int i = 0; i < 20 && grid.getFirstVisiblePosition() > 0; i++) {
			grid.scrollListBy(-100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		pull(grid);
		// The refresh replaces both pages with page one: 10 entries again, the footer slot at 9,
		// and the header hidden once it is done.
		waitFor(() -> grid.getAdapter().getCount() == 10 && title(grid, 9) == null && headerHidden(grid));
		assertEquals(first, title(grid, 0));
		// A refresh that fails hides its header too.
		server.setFailing(true);
		pull(grid);
		waitFor(() -> headerHidden(grid));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and the server stopped, the new activity can only fill its grid
		// from what the earlier loads stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		MainActivity offline = start();
		GridView cached = grid(offline, tab);
		waitFor(() -> cached.getAdapter().getCount() == 10);
		assertEquals(first, title(cached, 0));
	}

	@Test
	public void pictureTabPagesRefreshesAndShowsCacheOffline() throws Exception {
		pagesOf(0, "Red", "Pink");
	}

	@Test
	public void animationTabPagesRefreshesAndShowsCacheOffline() throws Exception {
		pagesOf(1, "Blue Sea", "Silver Moon");
	}

	@Test
	public void failedPageLoadShowsToast() throws Exception {
		server.setFailing(true);
		MainActivity main = start();
		// With the server failing, the first load ends in the failure toast and leaves the picture
		// grid empty.
		waitFor(() -> ShadowToast.showedToast("列表更新失败，请检查您的网络是否连接正常?"));
		assertEquals(0, grid(main, 0).getAdapter().getCount());

		// A failure that arrives after the screen has closed changes nothing.
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		// The adapter is taken before destroy, because its fragments are still needed for the
		// messages sent below.
		MainTabAdapter tabs = (MainTabAdapter) ((ViewPager) closed.get().findViewById(R.id.main_viewPager)).getAdapter();
		closed.destroy();
		// No assertion follows: the test passes as long as neither tab throws on a failure message
		// that arrives after destroy.
		for (int tab = 0; tab < 2; tab++) {
			((Handler.Callback) tabs.getItem(tab)).handleMessage(Message.obtain(null, -1));
		}
	}
}
