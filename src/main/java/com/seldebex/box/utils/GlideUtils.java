package com.seldebex.box.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class GlideUtils {

    /**
     * 加载网络图片，加载中和失败时显示 placeholder
     */
    public static void into(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载本地资源图片，圆角 radius(dp)
     */
    public static void intoRadius(Context context, int resId, ImageView imageView, int radius) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(dp2px(context, radius)));
        Glide.with(context).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载网络图片，圆角 radius(dp)，加载中和失败时显示 placeholder
     */
    public static void intoRadius(Context context, String url, ImageView imageView, int placeholder, int radius) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(dp2px(context, radius)))
                .placeholder(placeholder)
                .error(placeholder);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private static int dp2px(Context context, int dp) {
        // RoundedCorners takes pixels and needs at least 1.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return Math.max(px, 1);
    }
}
