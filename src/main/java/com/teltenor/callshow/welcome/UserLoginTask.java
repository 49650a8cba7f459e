/*
 * Reports the device to a login endpoint on a background thread and keeps the returned user id in
 * local storage. It reads the line number and SIM serial number from TelephonyManager and sends
 * them via HttpUtils.post with the stored user id and fixed version tags. The response is written
 * as user_id when no id was stored or when it differs from the stored one. Any exception is
 * printed and the stored id stays as it was.
 */
package com.teltenor.callshow.welcome;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.teltenor.callshow.database.CallShowDao;
import com.teltenor.callshow.utils.HttpUtils;

import org.apache.http.message.BasicNameValuePair;

class UserLoginTask implements Runnable {

	private final WelcomeActivity activity;

	UserLoginTask(WelcomeActivity activity){ this.activity = activity; }
	
	@Override
	public void run() {
		
		//先获取用户 imei user_tel
		TelephonyManager tMgr =(TelephonyManager)activity.getSystemService(Activity.TELEPHONY_SERVICE);
		String user_tel = tMgr.getLine1Number();  // 获取本机号码		
		// The SIM serial number is what goes out under the "imei" key.
		String imei = tMgr.getSimSerialNumber();  // 获取SIM卡序列号		

		
		//获取本地的 user_id
		CallShowDao callShowDao = new CallShowDao(activity);
		
		//登录验证后如果也是 userId 不一样则保存，如果一样则不处理
		String oldUserId = callShowDao.getUserId();
		
	

		// 发送到服务器的信息
		BasicNameValuePair[] data = {
				new BasicNameValuePair("imei", imei),
				new BasicNameValuePair("tel", user_tel),
				new BasicNameValuePair("userId", oldUserId),
				new BasicNameValuePair("apk_version", "1.0"),
				new BasicNameValuePair("apk_mark", "HS")};

		try {

			String newUserId = HttpUtils.post(activity, "http://api.example/client/user!login.action",
					data);

			// 获取API返回的用户ID
			if(oldUserId!=null){
				if(!newUserId.equals(oldUserId)){
					callShowDao.saveUserInfo("user_id", newUserId);
				}
			}else{
				callShowDao.saveUserInfo("user_id", newUserId);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
