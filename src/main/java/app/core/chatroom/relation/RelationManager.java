package app.core.chatroom.relation;

import com.evmebex.android.relation.RelationRequestBean;
import com.evmebex.android.relation.RelationSeatLineBean;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The relations between the users on a room's seats (the lines drawn between related seats).
 */
public final class RelationManager {
    private static final RelationManager INSTANCE = new RelationManager();

    public static RelationManager getInstance() {
        return INSTANCE;
    }

    /** The lines between the seats of the users of the requests (/chatroom/relation/lines). */
    public void requestSeatLines(Object owner, long roomId, List<RelationRequestBean> requests, ApiRequest<RelationSeatLineBean> request) {
        ApiClient.post(owner, "/chatroom/relation/lines", ApiClient.params("room_id", roomId, "requests", requests),
                RelationSeatLineBean.class, request);
    }
}
