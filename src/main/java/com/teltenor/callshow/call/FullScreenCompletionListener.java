/*
 * Restarts the owner's video whenever playback completes, so it loops.
 */
package com.teltenor.callshow.call;

import android.media.MediaPlayer;

class FullScreenCompletionListener implements MediaPlayer.OnCompletionListener{
    final FullScreenCallPage owner;

    FullScreenCompletionListener(FullScreenCallPage owner){
        this.owner = owner;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.videoView.start();
    }
}
