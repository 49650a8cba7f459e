/*
 * Redraws PicActivity's grid from its adapter; PicActivity posts it with runOnUiThread.
 */
package com.teltenor.callshow.pic;

class PicNotifyRunnable
  implements Runnable
{
  PicNotifyRunnable(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.adapter.notifyDataSetChanged();
  }

  final PicActivity activity;
}
