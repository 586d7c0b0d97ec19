package lib.core.feature.gift.listener;

import com.evmebex.android.gift.GiftEntity;

/** Hears a gift of the interact board selected (with its animation and texts) or unselected. */
public interface GiftSelectListener {

    void onGiftSelected(GiftEntity giftEntity, String giftActionName, String sectorName, String scheme, String methodName);

    void onGiftUnSelected();
}
