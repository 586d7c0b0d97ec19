package app.module.gift.panel.listener;

import android.os.Bundle;

/**
 * What the gift panel dialog tells the room that opened it: gifts sent (normal and backpack), a
 * combo send done, the selection cancelled, recharge asked for, a gift with an action (the
 * double-click dialog's arguments), and the panel shown or dismissed.
 */
public interface GiftViewCallback {

    default void onGiftSent(long[] userIds, long giftId, int sendGiftNumber, boolean isAllSeatSelected, long behavior,
                            String subscriptId, int giftType) {
    }

    default void onPacketGiftSent(long[] userIds, long packetLinkId, long giftId, int sendGiftNumber,
                                  boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId) {
    }

    default void onComboGiftSendSuccess(String giftId) {
    }

    default void onGiftSelectCancel() {
    }

    default void onCharge(String point) {
    }

    default void onActionGift(Bundle bundle) {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }
}
