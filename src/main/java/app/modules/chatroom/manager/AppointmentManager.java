package app.modules.chatroom.manager;

import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;

/**
 * The appointment (play-date) deal of the room that arrived last: the appointment room screen
 * plays its success animation once and then clears it.
 */
public final class AppointmentManager {
    private static final AppointmentManager INSTANCE = new AppointmentManager();
    private ChatRoomAppointmentDealBean dealBean;

    private AppointmentManager() {
    }

    public static AppointmentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDealBean(ChatRoomAppointmentDealBean dealBean) {
        this.dealBean = dealBean;
    }

    public synchronized ChatRoomAppointmentDealBean getDealBean() {
        return dealBean;
    }

    public synchronized void clearDealBean() {
        dealBean = null;
    }

    public synchronized void clear() {
        dealBean = null;
    }
}
