package com.teltenor.callshow.components;

/**
 * Callback with no arguments, which ScrollToTopTask invokes after refreshing starts.
 */
public interface OnFinishListener {
	
	void onFinished();
}
