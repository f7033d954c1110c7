/*
 * Keeps one shared loader that loads images with Picasso at a fixed size. Mode 1 stretches the
 * image to w×h, and every other mode crops it to the centre.
 */
package com.welvatra.shop.net.api;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片异步加载：下载、按尺寸缩放并缓存（由 Picasso 完成）
 */
public class ImageCache {

    private static ImageCache instance;
    private final Context mContext;

    private ImageCache(Context context) {
        // Keeping the application context stops the shared instance from holding an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; later calls ignore their
     * context.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /** 缩放到 w×h 并居中裁剪 */
    public void into(ImageView view, String url, int w, int h) {
        into(view, url, w, h, 0);
    }

    /** mode 1：拉伸铺满 w×h，其他：居中裁剪 */
    public void into(ImageView view, String url, int w, int h, int mode) {
        if (mode == 1) {
            Picasso.with(mContext).load(url).resize(w, h).into(view);
        } else {
            Picasso.with(mContext).load(url).resize(w, h).centerCrop().into(view);
        }
    }
}
