package lib.common.gift.panel.callback;

import android.os.Bundle;

import app.base.room.dialog.BalanceTipHelper;
import app.module.gift.panel.listener.GiftViewCallback;

/**
 * The room's handler of its gift panel dialog, in the room's terms: a link to open, a gift (or
 * backpack gift) to send, a combo gift, the double-click dialog for a gift with an action, a tip,
 * the panel to reopen on a seat, and the panel shown or dismissed. The panel's own events
 * ({@link GiftViewCallback}) reach these methods.
 */
public interface GiftPanelCallback extends GiftViewCallback {

    void onSchemeClick(String deeplink);

    void onSendGift(long[] users, long diamondBalance, int giftType, boolean isPackage, long id, String deeplink, int num);

    void onShowTip();

    void onReopenPanel(String seatId);

    void onSendComboGift(long[] users, long diamondBalance, long giftId, int giftManyId, boolean isPackage,
                         boolean showAllGifts, long comId, String deeplink);

    void onDoubleClickGift(Bundle bundle);

    @Override
    default void onGiftSent(long[] userIds, long giftId, int sendGiftNumber, boolean isAllSeatSelected, long behavior,
                            String subscriptId, int giftType) {
        onSendGift(userIds, behavior, giftType, false, giftId, subscriptId, sendGiftNumber);
    }

    @Override
    default void onPacketGiftSent(long[] userIds, long packetLinkId, long giftId, int sendGiftNumber,
                                  boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId) {
        onSendGift(userIds, behavior, 0, true, giftId, subscriptId, sendGiftNumber);
    }

    @Override
    default void onActionGift(Bundle bundle) {
        onDoubleClickGift(bundle);
    }

    @Override
    default void onCharge(String point) {
        onSchemeClick(BalanceTipHelper.RECHARGE_SCHEME);
    }
}
