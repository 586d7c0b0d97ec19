/*
 * Gives React Native bridges and room screens one abstract entry point: a subclass fills in the
 * abstract methods, and the concrete methods map the callers' many names onto them, often dropping
 * arguments the target has no place for. A few concrete methods bypass the subclass. Song mixing
 * goes straight to the room voice service from AudioManagerHolder. User cards and quick orders go
 * through AppManager2's chat module and CallController. IM reconnection, notification settings and
 * scheme opening call their helpers directly. Because callers that pass a TrackEvent wait on it,
 * some names with no handler still answer a fixed string after logging.
 */
package app.core.service;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.common.entity.RNSendMessage;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.greendao.model.UserInfoBean;
import com.facebook.react.bridge.ReactContext;

import java.util.HashMap;
import java.util.Map;

import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import modules.app.bridge.TrackEvent;

/**
 * The native services that React Native pages and room screens call (rooms, seats, orders, voice
 * calls, sharing, game scripts …). The app's implementation is AppReactNativeModule; AppManager2
 * hands it out with getCallService().
 * <p>
 * The abstract methods are the ones the implementation provides. The other methods are the names
 * the callers use; each hands over to the implementation method that does the same job, or logs
 * that this build has no handler for it.
 */
public abstract class CallService {

    /**
     * The fallback for every name this class cannot route. It only writes an error log and returns
     * normally, so callers never see an exception; methods that must return a value return their
     * own default afterwards.
     */
    protected void unhandled(String what) {
        LogUtils.e("CallService", "no handler for " + what);
    }

    // ---- provided by the implementation ----
    public abstract void refreshChatRoomMessages(String params);
    public abstract void subscribeRoom(String roomId, boolean isSubscribed, TrackEvent callBack);
    public abstract void getServerTime(TrackEvent callBack);
    public abstract void setVoiceCallMute(boolean mute);
    /**
     * Two-argument share overload; shareWithScheme reaches this one, while share(String) below
     * takes only the JSON.
     */
    public abstract void share(String json, String reportFlag);
    public abstract void openWebPage(Context context, String title, String url);
    public abstract void share(String json);
    public abstract void removeFromBlackList(String info);
    public abstract void openGameFeedBack(int feedFrom);
    public abstract void onFollowChanged(String info);
    public abstract void operateOrder(String info);
    public abstract void clearState();
    public abstract void hangUpVoiceCall(int type);
    public abstract void refreshMasterList();
    public abstract void exitChatRoom();
    public abstract void openOrderChat(String info);
    public abstract boolean isPlaying();
    public abstract void setInputText(String text);
    public abstract void answerVoiceCall();
    public abstract void updateUserInfo(String info);
    public abstract void openMsgPrompt(String source);
    public abstract void updateFriendInfo(String info);
    /**
     * Raw Map of properties; getUsersMic forwards its untyped micParams here unchanged.
     */
    public abstract void getMicStates(String roomName, Map properties, TrackEvent callBack);
    public abstract void sendOrderImages(String info);
    public abstract void modifyOrder(String info);
    public abstract void onOrderStatusChanged(String info);
    public abstract void setVoiceCallSpeaker(boolean open);
    public abstract void joinRoomFromUser(UserInfoBean userInfoBean, int from);
    public abstract void nativeCallRn(String event, String data);
    public abstract void showGodDetail(boolean isAbility, boolean isGift, int type, String userId, String gameId, String source, String styleInfo);
    public abstract void showReportDialog(String itemId, String source);
    public abstract void onTabSelected(int position);
    public abstract void openLaunchGamePanel(int itemId);
    public abstract void operateSeat(int micName, String userId, int way);
    public abstract void openMorePanel(int type);
    public abstract void showRoomNotice(int roomId, String notice, int type);
    public abstract void lockSeat(int micName, int way);
    public abstract void showApplyList(int roomId);
    public abstract void openAgreement(Context context, String agreementId);
    public abstract void atSomeone(String userId, String userName);
    public abstract void startMatchCall(String json);
    public abstract void openRNGamePanel(int roomId, String routeName, String params);
    public abstract void setGameParams(Map<String, Object> params);
    public abstract void onRoomEvent(String event);
    public abstract void updateGameParams(Map<String, Object> params);
    public abstract void showGiftPanel();
    public abstract void openFragmentPanel(FragmentManager fm);
    public abstract void applyGameParams(Map<String, Object> params);
    public abstract void saveLoginEntity(String info);
    public abstract void openOrderUserChat(String info);
    public abstract void hideGiftPanel();
    public abstract void toggleSeat(boolean isHost, String bizId, String bizType, TrackEvent callBack);
    public abstract void clearGameParams(Map<String, Object> params);
    public abstract void addToBlackList(String info);
    public abstract void revokeRoom();
    public abstract void releaseGiftPanel();
    public abstract void onGameEvent(String event);
    public abstract void checkScriptResource(int position, String itemId, TrackEvent callBack);
    public abstract void openSongSheet();
    public abstract void closeRoom();
    public abstract void sendHostInteraction(String msg, TrackEvent callBack);
    public abstract void onOrderFinished(String info);
    public abstract void sendGiftWall(String info);
    public abstract void loadMasterDetail(long categoryId, long godId, String source, int gameId, String oId, String btId, String btType);
    public abstract void checkTakeOrderTag();
    public abstract void openMasterPage(long godId, String nickName, String avatar, int gender, int age, int serviceStatus, String ext, String oId, long categoryId, String oId2, String btId, boolean isMaster);
    public abstract void grabOrder(String gson);
    public abstract void downloadScriptResource(int position, String itemId, TrackEvent callBack);
    public abstract void sendPictureMessage(RNSendMessage sendMessage);
    public abstract void showTopicEditDialog();
    public abstract void sendTextMessage(RNSendMessage sendMessage);
    /**
     * Answers both through the returned string and through callBack, whichever the implementation
     * uses.
     */
    public abstract String handleOrder(String info, TrackEvent callBack);
    public abstract void sendVoiceMessage(RNSendMessage sendMessage);
    public abstract void onUserEvent(String info);
    public abstract void reportGameParams(Map<String, Object> params);
    public abstract void syncFocusState(String info);
    public abstract void startScriptGame(boolean isBet, int scriptStatus, String gameId, String scriptId, String scriptKey, TrackEvent callBack);
    public abstract void requestGameParams(Map<String, Object> params, TrackEvent callBack);
    public abstract void joinScriptGame(boolean isFreeMic, String gameId, String scriptId, TrackEvent callBack);
    public abstract String getPlaySysConfig();
    public abstract void shareRoom();
    public abstract void showGiftKeyboard(String params);
    public abstract String getSysConfig();
    public abstract String getUserSysConfig();
    /**
     * Overloaded on the game id type: a String id binds here, while a long id binds to the
     * overload further down.
     */
    public abstract void selectScript(String gameId, String mainId, String subId);
    /**
     * May return null; getAppBaseInfo guards against that, so callers of that name never get null.
     */
    public abstract Map getCommonParams();
    public abstract void selectScript(long gameId, String mainId, String subId);
    public abstract void getBackgroundMusic(TrackEvent callBack);
    public abstract void playBackgroundMusic(int categoryId, String gameId, int wayId);
    public abstract void getEffectResource(String familingId, String style, TrackEvent callBack);
    public abstract void notifyGameParams(Map<String, Object> params);
    /**
     * Result type belongs to the wallet module; openApplePay adapts it to a TrackEvent string.
     */
    public abstract void startRecharge(String payId, modules.app.wallet.PayResultCallback callback);

    // ---- the names the callers use ----
    public String getCacheSysConfig() { return getSysConfig(); }
    public String getCacheUserSysConfig() { return getUserSysConfig(); }
    public String getCacheGameSync() { return getPlaySysConfig(); }
    /**
     * The raw Map from getCommonParams is returned as is; only a null is replaced, by a new empty
     * HashMap per call.
     */
    @SuppressWarnings("unchecked")
    public Map getAppBaseInfo() { Map m = getCommonParams(); return m == null ? new HashMap<>() : m; }
    /**
     * Differs from the abstract atSomeone only in letter case, so both spellings reach the same
     * handler.
     */
    public void atSomeOne(String userId, String userName) { atSomeone(userId, userName); }
    /**
     * Content and extra are dropped; only the log line records the call.
     */
    public void sendAtMsg(String content, Object extra) { unhandled("sendAtMsg"); }
    public void joinVoiceCall() { answerVoiceCall(); }
    public void muteVoiceCall(boolean mute) { setVoiceCallMute(mute); }
    public void switchVoiceCallSpeaker(boolean open) { setVoiceCallSpeaker(open); }
    /**
     * The room id is passed on as openMorePanel's single int argument, unchanged.
     */
    public void openRoomMorePanel(int roomId) { openMorePanel(roomId); }
    public void openRoomLaunchGamePanel(int roomId) { openLaunchGamePanel(roomId); }
    /**
     * isEdit is passed as showRoomNotice's type argument.
     */
    public void openRoomNoticePanel(int roomId, String notice, int isEdit) { showRoomNotice(roomId, notice, isEdit); }
    public void openRoomSeatListPanel(int roomId) { showApplyList(roomId); }
    public void openGamePanel(int roomId, String routeName, String json) { openRNGamePanel(roomId, routeName, json); }
    public void revocationRoom() { revokeRoom(); }
    public void selectSongListView() { openSongSheet(); }
    public void editChatroomTopic() { showTopicEditDialog(); }
    /**
     * Square chat mapping: the plain message is text, the "secondary" one a picture and the
     * "default" one voice.
     */
    public void sendSquareChatMessage(RNSendMessage m) { sendTextMessage(m); }
    public void sendSquareChatSecondaryMessage(RNSendMessage m) { sendPictureMessage(m); }
    public void sendSquareChatDefaultMessage(RNSendMessage m) { sendVoiceMessage(m); }
    public void openFeedback(int type) { openGameFeedBack(type); }
    public void updateUserDetailInfo(String userId) { updateUserInfo(userId); }
    /**
     * Both event names reach nativeCallRn with the same event and data.
     */
    public void sendRNEvent(String event, String data) { nativeCallRn(event, data); }
    public void emitEvent(String event, String data) { nativeCallRn(event, data); }
    /**
     * Despite the name, no voice call starts here; the user is handed to joinRoomFromUser with the
     * from code.
     */
    public void voiceCall(UserInfoBean user, int from) { joinRoomFromUser(user, from); }
    public void onGiftSendViewWillDismiss() { hideGiftPanel(); }
    /**
     * Goes through AppManager2's chat room navigator directly, never through the subclass.
     */
    public void openScheme(Activity activity, String scheme) { AppManager2.getInstance().getChatRoomNavigator().openScheme(activity, scheme); }
    public void shareWithScheme(String scheme, String reportScheme) { share(scheme, reportScheme); }
    public void sendOrderMessage(String data) { unhandled("sendOrderMessage"); }
    /** The user's card, asked for from a room's React Native page. */
    public void showUserCard(long roomId, String userId, String json) {
        // The chat module may be absent. The room is passed as a source tag built from its id,
        // e.g. room 42 gives "room_42"; json is not used.
        ChatModule chat = AppManager2.getInstance().getChatModule();
        if (chat != null) {
            chat.showUserCard(AppManager2.getInstance().getActivityStack().getCurrentActivity(), userId, "room_" + roomId, false);
        } else {
            unhandled("showUserCard");
        }
    }
    /**
     * Unlike showUserCard, this string-id variant only logs.
     */
    public void openUserCard(String roomId, String userId, String json) { unhandled("openUserCard"); }
    /**
     * Arguments swap places: the user id becomes showReportDialog's itemId and the room id its
     * source.
     */
    public void openReportPanel(String roomId, String userId) { showReportDialog(userId, roomId); }
    public void openRoomChatPanel(int roomId) { unhandled("openRoomChatPanel"); }

    // names with no handler in this build
    public void addCalendarReminder(String data) { unhandled("addCalendarReminder"); }
    public void addEsportGiftScene() { unhandled("addEsportGiftScene"); }
    public void removeEsportGiftScene() { unhandled("removeEsportGiftScene"); }
    /**
     * The song a page plays into the room's voice channel (the song sheet): the room's voice service mixes the
     * file (params url, loopback, replace, cycle, startPos), pauses, resumes, stops it and sets its volume.
     * A sound effect (usePlayEffect) has no handler here.
     */
    public void adjustAudioVolume(Map<String, Object> params) { mix(params, "adjustAudioVolume", v -> v.adjustMixingVolume(((Number) params.get("volume")).intValue())); }
    /**
     * Only Boolean.TRUE counts for loopback and replace, so a missing key or the string "true"
     * means false. A missing url turns into the text "null", and cycle and startPos must be
     * Numbers.
     */
    public void playAudio(Map<String, Object> params) {
        mix(params, "playAudio", v -> v.startMixingWithRange(String.valueOf(params.get("url")), Boolean.TRUE.equals(params.get("loopback")),
                Boolean.TRUE.equals(params.get("replace")), ((Number) params.get("cycle")).intValue(), ((Number) params.get("startPos")).intValue()));
    }
    /**
     * These method references fit MixCall because each takes only the service and may throw
     * RemoteException.
     */
    public void pauseAudio(Map<String, Object> params) { mix(params, "pauseAudio", ChatRoomService::pauseMixing); }
    public void resumeAudio(Map<String, Object> params) { mix(params, "resumeAudio", ChatRoomService::resumeMixing); }
    public void stopAudio(Map<String, Object> params) { mix(params, "stopAudio", ChatRoomService::stopAudioMixing); }

    /**
     * Needed because the java.util.function types cannot throw the checked RemoteException that
     * the voice service methods declare.
     */
    private interface MixCall {
        void run(ChatRoomService voice) throws RemoteException;
    }

    /**
     * Shared path of the five audio methods: look up the service, apply the skip rule, then run
     * the call.
     */
    private void mix(Map<String, Object> params, String what, MixCall call) {
        // Looked up on every call rather than stored, so a service that comes or goes between
        // calls is seen at once.
        ChatRoomService voice = AudioManagerHolder.getInstance().getService();
        // A sound effect is skipped only when usePlayEffect is exactly Boolean.TRUE; params must
        // not be null, or this line throws.
        if (voice == null || Boolean.TRUE.equals(params.get("usePlayEffect"))) {
            unhandled(what);
            return;
        }
        // The lambdas read params only here, so a bad or missing key fails after the service check
        // and escapes as a runtime exception.
        try {
            call.run(voice);
        } catch (RemoteException e) {
            LogUtils.e("CallService", what + ": " + e);
        }
    }
    public void setAudioPosition(Map<String, Object> params) { unhandled("setAudioPosition"); }
    public void playGameMusic(int scriptId, String url, int loop) { unhandled("playGameMusic"); }
    /**
     * After logging, both URL getters return an empty string, never null.
     */
    public String getRoomShareUrl(String json) { unhandled("getRoomShareUrl"); return ""; }
    public String getShareUrl(String json) { unhandled("getShareUrl"); return ""; }
    /**
     * Reconnects only when IMConnectionManager reports no connection, so repeated calls while
     * connected do nothing.
     */
    public void imReconnectIfNeed() {
        if (!core.shared.im.connection.IMConnectionManager.isConnected()) core.shared.im.connection.IMConnectionManager.reconnect();
    }
    /**
     * Always false here; not final, so a subclass may override it.
     */
    public boolean isGod() { return false; }
    /**
     * data is ignored; the settings screen opens from whichever activity is current.
     */
    public void jumpOpenPushNotify(String data) {
        base.app.system.NotificationSettingUtils.openNotificationSetting(com.evmebex.android.lib.utils.AppManager.getAppManager().currentActivity());
    }
    public void openManagementPanel(boolean mute, boolean black, int role, String roomId, String userId, String seatId, String config) { unhandled("openManagementPanel"); }
    public void openRoomManagementPanel(int roomId, String topic, int lockStatus) { unhandled("openRoomManagementPanel"); }
    public void openRoomPasswordPanel(int roomId, int lockStatus) { unhandled("openRoomPasswordPanel"); }
    public void openVoiceChat(String json) { startMatchCall(json); }
    public void popupRedPacket(FragmentManager fm) { openFragmentPanel(fm); }
    public void pushReactNative(ReactContext context, String routeName, String data) { nativeCallRn(routeName, data); }
    public void sendGrabCenterMsg() { unhandled("sendGrabCenterMsg"); }
    /**
     * The result string is passed as openScene's json, with the scene unchanged.
     */
    public void showGameResult(Context context, String result, String scene) { openScene(context, result, scene); }
    public void syncGameRoleTable(String table) { unhandled("syncGameRoleTable"); }
    public void updateBindGames() { unhandled("updateBindGames"); }
    public void updateGodInfo() { unhandled("updateGodInfo"); }
    public void giftWallSend(String json) { sendGiftWall(json); }
    /**
     * All three follow outcomes reach onFollowChanged, so the handler must tell them apart from
     * the JSON.
     */
    public void onFollowUserSuccess(String json) { onFollowChanged(json); }
    public void onUnfollowUserSuccess(String json) { onFollowChanged(json); }
    public void onFollowOrUnfollowUserFailure(String json) { onFollowChanged(json); }
    public void onBlockUserSuccess(String json) { addToBlackList(json); }
    public void onUnblockUserSuccess(String json) { removeFromBlackList(json); }
    /**
     * Both "DB" names end in updateUserInfo with the same JSON.
     */
    public void updateUserInfoDB(String json) { updateUserInfo(json); }
    public void updateUserDetailInfoDB(String json) { updateUserInfo(json); }
    /**
     * Status updates, cancels and refusals share onOrderStatusChanged; only completion goes to
     * onOrderFinished.
     */
    public void updateCacheOrderStatus(String json) { onOrderStatusChanged(json); }
    public void updateUserOrderCompletedStatus(String json) { onOrderFinished(json); }
    public void userCancelOrderDB(String json) { onOrderStatusChanged(json); }
    public void receiptToRefuseOrderDB(String json) { onOrderStatusChanged(json); }
    public void godAgreeToRefuseDB(String json) { onOrderStatusChanged(json); }
    /**
     * Order details open as the order's chat.
     */
    public void openOrderDetail(String json) { openOrderChat(json); }
    /** Opens the quick order (place an order with a companion) for the companion and game given. */
    public void openQuickOrder(long godId, String username, String avatar, int sex, int age, int count, String unit,
                               String price, int gameId, String gameIcon, String gameName, boolean fromRn) {
        // CallController may be missing; the check avoids a NullPointerException.
        CallController calls = AppManager2.getInstance().getCallController();
        if (calls != null) {
            // Uses only godId (as decimal text, 1001 becomes "1001"), username and gameId; room id
            // 0, empty room name, type 1 and a fixed source label are constants, and the other
            // arguments are not used.
            calls.startPlayOrder(AppManager2.getInstance().getActivityStack().getCurrentActivity(), "快速下单", 0L, "",
                    gameId, String.valueOf(godId), username, "", 1, "");
        } else {
            unhandled("openQuickOrder " + godId);
        }
    }
    public void saveGodInfoItems(String json) { unhandled("saveGodInfoItems"); }
    public void showEsportGiftScene(String json) { unhandled("showEsportGiftScene"); }
    /**
     * Every scene-style name (showRankList, showGameResult, openRnPage) ends here, in
     * AgreementNavigator.openRnPage.
     */
    public void openScene(Context context, String json, String scene) { app.core.common.util.AgreementNavigator.openRnPage(context, json, scene); }
    public void showRankList(androidx.fragment.app.FragmentActivity activity, String json, String scene) { openScene(activity, json, scene); }
    /** The recharge a React Native page asks for (its "pay" call); callBack hears "0" paid or "1" not paid. */
    public void openApplePay(String data, modules.app.bridge.TrackEvent callBack) {
        // The recharge result is turned into text with String.valueOf; with a null callBack the
        // result is dropped.
        startRecharge(data, result -> { if (callBack != null) callBack.onHandleCallBack(String.valueOf(result)); });
    }

    // ---- further caller names (answered through the callback where the implementation can) ----
    public void evaluateGod(String orderId, TrackEvent callBack) { unhandled("evaluateGod"); if (callBack != null) callBack.onHandleCallBack("0"); }
    public void getUsersMic(String roomId, Map micParams, TrackEvent callBack) { getMicStates(roomId, micParams, callBack); }
    public void getMaterialPath(String materialId, String materialType, TrackEvent callBack) { getEffectResource(materialId, materialType, callBack); }
    public void getGameMusic(TrackEvent callBack) { getBackgroundMusic(callBack); }
    /**
     * Answers an empty string, so callers waiting for audio info get a reply.
     */
    public void getAudioInfo(Map<String, Object> audioParams, TrackEvent callBack) { unhandled("getAudioInfo"); if (callBack != null) callBack.onHandleCallBack(""); }
    public void setRoomMuteAudio(boolean mute, String roomId, String userId, TrackEvent callBack) { unhandled("setRoomMuteAudio"); if (callBack != null) callBack.onHandleCallBack("0"); }
    /** role 2: the user himself takes or leaves a seat; role 1: another user is hugged onto the seat or off it. */
    public void setRoomHugMic(boolean hug, int role, String roomId, String userId, String seatId, TrackEvent callBack) {
        // Role 2 goes to toggleSeat, with the room id as bizId and "2" as bizType; the
        // implementation then answers through callBack.
        if (role == 2) {
            toggleSeat(hug, roomId, String.valueOf(role), callBack);
        } else {
            // Any other role moves a seat: seatId is parsed to int, and way is 1 to hug, 2 to
            // release. Role 1, hug, seat "3" gives operateSeat(3, userId, 1).
            operateSeat(ValueOf.toInt(seatId), userId, hug ? 1 : 2);
            // Answers "1" right away, whatever operateSeat did.
            if (callBack != null) callBack.onHandleCallBack("1");
        }
    }
    /**
     * Applying for a seat also uses toggleSeat, with the literal bizType "apply" setting it apart
     * from role 2.
     */
    public void applyRoomHugMic(boolean apply, String roomId, String userId, TrackEvent callBack) { toggleSeat(apply, roomId, "apply", callBack); }
    public void againInvitation(String godId, String gameId, String activityId, int privilegeOrder, int numberGames, String recommendName, String source) { unhandled("againInvitation"); }
    public void openRnPage(Context context, String params, String endpoint) { openScene(context, params, endpoint); }
    /**
     * Reads the call state from AppManager2's voice call, not from the subclass.
     */
    public boolean isCalling() { return AppManager2.getInstance().getVoiceCall().isCalling(); }
    /**
     * Teardown clears state through the implementation's clearState.
     */
    public void destory() { clearState(); }
}
