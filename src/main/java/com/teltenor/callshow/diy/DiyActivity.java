/*
 * Builds the DIY tab from diy_main and routes its eight buttons: preview opens
 * BrowseEffectActivity with the template number as diy_temp_flag, and make either goes on to photo
 * picking or starts a buy. make records the template in PhotoSelection.templateType before either
 * branch, and the bought check reads the t_diy_buy_infor table through CallShowDao.
 */
package com.teltenor.callshow.diy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltenor.callshow.R;
import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.database.DatabaseHelper;
import com.teltenor.callshow.utils.PhotoSelection;

/**
 * DIY 页：四个图片模板（类型 3～6），每个可以预览，或者制作（已购买的直接选照片，否则先用金币购买）
 */
public class DiyActivity extends Fragment implements View.OnClickListener {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.diy_main, container, false);
		// Listed as preview, make pairs for templates one to four; all eight buttons share this
		// fragment as their click listener.
		int[] buttons = { R.id.diy_one_preview_button, R.id.diy_one_make_button,
				R.id.diy_two_preview_button, R.id.diy_two_make_button,
				R.id.diy_three_preview_button, R.id.diy_three_make_button,
				R.id.diy_four_preview_button, R.id.diy_four_make_button };
		for (int i = 0; i < buttons.length; i++) {
			rootView.findViewById(buttons[i]).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diy_one_preview_button:
			preview(3);
			break;
		case R.id.diy_two_preview_button:
			preview(4);
			break;
		case R.id.diy_three_preview_button:
			preview(5);
			break;
		case R.id.diy_four_preview_button:
			preview(6);
			break;
		case R.id.diy_one_make_button:
			make(3);
			break;
		case R.id.diy_two_make_button:
			make(4);
			break;
		case R.id.diy_three_make_button:
			make(5);
			break;
		case R.id.diy_four_make_button:
			make(6);
			break;
		}
	}

	// 预览模板效果
	private void preview(int tempFlag) {
		Intent intent = new Intent(getActivity(), BrowseEffectActivity.class);
		intent.putExtra("diy_temp_flag", tempFlag);
		startActivity(intent);
	}

	// 已购买的模板去选照片，否则购买
	private void make(int tempFlag) {
		PhotoSelection.templateType = tempFlag;
		CallShowDao callShowDao = new CallShowDao(getActivity());
		// A DatabaseHelper is built only when the buy table is missing, and the instance is not
		// kept.
		if (!callShowDao.hasTable("t_diy_buy_infor")) {
			new DatabaseHelper(getActivity());
		}
		if (callShowDao.hasDiyBuyTemplate(tempFlag)) {
			startActivity(new Intent(getActivity(), BrowseAllActivity.class));
		} else {
			// 购买在单独的线程中进行
			new Thread(new DiyBuyTask(this, tempFlag)).start();
		}
	}
}
