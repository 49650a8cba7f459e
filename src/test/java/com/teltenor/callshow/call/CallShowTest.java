/*
 * Drives the incoming and outgoing call overlay under Robolectric: a show is saved in the
 * database, PhoneService is created, and call states are pushed through the shadow
 * TelephonyManager. Each ringing state should add exactly one view, CallShowManager.currentView,
 * to the window manager, and the idle state should remove it. The tests cover video, picture,
 * zipped picture and DIY shows, number formatting and area lookup, the answer timer, the back key,
 * outgoing calls, the on and off settings, the ring player, and the service stopping.
 * CallShowManager keeps static state across tests, which setUp resets.
 */
package com.teltenor.callshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.diy.DiyTest;
import com.teltenor.callshow.player.VideoView;
import com.teltenor.callshow.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CallShowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // callCount and currentView are static, so without this a test would inherit the count and
        // page of the one before it.
        CallShowManager.callCount = 1;
        CallShowManager.currentView = null;
    }

    /** A small picture at path under the files folder; returns its full path. */
    private String picture(String path) throws IOException {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 4×4 PNG even when the name ends in .mp4 or .mp3; the tests only need a
        // readable file at that path.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /** The show as a download sets it: header 40 px from the left. */
    private void setShow(String resFile, int type, int zipFlag) {
        // After the URL and file come the show type and zip flag; the 40 in ninth place is what
        // headerLeft reads back for the video and zipped picture shows.
        new CallShowDao(app).saveSetInfo("http://res", resFile, type, zipFlag, 0, 0, 0, 0, 40, 0, 0, 1);
    }

    private void phoneState(int state, String number) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, number);
        // The shadow reports the new state to the service's listener through the main looper, so
        // idling here lets each state take effect before the next assertion.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlay() {
        // The shadow window manager lists every view added as an overlay, so an empty list means
        // the page was taken down.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static int headerLeft(View page) {
        return ((RelativeLayout.LayoutParams) page.findViewById(R.id.headview).getLayoutParams()).leftMargin;
    }

    @Test
    public void ringingShowsEachShowTypeOverTheCallUntilIdle() throws Exception {
        // Creating the service is enough, since creation is what starts it listening to call
        // states.
        Robolectric.buildService(PhoneService.class).create();
        // The text shown when no area is found for a number.
        String unknown = app.getString(R.string.call_area_init_value);

        // Type 1 with zip flag 1 is the video show, so the page must hold a VideoView.
        setShow(picture("video/CSVideo.mp4"), 1, 1);
        phoneState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
        View page = CallShowManager.currentView;
        assertEquals(Collections.singletonList(page), overlay());
        assertTrue(page.findViewById(R.id.video_screen) instanceof VideoView);
        assertEquals(40, headerLeft(page));
        assertEquals("01012345678", text(page, R.id.call_tel));
        assertEquals("北京", text(page, R.id.area));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(overlay().isEmpty());

        // Type 2 unzipped uses one picture as the screen background; an 11-digit mobile number is
        // shown split 3-4-4, as in 139-2345-6789.
        setShow(picture("pic/icon.png"), 2, 0);
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        page = CallShowManager.currentView;
        assertEquals(Collections.singletonList(page), overlay());
        assertTrue(page.findViewById(R.id.pic_screen).getBackground() != null);
        assertEquals("139-2345-6789", text(page, R.id.call_tel));
        assertEquals("广东  深圳", text(page, R.id.area));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);

        // Type 2 zipped takes the background from the zip folder and also applies the saved header
        // offset of 40.
        setShow(picture("zip/CSBg.png"), 2, 1);
        phoneState(TelephonyManager.CALL_STATE_RINGING, "07551234567");
        page = CallShowManager.currentView;
        assertEquals(Collections.singletonList(page), overlay());
        assertTrue(page.findViewById(R.id.pic_screen).getBackground() != null);
        assertEquals(40, headerLeft(page));
        assertEquals("广东  深圳", text(page, R.id.area));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);

        // Type 3 takes pictures joined by ";", one gallery point each. The thread set is taken
        // before ringing so threadsEnded looks only at threads started by this call's slideshow.
        setShow(picture("diy/1.png") + ";" + picture("diy/2.png"), 3, 0);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13500000000");
        page = CallShowManager.currentView;
        assertEquals(Collections.singletonList(page), overlay());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.gallery_point_linear)).getChildCount());
        assertEquals("135-0000-0000", text(page, R.id.call_tel));
        assertEquals(unknown, text(page, R.id.area));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(overlay().isEmpty());
        DiyTest.threadsEnded(before, ViewRefreshThread.class);
        // Each of the four ringing calls above was counted in the database.
        assertEquals(4, new CallShowDao(app).getShowNum());
    }

    @Test
    public void shortNumberStartingWithZeroShowsThePage() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        Robolectric.buildService(PhoneService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "01234");
        assertEquals("01234", text(CallShowManager.currentView, R.id.call_tel));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void answerStartsTheTimerAndHidesTheAnswerButton() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        Robolectric.buildService(PhoneService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        View page = CallShowManager.currentView;
        assertEquals(View.VISIBLE, visibility(page, R.id.call_answ_button));
        assertEquals(View.GONE, visibility(page, R.id.call_keyboard_button));

        // Answering swaps the answer button for the keypad button and starts the call timer at
        // 00:00.
        page.findViewById(R.id.call_answ_button).performClick();
        idle();
        assertEquals(View.GONE, visibility(page, R.id.call_answ_button));
        assertEquals(View.VISIBLE, visibility(page, R.id.call_keyboard_button));
        assertEquals("00:00", text(page, R.id.mint) + ":" + text(page, R.id.sec));
        // idleFor moves the looper clock on by one second so the timer's next tick runs, turning
        // 00:00 into 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(page, R.id.mint) + ":" + text(page, R.id.sec));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void backOnAPicturePageRemovesTheOverlay() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        Robolectric.buildService(PhoneService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        View page = CallShowManager.currentView;

        // Back on a ringing picture page removes the overlay, and callCount stays at 1.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(overlay().isEmpty());
        assertEquals(1, CallShowManager.callCount);
    }

    @Test
    public void outgoingCallThroughPhoneReceiverShowsTheOutgoingForm() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        // The broadcast reaches the app's receiver, which asks to start PhoneService; the test
        // takes that recorded intent and runs it through a real service start.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "13800138000"));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PhoneService.class, started).create().startCommand(0, 1);
        idle();
        View page = CallShowManager.currentView;
        assertEquals(Collections.singletonList(page), overlay());
        // An outgoing page has no answer button, and its timer runs from the start, reaching 00:01
        // after one second.
        assertEquals(View.GONE, visibility(page, R.id.call_answ_button));
        assertEquals("138-0013-8000", text(page, R.id.call_tel));
        assertEquals("北京", text(page, R.id.area));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(page, R.id.mint) + ":" + text(page, R.id.sec));
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void outgoingSwitchOffShowsNoPage() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        // call_out_show 0 turns off outgoing pages; the intent carries the same extras the
        // receiver would set.
        PrefsUtils.put(app, "call_out_show", 0);
        Robolectric.buildService(PhoneService.class).create()
                .withIntent(new Intent().putExtra("broadcast_service_call_action", Intent.ACTION_NEW_OUTGOING_CALL)
                        .putExtra("broadcast_service_phone_num", "13800138000"))
                .startCommand(0, 1);
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void missedCallLeavesNoRingPlaying() throws IOException {
        setShow(picture("ring/CSVideo.mp4"), 1, 1);
        DataSource ring = DataSource.toDataSource(picture("ring/CSRing.mp3"));
        // Gives the ring file a 5 s duration so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(ring, new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Records every player created, so the ring's player can be found by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Robolectric.buildService(PhoneService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
        ShadowMediaPlayer ringPlayer = players.stream().filter(p -> ring.equals(p.getDataSource())).findFirst().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, ringPlayer.getState());

        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(overlay().isEmpty());
        // After the missed call ends, the ring player has been released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, ringPlayer.getState());
    }

    @Test
    public void incomingSwitchTakesEffectWhileTheServiceRuns() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        // The setting is read at each ringing call rather than once at creation, so changing it
        // while the service runs changes the next call.
        PrefsUtils.put(app, "call_in_show", 0);
        Robolectric.buildService(PhoneService.class).create();
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        assertTrue(overlay().isEmpty());
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);

        PrefsUtils.put(app, "call_in_show", 1);
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        assertEquals(1, overlay().size());
        phoneState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(overlay().isEmpty());

        PrefsUtils.put(app, "call_in_show", 0);
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        assertTrue(overlay().isEmpty());
    }

    @Test
    public void stoppedServiceStopsListeningAndAutoStartRestartsIt() throws IOException {
        setShow(picture("pic/icon.png"), 2, 0);
        // Destroying the service clears running and, once the looper runs, asks for PhoneService
        // to be started again.
        Robolectric.buildService(PhoneService.class).create().destroy();
        assertTrue(!PhoneService.running);
        idle();
        assertEquals(PhoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        phoneState(TelephonyManager.CALL_STATE_RINGING, "13923456789");
        // The restart is only recorded, never run, so nothing is listening and a ringing call
        // shows no page.
        assertTrue(overlay().isEmpty());
    }
}
