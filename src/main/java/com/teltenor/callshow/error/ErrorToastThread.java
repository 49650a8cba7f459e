/*
 * Shows an error toast from a background thread, preparing a Looper because Toast needs one;
 * loop() then keeps this thread alive.
 */
package com.teltenor.callshow.error;

import android.os.Looper;
import android.widget.Toast;

class ErrorToastThread extends Thread {
  ErrorToastThread(AppComponent owner) {
	  this.owner = owner;
  }

  public void run() {
    Looper.prepare();
    Toast.makeText(this.owner.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
    Looper.loop();
  }

  final AppComponent owner;
}
