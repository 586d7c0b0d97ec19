package app.module.chatroom.fragment.room.base.play.presenter;

import app.core.chatroom.ui.fragment.base.contract.ChatRoomPresenter;

/**
 * The presenter of a new-play room screen (ChatRoom4BasePlayFragment): besides joining, it loads
 * the room's members and details, sends gifts and chat messages, and drops its pending requests.
 */
public interface BasePlayPresenter extends ChatRoomPresenter {

    void loadRoomMembers(long roomId);

    void loadRoomDetail(long roomId);

    void cancelRequests();

    /** Gifts to users (their ids) in the room; num gifts in combo sends. */
    void sendGift(long[] receiverIds, long giftId, int num, long roomId, int combo, boolean backpack, int source,
                  long scope, String clientKey);

    /** A batch of giftNum gifts, to each user (singleSend 1) or shared. */
    void sendGiftBatch(long[] receiverIds, long giftId, long giftNum, int num, long roomId, int singleSend, int combo,
                       boolean backpack, int source, long scope, String clientKey);

    /** A message of the room's chat (type 2: text) with its extras (JSON). */
    void sendMessage(String conversationId, String message, String extra, int type, int flag, Object callback);
}
