/*
 * Callbacks of the rules sheet: the loaded rules and prizes, or its error or empty state.
 */
package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.bbox.entity.ChatRoomBoxInstructionInfo;

/** The treasure box rules sheet. */
public interface BoxInstructionView extends MvpView {
    void showInstruction(ChatRoomBoxInstructionInfo info);

    void showErrorState();

    void showEmptyState();
}
