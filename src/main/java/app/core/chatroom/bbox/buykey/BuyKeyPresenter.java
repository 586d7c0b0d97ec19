/*
 * Requests of the buy-keys sheet: buying a room's keys and loading the balance.
 */
package app.core.chatroom.bbox.buykey;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface BuyKeyPresenter extends MvpPresenter<BuyKeyView> {
    void buyKeys(long roomId, int count);

    void loadBalance();
}
