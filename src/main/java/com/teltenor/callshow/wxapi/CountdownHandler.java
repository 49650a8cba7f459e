/*
 * Drives the payment result screen from messages posted by WXPayEntryActivity. A what of 1 shows
 * the success note and ticks the activity's shared countdown field once per second by re-posting
 * itself. When the count reaches zero it opens UserInforActivity. A what of -1 shows the error
 * note, and other values are ignored.
 */
package com.teltenor.callshow.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.teltenor.callshow.userinfor.UserInforActivity;

class CountdownHandler extends Handler{
	private final WXPayEntryActivity activity;
	CountdownHandler(WXPayEntryActivity activity){ this.activity = activity; }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
			case 1:
				activity.errorNote.setVisibility(View.GONE);
				activity.successNote.setVisibility(View.VISIBLE);
			    activity.countdown--;
			    activity.timeText.setText("将在 " + activity.countdown + " 后自动跳转到首页。");
			    // Starting from 10 there are ten ticks, nine of which re-post, so the jump comes
			    // about ten seconds after onResp queued the first message.
			    if(activity.countdown>0){
			    	Message message = activity.handler.obtainMessage(1);
			    	activity.handler.sendMessageDelayed(message, 1000);
			    }else{
			    	Intent intent = new Intent(activity, UserInforActivity.class);
			    	activity.startActivity(intent);			
			    	activity.finish();
			    }
			
				break;
			case -1:
				activity.successNote.setVisibility(View.GONE);
				activity.errorNote.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		
		super.handleMessage(msg);
	}

}
