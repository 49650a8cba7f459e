/*
 * Single-method callback that receives the new index after it changes.
 */
package com.teltenor.callshow.components;

/**
 * 索引变更监听
 */
public interface OnIndexChangedListener {
	
	void onIndexChanged(int index);
}
