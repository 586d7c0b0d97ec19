package app.core.friends.focuson.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a user's fans page by page and follows or unfollows one of them.
 */
public interface FocusonPresenter extends MvpPresenter<FocusonView> {
    /**
     * @param type     "0" fans, "1" following, "2" friends
     * @param targetId whose list ("" for the viewer's own)
     */
    void getList(int page, String pageSize, String type, String userId, String targetId, String queryUserId);

    /** Follows mid (a row whose button says 关注). */
    void changeRelation(String mid, String source);

    /** Unfollows mid, once the user has confirmed it. */
    void changeRelationAfterConfirm(String mid, String source);

    void cancelRequestOnDestroy();
}
