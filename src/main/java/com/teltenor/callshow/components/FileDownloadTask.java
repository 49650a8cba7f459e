/*
 * Copies one HTTP response body to StorageConfig.uiDir plus fileName, creating the directory
 * first. It then posts messageWhat to the owning GuidePicLoader's handler so the chain moves to
 * the next picture. A malformed URL or any I/O error resets the loader's local-picture flags and
 * posts nothing, which ends the chain.
 */
package com.teltenor.callshow.components;

import com.teltenor.callshow.common.StorageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadTask implements Runnable {

	private String url, fileName;
	private int messageWhat;

	final GuidePicLoader owner;

	public FileDownloadTask(GuidePicLoader owner, String url, String fileName,
			int messageWhat) {
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
		this.messageWhat = messageWhat;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();

			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);

			conn.connect();
			InputStream is = conn.getInputStream();

			File dir = new File(StorageConfig.uiDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String picPath = StorageConfig.uiDir + fileName;
			File picFile = new File(picPath);
			FileOutputStream fos = new FileOutputStream(picFile);

			byte buf[] = new byte[1024];

			// Reads 1 KB at a time; read returns -1 at end of stream, and a zero count is handled
			// the same way, ending the copy.
			do {
				int numread = is.read(buf);

				if (numread <= 0) {
					break;
				}

				fos.write(buf, 0, numread);
			} while (true);
			owner.handler.sendEmptyMessage(messageWhat);// 下载完成
			fos.close();
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			owner.resetGuideFlags();
		} catch (IOException e) {
			e.printStackTrace();
			owner.resetGuideFlags();
		}
	}
}
