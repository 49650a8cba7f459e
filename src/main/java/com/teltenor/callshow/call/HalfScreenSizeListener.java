/*
 * Sends each size change from the video view to the owner's resizeVideo(1), which forces the box
 * height.
 */
package com.teltenor.callshow.call;

import com.teltenor.callshow.player.SizeChangeCallback;

class HalfScreenSizeListener implements SizeChangeCallback{
    final HalfScreenCallPage owner;

    HalfScreenSizeListener(HalfScreenCallPage owner){
        this.owner = owner;
    }

    @Override
    public void onSizeChanged() {
        owner.resizeVideo(1);
    }
}
