package app.module.rtc;

import common.core.rtc.RtcManager;

/**
 * The voice engine's settings for the room service: its app id (kept by RtcManager).
 */
public final class RtcConfig {

    private RtcConfig() {
    }

    public static String getAppId() {
        return RtcManager.getAppId();
    }
}
