package com.teltenor.callshow.player;

import android.media.MediaPlayer;

/**
 * When playback ends, hides the video view's controller if one is set, then forwards the
 * completion to the view's own listener with the view's player as the argument.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    CompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.mediaController != null) videoView.mediaController.hide();
        if (videoView.onCompletionListener != null) videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
    }
}
