package com.seldebex.box.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageLoaderUtil {
    private static volatile ImageLoaderUtil instance;
    private final Context mContext;

    private ImageLoaderUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageLoaderUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil(context);
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        Glide.with(mContext).load(url).into(imageView);
    }
}
