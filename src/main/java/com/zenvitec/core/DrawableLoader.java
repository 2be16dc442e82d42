package com.zenvitec.core;

import android.app.ActivityThread;
import android.graphics.drawable.Drawable;

public class DrawableLoader {
    // No Context is passed in, so the process-wide application context is used.
    public static Drawable loadDrawable(int resId) {
        return ActivityThread.currentApplication().getDrawable(resId);
    }
}
