package app.base.chat.redpacket.listener;

import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;

/** Handles an open answer the card does not handle itself (codes 1 and 2: the packet is gone). */
public interface RedPacketReceiveListener {
    void handleReceiveResult(ReceiveRedPacketEntity entity);
}
