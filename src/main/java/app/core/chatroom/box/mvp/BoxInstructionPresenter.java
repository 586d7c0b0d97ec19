/*
 * Presenter contract for loading the treasure box rules sheet.
 */
package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface BoxInstructionPresenter extends MvpPresenter<BoxInstructionView> {
    void requestInstruction();
}
