/*
 * Runnable that HomePageLoader.loadHomePage runs on its own thread: it calls requestPage, logs the
 * elapsed uptime in milliseconds, and turns any exception, such as malformed JSON, into an empty
 * what=-1 message on the loader's handler.
 */
package com.teltenor.callshow.bean;

import android.os.SystemClock;
import android.util.Log;

class HomePageTask
  implements Runnable
{
  private final int page;
  private final String pageFlag;
  final HomePageLoader owner;

  HomePageTask(HomePageLoader owner, String pageFlag, int page)
  {
    this.owner = owner;
    this.pageFlag = pageFlag;
    this.page = page;
  }

  public void run()
  {
    try {
      long startTime = SystemClock.uptimeMillis();
      this.owner.requestPage(this.pageFlag, this.page);
      long endTime = SystemClock.uptimeMillis();
      Log.e("sample-callshow","load HomePage useTime="+(endTime-startTime));
    } catch (Exception ex) {
      ex.printStackTrace();
      this.owner.handler.sendEmptyMessage(-1);
    }
  }
}
