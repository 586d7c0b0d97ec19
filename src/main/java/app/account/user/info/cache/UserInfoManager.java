/*
 * Single shared instance whose getCurrentUserId returns the id held by UserSession; it keeps no
 * state of its own.
 */
package app.account.user.info.cache;

import app.core.user.UserSession;

/**
 * The signed-in user as stored at login.
 */
public final class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return UserSession.getUserId();
    }
}
