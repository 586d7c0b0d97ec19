package com.evmebex.base;

import com.evmebex.android.vip.NobilityInfo;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * The signed-in user as the settings screens see it (kept by app.core.user.UserSession): the id
 * and the nobility with its privacy privileges. An active nobility (not expired) lets the user
 * hide from the rank lists and hide the room they are in.
 */
public final class UserSession {

    private UserSession() {
    }

    public static String getUserId() {
        return app.core.user.UserSession.getUserId();
    }

    public static NobilityInfo getNobilityInfo() {
        UserInfoBean info = app.core.user.UserSession.getUserInfo();
        return info == null ? null : info.getNobilityInfo();
    }

    /** Stores the nobility in the signed-in user's info (null: removes it). */
    public static void saveNobilityInfo(NobilityInfo nobility) {
        UserInfoBean info = app.core.user.UserSession.getUserInfo();
        if (info == null) {
            return;
        }
        info.setNobilityInfo(nobility);
        app.core.user.UserSession.updateUserInfo(info);
    }

    static boolean hasActiveNobility() {
        NobilityInfo n = getNobilityInfo();
        if (n == null || n.getId() <= 0) {
            return false;
        }
        long expiredAt = n.getExpiredAt();
        return expiredAt <= 0 || expiredAt * 1000L > System.currentTimeMillis();
    }

    public static boolean canHideRank() {
        return hasActiveNobility();
    }

    public static boolean canHideRoom() {
        return hasActiveNobility();
    }

    public static boolean isRankHidden() {
        NobilityInfo n = getNobilityInfo();
        return n != null && !n.isRankVisible();
    }

    public static boolean isRoomHidden() {
        NobilityInfo n = getNobilityInfo();
        return n != null && !n.isRoomVisible();
    }
}
