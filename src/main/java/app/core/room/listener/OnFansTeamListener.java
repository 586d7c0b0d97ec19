package app.core.room.listener;

import com.evmebex.chatroom.cmd.bean.ChatRoomFansUpgrade;
import com.evmebex.chatroom.entity.radio.JoinFansTeamEntity;

/**
 * Hears the fan-team events of the radio room: someone joined, someone's level went up.
 */
public interface OnFansTeamListener {

    void onJoinFansTeam(JoinFansTeamEntity data);

    void onFansUpgrade(ChatRoomFansUpgrade upgradeInfo);
}
