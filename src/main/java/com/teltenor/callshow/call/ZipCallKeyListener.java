package com.teltenor.callshow.call;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * @Description zip压缩包类型视频秀UI的键盘监听器
 */
class ZipCallKeyListener implements View.OnKeyListener {
    final ZipCallPlayer zipCallPlayer;

    ZipCallKeyListener(ZipCallPlayer zipCallPlayer) {
        this.zipCallPlayer = zipCallPlayer;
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
                    zipCallPlayer.context.sendBroadcast(intent);
                }
                return true;
        }
        return false;
    }

}
