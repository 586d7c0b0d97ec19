/*
 * Callbacks of the rank sheet: the loaded rank, or its error or empty state.
 */
package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxRankInfo;

/** The treasure box rank sheet. */
public interface BoxRankView extends MvpView {
    void showRankInfo(ChatRoomBoxRankInfo info);

    void showErrorState();

    void showEmptyState();
}
