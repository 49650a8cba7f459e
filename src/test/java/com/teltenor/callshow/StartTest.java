/*
 * Robolectric tests of the launch flow and the main screen. One stub server serves the whole
 * class, and AppStart's follow and settle chase the activities that get started. The tests cover
 * the first-run guide into the main tabs, a later launch into welcome, welcome with and without a
 * network, the main screen's one-time overlay and tab switching, and where the tab cursor ends up.
 */
package com.teltenor.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.firstguide.GuidePagerActivity;
import com.teltenor.callshow.jump.JumpActivity;
import com.teltenor.callshow.main.MainActivity;
import com.teltenor.callshow.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Launch, guide, welcome and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void firstRunShowsGuideThenMainTabsAndLaterRunsOpenWelcome() throws Exception {
		// On a fresh run, the launcher's chain of started activities ends on the guide.
		Activity guide = AppStart.follow(Robolectric.setupActivity(JumpActivity.class));
		assertTrue(guide instanceof GuidePagerActivity);

		((ViewPager) guide.findViewById(R.id.main_viewPager)).setCurrentItem(2);
		// Gives the page change time to finish so the start button on page 2 can be found and
		// clicked.
		AppStart.settle();
		guide.findViewById(R.id.start_button).performClick();
		Activity main = AppStart.follow(guide);
		assertTrue(main instanceof MainActivity);
		// The guide finishes itself once the main screen has been opened.
		assertTrue(guide.isFinishing());
		assertTabTitles(main);

		// A second launch in the same test, after the guide has been passed; only the intent it
		// starts is read, and it is not followed.
		Robolectric.setupActivity(JumpActivity.class);
		Class<?> next = Class.forName(shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
		assertEquals(WelcomeActivity.class, next);
	}

	@Test
	public void welcomeOnlineLogsInAndOpensMain() throws Exception {
		Activity main = AppStart.follow(Robolectric.setupActivity(WelcomeActivity.class));
		assertTrue(main instanceof MainActivity);
		// An online welcome leaves a user id stored, which is read back through the database.
		assertNotNull(new CallShowDao(main).getUserId());
	}

	@Test
	public void welcomeOfflineOpensMainAfterOneSecond() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionUtils.isNetworkAvailable returns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Each settle inside follow moves the main looper 3 s forward, well past the one-second
		// wait.
		Activity main = AppStart.follow(Robolectric.setupActivity(WelcomeActivity.class));
		assertTrue(main instanceof MainActivity);
		// No login took place, so no user id is stored.
		assertEquals(null, new CallShowDao(main).getUserId());
	}

	@Test
	public void mainGuideOverlayGoesWhenTappedAndTabsSwitchPages() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewGroup layout = (ViewGroup) main.findViewById(R.id.main_layout);
		// On the first start, the overlay is the last child of the layout.
		View overlay = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(overlay instanceof ImageView);
		overlay.performClick();
		// An index of -1 means the tap removed the overlay from the layout.
		assertEquals(-1, layout.indexOfChild(overlay));
		// A second main screen does not add the overlay again, so its dismissal is remembered.
		main = Robolectric.setupActivity(MainActivity.class);
		layout = (ViewGroup) main.findViewById(R.id.main_layout);
		assertFalse(layout.getChildAt(layout.getChildCount() - 1) instanceof ImageView);

		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewPager);
		// The pager opens on the middle page, index 1.
		assertEquals(1, pager.getCurrentItem());
		TextView diy = (TextView) main.findViewById(R.id.tab_diy_title);
		// The DIY title's unselected color, read before the tap so the change can be checked.
		int black = diy.getCurrentTextColor();
		diy.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertNotEquals(black, diy.getCurrentTextColor());
	}

	/** On a common phone width: the edge positions fit a tab twice the cursor's width or more. */
	@Test
	@Config(qualifiers = "w411dp")
	public void tabCursorEndsUnderTheSelectedTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ImageView cursor = (ImageView) main.findViewById(R.id.tab_cursor);
		int[] tabs = {R.id.tab_pic_title, R.id.tab_animation_title, R.id.tab_diy_title};
		// Starting from tab 1, the order 0, 2, 1 moves the cursor to each edge and back to the
		// middle, so each move starts from a different tab.
		for (int tab : new int[] {0, 2, 1}) {
			View title = main.findViewById(tabs[tab]);
			title.performClick();
			// The end of the move is computed by hand: the animation is initialized with the
			// cursor's size and evaluated at its full duration, without being run.
			Animation move = cursor.getAnimation();
			Transformation end = new Transformation();
			move.initialize(cursor.getWidth(), cursor.getHeight(), 0, 0);
			move.setStartTime(0);
			move.getTransformation(move.getDuration(), end);
			float[] drawn = new float[9];
			float[] moved = new float[9];
			cursor.getImageMatrix().getValues(drawn);
			end.getMatrix().getValues(moved);
			// The drawn left edge is the view's left plus the image matrix's offset plus the
			// animation's end offset; for example 0 + 40 + 137 gives 177, and from 177 the
			// drawable's full width must fit inside the title's bounds.
			float left = cursor.getLeft() + drawn[Matrix.MTRANS_X] + moved[Matrix.MTRANS_X];
			assertTrue(left >= title.getLeft());
			assertTrue(left + cursor.getDrawable().getIntrinsicWidth() <= title.getRight());
		}
	}

	/**
	 * Each tab title must be shown and must have text.
	 */
	private static void assertTabTitles(Activity main) {
		for (int id : new int[] {R.id.tab_pic_title, R.id.tab_animation_title, R.id.tab_diy_title}) {
			TextView title = (TextView) main.findViewById(id);
			assertTrue(title.isShown() && title.getText().length() > 0);
		}
	}
}
