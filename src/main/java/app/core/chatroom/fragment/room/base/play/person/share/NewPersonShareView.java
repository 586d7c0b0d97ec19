package app.core.chatroom.fragment.room.base.play.person.share;

import com.evmebex.android.lib.bean.PersonTopicFriendsList;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * One page of the new-play room's share sheet: the friends the room can be shared with.
 */
public interface NewPersonShareView extends MvpView {

    void onFriendsLoaded(PersonTopicFriendsList bean);

    void onLoadError(int recCode, String recMsg);
}
