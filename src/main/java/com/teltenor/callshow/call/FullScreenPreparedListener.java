/*
 * Once the player is prepared, stretches the owner's video to the measured screen with
 * resizeVideo(0), logs the duration, then starts playback.
 */
package com.teltenor.callshow.call;

import android.media.MediaPlayer;
import android.util.Log;

class FullScreenPreparedListener implements MediaPlayer.OnPreparedListener{
    final FullScreenCallPage owner;

    FullScreenPreparedListener(FullScreenCallPage owner){
        this.owner = owner;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.resizeVideo(0);
        Log.d("onCompletion",""+owner.videoView.getDuration());
        owner.videoView.start();
    }
}
