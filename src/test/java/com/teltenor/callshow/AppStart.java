/*
 * Drives the app under Robolectric the way a first-run user would and reports what each screen
 * shows. Its follow, settle and texts helpers are shared with the other tests. follow settles and
 * then builds whatever activity the last one started. settle mixes real sleeps with main-looper
 * time, so background threads and delayed posts both get to finish. The stub server is stopped in
 * finally even when a step throws.
 */
package com.teltenor.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltenor.callshow.jump.JumpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: runs the stub server, then opens the app from its launcher activity under Robolectric
 * (the host here), follows it to the screen it settles on, prints that screen's activity and
 * visible texts and saves a screenshot under target/. As a user would on a first run, it then
 * pages to the guide's last page, taps its start button and follows the app again.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0);
		server.useAsProxy();
		try {
			// setupActivity takes the launcher through create, start and resume; follow then
			// chases the activities it starts.
			Activity screen = follow(Robolectric.setupActivity(JumpActivity.class));
			show(screen);
			ViewPager pager = (ViewPager) screen.findViewById(R.id.main_viewPager);
			// Pages only on a screen that has the guide's pager and no start button found yet;
			// item 2 is the third page.
			if (pager != null && screen.findViewById(R.id.start_button) == null) {
				pager.setCurrentItem(2);
				settle();
			}
			View startButton = screen.findViewById(R.id.start_button);
			// On a screen without a start button, the run ends after the first report.
			if (startButton != null) {
				startButton.performClick();
				// follow starts from the guide activity, because the intent the click started is
				// read from the application's queue.
				show(follow(screen));
			}
		} finally {
			server.stop();
		}
	}

	/** Starts each activity the current one starts, until the app settles on one. */
	public static Activity follow(Activity current) throws Exception {
		// At most ten hops, so an app that keeps starting activities cannot hold the test forever;
		// after the tenth hop the current activity is returned as it is.
		for (int i = 0; i < 10; i++) {
			settle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				return current;
			}
			// The intent's component names the class, and building with that same intent hands its
			// extras to the new activity.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			current = Robolectric.buildActivity(type, next).setup().get();
		}
		return current;
	}

	/** Gives background threads real time and the main looper its delayed messages. */
	public static void settle() throws InterruptedException {
		// Thirty rounds give background threads 1.5 s of real time and move the main looper's
		// clock forward by 3 s.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The texts a user sees on the screen. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Only shown, non-empty TextViews count; Buttons are TextViews, so their labels are
		// included.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void show(Activity screen) throws Exception {
		View decor = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Texts: " + texts(decor));
		// createBitmap rejects a zero width or height, so a decor that has not been laid out gets
		// a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		// Robolectric's first software draw leaves out view animations (the main tabs' cursor).
		decor.draw(new Canvas(bitmap));
		decor.draw(new Canvas(bitmap));
		// The file is named after the activity's simple name, so a later screen of the same class
		// overwrites it.
		File png = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
