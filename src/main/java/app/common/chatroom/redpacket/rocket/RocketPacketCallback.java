package app.common.chatroom.redpacket.rocket;

import com.evmebex.android.redpacket.RedPacketPushBean;

/** A rocket packet's countdown: ticks (milliseconds left) and the moment it can be opened. */
public interface RocketPacketCallback {
    void onTick(long millisUntilFinished);

    void finish(RedPacketPushBean bean);
}
