/*
 * The calls a gift interact presenter makes on its page: a loaded board, new-user data, a send
 * request and a gift's parsed animation fields.
 */
package lib.core.feature.gift.contract;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.GiftEntityWrapper;
import com.evmebex.android.gift.bean.GiftNewUser;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/** The interact board page of the gift panel. */
public interface IGiftInteractView extends MvpView {

    void onGiftsLoaded(GiftEntityWrapper wrapper, List<GiftEntity> gifts);

    void showNewUser(GiftNewUser data);

    void sendGift(GiftEntityWrapper giftEntity, long num);

    /**
     * GiftInteractPresenter passes animatorType as mp4, apng or image.
     */
    void onGiftDetailParsed(GiftEntity gift, String animatorType, String bigAnimatorFileUrl, String smallAnimatorGifUrl,
                            String smallAnimatorSvgaUrl);
}
