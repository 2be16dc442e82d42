// Stand-in for Pangle SDK: what a feed request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int adCount = 1, width, height;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }
        /**
         * The deep-link flag is ignored here; Pangle's builder keeps it in the slot.
         */
        public Builder setSupportDeepLink(boolean v) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { s.width = w; s.height = h; return this; }
        public Builder setAdCount(int v) { s.adCount = v; return this; }
        public Builder setIsAutoPlay(boolean v) { return this; }
        public AdSlot build() { return s; }
    }
}
