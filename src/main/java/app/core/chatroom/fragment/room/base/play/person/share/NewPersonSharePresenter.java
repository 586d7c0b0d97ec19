package app.core.chatroom.fragment.room.base.play.person.share;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the friends a share sheet page offers: the users the user follows (paged) or the ones the
 * server recommends.
 */
public interface NewPersonSharePresenter extends MvpPresenter<NewPersonShareView> {

    void loadFollowFriends(int page, String tag);

    void loadRecommendFriends();
}
