package com.caltavo.standalone.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.caltavo.standalone.base.SdkConfig;

/**
 * Provides device and package lookups. These are the Android ID and Build.MODEL used as device
 * params, and whether either of two fixed payment-app packages is installed. A package counts as
 * installed when PackageManager returns its info, and NameNotFoundException counts as absent.
 * getVersion ignores any caller context, uses the one in SdkConfig, needs setContext first, and
 * gives an empty string for a missing package.
 */
public class AppInstallChecker {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static boolean isAlipayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * The versionName of an installed package, "" when it is not installed.
     */
    public static String getVersion(String packageName) {
        try {
            return SdkConfig.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
