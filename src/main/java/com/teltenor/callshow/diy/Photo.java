/*
 * An immutable pair of paths that defines no equals, so list lookups such as contains match only
 * the same object.
 */
package com.teltenor.callshow.diy;

/**
 * 一张照片：原图路径和缩略图路径（没有缩略图时为 null）
 */
public class Photo {
	private String path;
	private String thumbPath;

	public Photo(String path, String thumbPath) {
		this.path = path;
		this.thumbPath = thumbPath;
	}

	public String getPath() {
		return path;
	}

	public String getThumbPath() {
		return thumbPath;
	}
}
