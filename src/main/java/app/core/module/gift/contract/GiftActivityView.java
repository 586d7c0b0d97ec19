/*
 * Callbacks that the activity board's page receives: the loaded gift list, a sent gift, a new-user
 * gift and a gift's detail text.
 */
package app.core.module.gift.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.bean.GiftNewUser;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/** The activity board page of the gift panel. */
public interface GiftActivityView extends MvpView {

    /**
     * GiftActivityPresenterImpl passes the wrapper and its list, and that list is never null,
     * though it may be empty.
     */
    void onGiftListLoaded(GiftEntityWrapper giftEntityWrapper, List<GiftEntity> giftEntities);

    void onGiftSent(GiftEntityWrapper giftEntityWrapper, long sendText);

    void onNewUserGift(GiftNewUser giftNewUser);

    void onParseGiftDetail(GiftEntity giftEntity, String curPageScopeName, String giftDetailsUrl, String giftName,
                           String giftDescription);
}
