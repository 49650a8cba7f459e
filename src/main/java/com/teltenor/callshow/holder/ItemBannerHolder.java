/*
 * Only stores the given item in the inherited field.
 */
package com.teltenor.callshow.holder;

import com.teltenor.callshow.bean.Item;

public class ItemBannerHolder extends ItemHolder {

	public ItemBannerHolder(Item item) {
		this.item=item;
	}
}
