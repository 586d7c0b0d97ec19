package app.ui.gift.panel.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads the user's backpack gifts and reads a picked gift's detail and media. */
public interface IGiftPacketPresenter extends MvpPresenter<IGiftPacketView> {

    void loadPacketGifts(String roomId, int scope, String region);

    void handleGiftSelected(GiftEntity gift);
}
