/*
 * Splash screen that sets up app-wide state before the main screen opens. onCreate registers the
 * activity with ExitApplication, optionally replaces the welcome picture with a file from local
 * storage, and stores the list-item picture size in preferences for later screens. When the
 * network is up, it starts the update check, a background login via UserLoginTask and the
 * androidpn push service. Otherwise it schedules MainLauncher one second later.
 */
package com.teltenor.callshow.welcome;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.teltenor.callshow.R;
import com.teltenor.callshow.common.StorageConfig;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.UpdateManager;
import com.teltenor.callshow.utils.ConnectionUtils;
import com.teltenor.callshow.utils.PrefsUtils;

import org.androidpn.client.ServiceManager;

/**
 * 启动的画面的 Activity
 */
public class WelcomeActivity extends Activity {

    private UpdateManager updateManager = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        ExitApplication.getInstance().addActivity(this);

        /*
         * 显示欢迎画面
         */
        ImageView welcomeImageView = (ImageView) this.findViewById(R.id.welcome_pic);

        // The preference defaults to false, so the layout's own picture stays unless the flag has
        // been set to true.
        if((Boolean) PrefsUtils.get(this, "ui_welcome_local", false)){
            String UIimgName = "wPic.jpg";
            String uiPath = StorageConfig.uiDir+UIimgName;
            Drawable d = Drawable.createFromPath(uiPath);
            welcomeImageView.setBackgroundDrawable(d);
        }

        /*
         * 保存列表项图片的大小
         */
        saveListItemSize();

        /*
         * 有网络时检测更新、登录并开启push服务
         */
        if(ConnectionUtils.isNetworkAvailable(this)){


            // 检测APP更新
            updateManager = new UpdateManager(this);
            updateManager.checkVersion();

            loginUser();

            /*
             * 使用androidpn push服务
             */
            ServiceManager mPushManager = new ServiceManager(this);
            mPushManager.setNotificationIcon(R.drawable.push_log);
            mPushManager.startService();

        }else{
            //没网的情况
            new Handler().postDelayed(new MainLauncher(WelcomeActivity.this), 1000);
        }
    }



    /**
     * Derives the list picture size from the screen width and the aspect ratio of icon_temp, and
     * stores both values for other screens to read.
     */
    private void saveListItemSize(){
        // 获取屏幕尺寸
        DisplayMetrics dm;
        dm = getResources().getDisplayMetrics();

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_temp);
        int intrinsicWidth = bmp.getWidth();
        int intrinsicHeight = bmp.getHeight();
        float scale = 1;
        // Example: a 1080-pixel-wide screen gives 1080*0.33-40 = 316.4, truncated to 316.
        int itemPictureWidth = (int) (dm.widthPixels*0.33-40);
        if (intrinsicWidth > itemPictureWidth) {
            // Example: a 400x300 bitmap on that screen gives scale 316/400 = 0.79, so the height
            // becomes 237. A bitmap narrower than 316 keeps scale 1 and its own height.
            scale = ((float) itemPictureWidth) / intrinsicWidth;
        }
        intrinsicHeight = (int)(intrinsicHeight*scale);
        // The stored width is always itemPictureWidth, even when the bitmap was narrower and was
        // not scaled.
        intrinsicWidth = itemPictureWidth;

        PrefsUtils.put(this, "list_item_pic_width", intrinsicWidth);
        PrefsUtils.put(this, "list_item_pic_hight", intrinsicHeight);

    }

    /*
     * 发送登录信息
     */
    private void loginUser(){

        // The login runs on its own thread and is not awaited, so onCreate goes on at once to
        // start the push service.
        Thread loginThread = new Thread(new UserLoginTask(WelcomeActivity.this));
        loginThread.start();

    }




}
