package com.teltenor.callshow.call;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * @Description 图片类型的键盘监听器
 */
class PicCallKeyListener implements View.OnKeyListener {
    final PicCallPlayer picCallPlayer;

    PicCallKeyListener(PicCallPlayer picCallPlayer) {
        this.picCallPlayer = picCallPlayer;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes the page on its down event only; true consumes both events of back.
        // Other keys return false and pass on.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setAction("com.teltenor.callshow.call.CallViewReceiver");
                intent.putExtra("call_show_close_flag", 2);
                intent.putExtra("call_type", 2);
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    picCallPlayer.context.sendBroadcast(intent);
                }
                return true;
        }
        return false;
    }

}
