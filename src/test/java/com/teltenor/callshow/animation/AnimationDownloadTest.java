package com.teltenor.callshow.animation;

import static com.teltenor.callshow.main.ContentTabsTest.grid;
import static com.teltenor.callshow.main.ContentTabsTest.start;
import static com.teltenor.callshow.main.ContentTabsTest.tap;
import static com.teltenor.callshow.main.ContentTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.GridView;

import com.teltenor.callshow.bean.Item;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.utils.FileUtils;

import java.io.File;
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

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void paidVideoWithEnoughGoldIsBoughtDownloadedAndSet() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		server.setGold("20002", 100);
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CallShowDao dao = new CallShowDao(app);
		dao.saveUserInfo("user_id", "20002");
		GridView grid = grid(start(), 1);
		waitFor(() -> grid.getAdapter().getCount() == 10);

		Item greenHill = tap(grid, 1);
		waitFor(() -> greenHill.status == 2);
		assertEquals(80, server.gold("20002"));
		assertTrue(dao.hasResFile(greenHill.downloadUrl));
		String video = FileUtils.getItemFile(greenHill).getPath().replace(".zip", "") + File.separator
				+ "CSVideo.mp4";
		assertTrue(new File(video).exists());
		Map set = dao.getSetInfo();
		assertEquals(video, set.get("ResFile"));
		assertEquals(1, set.get("Type"));
		assertEquals(1, set.get("file_is_no_zip_flag"));
	}
}
