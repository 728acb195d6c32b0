package com.caltavo.standalone.util;

import android.content.Context;

/**
 * Provides screen size helpers from display metrics. dpToPx rounds by adding 0.5 before
 * truncating; for example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5. statusBarHeight looks
 * up the platform dimension by name and returns 0 when it is absent.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int statusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
