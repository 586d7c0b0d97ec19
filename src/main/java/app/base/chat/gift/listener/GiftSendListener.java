package app.base.chat.gift.listener;

/**
 * Hears the gift panel's send button: a gift sent to the selected users, a backpack (packet) gift
 * sent, and a red-packet gift picked (which opens the red packet's own screen).
 */
public interface GiftSendListener {

    void onGiftSend(long[] userIds, long giftId, long packetLinkId, int sendGiftNumber, boolean isAllSeatSelected,
                    long behavior, String subscriptId, int giftType);

    void onPacketGiftSend(long[] userIds, long packetLinkId, long giftId, long giftValue, int sendGiftNumber,
                          boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId);

    default void onSendGift(long[] userIds, long giftId, long packetLinkId, int sendGiftNumber, boolean isAllSeatSelected,
                            long behavior, String subscriptId, int giftType) {
        onGiftSend(userIds, giftId, packetLinkId, sendGiftNumber, isAllSeatSelected, behavior, subscriptId, giftType);
    }

    default void onSendPacketGift(long[] userIds, long packetLinkId, long giftId, long giftValue, int sendGiftNumber,
                                  boolean isAllSeatSelected, boolean allin, long behavior, String subscriptId) {
        onPacketGiftSend(userIds, packetLinkId, giftId, giftValue, sendGiftNumber, isAllSeatSelected, allin, behavior, subscriptId);
    }

    default void onRedPacketSend() {
    }
}
