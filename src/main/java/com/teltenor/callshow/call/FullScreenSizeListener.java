/*
 * Sends each size change from the video view to the owner's aspect-fitting resizeVideo(1).
 */
package com.teltenor.callshow.call;

import com.teltenor.callshow.player.SizeChangeCallback;

class FullScreenSizeListener implements SizeChangeCallback{
    final FullScreenCallPage owner;

    FullScreenSizeListener(FullScreenCallPage owner){
        this.owner = owner;
    }

    @Override
    public void onSizeChanged() {
        owner.resizeVideo(1);
    }
}
