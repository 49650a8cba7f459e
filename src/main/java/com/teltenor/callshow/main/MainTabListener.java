/*
 * Reacts to main ViewPager page changes by recoloring the three tab titles and sliding the cursor
 * image between three precomputed x positions. The constructor derives those positions from the
 * offset and tab width that MainActivity computed. onPageSelected animates from the x of the
 * previously selected page, kept in currentPosition, to the x of the new page, then records the
 * new page.
 */
package com.teltenor.callshow.main;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenor.callshow.R;

public class MainTabListener implements ViewPager.OnPageChangeListener {
	
	private Context context = null;
	private ImageView cursor;
	/**
	 * Starts at 1 to match the initial page set in MainActivity.
	 */
	private int currentPosition = 1;

	private TextView[] tabs;
	private MainTabAdapter adapter;

	private float leftX = 0;
	private float centerX = 0;
	private float rightX = 0;

	public MainTabListener(Context context, float offset, float tabWidth, ImageView cursor, MainTabAdapter adapter,
			TextView[] tabs) {
		this.context = context;
		this.cursor = cursor;
		int bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_tab_cusor).getWidth();
		// Example with offset 120, tabWidth 360 and a 120-pixel bitmap: leftX is 120 - 60 = 60,
		// centerX is 480, and rightX is 120 + 720 + 60 = 900; bitmapWidth / 2 is integer division.
		this.leftX = offset - (bitmapWidth / 2);
		this.centerX = offset + tabWidth;
		this.rightX = offset + (2 * tabWidth) + (bitmapWidth / 2);
		this.adapter = adapter;
		this.tabs = tabs;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		Animation animation = null;
		TextView tabPic = tabs[0];
		// Every title is reset to black first, so only the tab chosen in the switch ends up in
		// main_selector_color.
		tabPic.setTextColor(context.getResources().getColor(R.color.black));
		TextView tabAni = tabs[1];
		tabAni.setTextColor(context.getResources().getColor(R.color.black));
		TextView tabDiy = tabs[2];
		tabDiy.setTextColor(context.getResources().getColor(R.color.black));
		switch (position) {
		case 0:
			if (this.currentPosition == 1) {
				animation = new TranslateAnimation(this.centerX, this.leftX, 0, 0);
			} else if (currentPosition == 2) {
				animation = new TranslateAnimation(this.rightX, this.leftX, 0, 0);
			}
			tabPic.setTextColor(context.getResources().getColor(R.color.main_selector_color));
			break;
		case 1:
			if (this.currentPosition == 0) {
				animation = new TranslateAnimation(this.leftX, this.centerX, 0, 0);
			} else if (this.currentPosition == 2) {
				animation = new TranslateAnimation(this.rightX, this.centerX, 0, 0);
			}
			tabAni.setTextColor(context.getResources().getColor(R.color.main_selector_color));
			break;
		case 2:
			if (this.currentPosition == 0) {
				animation = new TranslateAnimation(this.leftX, this.rightX, 0, 0);
			} else if (this.currentPosition == 1) {
				animation = new TranslateAnimation(this.centerX, this.rightX, 0, 0);
			}
			tabDiy.setTextColor(context.getResources().getColor(R.color.main_selector_color));
			break;
		default:
			break;
		}
		adapter.notifyDataSetChanged();
		// Recorded here so the next selection animates from this page's x position.
		this.currentPosition = position;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
