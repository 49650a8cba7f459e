/*
 * Stores the given item in the inherited field; adds no behaviour.
 */
package com.teltenor.callshow.holder;

import com.teltenor.callshow.bean.Item;

public class ItemPreviewHolder extends ItemHolder {

	public ItemPreviewHolder(Item item) {
		this.item=item;
	}
}
