package app.game.stare.sdk.event.callback;

import com.evmebex.android.game.stare.StareBean;
import com.evmebex.android.game.stare.StareRoom;

import java.util.List;

/**
 * Hears the stare game's pushes: an action on the table (or a snapshot replayed), the game room
 * changed, the game is ready, the game music was switched, the chat panel's member list changed.
 */
public interface EmoticonsBinder {
    void onGameAction(StareBean result, boolean isFromSnapshot);

    void onRoomUpdated(StareRoom room);

    void onGameReady();

    void onMusicSwitched(boolean isOpen);

    void updatePanelList(List<String> idList);
}
