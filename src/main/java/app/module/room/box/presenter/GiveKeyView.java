package app.module.room.box.presenter;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.bbox.entity.BoxAvailableUserVo;

/** The give-keys sheet of the treasure box. */
public interface GiveKeyView extends MvpView {
    void onUsersLoaded(BoxAvailableUserVo result);

    void onBalanceLoaded(BalanceEntity entity);

    /** The keys were given (code 0). */
    void onGiveSucceed(int result);

    /** Refused: 1110 not enough coins, other codes shown as their message. */
    void onGiveError(int code);
}
