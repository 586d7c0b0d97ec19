package app.core.chatroom.bbox.buykey;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The buy-keys sheet of the treasure box. */
public interface BuyKeyView extends MvpView {
    /** The keys were bought (code 0). */
    void onBuyKeysSucceed(int code);

    /** Refused: 1110 not enough coins, other codes shown as their message. */
    void onBuyKeysFailed(int code);

    void onBalanceLoaded(BalanceEntity entity);
}
