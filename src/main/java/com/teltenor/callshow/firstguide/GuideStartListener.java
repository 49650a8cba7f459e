/*
 * Click handler for the last guide page: stores true under guide_activity, opens WelcomeActivity
 * and then finishes the activity that hosts the guide.
 */
package com.teltenor.callshow.firstguide;

import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.utils.ActivityUtils;
import com.teltenor.callshow.utils.PrefsUtils;
import com.teltenor.callshow.welcome.WelcomeActivity;

class GuideStartListener implements View.OnClickListener {

	/**
	 * Fragment whose host activity is used for the preference write, the intent and the finishing.
	 */
	final Pager3 pager;

	GuideStartListener(Pager3 pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		PrefsUtils.put(pager.getActivity(),
				"guide_activity", true); // 标识：已经打开过了
		// 切换到启动界面
		Intent intent = new Intent(pager.getActivity(),
				WelcomeActivity.class);
		pager.startActivity(intent);
		ActivityUtils.finishActivity(pager.getActivity());
	}

}
