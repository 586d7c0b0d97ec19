package lib.common.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.ChatRoomFans4RadioEntity;

import java.util.List;

/**
 * The room's rank page: two rankings and the radio room's fans.
 */
public interface ChatRoomDetailRankView extends MvpView {

    void showRank(List<ChatRoomUserEntity> listEntity);

    void showRadioFans(List<ChatRoomFans4RadioEntity> listEntity);

    void showEmptyView();
}
