/*
 * Callback side of a room ranking load: either the ranked users arrive, or the empty notice does.
 */
package app.modules.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * A day or week room ranking.
 */
public interface RankView extends MvpView {

    void onRankListLoaded(List<ChatRoomUserEntity> entities);

    void onRankListEmpty();
}
