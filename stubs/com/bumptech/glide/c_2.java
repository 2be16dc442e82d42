// Stand-in for Glide under its minified name: c_2.t(Context).q(String).s0(ImageView), delegating to Glide.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class c_2 {
    private final Glide glide;

    private c_2(Glide glide) {
        this.glide = glide;
    }

    public static c_2 t(Context context) {
        return new c_2(Glide.with(context));
    }

    public c_2 q(String url) {
        glide.load(url == null ? null : Uri.parse(url));
        return this;
    }

    public void s0(ImageView view) {
        glide.into(view);
    }
}
