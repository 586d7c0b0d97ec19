package module.app.platform.util;

/**
 * Share platforms as a share entity names them: 1 Moments, 2 WeChat, 4 QQ, 6 in-app. A share
 * whose platform is one of these goes straight to it without showing the panel; 0 (none) and
 * other values (1001: panel without the in-app item) show the panel.
 */
public final class SharePlatformUtil {
    public static final int MOMENTS = 1;
    public static final int WECHAT = 2;
    public static final int QQ = 4;
    public static final int IN_APP = 6;

    private SharePlatformUtil() {
    }

    public static boolean isDirectShare(int platform) {
        return platform == MOMENTS || platform == WECHAT || platform == QQ || platform == IN_APP;
    }
}
