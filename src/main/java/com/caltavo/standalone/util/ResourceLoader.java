package com.caltavo.standalone.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK needs no generated R class of its own.
 */
public class ResourceLoader {

    public static int getResId(Context context, String type, String name) {
        // Returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
