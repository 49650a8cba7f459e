package com.teltenor.callshow.utils;

import java.util.ArrayList;

/**
 * DIY 选择状态：已选中的照片和当前的模板类型（3～6）
 */
public class PhotoSelection {
	/** 已选中的照片（Photo），所有 DIY 界面共用 */
	public static ArrayList selectedList = new ArrayList();

	/** 当前模板类型，3～6 */
	public static int templateType = 0;
}
