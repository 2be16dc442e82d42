// Stand-in for Amazon Mobile Ads SDK: minified AdError.
package com.amazon.device.ads;

public class m {
    final String message;

    m(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
