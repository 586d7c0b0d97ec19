package app.common.chatroom.redpacket.listener;

import com.evmebex.android.redpacket.RedPacketPushBean;

/** The rocket-packet pendant: packets arrived, one is shown, one was opened. */
public interface RocketPacketStateListener {
    void notifyRocketPacketOne();

    void notifyRocketPacketOpen(RedPacketPushBean beanWrapper);

    void notifyRocketPacketReceive();
}
