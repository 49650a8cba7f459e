/*
 * Hosts the main screen: a three-page ViewPager with clickable tab titles, a cursor image under
 * them, a left sliding menu, header buttons and a one-time guide overlay. onCreate sets the window
 * flags and layout, registers with ExitApplication, then builds the menu, tabs, cursor and pager
 * in that order. initViewPager passes the tab title array, cursor offset and tab width computed
 * just before to MainTabListener. viewPager and slidingMenu are package-visible so
 * TabClickListener and MenuClickListener can drive them. Back must be pressed twice within two
 * seconds to exit.
 */
package com.teltenor.callshow.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.teltenor.callshow.R;
import com.teltenor.callshow.animation.AnimationActivity;
import com.teltenor.callshow.components.ExitApplication;
import com.teltenor.callshow.components.SlidingMenuFactory;
import com.teltenor.callshow.components.StatusBarTint;
import com.teltenor.callshow.diy.DiyActivity;
import com.teltenor.callshow.pic.PicActivity;
import com.teltenor.callshow.utils.PrefsUtils;
import com.teltenor.callshow.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 程序的主界面
 *
 */
public class MainActivity extends FragmentActivity {
    /** 用于切换主页内容显示 **/
    ViewPager viewPager = null;
    private ImageView cursorView = null;
    /**
     * Left gap that centres the cursor bitmap within one tab: (tabWidth minus bitmap width) / 2.
     */
    private float cursorOffset = 0;
    /**
     * Time of the back press that last showed the exit toast; starting at 0 makes the first press
     * always show the toast rather than exit.
     */
    private long lastBackPressTime = 0;
    private TextView[] tabTitles = null;
    private float tabWidth = 0;
    SlidingMenu slidingMenu = null;
    /**
     * bindTabListeners and initCursor must run before initViewPager, because the pager listener is
     * built from tabTitles, cursorOffset and tabWidth; in the other order it would get a null
     * array and zero positions.
     */
    private void initViews() {
        bindTabListeners();
        initCursor();
        initViewPager();
    }

    private void bindHeaderButtons() {
        ((ImageButton)this.findViewById(R.id.seting_icon)).setOnClickListener(
            new OpenUserInforListener(MainActivity.this));
        ((ImageButton)this.findViewById(R.id.menu_icon)).setOnClickListener(new MenuClickListener(MainActivity.this));
    }

    private void bindTabListeners() {
        TextView pic = (TextView)this.findViewById(R.id.tab_pic_title);
        TextView animation = (TextView)this.findViewById(R.id.tab_animation_title);
        TextView diy = (TextView)this.findViewById(R.id.tab_diy_title);
        // Indexes match the fragment order in initViewPager: 0 is pic, 1 animation, 2 diy.
        pic.setOnClickListener(new TabClickListener(this, 0));
        animation.setOnClickListener(new TabClickListener(this, 1));
        diy.setOnClickListener(new TabClickListener(this, 2));
        tabTitles = new TextView[] {pic, animation, diy};
    }

    private void initCursor() {
        cursorView = (ImageView)findViewById(R.id.tab_cursor);
        tabWidth = ScreenUtils.getScreenWidth(this) / 3;
        Bitmap cursorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_tab_cusor);
        int bitmapWidth = cursorBitmap.getWidth();
        // Example: on a 1080-pixel-wide screen tabWidth is 360; with a 120-pixel cursor bitmap the
        // offset is 120, and the middle-tab x is 120 + 360 = 480.
        cursorOffset = (tabWidth - bitmapWidth) / 2;
        float centerX = cursorOffset + tabWidth;
        Matrix matrix = new Matrix();
        matrix.postTranslate(centerX, 0);
        cursorView.setImageMatrix(matrix);
        // Start and end x are equal, so the cursor is not slid but held over the middle tab,
        // matching the pager's start page; fillAfter keeps that offset after the 300 ms run.
        Animation animation = new TranslateAnimation(centerX, centerX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorView.startAnimation(animation);
    }

    private void initViewPager() {
        viewPager = (ViewPager)this.findViewById(R.id.main_viewPager);
        List fragments = new ArrayList();
        fragments.add(new PicActivity());
        fragments.add(new AnimationActivity());
        fragments.add(new DiyActivity());
        MainTabAdapter fragmentPagerAdapter = new MainTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Starts on the middle page, which matches MainTabListener's initial currentPosition of 1.
        // The listener is attached after this call, so this first selection fires no callback.
        this.viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new MainTabListener(this, cursorOffset, tabWidth, cursorView, 
        		fragmentPagerAdapter, tabTitles));
    }

    /** 显示首页引导页 **/
    public void showMainGuide() {
        String currentPhoneBrand = Build.MANUFACTURER;
        /** 当前设备是否为HUAWEI **/
        boolean isHuaweiBrand = "huawei".equalsIgnoreCase(currentPhoneBrand);
        RelativeLayout mainLayout = (RelativeLayout)this.findViewById(R.id.main_layout);
        // Nothing is added if the layout has no main_layout view or main_guide is already true;
        // GuideDismissListener sets that flag on the first tap.
        if (mainLayout != null) {
            Object guide_status = PrefsUtils.get(this, "main_guide", false);
            if (!(Boolean) guide_status) {
                ImageView guideView = new ImageView(this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                guideView.setLayoutParams(lp);
                guideView.setScaleType(ImageView.ScaleType.FIT_XY);
                /** 根据不同的PHONE BRAND 来设置不同的首页引导图片 **/
                if (isHuaweiBrand) {
                    guideView.setImageResource(R.drawable.home_guide_set_pic);
                } else {
                    guideView.setImageResource(R.drawable.home_guide_pic);
                }
                guideView.setOnClickListener(new GuideDismissListener(MainActivity.this, mainLayout, guideView));
                mainLayout.addView(guideView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with the stored time 0 shows the toast and stores 10000; a
        // press at 11500 is within 2000 ms and exits, while one at 12500 would only show the toast
        // again.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再次点击返回键退出程序", Toast.LENGTH_SHORT).show();
            return;
        }
        ExitApplication.getInstance().exitApp(this);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the feature is requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            Window window = getWindow();  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
        }
        setContentView(R.layout.main);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            StatusBarTint mTintManager = new StatusBarTint(this);
            mTintManager.setShadeVisible(true);
            mTintManager.setTopShadeResource(R.color.main_color);
        }
        ExitApplication.getInstance().addActivity(this);
        // Created before initViews and bindHeaderButtons, so the field is already set when
        // MenuClickListener reads it on a click.
        this.slidingMenu = SlidingMenuFactory.createSlidingMenu(this, "left", findViewById(R.id.main_viewPager));
        initViews();
        bindHeaderButtons();
        showMainGuide();
        Debug.stopMethodTracing();
    }
   
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

}
