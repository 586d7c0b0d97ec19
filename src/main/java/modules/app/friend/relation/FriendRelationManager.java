package modules.app.friend.relation;

import com.evmebex.android.friends.bean.FocusonState;

import modules.app.main.helper.UserInfoStore;

/** Keeps the relation to a user (following, blocked "1" …) after it changed. */
public final class FriendRelationManager {
    private FriendRelationManager() {
    }

    public static void updateRelation(String userId, String relation) {
        FocusonState state = new FocusonState();
        state.setUser_id(userId);
        state.setRelation(relation);
        UserInfoStore.updateFocusState(state);
    }
}
