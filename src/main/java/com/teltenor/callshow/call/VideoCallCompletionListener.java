/*
 * Restarts the owner's video view each time playback finishes, so the caller video loops while the
 * screen is shown.
 */
package com.teltenor.callshow.call;

import android.media.MediaPlayer;

/**
 * @Description 视频播放完成后重新播放的监听器
 */
class VideoCallCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoCallPlayer videoCallPlayer;

    VideoCallCompletionListener(VideoCallPlayer videoCallPlayer) {
        this.videoCallPlayer = videoCallPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        videoCallPlayer.videoView.start();
    }
}
