/*
 * Once the media is prepared, stretches the video to the full screen through adjustVideoSize(0),
 * logs its duration and starts playback on the owner's video view.
 */
package com.teltenor.callshow.call;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * @Description 视频类型的来电界面的媒体预加载监听器
 */
class VideoCallPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoCallPlayer videoCallPlayer;

    VideoCallPreparedListener(VideoCallPlayer videoCallPlayer) {
        this.videoCallPlayer = videoCallPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        videoCallPlayer.adjustVideoSize(0);
        Log.d("onCompletion", "" + videoCallPlayer.videoView.getDuration());
        videoCallPlayer.videoView.start();
    }
}
