/*
 * Stores the given item in the inherited field and nothing more.
 */
package com.teltenor.callshow.holder;

import com.teltenor.callshow.bean.Item;

public class ItemGridHolder extends ItemHolder {

	public ItemGridHolder(Item item) {
		this.item=item;
	}
}
