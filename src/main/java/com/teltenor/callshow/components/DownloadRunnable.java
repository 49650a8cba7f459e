/*
 * Background job that downloads the file at UpdateManager.apkUrl to UpdateManager.apkPath,
 * creating downloadDir first if it is missing. It reads the response in 1024-byte chunks. After
 * every read it stores a percentage in the manager's progress field and sends empty message 1 to
 * the manager's handler. It sends 2 when the stream ends and -2 on a malformed URL or an I/O
 * error. The loop also stops once downloadActive becomes true, which ConfirmCancelListener sets.
 */
package com.teltenor.callshow.components;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
    final UpdateManager owner;

    DownloadRunnable(UpdateManager manager) {
        owner = manager;
    }

    public void run() {
        try {
            URL url = new URL(owner.apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            File file = new File(UpdateManager.downloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File apkFile = new File(UpdateManager.apkPath);
            FileOutputStream fos = new FileOutputStream(apkFile);

            int count = 0;
            byte buf[] = new byte[1024];

            do {
                int numread = is.read(buf);
                count += numread;
                // The percentage is an int truncated toward zero. For example, 51200 of 204800
                // bytes gives 0.25 * 100 = 25.
                owner.progress = (int) (((float) count / (float) length) * 100);
                owner.handler.sendEmptyMessage(1);
                if (numread <= 0) {
                    owner.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!owner.downloadActive);
            fos.close();
            is.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(-2);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(-2);
        }
    }
}
