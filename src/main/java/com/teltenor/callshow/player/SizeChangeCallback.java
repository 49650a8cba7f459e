/*
 * Single-method callback that the video size listener invokes after it stores a new video width
 * and height.
 */
package com.teltenor.callshow.player;

public interface SizeChangeCallback {
    public void onSizeChanged();
}
