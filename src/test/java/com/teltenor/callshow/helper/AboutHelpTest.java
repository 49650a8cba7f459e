/*
 * Opens the about and help screens from the main screen's side menu and checks their title and
 * body text. It also checks that their own menu button toggles a side menu and its mask, that the
 * menu's home item starts MainActivity, and that back finishes the screen. The check helper drives
 * one screen through this whole sequence and is run once per menu item. The stub server runs for
 * both runs and is stopped in finally, even when an assertion fails.
 */
package com.teltenor.callshow.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.teltenor.callshow.AppStart;
import com.teltenor.callshow.R;
import com.teltenor.callshow.main.ContentTabsTest;
import com.teltenor.callshow.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The about and help screens: opened from the side menu, they show their text; back and menu work. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	@Test
	public void openFromTheMenuShowTheirTextAndTheirButtonsWork() throws Exception {
		StubServer server = StubServer.start(0);
		server.useAsProxy();
		try {
			check(R.id.menu_about, AboutActivity.class, "关于我们", "来电秀 1.0");
			check(R.id.menu_help, QuestionActivity.class, "帮助", "1. 怎样设置来电秀？");
		} finally {
			server.stop();
		}
	}

	/**
	 * item is the side-menu entry to click, type the activity it must lead to, and title and start
	 * the expected title and the start of the body text.
	 */
	private static void check(int item, Class<?> type, String title, String start) throws Exception {
		MainActivity main = ContentTabsTest.start();
		main.findViewById(R.id.menu_icon).performClick();
		main.findViewById(item).performClick();
		// AppStart.follow turns the start request that the menu click recorded into a running
		// activity of the checked type.
		Activity screen = AppStart.follow(main);
		assertEquals(type, screen.getClass());
		List<String> texts = AppStart.texts(screen.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains(title));
		// startsWith lets the body text go on past the checked opening, so only its start is
		// fixed.
		assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.startsWith(start)));

		// the menu button opens the side menu over a mask; its home leads back to the main screen
		View home = screen.findViewById(R.id.menu_home);
		View mask = screen.findViewById(R.id.content_masking);
		screen.findViewById(R.id.menu_button).performClick();
		assertTrue(home.isShown());
		assertEquals(View.VISIBLE, mask.getVisibility());
		home.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// A second click on the menu button closes the menu: the home item is no longer shown and
		// the mask is gone.
		screen.findViewById(R.id.menu_button).performClick();
		assertFalse(home.isShown());
		assertEquals(View.GONE, mask.getVisibility());

		screen.findViewById(R.id.back_button).performClick();
		assertTrue(screen.isFinishing());
	}
}
