/*
 * Tests the recharge flow: choosing a payment way and an amount asks the server for an order and
 * then calls the pay SDK. The SDK answers unpaid unless a test sets the paid flag. Alipay failure
 * must end in a toast, and a WeChat result must open WXPayEntryActivity with the error or success
 * panel. A paid result counts down to UserInforActivity, or opens it at once through the jump
 * link, but only once. Before each test, user u1 is saved with zero gold.
 */
package com.teltenor.callshow.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.userinfor.UserInforActivity;
import com.teltenor.callshow.wxapi.WXPayEntryActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Recharge: an order from the server, then the pay SDK (which answers unpaid unless a test says paid). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start(0);
		server.useAsProxy();
		// Zero gold lets the tests assert that an unpaid recharge credits nothing.
		server.setGold("u1", 0);
		new CallShowDao(RuntimeEnvironment.getApplication()).saveUserInfo("user_id", "u1");
	}

	@After
	public void tearDown() {
		// The paid flags are static, so they are reset after every test to keep a paid result from
		// carrying into the next one.
		com.alipay.sdk.app.PayTask.setPaid(false);
		com.tencent.mm.sdk.openapi.IWXAPI.setPaid(false);
		server.stop();
	}

	/** Real time for the background threads, and the main looper's messages, until done. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		boolean ok = false;
		for (int i = 0; i < 200 && !(ok = done.call()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok);
	}

	/**
	 * way is the id of the payment radio button and amountButton the amount to click, which starts
	 * the order request.
	 */
	private static RechargeActivity recharge(int way, int amountButton) {
		RechargeActivity activity = Robolectric.setupActivity(RechargeActivity.class);
		((RadioButton) activity.findViewById(way)).setChecked(true);
		activity.findViewById(amountButton).performClick();
		return activity;
	}

	@Test
	public void alipayRechargeGetsAnOrderAndEndsUnpaid() throws Exception {
		recharge(R.id.recharge_zfb, R.id.ten_button);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.gold("u1"));
	}

	@Test
	public void wechatRechargeGetsAnOrderAndShowsTheErrorPanel() throws Exception {
		RechargeActivity activity = recharge(R.id.recharge_wx, R.id.fifty_button);
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the Intent it polled, since
		// getNextStartedActivity removes the Intent it returns.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());

		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup().get();
		// Moving the clock one second lets the result screen show its panel, which is the error
		// panel because the SDK answers unpaid.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_err_note).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.pay_suc_note).getVisibility());
	}

	@Test
	public void paidWechatResultCountsDownToTheUserScreen() {
		com.tencent.mm.sdk.openapi.IWXAPI.setPaid(true);
		WXPayEntryActivity result = Robolectric.setupActivity(WXPayEntryActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_suc_note).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.pay_err_note).getVisibility());
		// One second after a paid result, the countdown text shows 9.
		assertTrue(((TextView) result.findViewById(R.id.time_text)).getText().toString().contains(" 9 "));

		// Ten more seconds end the countdown: UserInforActivity is started and the result screen
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(result).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(UserInforActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(result.isFinishing());
	}

	@Test
	public void paidWechatResultLeftByTheJumpLinkOpensTheUserScreenOnce() {
		com.tencent.mm.sdk.openapi.IWXAPI.setPaid(true);
		ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
		WXPayEntryActivity result = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		result.findViewById(R.id.jump_btn).performClick();
		assertEquals(UserInforActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// Destroying the screen must stop its countdown, so ten more seconds start no second
		// UserInforActivity.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(result).getNextStartedActivity());
	}
}
