/*
 * On each size-change callback from the video view, refits the video to the screen, keeping its
 * aspect ratio, through adjustVideoSize(1).
 */
package com.teltenor.callshow.call;

import com.teltenor.callshow.player.SizeChangeCallback;

/**
 * @Description 视频类型的进入来电界面view的视频尺寸监听器
 */
class VideoCallSizeListener implements SizeChangeCallback {
    final VideoCallPlayer videoCallPlayer;

    VideoCallSizeListener(VideoCallPlayer videoCallPlayer) {
        this.videoCallPlayer = videoCallPlayer;
    }

    @Override
    public void onSizeChanged() {
        videoCallPlayer.adjustVideoSize(1);

    }
}
