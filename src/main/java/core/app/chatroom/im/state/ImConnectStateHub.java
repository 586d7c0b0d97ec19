package core.app.chatroom.im.state;

/**
 * Where the IM connection state goes besides the app broadcasts: the open chat room and the open
 * video live room each register a listener (set to null when they close) and hear
 * CHAT_ROOM_IM_CONNECT_CLOSED / _DONE (VIDEOLIVE_… for the live room).
 */
public class ImConnectStateHub {
    private static final ImConnectStateHub INSTANCE = new ImConnectStateHub();

    /** An IM state event: its name, an optional payload, a message and a time. */
    public interface StateListener {
        void onEvent(String event, Object data, String message, long time);
    }

    private volatile StateListener chatRoomListener;
    private volatile StateListener videoLiveListener;

    public static ImConnectStateHub getInstance() {
        return INSTANCE;
    }

    private ImConnectStateHub() {
    }

    public StateListener getChatRoomListener() {
        return chatRoomListener;
    }

    public void setChatRoomListener(StateListener listener) {
        this.chatRoomListener = listener;
    }

    public StateListener getVideoLiveListener() {
        return videoLiveListener;
    }

    public void setVideoLiveListener(StateListener listener) {
        this.videoLiveListener = listener;
    }
}
