/*
 * FolderLoader increments count with each photo it adds, so count equals the size of photos.
 */
package com.teltenor.callshow.diy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册：文件夹名、照片数和照片列表
 */
public class PhotoFolder {
	public String name;
	public int count;
	public List photos = new ArrayList();
}
