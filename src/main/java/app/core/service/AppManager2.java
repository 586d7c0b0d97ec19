package app.core.service;

import com.evmebex.android.lib.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.router.ChatRoomNavigator;

/**
 * The app's service locator: screens of one feature reach the services of another through it
 * (navigation, the React Native bridge services, IM, companion-play calls …). Each service is
 * registered once by the part of the app that implements it (register(type, impl)); a getter
 * answers null while no implementation is registered, and callers check for that.
 */
public class AppManager2 {

    private static final AppManager2 INSTANCE = new AppManager2();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static AppManager2 getInstance() {
        return INSTANCE;
    }

    /** The same locator (short form used by some screens). */
    public static AppManager2 get() {
        return INSTANCE;
    }

    /** Registers (or, with null, removes) the implementation of a service. */
    public <T> void register(Class<T> type, T service) {
        if (service == null) {
            services.remove(type);
        } else {
            services.put(type, service);
            LogUtils.d("AppManager2", "service " + type.getSimpleName() + " -> " + service.getClass().getName());
        }
    }

    /** The registered implementation of a service, or null. */
    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }

    public CallService getCallService() { return get(CallService.class); }
    public CallService callService() { return getCallService(); }

    public ChatModule getChatModule() { return get(ChatModule.class); }
    public ChatModule chatModule() { return getChatModule(); }

    public CallController getCallController() { return get(CallController.class); }
    public CallController quickOrder() { return getCallController(); }

    public ChatRoomNavigator getChatRoomNavigator() { return get(ChatRoomNavigator.class); }
    public ChatRoomNavigator getNavigator() { return getChatRoomNavigator(); }
    public ChatRoomNavigator navigator() { return getChatRoomNavigator(); }
    public ChatRoomNavigator getRouter() { return getChatRoomNavigator(); }
    public ChatRoomNavigator router() { return getChatRoomNavigator(); }
    public ChatRoomNavigator getRoomNavigator() { return getChatRoomNavigator(); }

    /** Something running that must be torn down when the user signs out (a room, a call …). */
    public interface Session {
        void destory();
    }

    /** The chat room the user is in. */
    public interface MainSession extends Session {
    }

    /** A second activity running beside the room (a voice call). */
    public interface ExtraSession extends Session {
    }

    /** The room's panel (the room screen's part that can be closed from outside). */
    public interface RoomPanel extends Session {
    }

    /** The voice call's panel. */
    public interface CallPanel extends Session {
        boolean isInCall();
    }

    public MainSession getMainSession() { return get(MainSession.class); }
    public ExtraSession getExtraSession() { return get(ExtraSession.class); }
    public RoomPanel getRoomPanel() { return get(RoomPanel.class); }
    public CallPanel getCallPanel() { return get(CallPanel.class); }

    /** Following users; the app's implementation unless another was registered. */
    public SubscribeManager getSubscribeManager() {
        SubscribeManager m = get(SubscribeManager.class);
        if (m == null) {
            m = new SubscribeManagerImpl();
            register(SubscribeManager.class, m);
        }
        return m;
    }

    public lib.app.service.RnEventService getRnEventService() { return get(lib.app.service.RnEventService.class); }
    public app.common.router.RechargeNavigator getRechargeNavigator() { return get(app.common.router.RechargeNavigator.class); }
    public base.app.service.ChatRoomState getChatRoomState() { return get(base.app.service.ChatRoomState.class); }
    public base.app.service.RoomAudioController getRoomAudioController() { return get(base.app.service.RoomAudioController.class); }
    public base.app.service.StatusBarController getStatusBarController() { return get(base.app.service.StatusBarController.class); }
    public base.app.service.UpdateChecker getUpdateChecker() { return get(base.app.service.UpdateChecker.class); }
}
