/*
 * Adds semi-transparent shade views over the status bar and navigation bar areas of an activity's
 * window. The constructor decides whether each bar is translucent from the theme attributes and
 * the window flags. It asks SystemBarConfig for the bar sizes and position, then adds a hidden
 * shade to the decor view for each translucent bar. Callers can change the top shade's background
 * or visibility afterwards. Those calls do nothing when the status bar is not translucent, because
 * the top shade is then never created.
 */
package com.teltenor.callshow.components;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import java.lang.reflect.Method;

/**
 * 将系统栏的颜色设置为半透明。
 */
public class StatusBarTint {
    private final SystemBarConfig config;
    private boolean translucentStatus;
    private boolean translucentNavigation;
    /**
     * Created only when translucentStatus is true, so every use below is guarded by that flag.
     */
    private View topShade;
    private View bottomShade;
    private boolean shown;
    /**
     * Filled once at class load with the "qemu.hw.mainkeys" system property, read through
     * reflection on the hidden SystemProperties class. It stays null below KitKat or if any
     * reflective step throws.
     */
    static String hardwareKeysValue;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                hardwareKeysValue = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable t) {
                hardwareKeysValue = null;
            }
        }
    }

    /**
     * 创建一个管理器。
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarTint(Activity activity) {
        Window w = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) w.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The theme attributes are read first. The window flags checked below can only turn a
            // flag on, never off, so either source is enough to make a bar translucent.
            TypedArray attrs = activity.obtainStyledAttributes(new 
            		int[] {android.R.attr.windowTranslucentStatus,
            	              android.R.attr.windowTranslucentNavigation});
            try {
                translucentStatus = attrs.getBoolean(0, false);
                translucentNavigation = attrs.getBoolean(1, false);
            } finally {
                attrs.recycle();
            }

            WindowManager.LayoutParams winParams = w.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                translucentStatus = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                translucentNavigation = true;
            }
        }

        // The config is built from the flags before the navigation flag is corrected. Without a
        // navigation bar, translucentNavigation is then cleared.
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }
        // The top shade is added only after that correction, because addTopShade reads
        // translucentNavigation to decide its right margin.
        if(translucentStatus){
        	addTopShade(activity,decorViewGroup);
        }
        if(translucentNavigation){
        	addBottomShade(activity, decorViewGroup);
        }
    }
    
    private void addTopShade(Context context,ViewGroup decorViewGroup){
        // 添加状态栏半透明遮罩
        topShade = new View(context);
        LayoutParams st = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        st.gravity = Gravity.TOP;
        // When the translucent navigation bar sits on the side rather than at the bottom, the
        // status shade stops short of it by the bar's width.
        if (translucentNavigation && !config.isNavigationAtBottom()) {
            st.rightMargin = config.getNavigationBarWidth();
        }
        topShade.setLayoutParams(st);
        // An alpha of 0x99 is 153 of 255, so the shade is black at about 60% opacity. It starts
        // GONE until setShadeVisible(true) is called.
        topShade.setBackgroundColor(0x99000000);
        topShade.setVisibility(View.GONE);
        decorViewGroup.addView(topShade);
    }
    
    private void addBottomShade(Context context,ViewGroup decorViewGroup){
        // 添加导航栏半透明遮罩
        bottomShade = new View(context);
        LayoutParams sb;
        // At the bottom, the shade spans the full width at the bar's height. Otherwise it hugs the
        // right edge at the bar's width and the full height.
        if (config.isNavigationAtBottom()) {
            sb = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
            sb.gravity = Gravity.BOTTOM;
        } else {
            sb = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), LayoutParams.MATCH_PARENT);
            sb.gravity = Gravity.RIGHT;
        }
        bottomShade.setLayoutParams(sb);
        bottomShade.setBackgroundColor(0x99000000);
        bottomShade.setVisibility(View.GONE);
        decorViewGroup.addView(bottomShade);
    }
    
    public void setTopShadeResource(int drawable){
    	if(translucentStatus){
    		topShade.setBackgroundResource(drawable);
    	}
    }

    /**
     * 显示/隐藏状态栏半透明遮罩。
     */
    public void setShadeVisible(boolean visible) {
        // shown keeps the requested state even when there is no top shade to change.
        shown = visible;
        if(translucentStatus){
        	topShade.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
