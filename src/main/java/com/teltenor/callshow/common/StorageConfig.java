/*
 * Holds fixed directory paths under the external storage root, plus the application context and
 * resources stored by init. Each path is built once when the class loads and ends with "/", so a
 * file name can be appended directly. appContext and appResources stay null until init runs, so it
 * has to be called before they are read.
 */
package com.teltenor.callshow.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

public final class StorageConfig {

    public static final String downloadDir = new StringBuilder(
            Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/htcs/down/").toString();
    public static final String iconDir = new StringBuilder(
            Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/htcs/icon/").toString();
    public static final String dataDir = new StringBuilder(
            Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/htcs/datas/").toString();
    public static final String apkDir = new StringBuilder(
            Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/htcs/apk/").toString();

    public static final String uiDir = new StringBuilder(
            Environment.getExternalStorageDirectory().getAbsolutePath())
            .append("/htcs/ui/").toString();

    public static Context appContext;
    public static Resources appResources;

    public static void init(Context context) {
        appContext = context;
        appResources = context.getResources();
    }

}
