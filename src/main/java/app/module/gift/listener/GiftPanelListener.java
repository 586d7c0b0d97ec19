package app.module.gift.listener;

import androidx.annotation.Nullable;

/**
 * The room screen that sends the gifts its gift panel asks for (set on GiftPanelStateManager while
 * the panel is open): single gifts (combo) and batches.
 */
public interface GiftPanelListener {
    void onSendGift(@Nullable long[] receiverIds, @Nullable Long giftId, @Nullable Integer comboNum,
                    @Nullable Boolean isBackPack, @Nullable Long scope, @Nullable String clientKey,
                    @Nullable Integer giftType);

    void onSendGiftBatch(@Nullable long[] receiverIds, @Nullable Long giftId, @Nullable Long giftNum,
                         @Nullable Integer comboNum, @Nullable Boolean isBackPack, @Nullable Boolean singleSend,
                         @Nullable Long scope, @Nullable String clientKey);
}
