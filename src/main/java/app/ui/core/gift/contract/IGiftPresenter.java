package app.ui.core.gift.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads a gift board's gifts and reads a gift's detail for its page. */
public interface IGiftPresenter extends MvpPresenter<IGiftView> {

    void requestGifts(String roomId, int scope, String region);

    void parseGiftDetail(GiftEntity entity);
}
