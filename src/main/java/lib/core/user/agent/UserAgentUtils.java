package lib.core.user.agent;

import app.core.common.web.UserAgentHelper;

/** What the app appends to a web view's user agent (app name, version, device). */
public final class UserAgentUtils {
    private UserAgentUtils() {
    }

    public static String getUserAgentSuffix() {
        return UserAgentHelper.getUserAgentSuffix();
    }
}
