/*
 * A lazily built singleton that walks external storage depth-first and returns one PhotoFolder for
 * each directory holding image files. init must run before loadFolders; otherwise root is null and
 * the list is empty.
 */
package com.teltenor.callshow.diy;

import android.content.Context;
import android.os.Environment;

import com.teltenor.callshow.common.CommonConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 扫描存储卡上的图片（后缀见 CommonConstants.imageSuffixes），按所在文件夹分组
 */
public class FolderLoader {
	private static FolderLoader instance = null;

	private File root;

	private FolderLoader() {
	}

	public static synchronized FolderLoader getInstance() {
		if (instance == null) {
			instance = new FolderLoader();
		}
		return instance;
	}

	public void init(Context context) {
		root = Environment.getExternalStorageDirectory();
	}

	/**
	 * 返回有图片的文件夹（PhotoFolder）列表；includeHidden 为 false 时跳过以 "." 开头的文件夹
	 */
	public List loadFolders(boolean includeHidden) {
		List folders = new ArrayList();
		if (root != null) {
			scan(root, includeHidden, folders);
		}
		return folders;
	}

	private void scan(File dir, boolean includeHidden, List folders) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Sorting by path puts photos in name order, and each subdirectory is scanned where it
		// falls in that order: in DCIM holding Camera and a.jpg, Camera sorts first, so its folder
		// is added before DCIM's.
		Arrays.sort(files);
		PhotoFolder folder = null;
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (!includeHidden && file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory()) {
				scan(file, includeHidden, folders);
			} else if (isImage(file.getName())) {
				// A folder is created at its first image, so directories without images never
				// appear; folders carry only the directory name, so two Camera directories give
				// two entries both called Camera.
				if (folder == null) {
					folder = new PhotoFolder();
					folder.name = dir.getName();
					folders.add(folder);
				}
				folder.photos.add(new Photo(file.getAbsolutePath(), null));
				folder.count++;
			}
		}
	}

	private boolean isImage(String name) {
		// Only the file name is lowercased, so the suffixes must be lowercase to match.
		String lower = name.toLowerCase();
		for (int i = 0; i < CommonConstants.imageSuffixes.length; i++) {
			if (lower.endsWith(CommonConstants.imageSuffixes[i])) {
				return true;
			}
		}
		return false;
	}
}
