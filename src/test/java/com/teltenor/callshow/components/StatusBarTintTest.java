/*
 * Starts the main screen with the stub server as its proxy and checks the view added last to the
 * window's decor. It should be a visible shade at the top, as tall as the platform's
 * status_bar_height, in main_color.
 */
package com.teltenor.callshow.components;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltenor.callshow.R;
import com.teltenor.callshow.main.ContentTabsTest;
import com.teltenor.callshow.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The main screen tints the translucent status bar: a shade of its height, on top, in the app's colour. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTintTest {

	@Test
	public void mainScreenShadesTheStatusBarInTheAppsColour() throws Exception {
		StubServer server = StubServer.start(0);
		server.useAsProxy();
		MainActivity main = ContentTabsTest.start();
		// The server is needed only while the screen starts, so it is stopped before the checks.
		server.stop();
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// The shade is the decor's last child, added after the screen's content.
		View shade = decor.getChildAt(decor.getChildCount() - 1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shade.getLayoutParams();
		Resources res = main.getResources();
		assertEquals(res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")),
				params.height);
		assertEquals(Gravity.TOP, params.gravity);
		assertEquals(View.VISIBLE, shade.getVisibility());
		assertEquals(res.getColor(R.color.main_color), ((ColorDrawable) shade.getBackground()).getColor());
	}
}
