/*
 * Logs a player error under the video view's log tag with both error codes, hides the controller
 * if one is set, and forwards the error to the view's own error listener when there is one.
 */
package com.teltenor.callshow.player;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    ErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        // Both codes are logged as, for example, "Error: 1,2".
        Log.d(videoView.logTag, "Error: " + framework_err + "," + impl_err);
        if (videoView.mediaController != null) videoView.mediaController.hide();
        // the listener's result is ignored; the error always counts as handled
        if (videoView.onErrorListener == null || !videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) ;
        // Returning true tells MediaPlayer the error was handled, so its completion callback is
        // not invoked afterwards.
        return true;
    }
}
