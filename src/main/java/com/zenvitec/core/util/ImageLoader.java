/*
 * Downloads an image on a new thread and hands the decoded Bitmap to an ImageView and a callback
 * on the main thread.
 */
package com.zenvitec.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public static void load(String url, ImageView view, ImageLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading are each capped at 5000 ms.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception ignored) {
            }
            // Any exception, or a stream BitmapFactory cannot decode, which yields null, leads to
            // onError; the view is then left unchanged.
            final Bitmap result = bitmap;
            // setImageBitmap must run on the UI thread, and posting here also keeps both callbacks
            // on it.
            main.post(() -> {
                if (result == null) {
                    callback.onError();
                } else {
                    view.setImageBitmap(result);
                    callback.onLoaded(result);
                }
            });
        }).start();
    }

    public interface ImageLoadCallback {
        void onLoaded(Bitmap image);

        void onError();
    }
}
