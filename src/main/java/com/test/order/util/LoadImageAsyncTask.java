/*
 * Loads one image off the UI thread. onPreExecute calls beforeImageLoad, and doInBackground
 * fetches and decodes the URL in params[0]. onPostExecute then passes the bitmap, or null, to
 * afterImageLoad. Both callbacks run on the UI thread.
 */
package com.test.order.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载图片: downloads the picture at the given url and hands it to the callback, null when it
 * cannot be loaded.
 */
public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

    public interface LoadImageCallBack {
        void beforeImageLoad();

        void afterImageLoad(Bitmap bitmap);
    }

    private LoadImageCallBack callBack;

    public LoadImageAsyncTask(LoadImageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        callBack.beforeImageLoad();
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // Connecting and reading each wait at most ten seconds before failing.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            InputStream in = conn.getInputStream();
            // decodeStream gives null for data that isn't an image, and that null also reaches the
            // callback.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn is still null if the URL was malformed, so it is checked before disconnecting.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        callBack.afterImageLoad(result);
        super.onPostExecute(result);
    }
}
