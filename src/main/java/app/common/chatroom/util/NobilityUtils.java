/*
 * isAllowedUser rejects a null, empty or "0" id. It then allows the current user, users without
 * nobility info, and users whose info says they are visible; isAllowedNobility is the same check.
 * isAllowedGift applies the same visibility rule to the nobility JSON stored on a UserInfoBean,
 * parsing it with Gson.
 */
package app.common.chatroom.util;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.vip.NobilityInfo;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.user.UserSession;

/**
 * Whether a user may be picked from a room message (to be @-mentioned or opened): users who hide
 * in rooms with their nobility may not, except by themselves.
 */
public final class NobilityUtils {
    private NobilityUtils() {
    }

    public static boolean isAllowedUser(Object userId, NobilityInfo info) {
        // String.valueOf turns any id type into text, so both a Long 0 and the string "0" are
        // rejected.
        if (userId == null || StringUtils.isEmptyOrNullStr(String.valueOf(userId)) || "0".equals(String.valueOf(userId))) {
            return false;
        }
        return UserSession.isSelf(userId) || info == null || info.isRoomVisible();
    }

    public static boolean isAllowedNobility(Object userId, NobilityInfo info) {
        return isAllowedUser(userId, info);
    }

    public static boolean isAllowedGift(Object userId, UserInfoBean user) {
        if (userId == null || "0".equals(String.valueOf(userId))) {
            return false;
        }
        // With no user record there is nothing to hide, so the user is allowed, just as the
        // current user always is.
        if (user == null || UserSession.isSelf(userId)) {
            return true;
        }
        String json = user.getNobilityInfoJson();
        if (StringUtils.isEmptyOrNullStr(json)) {
            return true;
        }
        try {
            NobilityInfo info = new com.google.gson.Gson().fromJson(json, NobilityInfo.class);
            return info == null || info.isRoomVisible();
        } catch (Exception e) {
            // Text that Gson cannot parse falls back to allowing the user, like an empty JSON
            // string does.
            return true;
        }
    }
}
