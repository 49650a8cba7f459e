/*
 * Restarts the owner's video whenever playback completes, so it loops.
 */
package com.teltenor.callshow.call;

import android.media.MediaPlayer;

class HalfScreenCompletionListener implements MediaPlayer.OnCompletionListener{
    final HalfScreenCallPage owner;

    HalfScreenCompletionListener(HalfScreenCallPage owner){
        this.owner = owner;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
