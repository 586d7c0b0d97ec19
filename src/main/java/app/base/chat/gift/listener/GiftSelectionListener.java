package app.base.chat.gift.listener;

import com.evmebex.android.gift.GiftEntity;

/**
 * What the gift panel hears from its board pages: a gift selected (with the texts and links of
 * its detail), the selection cleared, an activity gift's link or a shoot gift tapped, and the end
 * of a gift's countdown.
 */
public interface GiftSelectionListener extends lib.core.feature.gift.listener.GiftSelectListener {

    void onGiftSelected(GiftEntity giftEntity, String giftActionName, String sectorName, String scheme, String methodName);

    void onGiftUnSelected();

    void onActivityClicked(GiftEntity giftEntity, String jumpScheme, int acceptStatus);

    void onShootGiftClicked(GiftEntity giftEntity);

    void onCountdownEnd();
}
