/*
 * Opens the main screen with its network routed to a local stub server and checks the side menu.
 * The menu icon shows the menu and the content mask, home closes both without starting an
 * activity, and downloads opens the downloaded list. Settings, about and help get raw touch
 * events, so the test checks the pressed and released background colours before each click starts
 * its screen.
 */
package com.teltenor.callshow.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.teltenor.callshow.R;
import com.teltenor.callshow.downloaded.DownloadedManagerActivity;
import com.teltenor.callshow.helper.AboutActivity;
import com.teltenor.callshow.helper.QuestionActivity;
import com.teltenor.callshow.main.MainActivity;
import com.teltenor.callshow.userinfor.UserInforActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The side menu on the main screen: its button opens it, its items work. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	/**
	 * One stub server serves every test in the class, so the main screen's requests get local
	 * answers.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free port; useAsProxy then sends the app's HTTP through
		// it.
		server = StubServer.start(0);
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void menuButtonOpensTheMenuAndItsItemsWork() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		View menuHome = main.findViewById(R.id.menu_home);
		// The menu view exists from the start but is not shown until the icon is clicked.
		assertFalse(menuHome.isShown());

		main.findViewById(R.id.menu_icon).performClick();
		assertTrue(menuHome.isShown());
		assertEquals(View.VISIBLE, main.findViewById(R.id.content_masking).getVisibility());

		// home on the main screen closes the menu
		menuHome.performClick();
		assertFalse(menuHome.isShown());
		assertEquals(View.GONE, main.findViewById(R.id.content_masking).getVisibility());
		// Home on the main screen starts nothing, so no activity is queued.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.menu_icon).performClick();
		// The menu is opened again first, since home closed it.
		main.findViewById(R.id.menu_down).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(DownloadedManagerActivity.class.getName(), next.getComponent().getClassName());

		// settings, about, help: a finger's press greys the item, its release whitens and clicks it
		int[] items = { R.id.menu_set, R.id.menu_about, R.id.menu_help };
		Class<?>[] screens = { UserInforActivity.class, AboutActivity.class, QuestionActivity.class };
		for (int i = 0; i < items.length; i++) {
			View item = main.findViewById(items[i]);
			// A press at (5, 5), inside the item, turns its background gray; the release turns it
			// white again and counts as a click.
			item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertEquals(main.getResources().getColor(R.color.gray), ((ColorDrawable) item.getBackground()).getColor());
			item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			assertEquals(main.getResources().getColor(R.color.white), ((ColorDrawable) item.getBackground()).getColor());
			// The click that follows the release is posted, so the looper runs before the started
			// activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
