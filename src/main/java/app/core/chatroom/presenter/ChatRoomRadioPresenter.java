/*
 * Adds two radio-room requests to the plain room presenter. One applies for a numbered seat
 * through the base seat request. The other loads fan privileges and passes them only to a radio
 * room fragment view.
 */
package app.core.chatroom.presenter;

import com.evmebex.chatroom.entity.FansPrivilege4RadioList;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4RadioFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.room.presenter.RadioPresenter;

/**
 * The radio room's presenter: applying for a given seat and the fan-team privileges that open the
 * fan seats.
 */
public class ChatRoomRadioPresenter extends ChatRoomPresenter implements RadioPresenter {

    public void applyForSeat(long roomId, int seatIndex) {
        // The index travels as text, so seat 3 is sent as "3".
        requestApplySeat(roomId, String.valueOf(seatIndex));
    }

    @Override
    public void loadFansPrivileges(long roomId) {
        ApiClient.get(owner(), "/chatroom/fans/privileges", ApiClient.params("room_id", roomId),
                FansPrivilege4RadioList.class, new ApiRequest<FansPrivilege4RadioList>(getMvpView(), list -> {
                    ChatRoomPlayView view = getMvpView();
                    // Any other view type drops the list silently, while a failed request goes to
                    // showFailure.
                    if (view instanceof ChatRoom4RadioFragment) {
                        ((ChatRoom4RadioFragment) view).setFansPrivilegeList(list);
                    }
                }, this::showFailure));
    }
}
