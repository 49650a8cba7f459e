/*
 * Exercises the DIY flow under Robolectric: the four templates on the main tab, the preview
 * slideshow, buying a template with gold held by a stub server, picking up to five photos from all
 * pictures or from one folder, and setting the picked photos as the call show. Each test starts
 * from real image files on external storage and an empty PhotoSelection.selectedList. That static
 * list is shared by the picking screens and the call preview. Work done on background threads is
 * awaited by polling the main looper, and threadsEnded checks that slideshow threads stop.
 */
package com.teltenor.callshow.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltenor.callshow.R;
import com.teltenor.callshow.call.CallShowManager;
import com.teltenor.callshow.call.PhoneService;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.main.MainActivity;
import com.teltenor.callshow.recharge.RechargeActivity;
import com.teltenor.callshow.utils.PhotoSelection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** DIY: the tab, template preview and purchase, photo picking, and setting the picked photos. */
@RunWith(RobolectricTestRunner.class)
public class DiyTest {
	/**
	 * Only the purchase test starts a server, so it is stopped after a test only when one was
	 * started.
	 */
	private StubServer server;

	@Before
	public void pictures() throws Exception {
		// Two folders of real pictures on the device storage; a text file is no picture.
		picture("DCIM/Camera", "a.jpg", "b.jpg", "c.jpg", "notes.txt");
		// Seven pictures in all, three plus four; notes.txt must not be counted as one.
		picture("Pictures/Shots", "d.png", "e.png", "f.png", "g.png");
		// selectedList is static, so clearing it keeps one test's picks out of the next.
		PhotoSelection.selectedList.clear();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static void picture(String dir, String... names) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		folder.mkdirs();
		for (String name : names) {
			File file = new File(folder, name);
			if (name.endsWith(".txt")) {
				file.createNewFile();
			} else {
				// ImageIO writes real, decodable 40×30 images, as PNG or JPEG according to the
				// extension.
				ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB),
						name.endsWith(".png") ? "png" : "jpg", file);
			}
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started from a, waiting for a background task to start it. */
	private static Intent started(Activity a) throws Exception {
		// Tries up to 100 times, 100 ms apart (about 10 s), running the main looper each round so
		// a start posted from a background thread gets through.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent intent = shadowOf(a).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no activity started");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume before the looper runs.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Every timer thread and thread of the given type started since before ends within 3 s. */
	public static void threadsEnded(Set<Thread> before, Class<?> type) throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads new since before are checked: those of the given class and those named
			// Timer-, as java.util.Timer names its threads. Each gets 3 s to end, and a live one
			// fails the test under its own name.
			if (!before.contains(t) && (type.isInstance(t) || t.getName().startsWith("Timer-"))) {
				t.join(3000);
				assertFalse(t.getName(), t.isAlive());
			}
		}
	}

	private static void toggle(GridView grid, int position) {
		// The grid cell must already be laid out for getChildAt to return it.
		grid.getChildAt(position).findViewById(R.id.check_toggle).performClick();
	}

	@Test
	public void diyTabShowsFourTemplatesAndPreviewPlaysTheSamples() throws Exception {
		MainActivity main = open(MainActivity.class, null);
		int[] titles = { R.string.diy_pic_template_one_title, R.string.diy_pic_template_two_title,
				R.string.diy_pic_template_three_title, R.string.diy_pic_template_four_title };
		int[] previews = { R.id.diy_one_preview_button, R.id.diy_two_preview_button,
				R.id.diy_three_preview_button, R.id.diy_four_preview_button };
		int[] makes = { R.id.diy_one_make_button, R.id.diy_two_make_button,
				R.id.diy_three_make_button, R.id.diy_four_make_button };
		View page = main.findViewById(R.id.diy_one_make_button).getRootView();
		for (int i = 0; i < 4; i++) {
			assertTrue(main.findViewById(previews[i]).isShown());
			assertTrue(main.findViewById(makes[i]).isShown());
			List<View> found = new java.util.ArrayList<View>();
			// Exactly one view carries each template's title, so every template appears once.
			page.findViewsWithText((java.util.ArrayList<View>) found, main.getString(titles[i]),
					View.FIND_VIEWS_WITH_TEXT);
			assertEquals(1, found.size());
		}

		main.findViewById(R.id.diy_two_preview_button).performClick();
		Intent intent = started(main);
		assertEquals(BrowseEffectActivity.class.getName(), intent.getComponent().getClassName());
		// The second template's preview carries diy_temp_flag 4.
		assertEquals(4, intent.getIntExtra("diy_temp_flag", 0));

		// The preview shows the four samples with one point each and moves on every 2 s.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<BrowseEffectActivity> preview = Robolectric.buildActivity(BrowseEffectActivity.class, intent).setup();
		BrowseEffectActivity effect = preview.get();
		idle();
		LinearLayout points = (LinearLayout) effect.findViewById(R.id.gallery_point_linear);
		assertEquals(4, points.getChildCount());
		assertEquals(0, effect.gallery.getSelectedItemPosition());
		// Waits up to 5 s for the slideshow's 2 s step to move the gallery off the first sample.
		for (int i = 0; i < 50 && effect.gallery.getSelectedItemPosition() == 0; i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(1, effect.gallery.getSelectedItemPosition());

		// Left in the background past its next step and then destroyed, it stops the slideshow.
		preview.pause().stop();
		Thread.sleep(2500);
		preview.destroy();
		threadsEnded(before, EffectThread.class);
	}

	@Test
	public void makingATemplateBuysItWithGoldOrOpensRecharge() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		MainActivity main = open(MainActivity.class, null);
		CallShowDao dao = new CallShowDao(main);
		dao.saveUserInfo("user_id", "7001");
		// With 0 gold the third template cannot be bought, so making it opens recharge;
		// templateType is still set to 5 and nothing is stored as bought.
		server.setGold("7001", 0);

		main.findViewById(R.id.diy_three_make_button).performClick();
		assertEquals(RechargeActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals(5, PhotoSelection.templateType);
		assertFalse(dao.hasDiyBuyTemplate(5));

		server.setGold("7001", 100);
		main.findViewById(R.id.diy_three_make_button).performClick();
		assertEquals(BrowseAllActivity.class.getName(), started(main).getComponent().getClassName());
		// The purchase is stored by background work after the picking screen starts, so this polls
		// for up to 5 s.
		for (int i = 0; i < 50 && !dao.hasDiyBuyTemplate(5); i++) {
			Thread.sleep(100);
		}
		assertTrue(dao.hasDiyBuyTemplate(5));
		// Buying took 10 gold, 100 down to 90.
		assertEquals(90, server.gold("7001"));

		// Bought: making it again goes straight to photo picking, with no charge.
		main.findViewById(R.id.diy_three_make_button).performClick();
		assertEquals(BrowseAllActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(90, server.gold("7001"));
	}

	@Test
	public void pickingFromAllPhotosAndFromAFolderStopsAtFive() throws Exception {
		BrowseAllActivity all = open(BrowseAllActivity.class, null);
		GridView grid = (GridView) all.findViewById(R.id.grid_view);
		// Seven images: three from Camera and four from Shots, without the text file.
		assertEquals(7, grid.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			toggle(grid, i);
		}
		assertEquals(5, PhotoSelection.selectedList.size());
		assertEquals(all.getString(R.string.diy_finish_title) + "(5/5)",
				((Button) all.findViewById(R.id.finish_button)).getText().toString());
		// A sixth pick is refused with a toast, and its toggle stays unchecked.
		toggle(grid, 5);
		assertEquals(all.getString(R.string.diy_over_pictures_max_num_title), ShadowToast.getTextOfLatestToast());
		assertFalse(((ToggleButton) grid.getChildAt(5).findViewById(R.id.check_toggle)).isChecked());
		assertEquals(5, PhotoSelection.selectedList.size());
		// Unpicking position 0 frees a slot, leaving four.
		toggle(grid, 0);
		assertEquals(4, PhotoSelection.selectedList.size());

		// By folder: Camera and Shots; Shots holds d, e (picked) and f, g.
		all.findViewById(R.id.select_photos_button).performClick();
		PhotoFolderActivity folders = open(PhotoFolderActivity.class, shadowOf(all).getNextStartedActivity());
		GridView folderGrid = (GridView) folders.findViewById(R.id.grid_view);
		assertEquals(2, folderGrid.getChildCount());
		View shots = folderGrid.getChildAt(1);
		// The folder label counts the folder's pictures, four for Shots.
		assertEquals("Shots(4" + folders.getString(R.string.diy_select_photos_unit) + ")",
				((TextView) shots.findViewById(R.id.folder_name)).getText().toString());
		shots.findViewById(R.id.file_image).performClick();
		Intent intent = shadowOf(folders).getNextStartedActivity();
		assertEquals("Shots", intent.getStringExtra("folderName"));

		BrowseFolderPhotoActivity folder = open(BrowseFolderPhotoActivity.class, intent);
		GridView photos = (GridView) folder.findViewById(R.id.grid_view);
		assertEquals(4, photos.getChildCount());
		// A photo picked in the all-photos grid shows as checked in its folder, since both screens
		// read the same selectedList.
		assertTrue(((ToggleButton) photos.getChildAt(1).findViewById(R.id.check_toggle)).isChecked());
		toggle(photos, 2);
		assertEquals(5, PhotoSelection.selectedList.size());
		// A new pick is appended, so it lands at index 4 as the fifth.
		assertTrue(((Photo) PhotoSelection.selectedList.get(4)).getPath().endsWith("Shots/f.png"));
		toggle(photos, 3);
		assertEquals(folder.getString(R.string.diy_over_pictures_max_num_title), ShadowToast.getTextOfLatestToast());
		assertEquals(5, PhotoSelection.selectedList.size());

		folder.findViewById(R.id.finish_button).performClick();
		assertEquals(BrowseCallActivity.class.getName(),
				shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void previewOfPickedPhotosSetsTheShow() throws Exception {
		// Takes the first and third photo of the second folder as picks, with template type 6,
		// without going through the picking screens.
		FolderLoader loader = FolderLoader.getInstance();
		loader.init(RuntimeEnvironment.getApplication());
		List shots = ((PhotoFolder) loader.loadFolders(false).get(1)).photos;
		PhotoSelection.selectedList.add(shots.get(0));
		PhotoSelection.selectedList.add(shots.get(2));
		PhotoSelection.templateType = 6;

		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<BrowseCallActivity> preview = Robolectric.buildActivity(BrowseCallActivity.class).setup();
		BrowseCallActivity call = preview.get();
		idle();
		assertEquals(2, ((LinearLayout) call.findViewById(R.id.gallery_point_linear)).getChildCount());
		Button set = (Button) call.findViewById(R.id.set_button);
		set.performClick();
		// Set stores the show at once, and the button then reads as set.
		assertEquals(call.getString(R.string.item_button_seted_title), set.getText().toString());

		// The stored ResFile joins the picked paths with ";" in pick order, the same form the call
		// page reads for a DIY show.
		String paths = ((Photo) shots.get(0)).getPath() + ";" + ((Photo) shots.get(2)).getPath();
		Map show = new CallShowDao(call).getSetInfo();
		assertEquals(6, show.get("Type"));
		assertEquals(paths, show.get("ResFile"));
		call.findViewById(R.id.cancel_button).performClick();
		assertTrue(call.isFinishing());
		preview.pause().stop().destroy();
		// Destroying the preview must also end its CallThread.
		threadsEnded(before, CallThread.class);

		// A ringing call then shows those photos in the DIY call page.
		CallShowManager.callCount = 1;
		Robolectric.buildService(PhoneService.class).create();
		TelephonyManager telephony = (TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13500000000");
		idle();
		Adapter shown = ((GuideGallery) CallShowManager.currentView.findViewById(R.id.image_wall_gallery)).getAdapter();
		// The call page's gallery holds the stored paths in the order they were picked.
		assertEquals(((Photo) shots.get(0)).getPath(), shown.getItem(0));
		assertEquals(((Photo) shots.get(2)).getPath(), shown.getItem(1));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
	}
}
