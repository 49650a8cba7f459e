package com.teltenor.callshow.player;

import android.media.MediaPlayer;

/**
 * Copies each buffering percentage reported by the player into the video view's
 * currentBufferPercentage field, replacing the previous value.
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    BufferingUpdateListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.currentBufferPercentage = percent;
    }
}
