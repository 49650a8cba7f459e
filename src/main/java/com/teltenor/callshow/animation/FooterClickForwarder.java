/*
 * Set on the footer view by ItemAdapter.getView. It reads the adapter's footerClickListener at
 * click time and forwards the click to it, doing nothing while it is null.
 */
package com.teltenor.callshow.animation;

import android.view.View;

class FooterClickForwarder implements View.OnClickListener {
	final ItemAdapter adapter;

	FooterClickForwarder(ItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (this.adapter.footerClickListener != null)
			this.adapter.footerClickListener.onClick(view);
	}
}
