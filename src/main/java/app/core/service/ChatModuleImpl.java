package app.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.R;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.replay.EventMessageSwitchPage;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.replay.activity.MyAboutPersonActivity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.message.activity.SysMessagesActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.biz.social.follow.FollowApi;
import app.core.common.util.AgreementNavigator;
import app.core.user.UserSession;
import lib.app.common.play.chat.OrderChatLauncher;
import modules.app.main.helper.UserInfoStore;
import shared.modules.storage.AccountStore;

/**
 * The app's ChatModule: the IM login state (the user's session and the IM connection ImSdkHelper
 * records), the chat pages (a user's private chat, the secretary's messages, the users who ordered
 * from the user), a user's card (the React Native USER_CARD float, through ProfileService) and
 * following users through the server.
 */
public class ChatModuleImpl implements ChatModule {
    /** The IM connection state ImSdkHelper writes (2: logged in to the IM server). */
    private static final String IM_STATE = "im_connect_state";
    private static final String NEW_FANS = "chat_has_new_fans";
    private static final String FAN_REMINDER = "chat_fan_reminder";

    private final ProfileService profiles = new ProfileService();

    // ---- IM state ----

    @Override
    public boolean isLoggedIn() {
        return UserSession.isLogin();
    }

    @Override
    public boolean isLogined() {
        return isLoggedIn();
    }

    /** Whether the IM connection is logged in (messages can be sent). */
    @Override
    public boolean isReady() {
        return isLoggedIn() && SPHelper.readInt(IM_STATE, 0) == 2;
    }

    @Override
    public boolean isActive() {
        return isReady();
    }

    @Override
    public boolean isEnabled() {
        return isLoggedIn();
    }

    @Override
    public void login(FragmentActivity activity) {
        toLogin(activity);
    }

    @Override
    public void toLogin(Context context) {
        UserInfoStore.goLogin(context);
    }

    @Override
    public void startLogin(Context context) {
        toLogin(context);
    }

    // ---- pages ----

    /** Opens the chat with userId; the user's own id opens the main screen's messages tab. */
    @Override
    public void openChat(Context context, String title, int type, String userId, int from) {
        if (context == null) {
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(userId) && !UserSession.isSelf(userId)) {
            openChat(context, userId, title, false);
            return;
        }
        EventBus.getDefault().post(new EventMessageSwitchPage());
        start(context, new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void startChat(Context context, String userId, String source, boolean fromCard) {
        openChat(context, userId, source, fromCard);
    }

    @Override
    public void openChat(Context context, String userId, String source, boolean fromCard) {
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
        OrderChatLauncher.start(activity, userId, null, null, false);
    }

    /** The secretary's conversation (the app's own account): its system messages. */
    @Override
    public void openSecretChat(FragmentActivity activity) {
        start(activity, new Intent(activity, SysMessagesActivity.class));
    }

    /** The users who ordered from the user. */
    @Override
    public void openArrangedList(FragmentActivity activity) {
        start(activity, new Intent(activity, MyAboutPersonActivity.class));
    }

    /** The way in while the module is not enabled: the login screen. */
    @Override
    public void openEntry(Context context) {
        toLogin(context);
    }

    @Override
    public void openProfile(Context context, String userId, String source, boolean fromCard) {
        showUserCard(context, userId, source, fromCard);
    }

    @Override
    public void openUserPage(Context context, String userId, String source, boolean fromCard) {
        showUserCard(context, userId, source, fromCard);
    }

    @Override
    public void openUserProfile(Context context, String userId, String source, boolean fromCard) {
        showUserCard(context, userId, source, fromCard);
    }

    @Override
    public void showUserProfile(Context context, String userId, String source, boolean fromCard) {
        showUserCard(context, userId, source, fromCard);
    }

    @Override
    public void showUserCard(Context context, String userId, String source, boolean fromCard) {
        if (StringUtils.isEmptyOrNullStr(userId)) {
            return;
        }
        profiles.openProfile(context != null ? context : AppManager.getAppManager().topActivity(), userId, source, fromCard);
    }

    /** The room owner's photos are on the owner's card. */
    @Override
    public void openPhotoAlbum(Activity activity, String roomId, String source, boolean editable) {
        com.evmebex.chatroom.entity.ChatRoomInfo info = app.core.chatroom.manager.ChatRoomManager.getInstance().getRoomInfo();
        if (info != null && info.getRoom() != null) {
            showUserCard(activity, info.getRoom().getHostID(), source, false);
        }
    }

    /** The dress-up centre, where the user wears what they own. */
    @Override
    public void startWearActivity(FragmentActivity activity) {
        AgreementNavigator.openScene(activity, "", "SCENE_VIP_CENTER_DRESS");
    }

    @Override
    public void joinRoom(String roomId, String source, Object extra) {
        AppManager2.getInstance().getRoomService().enterRoom(AppManager.getAppManager().topActivity(), roomId, 0, 0, source);
    }

    /** A system message with no action of its own: nothing more to open than the messages shown. */
    @Override
    public void handleDefaultAction() {
        LogUtils.d("ChatModule", "system message without an action");
    }

    // ---- fans and following ----

    @Override
    public void setFanReminder(boolean on) {
        SPHelper.write(FAN_REMINDER, on);
    }

    @Override
    public void setHasNewFans(boolean hasNew) {
        SPHelper.write(NEW_FANS, hasNew);
    }

    /** The user's marks (badges), sent along with each message. */
    @Override
    public JSONArray getMarks() {
        UserInfoBean me = UserSession.getUserInfo();
        return GameFeedBackActivity.buildMarkArray(me == null ? null : me.getMark());
    }

    @Override
    public void follow(String userId, String source, int type, ApiRequest<FocusonState> request) {
        FollowApi.getInstance().follow(userId, source, type, request);
    }

    @Override
    public void unfollow(String userId, String source, ApiRequest<FocusonState> request) {
        ApiClient.post(null, "/user/unfollow", ApiClient.params("user_id", userId, "source", source),
                FocusonState.class, request);
    }

    /** Keeps the friends the chats know in step with a relation ("3": both follow, friends). */
    @Override
    public void updateRelation(FocusonState state) {
        if (state == null || StringUtils.isEmptyOrNullStr(state.getUser_id())) {
            return;
        }
        if ("3".equals(state.getRelation())) {
            if (!AccountStore.friends().isFriend(state.getUser_id())) {
                FriendsEntity friend = new FriendsEntity();
                friend.setUser_id(state.getUser_id());
                AccountStore.friends().update(friend);
            }
        } else {
            AccountStore.friends().delete(state.getUser_id());
        }
    }

    /** After a follow elsewhere: the screens that list friends load them again. */
    @Override
    public void syncFollowState(String userId, String source, Object extra) {
        EventBus.getDefault().post(new EventRefreshFriendList(userId, false));
    }

    @Override
    public void handleFollowError(String userId, String source, Object extra) {
        onFollowLimitReached(userId, source, extra);
    }

    @Override
    public void onFollowFailed(String userId, String source, Object extra) {
        onFollowLimitReached(userId, source, extra);
    }

    /** The server refused the follow (80003): the user follows as many as allowed. */
    @Override
    public void onFollowLimitReached(String userId, String source, Object extra) {
        ToastUtil.s(R.string.services_follow_limit);
    }

    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
