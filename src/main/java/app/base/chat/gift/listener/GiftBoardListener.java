package app.base.chat.gift.listener;

import com.evmebex.android.chatroom.BatchGift;

/** Hears the batch (number of gifts) picked in the gift panel's number list. */
public interface GiftBoardListener {

    void onNumberSelected(BatchGift batchGift);
}
