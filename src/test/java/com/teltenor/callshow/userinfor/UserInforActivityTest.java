/*
 * Checks the user screen: the account, show count and downloaded-show count come from CallShowDao,
 * and the gold count arrives from the stub server after setup. The three switches each store 0 in
 * PrefsUtils when clicked from their starting state.
 */
package com.teltenor.callshow.userinfor;

import static com.teltenor.callshow.main.ContentTabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {

	private static String text(UserInforActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAccountCountsGoldAndStoresTheSwitches() throws Exception {
		StubServer server = StubServer.start(0);
		server.useAsProxy();
		server.setGold("20003", 42);
		CallShowDao dao = new CallShowDao(RuntimeEnvironment.getApplication());
		dao.saveUserInfo("user_id", "20003");
		// A show_num of 7 and one downloaded resource should appear as the show count 7 and the
		// theme count 1.
		dao.saveUserInfo("show_num", 7);
		dao.saveDownloadedResource("Red", "icon", "http://content.example/media/pic/p1.jpg",
				0, 0, 0, 0, 0, 0, 0, 1);

		UserInforActivity activity = Robolectric.buildActivity(UserInforActivity.class).setup().get();
		assertEquals("20003", text(activity, R.id.user_acount));
		assertEquals("7", text(activity, R.id.show_count));
		assertEquals("1", text(activity, R.id.my_theme_count));
		// Gold is fetched in the background, so its text is polled rather than read right after
		// setup.
		waitFor(() -> "42".equals(text(activity, R.id.my_gold_num)));

		// The phone service reads call_in_show when the phone rings (CallShowTest).
		activity.findViewById(R.id.call_in_set).performClick();
		assertFalse(activity.findViewById(R.id.call_in_set).isSelected());
		// The default of 1 passed to get means a 0 can only come from the click storing it, not
		// from a missing key.
		assertEquals(0, PrefsUtils.get(activity, "call_in_show", 1));

		activity.findViewById(R.id.call_out_set).performClick();
		activity.findViewById(R.id.video_full_set).performClick();
		assertEquals(0, PrefsUtils.get(activity, "call_out_show", 1));
		assertEquals(0, PrefsUtils.get(activity, "call_video_full", 1));
		server.stop();
	}
}
