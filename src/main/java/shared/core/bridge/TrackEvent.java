package shared.core.bridge;

import android.app.Activity;
import android.content.Context;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * The page that shows order pushes, as the dispatch popups reach it: the activity in front, and
 * what follows a dispatched order taken (the companion goes to the order's room).
 */
public interface TrackEvent {
    Activity getActivity();

    /** The dispatched order pdId of room roomId is the caller's: enter that room. */
    default void handleOrder(Context context, long roomId, String pdId) {
        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
        if (navigator != null) {
            navigator.open(context, roomId, 0, 0, "派单");
        }
    }
}
