/*
 * Reads the status and navigation bar sizes once, when built, from the platform's internal dimen
 * resources, and reports where the navigation bar sits. All values are final, so after a rotation
 * a new instance is needed to get the other orientation's height and position.
 */
package com.teltenor.callshow.components;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Sizes and position of the status and navigation bars, read from the system dimens.
 */
class SystemBarConfig {
    private final boolean inPortrait;
    private final float smallestWidthDp;
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;

    SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavBar) {
        Resources res = activity.getResources();
        inPortrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        smallestWidthDp = res.getConfiguration().smallestScreenWidthDp;
        statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
        boolean hasNavBar = hasNavBar(activity);
        // With no navigation bar, height and width are 0; otherwise the height key follows the
        // orientation read above.
        navigationBarHeight = hasNavBar ? getInternalDimensionSize(res,
                inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        navigationBarWidth = hasNavBar ? getInternalDimensionSize(res, "navigation_bar_width") : 0;
        // Derived from the height, so a bar whose dimen is missing counts as absent.
        hasNavigationBar = (navigationBarHeight > 0);
    }

    /**
     * The system's config_showNavigationBar, overridden by the qemu.hw.mainkeys property:
     * "1" means hardware keys and no bar, "0" means a bar.
     */
    private boolean hasNavBar(Activity activity) {
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            if ("1".equals(StatusBarTint.hardwareKeysValue)) {
                hasNav = false;
            } else if ("0".equals(StatusBarTint.hardwareKeysValue)) {
                hasNav = true;
            }
            return hasNav;
        }
        // Without the config resource, a device that lacks a permanent menu key is taken to have
        // an on-screen bar.
        return !ViewConfiguration.get(activity).hasPermanentMenuKey();
    }

    private int getInternalDimensionSize(Resources res, String key) {
        // getIdentifier gives 0 for an unknown name, so a missing dimen yields 0 pixels rather
        // than an exception.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    /**
     * On phones the bar moves to the right side in landscape; on tablets (600 dp and wider) it
     * stays at the bottom.
     */
    boolean isNavigationAtBottom() {
        // E.g. a phone with a 360 dp smallest width gives false in landscape and true in portrait,
        // and a 600 dp tablet gives true either way.
        return (smallestWidthDp >= 600 || inPortrait);
    }

    int getStatusBarHeight() {
        return statusBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    int getNavigationBarWidth() {
        return navigationBarWidth;
    }
}
