package app.ui.core.gift.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.bean.GiftNewUser;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/** A gift board page of the panel: its gift list, its time-limited gift's end, a gift's detail. */
public interface IGiftView extends MvpView {

    void onGiftListLoaded(GiftEntityWrapper wrapper, List<GiftEntity> list);

    void onGiftEndTime(GiftEntityWrapper wrapper, long endTime);

    void onNewUserGift(GiftNewUser newUser);

    void onParseGiftDetail(GiftEntity giftEntity, String countNum, String giftContent, String scheme, String extra);
}
