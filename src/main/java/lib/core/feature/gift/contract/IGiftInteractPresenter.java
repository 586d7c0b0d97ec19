package lib.core.feature.gift.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads the interact board's gifts and reads a gift's animations. */
public interface IGiftInteractPresenter extends MvpPresenter<IGiftInteractView> {

    void loadGifts(String roomId, int scope, String region);

    void refresh();

    void parseGiftDetail(GiftEntity gift);
}
