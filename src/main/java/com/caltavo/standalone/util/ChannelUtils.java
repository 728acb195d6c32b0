package com.caltavo.standalone.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel from the game's manifest meta-data under CHANNEL_KEY, turning any value type
 * into text with String.valueOf. Missing meta-data, a missing key or a failed lookup all give an
 * empty string.
 */
public class ChannelUtils {
    /**
     * The meta-data key in the game's manifest that names its channel.
     */
    static final String CHANNEL_KEY = "QQ5_CHANNEL";

    public static String getChannel(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
