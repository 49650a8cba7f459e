/*
 * Keeps one MediaPlayer for the show's ring in a static field. Playing, answering, ending and
 * removing the call page all release that player first, so only one ring plays at a time. Call
 * actions go to the system TelecomManager, which is fetched from the application context.
 */
package com.teltenor.callshow.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.telecom.TelecomManager;

import java.io.File;
import java.io.IOException;

/**
 * The phone actions behind the call pages' buttons, and the show's own ring.
 */
public class CallUtils {

	private static MediaPlayer ringPlayer;

	/**
	 * Plays the ring file once when it exists; answering or ending the call, or removing the call
	 * page, stops it.
	 */
	public static void playRing(Context context, String path) {
		// Releases any ring still playing before a new one starts, so a second call page cannot
		// leave the first player running.
		stopRing();
		if (path == null || !new File(path).exists()) {
			return;
		}
		try {
			ringPlayer = new MediaPlayer();
			ringPlayer.setDataSource(path);
			// prepare reads the local file synchronously, so start runs only on a ready player; a
			// file the player cannot read lands in the IOException branch and no ring plays.
			ringPlayer.prepare();
			ringPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private; CallWindowUtils calls it when the call page is removed.
	 */
	static void stopRing() {
		if (ringPlayer != null) {
			// The field is nulled after release, so a second stop does nothing.
			ringPlayer.release();
			ringPlayer = null;
		}
	}

	public static void answerCall(Context context) {
		stopRing();
		getTelecomManager(context).acceptRingingCall();
	}

	public static void endCall(Context context) {
		stopRing();
		getTelecomManager(context).endCall();
	}

	/**
	 * Brings the system call screen (keypad, volume) to the front.
	 */
	public static void showCallScreen(Context context) {
		getTelecomManager(context).showInCallScreen(false);
	}

	private static TelecomManager getTelecomManager(Context context) {
		return (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
	}
}
