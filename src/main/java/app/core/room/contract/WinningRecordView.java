package app.core.room.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.ChatRoomWinningRecordInfo;

import java.util.List;

/** The user's treasure box prizes, page by page. */
public interface WinningRecordView extends MvpView {
    /** One page (empty: no more). */
    void onWinningRecordsLoaded(List<ChatRoomWinningRecordInfo.ChatRoomWinningRecordInner> datas);

    void showEmpty();

    void showNetworkError();
}
