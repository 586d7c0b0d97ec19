package app.common.chatroom.redpacket.listener;

import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;

/** The red-packet pendant: a new round of packets arrived, the current one was opened, it is over. */
public interface RedPacketStateListener {
    void notifyRedPacketReceive();

    void notifyRedPacketOpen(RedPacketBeanWrapper beanWrapper);

    void notifyRedPacketOver(RedPacketBeanWrapper beanWrapper);
}
