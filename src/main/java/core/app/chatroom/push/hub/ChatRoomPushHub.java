package core.app.chatroom.push.hub;

import com.evmebex.android.friends.bean.OnLineBean;
import com.evmebex.android.push.PushBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;

import java.util.concurrent.CopyOnWriteArrayList;

import core.chat.room.message.ChatMessageManager;
import kotlin.Unit;

/**
 * Room pushes that arrive over IM for the personal hall: a topic (9140/9149/9520) goes to the open
 * room's message listeners (ChatMessageManager, onTopicRoom); online reminders (9209) and hall pushes
 * (17102) go to the listeners registered here (the room screen shows them). A push that arrives while
 * nobody listens is kept until the first listener registers.
 */
public class ChatRoomPushHub {
    private static final ChatRoomPushHub INSTANCE = new ChatRoomPushHub();

    public interface Listener {
        default void onTopicReceived(ChatRoomPersonTopicBean bean) {
        }

        default void onOnlineReceived(OnLineBean bean) {
        }

        default void onPushReceived(PushBean bean) {
        }
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private OnLineBean pendingOnline;
    private PushBean pendingPush;

    public static ChatRoomPushHub getInstance() {
        return INSTANCE;
    }

    private ChatRoomPushHub() {
    }

    public synchronized void addListener(Listener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (pendingOnline != null) {
            listener.onOnlineReceived(pendingOnline);
            pendingOnline = null;
        }
        if (pendingPush != null) {
            listener.onPushReceived(pendingPush);
            pendingPush = null;
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onTopicReceived(ChatRoomPersonTopicBean bean) {
        if (bean == null) return;
        ChatMessageManager.getInstance().notifyListeners(l -> {
            l.onTopicRoom(bean);
            return Unit.INSTANCE;
        });
        for (Listener l : listeners) l.onTopicReceived(bean);
    }

    public synchronized void onOnlineReceived(OnLineBean bean) {
        if (bean == null) return;
        if (listeners.isEmpty()) {
            pendingOnline = bean;
            return;
        }
        for (Listener l : listeners) l.onOnlineReceived(bean);
    }

    public synchronized void onPushReceived(PushBean bean) {
        if (bean == null) return;
        if (listeners.isEmpty()) {
            pendingPush = bean;
            return;
        }
        for (Listener l : listeners) l.onPushReceived(bean);
    }
}
