/*
 * Topic room presenter on top of ChatRoomPersonPresenter. sendCommand posts a game command with
 * its params flattened to a string. kickUser fetches a page of seats after a given user id and
 * hands it to the fragment. Every callback checks that the view is alive before using it.
 */
package app.base.room.mvp.chatroom.newplay.person.contract;

import com.evmebex.base.net.model.BaseModel;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.TopicRoomSeatsInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.ChatRoom4NewPersonFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonPresenter;

/**
 * The topic room's presenter: game commands go to the server, and the users' list is paged after
 * its last shown user.
 */
public class NewPersonPresenterImpl extends ChatRoomPersonPresenter<ChatRoom4NewPersonFragment>
        implements NewPersonPresenter {

    public NewPersonPresenterImpl(ChatRoom4NewPersonFragment view) {
        super(view);
    }

    @Override
    public void sendCommand(long roomId, int command, Object params) {
        // A JsonMap is serialized with toJson, null becomes an empty string, and anything else
        // uses String.valueOf; for example, Integer 5 gives "5".
        String json = params instanceof BaseModel.JsonMap ? ((BaseModel.JsonMap) params).toJson()
                : params == null ? "" : String.valueOf(params);
        ApiClient.post(view, "/chatroom/person/command",
                ApiClient.params("room_id", roomId, "command", command, "params", json), null,
                new ApiRequest<Object>(null, data -> {
                }, error -> {
                    if (view.isAlived()) {
                        view.onGeneralError(error.getErrorCode(), error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void kickUser(long roomId, long afterUserId, boolean refresh) {
        // This only fetches seats, sending afterUserId as after_uid; refresh is passed through to
        // every callback so the view can tell a reload from the next page.
        ApiClient.get(view, "/chatroom/person/seats", ApiClient.params("room_id", roomId, "after_uid", afterUserId),
                TopicRoomSeatsInfo.class, new ApiRequest<TopicRoomSeatsInfo>(null, seats -> {
                    if (!view.isAlived()) {
                        return;
                    }
                    // A null page is handled as a failed load, not an empty one.
                    if (seats == null) {
                        view.onLoadMoreSeatsFailed(refresh);
                        return;
                    }
                    view.onSeatsUpdated(refresh, seats.isLastPage(), seats.getOnSeatList(), seats.getUnderSeatList());
                    view.onSeatsLoaded(refresh, false, seats.getOnSeatList(), seats.getUnderSeatList());
                }, error -> {
                    if (view.isAlived()) {
                        view.onLoadMoreSeatsFailed(refresh);
                    }
                }));
    }
}
