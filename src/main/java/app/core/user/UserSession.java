package app.core.user;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The signed-in user: id, token and profile, kept in the shared preferences (SPHelper, so they
 * survive a restart). The id is stored under "hx_user_id", the key USPHelper reads to pick the
 * per-user store. Empty id: nobody is signed in.
 */
public class UserSession {

    public static final String KEY_USER_ID = "hx_user_id";
    public static final String KEY_TOKEN = "user_token";
    public static final String KEY_USER_INFO = "user_info_json";
    public static final String KEY_HAS_PASSWORD = "user_has_password";
    public static final String KEY_DEVICE_CODE = "user_device_code";

    private static UserInfoBean cachedInfo;

    // ---- sign in / out ----

    /** Stores a new session (after login). */
    public static void login(String userId, String token, UserInfoBean info) {
        SPHelper.write(KEY_USER_ID, userId == null ? "" : userId);
        setToken(token);
        updateUserInfo(info);
    }

    /** Forgets the session (logout, token expiry). */
    public static void logout() {
        SPHelper.delete(KEY_USER_ID);
        SPHelper.delete(KEY_TOKEN);
        SPHelper.delete(KEY_USER_INFO);
        cachedInfo = null;
    }

    public static void setUserId(String userId) {
        SPHelper.write(KEY_USER_ID, userId == null ? "" : userId);
    }

    public static void setToken(String token) {
        SPHelper.write(KEY_TOKEN, token == null ? "" : token);
    }

    public static void updateUserInfo(UserInfoBean info) {
        cachedInfo = info;
        if (info == null) {
            SPHelper.delete(KEY_USER_INFO);
        } else {
            SPHelper.write(KEY_USER_INFO, GSON.create().json(info));
            if (!StringUtils.isEmpty(info.getUser_id())) {
                setUserId(info.getUser_id());
            }
            // the saved login of this user (the account list, the profile page) holds the same profile
            core.app.common.account.LoginEntityStore.updateUserInfo(info);
        }
    }

    // ---- ids ----

    public static String getUserId() {
        return SPHelper.readString(KEY_USER_ID, "");
    }

    public static String getUserIdString() { return getUserId(); }
    public static String getUserIdStr() { return getUserId(); }
    public static String getUserIdText() { return getUserId(); }
    public static long getSelfId() { return getUid(); }
    public static String getCurrentUserId() { return getUserId(); }
    public static String currentUserId() { return getUserId(); }
    public static String getUidString() { return getUserId(); }

    /** The id as a number (0 when nobody is signed in). */
    public static long getUid() {
        return ValueOf.toLong(getUserId());
    }

    public static long getUserIdLong() { return getUid(); }
    public static long getCurrentUid() { return getUid(); }

    public static boolean isLogin() {
        return !StringUtils.isEmptyOrNullStr(getUserId()) && !StringUtils.isEmptyOrNullStr(getToken());
    }

    public static boolean isLoggedIn() { return isLogin(); }

    /** Whether the id (a string or a number) is the signed-in user's. */
    public static boolean isSelf(Object userId) {
        if (userId == null) {
            return false;
        }
        String me = getUserId();
        return !StringUtils.isEmptyOrNullStr(me) && me.equals(String.valueOf(userId).trim());
    }

    public static boolean isCurrentUser(Object userId) { return isSelf(userId); }
    public static boolean isCurrentUserId(Object userId) { return isSelf(userId); }
    public static boolean isMe(Object userId) { return isSelf(userId); }
    public static boolean isSelfKey(Object userId) { return isSelf(userId); }

    // ---- token ----

    public static String getToken() {
        return SPHelper.readString(KEY_TOKEN, "");
    }

    public static String getAccessToken() { return getToken(); }
    public static String getUt() { return getToken(); }

    // ---- profile ----

    public static UserInfoBean getUserInfo() {
        if (cachedInfo == null) {
            String json = SPHelper.readString(KEY_USER_INFO, "");
            cachedInfo = GSON.create().data(json).getSync(UserInfoBean.class);
        }
        return cachedInfo;
    }

    public static UserInfoBean getUser() { return getUserInfo(); }

    private static String field(String value) {
        return value == null ? "" : value;
    }

    public static String getUserName() {
        UserInfoBean u = getUserInfo();
        return u == null ? "" : field(u.getUsername());
    }

    public static String getUsername() { return getUserName(); }
    public static String getNickname() { return getUserName(); }
    public static String getNickName() { return getUserName(); }

    public static String getAvatar() {
        UserInfoBean u = getUserInfo();
        return u == null ? "" : field(u.getAvatar());
    }

    public static String getAvatarUrl() { return getAvatar(); }

    /** The number shown as the user's account number ("gouhao"). */
    public static String getGouhao() {
        UserInfoBean u = getUserInfo();
        return u == null ? "" : field(u.getGouhao());
    }

    public static String getGouHao() { return getGouhao(); }

    public static String getPhone() {
        UserInfoBean u = getUserInfo();
        if (u == null) {
            return "";
        }
        return !StringUtils.isEmpty(u.getUnique_phone()) ? u.getUnique_phone() : field(u.getPhone());
    }

    public static int getGender() {
        UserInfoBean u = getUserInfo();
        return u == null ? 0 : u.getGender();
    }

    public static String getUpdateTime() {
        UserInfoBean u = getUserInfo();
        return u == null ? "" : field(u.getUpdate_time());
    }

    public static int getVipLevel() {
        UserInfoBean u = getUserInfo();
        return u == null ? 0 : u.getVipLevel();
    }

    public static String getAlias() {
        UserInfoBean u = getUserInfo();
        return u == null ? "" : field(u.getAlias());
    }

    /** 1 when the account has a password, 0 when it signs in by code only. */
    public static int getHasPassword() {
        return SPHelper.readInt(KEY_HAS_PASSWORD, 0);
    }

    public static void setPasswordStatus(int hasPassword) {
        SPHelper.write(KEY_HAS_PASSWORD, hasPassword);
    }

    // ---- the profile fetched from the server ----

    /**
     * Hands the profile to the callback: the kept one, or (when there is none) the server's
     * (/user/info) once it arrives; null when it can't be had.
     */
    public static void getUserInfo(Callback<UserInfoBean> callback) {
        UserInfoBean u = getUserInfo();
        if (u != null || !isLogin()) {
            if (callback != null) callback.call(u);
            return;
        }
        requestUserInfo(callback);
    }

    /** Fetches the profile from the server, keeps it and hands it to the callback (null on failure). */
    public static void requestUserInfo(Callback<UserInfoBean> callback) {
        ApiClient.get(null, "/user/info", ApiClient.params(), UserInfoBean.class,
                new ApiRequest<UserInfoBean>(null, info -> {
                    if (info != null) {
                        updateUserInfo(info);
                    }
                    if (callback != null) callback.call(info);
                }, e -> {
                    if (callback != null) callback.call(getUserInfo());
                }));
    }

    public static void getUser(Callback<UserInfoBean> callback) { getUserInfo(callback); }
    public static void loadUserInfo(Callback<UserInfoBean> callback) { getUserInfo(callback); }
    public static void fetchUserInfo(Callback<UserInfoBean> callback) { getUserInfo(callback); }
    public static void getUserInfoAsync(Callback<UserInfoBean> callback) { getUserInfo(callback); }

    /** The avatar's version (its update time): a new version loads the picture again. */
    public static String getAvatarVersion() { return getUpdateTime(); }

    /** The size style asked of the image server for avatars ("" = original). */
    public static String getAvatarStyle() { return ""; }

    /** The default avatar drawable. */
    public static int getDefaultAvatar() {
        return app.common.image.ImageManager.getInstance().getDefaultAvatar(getUserId());
    }

    /** The noble level of the user (0: none), from the profile's nobility info. */
    public static long getNobleLevel() {
        UserInfoBean u = getUserInfo();
        if (u == null || StringUtils.isEmptyOrNullStr(u.getNobilityInfoJson())) {
            return 0;
        }
        try {
            org.json.JSONObject o = new org.json.JSONObject(u.getNobilityInfoJson());
            return o.optLong("level", o.optLong("id", 0));
        } catch (org.json.JSONException e) {
            return 0;
        }
    }

    /** Records that the user left a room (its id and the time), e.g. to offer it again later. */
    public static void onLeaveRoom(long roomId) {
        SPHelper.write("last_left_room_id", roomId);
        SPHelper.write("last_left_room_time", System.currentTimeMillis());
    }

    /** The room the user left last (0: none). */
    public static long getLastLeftRoomId() {
        return SPHelper.readLong("last_left_room_id", 0L);
    }

    // ---- the user's nobility (its privacy privileges) ----

    /** The user's nobility, from the kept profile; null when none. */
    public static com.evmebex.android.vip.NobilityInfo getNobilityInfo() {
        UserInfoBean u = getUserInfo();
        return u == null ? null : u.getNobilityInfo();
    }

    /** Keeps the changed nobility in the profile (nothing to keep for null). */
    public static void saveNobilityInfo(com.evmebex.android.vip.NobilityInfo info) {
        UserInfoBean u = getUserInfo();
        if (u == null || info == null) {
            return;
        }
        u.setNobilityInfo(info);
        updateUserInfo(u);
    }

    /** Whether the nobility is held now (a title, not expired). */
    private static boolean hasActiveNobility() {
        com.evmebex.android.vip.NobilityInfo info = getNobilityInfo();
        if (info == null || info.getId() <= 0) {
            return false;
        }
        long expiredAt = info.getExpiredAt();
        // The server gives seconds; 0 means it doesn't expire.
        long expiredMillis = expiredAt < 100000000000L ? expiredAt * 1000L : expiredAt;
        return expiredAt <= 0 || expiredMillis > System.currentTimeMillis();
    }

    /** Nobles may hide themselves from the ranks. */
    public static boolean canHideRank() {
        return hasActiveNobility();
    }

    /** Nobles may hide the room they are in. */
    public static boolean canHideRoom() {
        return hasActiveNobility();
    }

    public static boolean isRankHidden() {
        com.evmebex.android.vip.NobilityInfo info = getNobilityInfo();
        return info != null && !info.isRankVisible();
    }

    public static boolean isRoomHidden() {
        com.evmebex.android.vip.NobilityInfo info = getNobilityInfo();
        return info != null && !info.isRoomVisible();
    }

    /** The id of the user's nobility title (0: none). */
    public static long getNobilityId() {
        return getNobleLevel();
    }

    /** Fetches a nobility title (its name, icon, privileges) by id from the server; null when it can't be had. */
    public static void loadNobilityTitle(int nobilityId, Callback<com.evmebex.android.vip.NobilityTitleBean> callback) {
        ApiClient.get(null, "/nobility/title", ApiClient.params("id", nobilityId), com.evmebex.android.vip.NobilityTitleBean.class,
                new ApiRequest<com.evmebex.android.vip.NobilityTitleBean>(null, title -> {
                    if (callback != null) callback.call(title);
                }, e -> {
                    if (callback != null) callback.call(null);
                }));
    }

    /** The cookie the IM web calls send: "uid=<id>; token=<token>". */
    public static String getCookie() {
        return "uid=" + getUserId() + "; token=" + getToken();
    }

    public static String getShareEntityJson() { return SPHelper.readString("share_entity_json", ""); }
    public static String getOrderShareConfig() { return SPHelper.readString("order_share_config", ""); }
    public static String getFriendCode() { return SPHelper.readString("friend_code", getGouhao()); }

    // ---- blocked users (kept by id) ----

    public static boolean isBlocked(String userId) {
        return userId != null && SPHelper.readBoolean("blocked_" + userId, false);
    }

    public static void setBlocked(String userId, boolean blocked) {
        if (userId != null) {
            SPHelper.write("blocked_" + userId, blocked);
        }
    }

    /** Users left out of pick lists: the user him- or herself. */
    public static boolean isFilteredUser(String userId) { return isSelf(userId); }

    // ---- wallet values the room keyboard checks ----

    private static volatile long balance;
    private static volatile long speakerCost;

    public static long getBalance() { return balance; }
    public static void setBalance(long value) { balance = value; }
    public static long getSpeakerCost() { return speakerCost; }
    public static void setSpeakerCost(long value) { speakerCost = value; }

    // ---- screen flow state (what the user is about to do; -1 = nothing) ----

    private static volatile int enterType = -1;
    private static volatile int tabIndex = -1;
    private static volatile int pendingAction = -1;
    private static volatile int sourceType = -1;
    private static volatile int state;

    public static void setEnterType(int v) { enterType = v; }
    public static int getEnterType() { return enterType; }
    public static void setTabIndex(int v) { tabIndex = v; }
    public static int getTabIndex() { return tabIndex; }
    public static void setPendingAction(int v) { pendingAction = v; }
    public static int getPendingAction() { return pendingAction; }
    public static void setSourceType(int v) { sourceType = v; }
    public static void setSource(int v) { sourceType = v; }
    public static void setEntrySource(int v) { sourceType = v; }
    public static void setCurrentPage(int v) { tabIndex = v; }
    public static int getSourceType() { return sourceType; }
    public static void updateState(int v) { state = v; }
    public static void sendCommand(int v) { state = v; }
    public static int getState() { return state; }

    /** Copies an account number to the clipboard and says so. */
    public static void copyGouhao(String gouhao) {
        com.evmebex.android.lib.utils.ClipboardUtils.copy(gouhao);
        com.evmebex.android.lib.utils.ToastUtil.s("Copied");
    }

    /** Asks the room service to close the room the user owns. */
    public static void closeRoom(String params) {
        app.core.service.CallService s = app.core.service.AppManager2.getInstance().getCallService();
        if (s != null) {
            s.closeRoom();
        }
    }

    public static String getDeviceCode() {
        return SPHelper.readString(KEY_DEVICE_CODE, "");
    }
}
