/*
 * Keeps the play module's small pieces of state in AppPrefs and reads them back: the last game
 * record, the last game id and type, banner JSON, play types, the default game id, the gift list,
 * master status, game accounts and comments. Most keys join UserSession.getUserId() with a fixed
 * prefix, and sometimes a game id, so each logged-in user keeps separate values. The play types,
 * default game id, gift list and master status keys carry no user id, so all users share them.
 * Records use fastjson, except the gift list, which goes through the GSON helper in both
 * directions. Saving gifts or master status broadcasts the "ME_MASTER" action so that listeners
 * can reload.
 */
package com.evmebex.android.replay.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.entity.BannerBean;
import com.evmebex.android.replay.entity.PlayGift4Pay;
import com.evmebex.android.replay.entity.PlayTypeEntity;

import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import shared.common.util.BaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayUtil extends BaseUtil {

    /**
     * Null beans are ignored. The key is the user id, then the prefix, then the game id: user "42"
     * and game 7 give "42key_dateplay_record_data_7", which getLastGameRecord rebuilds to read the
     * record back.
     */
    public static void saveLastGameRecord(LastGameBean gameBean) {
        if (gameBean == null) return;
        long gameId = gameBean.getGame_id();
        String jsonData = JSON.toJSONString(gameBean);
        AppPrefs.putString(UserSession.getUserId() + "key_dateplay_record_data_" + gameId, jsonData);
    }

    public static LastGameBean getLastGameRecord(long gameId) {
        String json = AppPrefs.getString(UserSession.getUserId() + "key_dateplay_record_data_" + gameId);
        // With no record for this user and game the result is null, so callers must check for it.
        if (StringUtils.isEmpty(json))
            return null;
        return JSON.parseObject(json, LastGameBean.class);
    }

    /**
     * Maps fragment kinds to int codes; code 1 is not assigned to any kind. fromValue returns null
     * for 1 or any unknown code.
     */
    public enum EPlayFragmentType {
        CUSTOMER(0), MASTER(2) , MASTER_INTRO(3), PLAY(4), RANK(5), CHATROOM(6);
        private int value;

        EPlayFragmentType(int value) {
            this.value = value;
        }


        public static EPlayFragmentType fromValue(int value){
            switch (value) {
                case 0:
                    return CUSTOMER;
                case 2:
                    return MASTER;
                case 3:
                    return MASTER_INTRO;
                case 4:
                    return PLAY;
                case 5:
                    return RANK;
                case 6:
                    return CHATROOM;
                default:
                    return null;
            }
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * One last game id per user rather than per game. getLastGameId returns 0 when nothing has
     * been saved.
     */
    public static void saveLastGameId(long gameId) {
        AppPrefs.putLong(UserSession.getUserId() + "key_dateplay_record_gameid", gameId);
    }

    public static long getLastGameId() {
        return AppPrefs.getLong(UserSession.getUserId() + "key_dateplay_record_gameid", 0L);
    }

    public static void saveLastGameType(long gameId, int userType) {
        AppPrefs.putInt(UserSession.getUserId() + "key_dateplay_record_game_type_" + gameId, userType);
    }

    /**
     * A result of -1 means no type has been saved for this user and game.
     */
    public static int getLastGameType(long gameId) {
        return AppPrefs.getInt(UserSession.getUserId() + "key_dateplay_record_game_type_" + gameId, -1);
    }

    /**
     * Reads the list that saveGifts4Pay stored and has the GSON helper parse it, delivering the
     * result to callback on the UI thread. The anonymous TypeToken keeps the generic element type,
     * so the items are built as PlayGift4Pay.
     */
    public static void loadGifts4Pay(final Callback<List<PlayGift4Pay>> callback) {
        String json = AppPrefs.getString("Gifts4Pay");
        GSON.create().data(json).callbackInUI()
                .get(new TypeToken<List<PlayGift4Pay>>() {
                }.getType(), callback);
    }

    /**
     * Description：缓存 banner data
     */

    public static String loadBannerJson() {
        // Here the user id comes after the prefix, unlike the game record keys, which put it
        // first.
        return AppPrefs.getString("key_dateplay_banner" + UserSession.getUserId());
    }

    public static void saveBannerJson(String bannJsonData) {
        AppPrefs.putString("key_dateplay_banner" + UserSession.getUserId(), bannJsonData);
    }

    /**
     * Returns null when no banner JSON is cached; otherwise fastjson parses the cached array.
     */
    public static List<BannerBean> getBannerList() {
        String json = loadBannerJson();
        if (StringUtils.isEmpty(json)) return null;
        return JSON.parseArray(json, BannerBean.class);
    }

    public static void savePlayTypes(List<PlayTypeEntity> types){
        // Null or empty lists are not written, so a list saved earlier stays in place.
        if(types != null && !types.isEmpty()){
            AppPrefs.putString("key_dateplay_type", JSON.toJSONString(types));
        }
    }

    /**
     * Never returns null: an empty map comes back when nothing is stored or the stored list is
     * empty.
     */
    public static Map<Integer, PlayTypeEntity> getPlayTypeMap(){
        Map<Integer, PlayTypeEntity> typeMap = new HashMap<>();
        String jsonData = AppPrefs.getString("key_dateplay_type");
        if(StringUtils.isEmpty(jsonData)) return typeMap;
        List<PlayTypeEntity> types = JSON.parseArray(jsonData, PlayTypeEntity.class);
        if(types == null || types.isEmpty()) return typeMap;

        for(PlayTypeEntity entity : types){
            // Entities are keyed by getId(); if two share an id, the later one replaces the
            // earlier.
            typeMap.put(entity.getId(), entity);
        }

        return typeMap;
    }

    /**
     * <p>默认游戏ID</p>
     */

    public static long getDefaultGameId(){
        // Gives 15 when no default has been saved.
        return AppPrefs.getLong("key_default_game_id", 15L);
    }
    public static void saveDefaultGameId(long gameId){
        AppPrefs.saveLong("key_default_game_id", gameId);
    }


    public static void saveGifts4Pay(List<PlayGift4Pay> gifts) {
        // The key is written and "ME_MASTER" is broadcast only inside the callback, after the
        // helper has produced the JSON.
        GSON.create().json(gifts, jsonData -> {
            AppPrefs.putString("Gifts4Pay", jsonData);
            BroadcastCenter.getInstance().action("ME_MASTER").broadcast();
        });
    }

    public static void saveMasterStatus(int status){
        AppPrefs.saveInt("MasterStatus", status);
        // The broadcast comes after the write, so receivers that call getMasterStatus see the new
        // value; getMasterStatus gives -1 if nothing was ever saved.
        BroadcastCenter.getInstance().action("ME_MASTER").broadcast();
    }

    public static int getMasterStatus(){
        return AppPrefs.getInt("MasterStatus", -1);
    }

    public static void saveUserGameAccount(String userId, String account){
        // Keyed by the userId argument rather than the session user, so accounts can be kept for
        // any user id.
        AppPrefs.saveString("UserGameAccount" + userId, account);
    }
    public static String getUserGameAccount(String userId){
        return AppPrefs.getString("UserGameAccount"+userId);
    }

    public static String getMasterGameAccount(String userId){
        return AppPrefs.getString("MasterGameAccount"+userId);
    }

    /**
     * <p>判断当前用户是否为陪玩</p>
     */

    public static boolean isCurrentUserGod(OrderDetailBean orderDetailBean){
        boolean isCurUserGod = false;
        if(orderDetailBean == null) return isCurUserGod;

        // Returns true only when the order has god_info and its user_id equals the session user
        // id. A null order or absent god info gives false.
        if(orderDetailBean.getGod_info() != null
                && orderDetailBean.getGod_info().getUser_id().equals(UserSession.getUserId())){
            isCurUserGod = true;
        }
        return isCurUserGod;
    }

    public static String formatVersion(int version) {
        StringBuffer versionBuf = new StringBuffer();
        // Splits the number into hundreds, then tens and units, and puts one dot after the
        // hundreds: 123 gives 1, 2, 3 and "1.23"; 1005 gives 10, 0, 5 and "10.05".
        int first = version / 100;
        int second = version % 100 / 10;
        int third = version % 10;
        return versionBuf.append(first).append(".").append(second).append(third).toString();
    }

    /** The order comment the user (buyer) last wrote for a game, kept per user and game. */
    public static String getUserComment(String gameId) {
        return AppPrefs.getString(UserSession.getUserId() + "key_play_user_comment_" + gameId, "");
    }

    /** The comment the companion (god) keeps for a game; "" when none. */
    public static String getGodComment(String gameId) {
        return AppPrefs.getString(UserSession.getUserId() + "key_play_god_comment_" + gameId, "");
    }

    /** Keeps the buyer's comment for a game, so the next order's comment starts from it. */
    public static void saveComment(String gameId, String comment) {
        AppPrefs.putString(UserSession.getUserId() + "key_play_user_comment_" + gameId, comment);
    }

    /** The companion's service status the app last kept (1 and 3: serving an order); 0 when none. */
    public static int getPlayStatus() {
        // Reads through SPHelper rather than AppPrefs, and the key does not include the user id.
        return com.evmebex.android.lib.mmkv.SPHelper.readInt("play_status", 0);
    }
}
