package app.core.chatroom.entereffect;

import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.epf.ApproachAnimView;

import app.common.room.approach.ApproachAnimManager;

/**
 * Plays a user's entrance effect on the room's entrance view (bound through ApproachAnimManager).
 */
public final class EnterEffectManager {
    private static final EnterEffectManager INSTANCE = new EnterEffectManager();

    private EnterEffectManager() {
    }

    public static EnterEffectManager getInstance() {
        return INSTANCE;
    }

    /** Queues the entrance; returns whether a view was there to play it. */
    public boolean play(ChatRoomIntoOutBean bean) {
        ApproachAnimView view = ApproachAnimManager.getInstance().getView();
        if (view == null || bean == null) {
            return false;
        }
        view.queueIntoOutBean(bean);
        return true;
    }
}
