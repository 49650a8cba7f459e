/*
 * Click handler for the underlined jump link on the payment screen. It opens UserInforActivity at
 * once and finishes the payment screen, the same step the countdown takes when it reaches zero.
 */
package com.teltenor.callshow.wxapi;

import android.content.Intent;
import android.view.View;

import com.teltenor.callshow.userinfor.UserInforActivity;

class JumpClickListener implements View.OnClickListener{
    final WXPayEntryActivity activity;
    JumpClickListener(WXPayEntryActivity activity){
    	this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserInforActivity.class);
    	activity.startActivity(intent);			
    	activity.finish();
	}

}
