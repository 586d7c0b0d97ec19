/*
 * Receives wedding ranking results: either a list of users to show, or a call to show the empty
 * state instead.
 */
package lib.common.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The wedding room's rankings.
 */
public interface ChatRoomWeddingRankView extends MvpView {

    void showWeddingRank(List<ChatRoomUserEntity> listEntity);

    void showEmptyView();
}
