/*
 * Sends the new-play screen's requests and answers the screen through its view. Each request
 * method reads the generation counter when it sends, and its callbacks act only if cancelRequests
 * has not bumped the counter since and the view is still alive. Late answers to an abandoned
 * screen are therefore dropped. Both gift methods share one path that joins the receiver ids. On
 * success it rechecks free gifts, refreshes the backpack when it was used and reloads the balance.
 */
package app.module.chatroom.fragment.room.base.play.presenter;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.base.ChatRoom4BasePlayFragment;

import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.ui.fragment.base.contract.ChatRoomPresenterImpl;

/**
 * The new-play room screen's presenter: joins the room (ChatRoomPresenterImpl), counts its members,
 * loads the user's balance in it, sends gifts and chat messages through the server and answers the
 * screen. Answers to requests made before cancelRequests() are dropped.
 */
public class BasePlayPresenterImpl<V extends ChatRoom4BasePlayFragment> extends ChatRoomPresenterImpl<V>
        implements BasePlayPresenter {

    /** Bumped by cancelRequests(): an answer of an older generation is dropped. */
    private volatile int generation;

    public BasePlayPresenterImpl(V view) {
        super(view);
    }

    /**
     * Both checks must hold: a screen that is still alive but was cancelled must also ignore the
     * answer.
     */
    private boolean current(int gen) {
        return gen == generation && view.isAlived();
    }

    @Override
    public void cancelRequests() {
        // Only the counter changes; requests already sent still complete, and their callbacks then
        // see a newer generation and do nothing.
        generation++;
    }

    @Override
    public void loadRoomMembers(long roomId) {
        // Read before the request is sent, so the callback compares against the generation at the
        // time it was issued.
        final int gen = generation;
        ApiClient.get(view, "/chatroom/user/list", ApiClient.params("room_id", roomId), List.class,
                new ApiRequest<List<Map<String, Object>>>(null, members -> {
                    if (current(gen) && members != null) {
                        // Only the list's size is used, and it goes to ChatRoomManager rather than
                        // to the view.
                        ChatRoomManager.getInstance().setMemberCount(members.size());
                    }
                }, error -> {
                    if (current(gen)) {
                        view.onGeneralError(error.getErrorCode(), error.getErrorMsg());
                    }
                }));
    }

    /** The user's balance in the room (what the gift panel spends). */
    @Override
    public void loadRoomDetail(long roomId) {
        final int gen = generation;
        ApiClient.get(view, "/chatroom/balance", ApiClient.params("room_id", roomId), BalanceEntity.class,
                new ApiRequest<BalanceEntity>(null, balance -> {
                    if (current(gen) && balance != null) {
                        // A null body is not passed on, so the view never gets a null balance.
                        view.onBalanceUpdated(balance);
                    }
                }, error -> {
                    if (current(gen)) {
                        view.onGeneralError(error.getErrorCode(), error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void sendGift(long[] receiverIds, long giftId, int num, long roomId, int combo, boolean backpack,
                         int source, long scope, String clientKey) {
        // A single send is posted like a batch, with singleSend 0 and num widened to long.
        postGift(receiverIds, giftId, num, roomId, 0, combo, backpack, scope, clientKey);
    }

    @Override
    public void sendGiftBatch(long[] receiverIds, long giftId, long giftNum, int num, long roomId, int singleSend,
                              int combo, boolean backpack, int source, long scope, String clientKey) {
        postGift(receiverIds, giftId, giftNum, roomId, singleSend, combo, backpack, scope, clientKey);
    }

    private void postGift(long[] receiverIds, long giftId, long num, long roomId, int singleSend, int combo,
                          boolean backpack, long scope, String clientKey) {
        // With no receivers, nothing is posted and no callback runs, so the view hears neither
        // success nor failure.
        if (receiverIds == null || receiverIds.length == 0) {
            return;
        }
        // Ids are joined with commas: {7, 42} gives "7,42".
        StringBuilder to = new StringBuilder();
        for (long id : receiverIds) {
            if (to.length() > 0) {
                to.append(',');
            }
            to.append(id);
        }
        final int gen = generation;
        ApiClient.post(view, "/chatroom/gift/send", ApiClient.params("room_id", roomId, "gift_id", giftId,
                "num", num, "to_user_ids", to.toString(), "single", singleSend, "combo", combo,
                "backpack", backpack ? 1 : 0, "scope", scope, "client_key", clientKey), null,
                new ApiRequest<Object>(null, ok -> {
                    if (!current(gen)) {
                        return;
                    }
                    // The backpack refresh happens only for a backpack send. The balance reload
                    // goes through loadRoomDetail, which reads the generation again.
                    view.checkFreeGift();
                    if (backpack) {
                        view.onGiftRefresh();
                    }
                    loadRoomDetail(roomId);
                }, error -> {
                    if (current(gen)) {
                        // The gift id is reported as the content, with msgType 102 for a backpack
                        // gift and 101 otherwise, matching BasePlayView's codes.
                        view.onSendMessageFailed(error.getErrorCode(), error.getErrorMsg(), String.valueOf(giftId),
                                backpack ? 102 : 101);
                    }
                }));
    }

    @Override
    public void sendMessage(String conversationId, String message, String extra, int type, int flag,
                            Object callback) {
        final int gen = generation;
        // Success needs no answer. A failure is reported with the message text and msgType 1,
        // whatever type was sent.
        ChatRoomApi.getInstance().sendRoomChat(view, conversationId, message, extra, type, flag, null,
                new ApiRequest<Object>(null, ok -> {
                }, error -> {
                    if (current(gen)) {
                        view.onSendMessageFailed(error.getErrorCode(), error.getErrorMsg(), message, 1);
                    }
                }));
    }
}
