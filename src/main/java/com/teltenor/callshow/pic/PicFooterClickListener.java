/*
 * Forwards footer clicks to the listener the adapter holds at click time, and ignores clicks while
 * it is null.
 */
package com.teltenor.callshow.pic;

import android.view.View;

class PicFooterClickListener
  implements View.OnClickListener
{
  PicFooterClickListener(PicAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v)
  {
    if (this.adapter.footerClickListener != null)
      this.adapter.footerClickListener.onClick(v);
  }

  final PicAdapter adapter;
}
