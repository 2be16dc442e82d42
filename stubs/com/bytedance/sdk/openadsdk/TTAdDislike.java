// Stand-in for Pangle SDK: the dislike dialog, without UI; showing it picks the first reason.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }

    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback c) {
        callback = c;
    }

    public void showDislikeDialog() {
        if (callback != null) callback.onSelected(0, "Not interested");
    }
}
