package app.common.module.friends.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a user's friends (mutual follows) page by page.
 */
public interface FriendPresenter extends MvpPresenter<FriendView> {
    /** @param type "2" friends; targetId: whose list ("" for the viewer's own) */
    void loadFriendList(int page, String pageSize, String type, String userId, String targetId, String queryUserId);

    void cancelRequestOnDestroy();
}
