package lib.common.gift.listener;

/**
 * The room's handler of gifts sent from outside the panel dialog (the double-click dialog, the
 * shoot-gift sheet): a gift sent to users, a backpack gift, a combo gift. Values may be null.
 */
public interface GiftSendListener {

    void onSendGift(long[] users, Long diamondBalance, Integer giftType, Boolean isPackage, Long id, String deeplink,
                    Integer num);

    void onSendComboGift(long[] users, Long diamondBalance, Long giftId, Integer giftManyId, Boolean isPackage,
                         Boolean showAllGifts, Long comId, String deeplink);
}
