/*
 * Result screen for WeChat pay responses. onCreate builds the layout, hands the launching intent
 * to the WeChat SDK, and wires the jump, back and menu buttons to small listener classes. onResp
 * turns the pay result into message 1 or -1 on the shared handler. CountdownHandler then reads and
 * updates the package-private note, text and countdown fields directly. Because the handler
 * delivers messages on the main thread and one second later, the views are already bound even
 * though handleIntent runs before findViewById.
 */
package com.teltenor.callshow.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teltenor.callshow.R;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    TextView successNote;
    LinearLayout errorNote;
    TextView timeText;
    private TextView jumpButton;
    /**
     * Seconds left before the automatic jump. CountdownHandler decrements it and onResume resets
     * it to 10.
     */
    int countdown = 10;
    /**
     * The handler is created with the activity on the main thread, so its messages run there and
     * may touch the views.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new CountdownHandler(this);


    @Override
    @SuppressLint("InlinedApi")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Greater than JELLY_BEAN_MR2 means KitKat and later, the same range as the tint block
        // below.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
	        Window window = WXPayEntryActivity.this.getWindow();  
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.wx_pay_success);
        
        //支持4.4版本及以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        	StatusBarTint tintManager = new StatusBarTint(this);  
        	  
        	tintManager.setShadeVisible(true);
        	tintManager.setTopShadeResource(R.color.main_color);

        }
        
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The SDK parses the intent and calls back onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
        successNote = (TextView) findViewById(R.id.pay_suc_note);
        timeText = (TextView) findViewById(R.id.time_text);
        
        jumpButton = (TextView) findViewById(R.id.jump_btn);  
        jumpButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);        
        jumpButton.setOnClickListener(new JumpClickListener(WXPayEntryActivity.this));
        
       
        
        SpannableStringBuilder strSpan = new SpannableStringBuilder("已成功为你的帐户充值金币。");
        strSpan.setSpan(new ForegroundColorSpan(Color.RED), 10, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //“金币”显示为红色
        successNote.setText(strSpan); 
        

        errorNote = (LinearLayout) findViewById(R.id.pay_err_note);
        
        final View backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(new FinishClickListener(WXPayEntryActivity.this));
        
        // Uses the right side, and the menu button toggles this menu through MenuClickListener.
        SlidingMenu menu = SlidingMenuFactory.createSlidingMenu(this, "right", null);
		View menuBtn = findViewById(R.id.menu_button);
		menuBtn.setOnClickListener(new MenuClickListener(WXPayEntryActivity.this, menu));
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back only finishes the activity. Every key returns false and super is never called, so
    	// no other key gets default activity handling here.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		finish();
    		return false;
    	}
    	return false;
    }
    
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, not the one that first
        // launched the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq request) {

    }

    @Override
    public void onResp(BaseResp response) {

        Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + response.errCode);
        int resultCode;
        // Responses of other types are logged but post no message.
        if(response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){

            // Only errCode 0 counts as success; any other code shows the error note.
            if(response.errCode == 0){
                resultCode = 1;
            }else{
                resultCode = -1;
            }
            Message message = handler.obtainMessage(resultCode);
            handler.sendMessageDelayed(message, 1000);
        }

    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Resuming in the middle of a countdown restarts it from 10, and the pending tick message
		// keeps running.
		countdown = 10;
    }

    @Override
	protected void onDestroy() {
		// Drops any pending tick, so no message opens UserInforActivity or touches views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
    }
}
