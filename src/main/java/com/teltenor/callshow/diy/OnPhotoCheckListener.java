/*
 * check_bg is the cell's overlay, passed so the listener can show or hide it.
 */
package com.teltenor.callshow.diy;

import android.widget.Button;
import android.widget.ToggleButton;

/**
 * 照片格子的选中开关被点击时回调
 */
public interface OnPhotoCheckListener {
	public void onPhotoChecked(ToggleButton view, int position, boolean checked, Button check_bg);
}
