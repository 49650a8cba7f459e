/*
 * Holds one call show as read from the list data and loads its icon into a list row. loadIcon
 * passes ImageLoader the item itself as the callback, so once onBitmapLoaded runs the bitmap field
 * holds the scaled icon.
 */
package com.teltenor.callshow.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.teltenor.callshow.components.BitmapCallback;
import com.teltenor.callshow.components.ImageLoader;

/**
 * One show of the picture or animation list. status: 0 not downloaded, 1 downloading, 2 set as the
 * call show, 3 downloaded, 4 download cancelled, 5 being bought.
 */
public class Item implements BitmapCallback {

	public int id;
	public String title;
	public String iconFile;
	public String picFile;
	public String downloadUrl;
	public String image1;
	public String image2;
	public String image3;
	public String image4;
	public String category;
	public int downloadNum;
	public int recommendNum;
	public int downloadCost;
	public String desContent;
	public int answerButtonX;
	public int answerButtonY;
	public int endButtonX;
	public int endButtonY;
	public int answerHeaderX;
	public int answerHeaderY;
	public int headerAlign;
	public int isFull;
	public int status;
	/**
	 * Neither constructor sets progress, so it starts at 0.
	 */
	public int progress;
	/**
	 * Null until onBitmapLoaded runs after loadIcon; neither constructor sets it.
	 */
	public Bitmap bitmap;

	/**
	 * Leaves every field at its default: null strings, zero numbers and status 0.
	 */
	public Item() {
	}

	public Item(String title, String iconFile, String downloadUrl, String image1,
			String image2, String image3, String image4, String category,
			int downloadNum, int recommendNum, int downloadCost, String desContent,
			int answerButtonX, int answerButtonY, int endButtonX, int endButtonY,
			int answerHeaderX, int answerHeaderY, int headerAlign, int isFull,
			int status) {
		// id, picFile, progress and bitmap are not parameters here and stay at their defaults.
		this.title = title;
		this.iconFile = iconFile;
		this.downloadUrl = downloadUrl;
		this.image1 = image1;
		this.image2 = image2;
		this.image3 = image3;
		this.image4 = image4;
		this.category = category;
		this.downloadNum = downloadNum;
		this.recommendNum = recommendNum;
		this.downloadCost = downloadCost;
		this.desContent = desContent;
		this.answerButtonX = answerButtonX;
		this.answerButtonY = answerButtonY;
		this.endButtonX = endButtonX;
		this.endButtonY = endButtonY;
		this.answerHeaderX = answerHeaderX;
		this.answerHeaderY = answerHeaderY;
		this.headerAlign = headerAlign;
		this.isFull = isFull;
		this.status = status;
	}

	/**
	 * The picture form; pictures are always shown full screen.
	 */
	public Item(String title, String iconFile, String picFile, String downloadUrl,
			int downloadCost, int answerButtonX, int answerButtonY, int endButtonX,
			int endButtonY, int answerHeaderX, int answerHeaderY, int headerAlign,
			int status) {
		// Passes null for the four images, category and description, 0 for the download and
		// recommend counts, and 1 for isFull.
		this(title, iconFile, downloadUrl, null, null, null, null, null, 0, 0, downloadCost, null,
				answerButtonX, answerButtonY, endButtonX, endButtonY, answerHeaderX, answerHeaderY,
				headerAlign, 1, status);
		// Set after the delegated call because the main constructor has no picFile parameter.
		this.picFile = picFile;
	}

	/**
	 * Loads the icon scaled to the list size into imageView and keeps the bitmap.
	 */
	public void loadIcon(Context context, ImageView imageView) {
		ImageLoader.loadScaledImage(context, imageView, iconFile, this);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
