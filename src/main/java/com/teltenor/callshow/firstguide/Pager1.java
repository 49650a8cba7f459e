/*
 * First guide page: inflates its layout and, when the ui_guide_one_local preference is true, sets
 * the image gOnPic.jpg from StorageConfig.uiDir as the page background instead of the layout's
 * own.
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

public class Pager1 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//加载布局页面
		View view = inflater.inflate(R.layout.first_guide_page_1, container, false);
		//获取是否下载的界面
		boolean downloaded = (Boolean) PrefsUtils.get(getActivity(),
				"ui_guide_one_local", false);
		//已下载 则显示下载的图片
		if (downloaded) {
			// The preference defaults to false, so until it is stored the layout background stays;
			// if the file cannot be decoded, createFromPath returns null and the page is left with
			// no background.
			view.setBackgroundDrawable(Drawable
					.createFromPath(StorageConfig.uiDir + "gOnPic.jpg"));
		}
		return view;
	}
}
