/*
 * Runs the home-page loader against a cached JSON page with no network and checks what it posts to
 * a handler on the main looper. The database is seeded first so that one card counts as the set
 * show and another as downloaded. The loader then reads the cache file for the page key and posts
 * a list of items whose status comes from those rows. A second page, where one card lacks
 * isFullScreen, posts nothing at all.
 */
package com.teltenor.callshow.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.utils.BitmapLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cached first page read offline: item states, and a page with a missing key is lost. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLoaderTest {

	private static String card(String name, String extra) {
		return "{\"title\":\"" + name + "\",\"iconFile\":\"i\",\"downloadFile\":\"http://c/" + name
				+ ".zip\",\"image1\":\"a\",\"image2\":\"b\",\"image3\":\"c\",\"image4\":\"d\","
				+ "\"category\":\"x\",\"downloadNum\":1,\"recommendNum\":2,\"downloadCost\":0,"
				+ "\"desContent\":\"y\",\"answerButtonX\":1,\"answerButtonY\":2,\"endButtonX\":3,"
				+ "\"endButtonY\":4,\"headerX\":5,\"headerY\":6,\"headerAlign\":0" + extra + "}";
	}

	@Test
	public void offlinePageMarksSetAndStoredItemsAndLosesAPageWithAMissingKey() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the loader read the cached page instead of fetching one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		CallShowDao dao = new CallShowDao(app);
		// v2 is saved as downloaded under its card's URL, so its item should come back with status
		// 3.
		dao.saveDownloadedResource("v2", "i", "http://c/v2.zip", 0, 0, 0, 0, 0, 0, 0, 1);
		// v1 is saved as the set show, its file in its own folder under the download directory,
		// which should give its item status 2.
		dao.saveSetInfo("http://c/v1.zip", StorageConfig.downloadDir + "v1" + File.separator
				+ "CSVideo.mp4", 1, 1, 0, 0, 0, 0, 0, 0, 0, 1);
		List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// once handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		HomePageLoader loader = new HomePageLoader(handler, app);

		BitmapLoader.writeFile(BitmapLoader.getCacheFile("pageFlagAnimation"), "{\"code\":200,\"type\":1,"
				+ "\"contents\":[" + card("v1", ",\"isFullScreen\":1") + "," + card("v2", ",\"isFullScreen\":0")
				+ "," + card("v3", ",\"isFullScreen\":1") + "]}");
		loader.loadHomePage("pageFlagAnimation", 1);
		// The loader posts through the handler, so nothing reaches messages until the main looper
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, messages.size());
		List<Item> items = (List<Item>) messages.get(0).obj;
		// Statuses follow the seeded rows: v1 set gives 2, v2 downloaded gives 3, v3 with no row
		// gives 0; headerX 5 on the card becomes answerHeaderX.
		assertEquals(2, items.get(0).status);
		assertEquals(3, items.get(1).status);
		assertEquals(0, items.get(2).status);
		assertEquals(5, items.get(0).answerHeaderX);

		BitmapLoader.writeFile(BitmapLoader.getCacheFile("pageFlagAnimation"), "{\"code\":200,\"type\":1,"
				+ "\"contents\":[" + card("v1", ",\"isFullScreen\":1") + "," + card("v2", "") + "]}");
		loader.loadHomePage("pageFlagAnimation", 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Still one message: the page with the card missing isFullScreen is dropped whole rather
		// than posted in part.
		assertEquals(1, messages.size());
		// Removes the cache file so no later test reads this page.
		BitmapLoader.getCacheFile("pageFlagAnimation").delete();
	}
}
