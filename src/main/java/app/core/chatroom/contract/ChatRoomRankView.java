package app.core.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * A room ranking list.
 */
public interface ChatRoomRankView extends MvpView {

    void showRankList(List<ChatRoomUserEntity> list);

    /** The list could not be loaded: offer a reload. */
    void onRetry();
}
