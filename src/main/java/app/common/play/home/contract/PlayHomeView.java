package app.common.play.home.contract;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.PlayHomeFeedData;

import java.util.List;

/**
 * The play home feed as its presenter sees it.
 */
public interface PlayHomeView extends MvpView {
    /** One page of the feed (null: the page failed). */
    void onFeedsLoaded(PlayHomeFeedData data);

    /** The hot rooms, for the feed's room block. */
    void updateChatRoomEntities(List<ChatRoomEntity> entityList);
}
