/*
 * First-launch guide screen: builds the three guide fragments in page order and gives them to the
 * ViewPager through GuidePagerAdapter, which shows them as swipeable pages.
 */
package com.teltenor.callshow.firstguide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.teltenor.callshow.R;

import java.util.ArrayList;
import java.util.List;

// 首次启动引导界面
public class GuidePagerActivity extends FragmentActivity {
	private ViewPager viewPager;// 引导 页 滑动显示 工具类
	private PagerAdapter pagerAdapter;
	/**
	 * Untyped list in page order; GuidePagerAdapter casts each element to Fragment, so only
	 * fragments may be added.
	 */
	private List pages = new ArrayList();// 引导页集合
	private Pager1 page1;// 第一页
	private Pager2 page2;// 第二页
	private Pager3 page3;// 第三页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_guide_main);
		initPages();
	}

	/**
	 * 初始化引导界面各个页面
	 */
	private void initPages() {
		viewPager = (ViewPager) findViewById(R.id.main_viewPager);
		page1 = new Pager1();
		page2 = new Pager2();
		page3 = new Pager3();
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		// Uses the support FragmentManager because the pages are support-library fragments.
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(pagerAdapter);
	}
}
