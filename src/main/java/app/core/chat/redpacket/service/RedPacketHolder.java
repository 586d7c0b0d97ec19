package app.core.chat.redpacket.service;

import com.evmebex.android.redpacket.bean.v2.RedPacketBean;

import app.common.chat.redpacket.state.RedPacketStateManager;

/** Records which red packet the open grab dialog shows (null once it closed). */
public final class RedPacketHolder {
    private static final RedPacketHolder INSTANCE = new RedPacketHolder();

    public static RedPacketHolder getInstance() {
        return INSTANCE;
    }

    public void setRedPacketBean(RedPacketBean bean) {
        RedPacketStateManager.getInstance().setRedPacketBean(bean);
    }
}
