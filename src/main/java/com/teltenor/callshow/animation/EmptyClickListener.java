/*
 * Click listener tied to AnimationItemInforActivity whose onClick has no body, so any click it
 * receives has no effect.
 */
package com.teltenor.callshow.animation;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final AnimationItemInforActivity activity;

	EmptyClickListener(AnimationItemInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
