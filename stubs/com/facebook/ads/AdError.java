// Stand-in for Facebook Audience Network: load error with code and message.
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getErrorMessage() {
        return code + " " + message;
    }
}
