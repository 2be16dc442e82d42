// Stand-in for Amazon Mobile Ads SDK: minified AdSize, banner sizes.
package com.amazon.device.ads;

public class d0 {
    public static final d0 j = new d0(320, 50);
    public static final d0 k = new d0(300, 250);
    public static final d0 o = new d0(0, 0);

    final int width, height;

    d0(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
