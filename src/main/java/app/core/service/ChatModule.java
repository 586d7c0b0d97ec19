package app.core.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.friends.bean.FocusonState;

import org.json.JSONArray;

import app.core.base.net.ApiRequest;

/**
 * The IM/social side the rest of the app calls through AppManager2.getChatModule(): the IM
 * login state, the chat and profile pages, and following users.
 */
public interface ChatModule {

    // IM state
    boolean isLoggedIn();
    boolean isLogined();
    boolean isReady();
    boolean isActive();
    boolean isEnabled();
    void login(FragmentActivity activity);
    void toLogin(Context context);
    void startLogin(Context context);

    // pages
    void openChat(Context context, String title, int type, String userId, int from);
    void startChat(Context context, String userId, String source, boolean fromCard);
    /** Opens the private chat with userId (source: where it was opened from). */
    void openChat(Context context, String userId, String source, boolean fromCard);
    void openSecretChat(FragmentActivity activity);
    void openArrangedList(FragmentActivity activity);
    void openEntry(Context context);
    void openProfile(Context context, String userId, String source, boolean fromCard);
    void openUserPage(Context context, String userId, String source, boolean fromCard);
    void openUserProfile(Context context, String userId, String source, boolean fromCard);
    void showUserProfile(Context context, String userId, String source, boolean fromCard);
    void showUserCard(Context context, String userId, String source, boolean fromCard);

    /** the user's profile page, opened from source */
    default void showUserInfo(Context context, String userId, String source) {
        showUserProfile(context, userId, source, false);
    }

    /** same as showUserInfo(context, userId, source) */
    default void u(Context context, String userId, String source) {
        showUserInfo(context, userId, source);
    }
    void openPhotoAlbum(Activity activity, String roomId, String source, boolean editable);
    void startWearActivity(FragmentActivity activity);
    void joinRoom(String roomId, String source, Object extra);
    void handleDefaultAction();

    // fans and following
    void setFanReminder(boolean on);
    void setHasNewFans(boolean hasNew);
    JSONArray getMarks();
    void follow(String userId, String source, int type, ApiRequest<FocusonState> request);
    void unfollow(String userId, String source, ApiRequest<FocusonState> request);
    void updateRelation(FocusonState state);
    void syncFollowState(String userId, String source, Object extra);
    void handleFollowError(String userId, String source, Object extra);
    void onFollowFailed(String userId, String source, Object extra);
    void onFollowLimitReached(String userId, String source, Object extra);
}
