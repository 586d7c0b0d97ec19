package app.core.platform.check;

import module.app.platform.util.SharePlatformUtil;

/**
 * Which share platforms of a share entity skip the share sheet (see {@link SharePlatformUtil}).
 */
public final class PlatformChecker {

    private PlatformChecker() {
    }

    /** True when the share goes straight to the platform (Moments, WeChat, QQ, in-app). */
    public static boolean isDirectShare(int platform) {
        return SharePlatformUtil.isDirectShare(platform);
    }
}
