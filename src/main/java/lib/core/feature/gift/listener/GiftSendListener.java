package lib.core.feature.gift.listener;

import com.evmebex.android.gift.GiftEntityWrapper;

/** Hears the gifts a board page sent by itself (the interact board), with the amount it took. */
public interface GiftSendListener {

    void onSendGift(GiftEntityWrapper giftEntityWrapper, long num);
}
