package com.seldebex.box.utils;

import android.content.Context;

import com.seldebex.box.base.AppApplication;

/**
 * Looks resources up by name in the app's own resources; 0 when there is none of that name.
 */
public class MResource {

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    private static int getId(String name, String type) {
        Context context = AppApplication.getInstance();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
