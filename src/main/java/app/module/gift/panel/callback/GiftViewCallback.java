/*
 * Adapts the panel listener's events to the room's own methods. Each overridden default forwards
 * to one abstract method, so an implementer writes only the room-named methods and receives the
 * listener's calls through them. Combo success, cancel, show and dismiss are not overridden and
 * keep the listener's empty defaults. No default here calls onSchemeClick or onGiftTip.
 */
package app.module.gift.panel.callback;

import android.os.Bundle;

/**
 * The gift panel's callback as a new-play room screen takes it: the panel's events (sends, recharge,
 * the gift action's double-click dialog, schemes, tips) under the room's own names.
 */
public interface GiftViewCallback extends app.module.gift.panel.listener.GiftViewCallback {

    void onDoubleClickRequested(Bundle args);

    void onSendGiftRequested(long[] receiverIds, long giftId, int comboNum, boolean isBackPack, long scope,
                             String clientKey, int giftType);

    void onSendGiftBatchRequested(long[] receiverIds, long giftId, long giftNum, int comboNum, boolean isBackPack,
                                  boolean singleSend, long scope, String clientKey);

    void onChargeClick();

    void onSchemeClick(String scheme);

    void onGiftTip(String desc);

    @Override
    default void onGiftSent(long[] userIds, long giftId, int sendGiftNumber, boolean isAllSeatSelected, long behavior,
                            String subscriptId, int giftType) {
        // Normal sends always pass isBackPack false. isAllSeatSelected is dropped, and behavior
        // and subscriptId become scope and clientKey.
        onSendGiftRequested(userIds, giftId, sendGiftNumber, false, behavior, subscriptId, giftType);
    }

    @Override
    default void onPacketGiftSent(long[] userIds, long packetLinkId, long giftId, int sendGiftNumber,
                                  boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId) {
        // Backpack sends take the batch path with comboNum fixed at 1, and sendGiftNumber becomes
        // giftNum. singleSend is the opposite of isAllSeatSelected, so selecting all seats gives
        // false. packetLinkId and allin are dropped.
        onSendGiftBatchRequested(userIds, giftId, sendGiftNumber, 1, true, !isAllSeatSelected, behavior, subscriptId);
    }

    @Override
    default void onCharge(String point) {
        // The point argument is not passed on.
        onChargeClick();
    }

    @Override
    default void onActionGift(Bundle bundle) {
        onDoubleClickRequested(bundle);
    }
}
