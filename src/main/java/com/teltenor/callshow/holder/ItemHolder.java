/*
 * Base holder with one public Item field, also returned by getItem.
 */
package com.teltenor.callshow.holder;

import com.teltenor.callshow.bean.Item;

public class ItemHolder {
	public Item item;
	
	public Item getItem() {
		return item;
	}
	
}
