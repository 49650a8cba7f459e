/*
 * Links the video view's surface lifecycle to its player. Creation stores the holder, opens the
 * video and reapplies the current layout. A size change records the surface size, and if a
 * prepared player's video has exactly that size, it performs the pending seek and starts playback.
 * Destruction drops the holder and releases the player.
 */
package com.teltenor.callshow.player;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        boolean isValidState = (videoView.mediaPlayer != null && videoView.isPrepared);
        // For example, a 640x360 video starts only when this call reports w=640 and h=360; any
        // other size waits for a later call.
        boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
        if (isValidState && hasValidSize) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            // Playback starts here even when startWhenPrepared is false, once state and size both
            // match.
            videoView.mediaPlayer.start();
            if (videoView.mediaController != null) videoView.mediaController.show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
        videoView.setVideoLayout(videoView.getVideoLayout());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) videoView.mediaController.hide();
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            // The field is set to null after release so that later checks, such as isValidState
            // above, find no player.
            videoView.mediaPlayer = null;
        }
    }
}
