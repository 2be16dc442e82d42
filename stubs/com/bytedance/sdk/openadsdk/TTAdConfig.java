// Stand-in for Pangle SDK: app-wide settings given to TTAdSdk.init.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, appName;
    boolean debug;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String v) { c.appId = v; return this; }
        public Builder appName(String v) { c.appName = v; return this; }
        /**
         * Setters that only return this ignore their value; Pangle's builder keeps each setting.
         */
        public Builder useTextureView(boolean v) { return this; }
        public Builder allowShowPageWhenScreenLock(boolean v) { return this; }
        public Builder debug(boolean v) { c.debug = v; return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder setGDPR(int v) { return this; }
        public Builder coppa(int v) { return this; }
        public TTAdConfig build() { return c; }
    }
}
