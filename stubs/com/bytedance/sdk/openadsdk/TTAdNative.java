// Stand-in for Pangle SDK: loads adCount feed ads built from the slot (fills when the code id is
// non-empty), answering on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private static final int[] TYPES = {4, 3, 5, 2};
    /** Setting: where the images are served (the stand-in ad server's /mz/img/); unset, they are standin:// URLs. */
    public static String imageBaseUrl;

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                listener.onError(40006, "code id empty");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                String base = (imageBaseUrl == null ? "standin://" : imageBaseUrl) + "pangle/" + slot.codeId + "/" + (i + 1);
                String size = imageBaseUrl == null ? "" : "?w=" + slot.width + "&h=" + slot.height;
                ads.add(new TTFeedAd("Pangle " + slot.codeId + " #" + (i + 1), "Ad " + (i + 1) + " for " + slot.codeId,
                        new TTImage(base + "/image_" + slot.width + "x" + slot.height + ".png" + size), new TTImage(base + "/icon.png"), TYPES[i % TYPES.length]));
            }
            listener.onFeedAdLoad(ads);
        });
    }
}
