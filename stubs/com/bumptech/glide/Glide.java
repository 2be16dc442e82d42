// Stand-in for Glide: loads an image URI or URL into an ImageView. http(s) images are fetched and decoded off the
// main thread and set on the main looper; other URIs (file, content, android.resource) go to setImageURI.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

public class Glide {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private Uri uri;

    private Glide() {}

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Glide load(String url) {
        return load(url == null ? null : Uri.parse(url));
    }

    public void into(ImageView view) {
        final Uri u = uri;
        if (u == null || !("http".equals(u.getScheme()) || "https".equals(u.getScheme()))) {
            view.setImageURI(u);
            return;
        }
        Thread t = new Thread(() -> {
            try {
                URLConnection c = new URL(u.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                try (InputStream in = c.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) main.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + u + ": " + e);
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
