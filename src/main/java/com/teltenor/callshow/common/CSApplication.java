/*
 * Application entry that hands itself to the AppComponent singleton's init at process start.
 */
package com.teltenor.callshow.common;

import android.app.Application;

import com.teltenor.callshow.error.AppComponent;

public class CSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppComponent.getInstance().init(this);
    }
}
