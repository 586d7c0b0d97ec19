package app.base.social.follow.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the users someone follows, page by page, and follows or unfollows one of them.
 */
public interface FocusonPresenter extends MvpPresenter<FocusonView> {
    /** @param type "1" following; targetId: whose list ("" for the viewer's own) */
    void loadFocusList(int page, String pageSize, String type, String userId, String targetId);

    void follow(String mid, String source);

    void unfollow(String mid, String source);

    void cancelRequestOnDestroy();
}
