package com.bytedance.applog;

/**
 * Stand-in for ByteDance AppLog's InitConfig (not served): keeps the app id, channel and flags.
 */
public class InitConfig {
    final String appId;
    final String channel;
    /**
     * These flags are stored but never read in this stub, unlike AppLog, which acts on them.
     */
    int uriConfig;
    boolean imeiEnable;
    boolean autoTrackEnabled;
    boolean logEnable;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
