package app.common.chatroom.gift.action;

/**
 * A request of the room to open the gift panel on one gift.
 */
public final class RoomGiftAction {
    private final long giftId;

    public RoomGiftAction(long giftId) {
        this.giftId = giftId;
    }

    public long getGiftId() {
        return giftId;
    }
}
