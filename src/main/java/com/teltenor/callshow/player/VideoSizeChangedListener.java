/*
 * Stores the new video size reported by the player, tells the size callback if one is set, and
 * fixes the surface holder to that size when both dimensions are non-zero.
 */
package com.teltenor.callshow.player;

import android.media.MediaPlayer;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    VideoSizeChangedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read again from the player instead of taken from the width and height
        // arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        if (videoView.sizeChangeCallback != null) {
            videoView.sizeChangeCallback.onSizeChanged();
        }
        // A zero dimension leaves the holder's size as it was, even though the callback has
        // already been notified.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
        }
    }
}
