package modules.app.main.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;

/**
 * The signed-in user's profile as the screens keep it: whether someone is signed in (else the
 * login screen), the profile the server sent (kept in the session), and the follow relation to
 * other users that a follow / unfollow returned.
 */
public final class UserInfoStore {

    /** The login screen (app-login's), started by name. */
    static final String LOGIN_ACTIVITY = "com.evmebex.android.relogins.activity.RegisterAndLoginActivity";

    private UserInfoStore() {
    }

    public static boolean isLoggedIn() {
        return UserSession.isLogin();
    }

    /** Opens the login screen. */
    public static void goLogin(Context context) {
        if (context == null) return;
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        goLogin(context);
    }

    /** Keeps the profile the server sent (the session's copy). */
    public static void save(UserInfoBean info) {
        if (info != null) {
            UserSession.updateUserInfo(info);
        }
    }

    public static void update(UserInfoBean info) {
        save(info);
    }

    /** Keeps the relation to a user after a follow / unfollow, and tells the chat module. */
    public static void updateFocusState(FocusonState state) {
        if (state == null || state.getUser_id() == null) return;
        SPHelper.write("relation_" + state.getUser_id(), state.getRelation() == null ? "" : state.getRelation());
        ChatModule chat = AppManager2.getInstance().getChatModule();
        if (chat != null) {
            chat.updateRelation(state);
        }
    }

    /** The relation to a user as last kept ("" when unknown). */
    public static String getRelation(String userId) {
        return SPHelper.readString("relation_" + userId, "");
    }
}
