package app.core.room.manager;

import com.evmebex.chatroom.cmd.bean.ChatRoomFansUpgrade;
import com.evmebex.chatroom.entity.radio.FansUserEntity;
import com.evmebex.chatroom.entity.radio.JoinFansTeamEntity;

import app.core.room.listener.OnFansInfoListener;
import app.core.room.listener.OnFansTeamListener;

/**
 * The fan team of the radio room the user is in: whose team (the owner), the user's fan record,
 * and the room screen that hears the team's events (handed on by notify*).
 */
public final class FansManager {
    private static final FansManager INSTANCE = new FansManager();

    private String ownerId;
    private FansUserEntity fansUser;
    private OnFansInfoListener fansInfoListener;
    private OnFansTeamListener fansTeamListener;

    public static FansManager getInstance() {
        return INSTANCE;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public FansUserEntity getFansUser() {
        return fansUser;
    }

    public void setFansUser(FansUserEntity fansUser) {
        this.fansUser = fansUser;
    }

    public void setFansInfoListener(OnFansInfoListener listener) {
        this.fansInfoListener = listener;
    }

    public void setFansTeamListener(OnFansTeamListener listener) {
        this.fansTeamListener = listener;
    }

    public void notifyFansInfoChanged() {
        if (fansInfoListener != null) {
            fansInfoListener.onFansInfoChanged();
        }
    }

    public void notifyJoinFansTeam(JoinFansTeamEntity data) {
        if (fansTeamListener != null && data != null) {
            fansTeamListener.onJoinFansTeam(data);
        }
    }

    public void notifyFansUpgrade(ChatRoomFansUpgrade upgrade) {
        if (fansTeamListener != null && upgrade != null) {
            fansTeamListener.onFansUpgrade(upgrade);
        }
    }

    /** The room screen is gone: forget it and the user's record. */
    public void release() {
        fansInfoListener = null;
        fansTeamListener = null;
        fansUser = null;
        ownerId = null;
    }
}
