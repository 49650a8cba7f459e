/*
 * Last guide page: inflates its layout, shows gThPic.jpg from StorageConfig.uiDir as the
 * background when ui_guide_three_local is true, and wires start_button to GuideStartListener,
 * which leaves the guide for WelcomeActivity.
 */
package com.teltenor.callshow.firstguide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.utils.PrefsUtils;

public class Pager3 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//加载布局页面
		View view = inflater.inflate(R.layout.first_guide_page_3, container,
				false);
		//获取是否下载的界面
		boolean downloaded = (Boolean) PrefsUtils.get(getActivity(),
				"ui_guide_three_local", false);
		//已下载 则显示下载的图片
		if (downloaded) {
			// The preference defaults to false, so until it is stored the layout background stays;
			// if the file cannot be decoded, createFromPath returns null and the page has no
			// background.
			view.setBackgroundDrawable(Drawable
					.createFromPath(StorageConfig.uiDir + "gThPic.jpg"));
		}
		//跳转到 欢迎界面
		view.findViewById(R.id.start_button).setOnClickListener(new GuideStartListener(this));
		return view;
	}
}
