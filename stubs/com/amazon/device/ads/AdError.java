// Stand-in for Amazon Mobile Ads SDK: AdError.
package com.amazon.device.ads;

public class AdError {
    final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
