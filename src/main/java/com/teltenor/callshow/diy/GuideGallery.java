/*
 * Adds nothing to Gallery except the context-and-attributes constructor that layout inflation
 * calls.
 */
package com.teltenor.callshow.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 自动轮播的图集（image_wall_gallery），轮播由宿主的定时任务驱动
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
