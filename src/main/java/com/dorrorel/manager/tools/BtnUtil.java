package com.dorrorel.manager.tools;

/**
 * Guards against repeated taps: isFastClick returns true, and lets the action run, only when
 * MIN_CLICK_DELAY_TIME has passed since the last allowed call.
 */
public class BtnUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = curClickTime;
        return true;
    }
}
