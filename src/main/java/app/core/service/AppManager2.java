/*
 * Keeps one process-wide map from a service type to the implementation that some part of the app
 * registered, plus a second map keyed by the type's simple name, and hands these out through typed
 * and named getters. Many getters are plain aliases of one another. Some fall back to a built-in
 * default when nothing is registered; the rest (plain get, the by-name getters and a few typed
 * ones) answer null. Most built-in defaults forward to other registered services or to the
 * navigator, or only log, so what they do depends on what was registered before the call.
 */
package app.core.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.AppManager;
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

    /**
     * Created eagerly when the class loads. getInstance, get() and s() all return this one object.
     */
    private static final AppManager2 INSTANCE = new AppManager2();

    /**
     * A ConcurrentHashMap lets screens register and look up from different threads without extra
     * locking. Keys are the exact Class passed to register, so a lookup by a parent or child type
     * of a registered service misses.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    /** The same implementations by the simple name of their service (the named getters below). */
    private final Map<String, Object> byName = new ConcurrentHashMap<>();

    public static AppManager2 getInstance() {
        return INSTANCE;
    }

    /** The same locator (short form used by some screens). */
    public static AppManager2 get() {
        return INSTANCE;
    }

    /** Registers (or, with null, removes) the implementation of a service. */
    public <T> void register(Class<T> type, T service) {
        // ConcurrentHashMap refuses null values, so a null service removes the entry from both
        // maps instead of storing it. A null type fails here, both as a map key and at
        // getSimpleName.
        if (service == null) {
            services.remove(type);
            byName.remove(type.getSimpleName());
        } else {
            // A second registration of the same type replaces the first under both keys. byName
            // uses only the simple name, so two types with the same simple name from different
            // packages overwrite each other there while both stay in services.
            services.put(type, service);
            byName.put(type.getSimpleName(), service);
            LogUtils.d("AppManager2", "service " + type.getSimpleName() + " -> " + service.getClass().getName());
        }
    }

    /** The registered implementation of a service, or null. */
    public <T> T get(Class<T> type) {
        // Class.cast of null is null, so an unregistered type answers null instead of throwing.
        return type.cast(services.get(type));
    }

    public CallService getCallService() { return get(CallService.class); }
    public CallService callService() { return getCallService(); }

    public ChatModule getChatModule() { return get(ChatModule.class); }
    public ChatModule chatModule() { return getChatModule(); }

    public CallController getCallController() { return get(CallController.class); }
    public CallController quickOrder() { return getCallController(); }

    /** Opens links; the app's navigator (AppNavigator) unless another was registered. */
    public ChatRoomNavigator getChatRoomNavigator() {
        // Creates the app's AppNavigator on first use and registers it, so later
        // get(ChatRoomNavigator.class) calls find it too. This getter therefore never answers
        // null.
        ChatRoomNavigator n = get(ChatRoomNavigator.class);
        if (n == null) {
            n = new app.core.router.AppNavigator();
            register(ChatRoomNavigator.class, n);
        }
        return n;
    }
    /**
     * Five aliases of getChatRoomNavigator, all answering the same registered navigator.
     */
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
        /** Whether the user is in the room this panel belongs to. */
        boolean isInRoom(String userId);
    }

    /** The voice call's panel. */
    public interface CallPanel extends Session {
        boolean isInCall();
    }

    /**
     * These three answer null while nothing is registered under the exact interface. Registering a
     * RoomPanel does not make getMainSession find it.
     */
    public MainSession getMainSession() { return get(MainSession.class); }
    public ExtraSession getExtraSession() { return get(ExtraSession.class); }
    public RoomPanel getRoomPanel() { return get(RoomPanel.class); }
    /** The voice call's panel; unless another was registered, the voice call service's call. */
    public CallPanel getCallPanel() { return orDefault(CallPanel.class, voiceCallPanel); }

    /**
     * The default call panel. Its methods call getVoiceCall() only when invoked, so it does not
     * depend on noCall, which is declared further down and initialised later during construction.
     */
    private final CallPanel voiceCallPanel = new CallPanel() {
        @Override
        public boolean isInCall() {
            com.evmebex.voice.service.VoiceCallService s = com.evmebex.voice.service.VoiceCallService.getInstance();
            // In a call when the voice call service exists and has a call, or when the VoiceCall
            // service says so. With nothing registered, that service is noCall, which always
            // answers false.
            return (s != null && s.hasCall()) || getVoiceCall().isCalling();
        }

        @Override
        public void destory() {
            com.evmebex.voice.service.VoiceCallService s = com.evmebex.voice.service.VoiceCallService.getInstance();
            // Only the voice call service's call is destroyed here; the registered VoiceCall
            // session is left alone.
            if (s != null && s.hasCall()) {
                s.destroyCall();
            }
        }
    };

    /** Following users; the app's implementation unless another was registered. */
    public SubscribeManager getSubscribeManager() {
        // Created lazily and registered like the navigator, so this getter also never answers
        // null.
        SubscribeManager m = get(SubscribeManager.class);
        if (m == null) {
            m = new SubscribeManagerImpl();
            register(SubscribeManager.class, m);
        }
        return m;
    }

    /**
     * These typed getters have no default and answer null while their service is unregistered.
     */
    public lib.app.service.RnEventService getRnEventService() { return get(lib.app.service.RnEventService.class); }
    public app.common.router.RechargeNavigator getRechargeNavigator() { return get(app.common.router.RechargeNavigator.class); }
    public base.app.service.ChatRoomState getChatRoomState() { return get(base.app.service.ChatRoomState.class); }
    public base.app.service.RoomAudioController getRoomAudioController() { return get(base.app.service.RoomAudioController.class); }
    public base.app.service.StatusBarController getStatusBarController() { return get(base.app.service.StatusBarController.class); }
    public base.app.service.UpdateChecker getUpdateChecker() { return get(base.app.service.UpdateChecker.class); }

    /**
     * The implementation registered for a service of this simple name (any package: the screens
     * name the service types under several paths), as the caller's type; null when none.
     */
    @SuppressWarnings("unchecked")
    public <T> T byName(String simpleName) {
        // The cast is unchecked, so a caller assigning to the wrong type gets a ClassCastException
        // at its own assignment, not here.
        return (T) byName.get(simpleName);
    }

    // ------------------------------------------------------------------ services found by name
    // (their types are the implementing parts'; assign the answer to your type)

    public <T> T getAssistServiceProvider() { return byName("AssistServiceProvider"); }
    public <T> T getAuthController() { return byName("AuthController"); }
    public <T> T getBalanceNavigator() { return byName("BalanceNavigator"); }
    public <T> T getChatHelper() { return byName("ChatHelper"); }
    public <T> T getChatLauncher() { return byName("ChatLauncher"); }
    public <T> T getChatNavigator() { return byName("ChatNavigator"); }
    public <T> T getChatRouter() { return byName("ChatRouter"); }
    public <T> T getChatSender() { return byName("ChatSender"); }
    public <T> T getChatSession() { return byName("ChatSession"); }
    public <T> T getEmoticonsBinder() { return byName("EmoticonsBinder"); }
    public <T> T getFloatingWindow() { return byName("FloatingWindow"); }
    public <T> T getFollowService() { return byName("FollowService"); }
    public <T> T getFragmentNavigator() { return byName("FragmentNavigator"); }
    public <T> T getGameSession() { return byName("GameSession"); }
    public <T> T getGameVoiceModule() { return byName("GameVoiceModule"); }
    public <T> T getGrabChatService() { return byName("GrabChatService"); }
    public <T> T getInputPanel() { return byName("InputPanel"); }
    /**
     * Looked up under "GameLauncher", not under the method's own name.
     */
    public <T> T getLauncher() { return byName("GameLauncher"); }
    public <T> T getPayHelper() { return byName("PayHelper"); }
    public <T> T getPositionListener() { return byName("PositionListener"); }
    public <T> T getProfileNavigator() { return byName("ProfileNavigator"); }
    public <T> T getPublishRouter() { return byName("PublishRouter"); }
    public <T> T getQuickOrderService() { return byName("QuickOrderService"); }
    public <T> T getUrlConfig() { return byName("UrlConfig"); }
    public <T> T getUrlHandler() { return byName("UrlHandler"); }
    public <T> T getUrlRouter() { return byName("UrlRouter"); }
    public <T> T getUserPageNavigator() { return byName("UserPageNavigator"); }
    public <T> T getVoicePlayer() { return byName("VoicePlayer"); }

    /**
     * Builds a new ImageLoader2 on every call; nothing is registered or kept.
     */
    public app.common.image.loader.ImageLoader2 getImageLoader() { return new app.common.image.loader.ImageLoader2(); }

    // ------------------------------------------------------------------ services the screens call directly
    // (each answers a default that does what the app can do without the implementing part)

    /** The signed-in account. */
    public interface AccountService {
        String getUserId();
    }

    /** The activities on screen. */
    public interface ActivityStack {
        Activity getCurrentActivity();
    }

    /** The room the user is in (torn down on sign-out). */
    public interface RoomSession extends Session {
        boolean isInRoom(String userId);

        boolean containsUser(String userId);
    }

    /** Entering rooms (the room list, follows, jumps). */
    public interface RoomEntrance extends RoomSession {
        void enterRoom(Context context, Object roomId, int type, int subType, Object source);

        void enterRoom(Context context, Object room, String source);

        boolean isInRoom();

        boolean isInRoom(String userId);
    }

    /** The compere of the room on screen. */
    public interface Compere {
        String getUserId();

        ChatRoomUserEntity getUserEntity();
    }

    /** Events to the React Native pages. */
    public interface EventSender {
        void sendEvent(String name, Object data);

        void sendMessage(Object message);
    }

    /** Room games' catalogue (name, icon … of a game id). */
    public interface GameService extends Session {
        String[] getGameInfo(int gameId);
    }

    /** Live rooms of hosts. */
    public interface LiveService {
        void openLive(Activity activity, String roomId, int godId, int type, String source);

        void goLive(Activity activity, String roomId, int godId, int type, String source);

        void openBannedSetUp(Activity activity, String roomId);

        void openRoomSetUp(Activity activity, String roomId);
    }

    /** The login screen. */
    public interface LoginEntry {
        void openLogin(Context context);

        void showLogin(Context context);

        void toLogin(Context context);
    }

    /** Recharging (the wallet) and the pay / red packet / search dialogs of the RN scenes. */
    public interface Wallet {
        void openRecharge(Context context, long balance, long need, int type, String source);

        void showRecharge(Context context, long balance, long need, int type, String source);

        void showRechargeDialog(Context context, long balance, long need, int type, String source);

        void showDialog(String type, Object data, FragmentManager manager);

        void onPaySuccess(String type, Object data, FragmentManager manager);

        void show(Object statusCode, Object data, FragmentManager manager);

        void onSearch(String type, String key, FragmentManager manager);
    }

    /** Whether the user is busy (in a call, a game) for an incoming call. */
    public interface BusyChecker {
        boolean isBusy();

        boolean isBusy(String userId);
    }

    /** Reports of rooms and users. */
    public interface Reporter {
        void reportRoom(Object target, Object detail);
    }

    /** Opening React Native pages and scenes. */
    public interface SceneLauncher {
        void launch(Object intent, String routeName);

        void enterScene(Object params, String scene);

        void openScene(Context context, Object params, String scene);
    }

    /** The page that shows pushes. */
    public interface TrackEvent extends shared.core.bridge.TrackEvent, app.base.room.TrackEvent {
        Activity getActivity();

        /**
         * Delegates to matchesUser from a parent interface.
         */
        default boolean matches(String userId) {
            return matchesUser(userId);
        }

        /** active: a voice sample plays (the page's own sound pauses). */
        default void setActive(boolean active) {
            setPaused(active);
        }

        /** Records that the page in front finished an order (the order page calls it after paying). */
        default void track() {
            // Only logs, using the front activity's text form.
            LogUtils.d("TrackEvent", "order placed on " + getActivity());
        }
    }

    /** Users' pages. */
    public interface UserPages {
        void openUserPage(Context context, Object userId, String source);
    }

    /** A voice call running. */
    public interface VoiceCall extends Session {
        boolean isCalling();
    }

    /** Quick orders and opening addresses. */
    public interface OrderModule {
        void startQuickOrder(Context context, int orderType);
    }

    public interface RouterService {
        void open(Context context, String url, String title, Object extra);
    }

    /**
     * The fallback Session for getCurrentPlayer and its aliases; its destory does nothing.
     */
    private static final Session NOTHING_RUNNING = () -> { };

    /**
     * The fallback is handed out but not registered, so get(type) stays null afterwards. This
     * differs from getChatRoomNavigator and getSubscribeManager, which register what they create.
     */
    private <T> T orDefault(Class<T> type, T fallback) {
        T t = get(type);
        return t != null ? t : fallback;
    }

    public AccountService getAccountService() {
        // A method reference works as the fallback because AccountService has a single abstract
        // method. UserSession is asked on every call, so the id follows sign-in and sign-out.
        return orDefault(AccountService.class, app.core.user.UserSession::getUserId);
    }

    public ActivityStack getActivityStack() {
        return orDefault(ActivityStack.class, () -> AppManager.getAppManager().currentActivity());
    }

    /**
     * The default room ignores the userId argument and only asks ChatRoomManager whether any room
     * is joined. Tearing it down clears that manager.
     */
    private final RoomSession defaultRoom = new RoomSession() {
        @Override
        public void destory() {
            app.core.chatroom.manager.ChatRoomManager.getInstance().clear();
        }

        @Override
        public boolean isInRoom(String userId) {
            return app.core.chatroom.manager.ChatRoomManager.getInstance().isInRoom();
        }

        @Override
        public boolean containsUser(String userId) {
            return isInRoom(userId);
        }
    };

    public RoomSession getChatRoom() { return orDefault(RoomSession.class, defaultRoom); }
    public RoomSession getChatRoomManager() { return getChatRoom(); }

    /** The voice call session (app-main's), null while none is registered. */
    public CallSession getCallSession() { return get(CallSession.class); }

    /**
     * All six getters look up the one Session registered under Session.class itself. A MainSession
     * or RoomSession registration is not found here because keys are exact types.
     */
    public Session getCurrentPlayer() { return orDefault(Session.class, NOTHING_RUNNING); }
    public Session getCurrentRoom() { return getCurrentPlayer(); }
    public Session getLiveRoom() { return getCurrentPlayer(); }
    public Session getPrimary() { return getCurrentPlayer(); }
    public Session getSecondary() { return getCurrentPlayer(); }
    public Session getVoiceRoomManager() { return getCurrentPlayer(); }

    /**
     * The default entrance converts roomId with ValueOf.toLong and opens the room through the
     * navigator with userId 0. Ids that are not positive are only logged.
     */
    private final RoomEntrance defaultEntrance = new RoomEntrance() {
        @Override
        public void enterRoom(Context context, Object roomId, int type, int subType, Object source) {
            ChatRoomNavigator nav = getChatRoomNavigator();
            long id = com.evmebex.android.lib.utils.ValueOf.toLong(roomId);
            if (nav != null && id > 0) {
                // A null source becomes "" so the navigator always receives a string.
                nav.open(context, id, 0, type, source == null ? "" : String.valueOf(source));
            } else {
                LogUtils.e("AppManager2", "no room navigator to enter room " + roomId);
            }
        }

        @Override
        public void enterRoom(Context context, Object room, String source) {
            Object id = room;
            // A ChatRoomInfo is reduced to its room's id, or 0 when it has no room; the
            // five-argument overload then only logs. Any other object goes to toLong as it is.
            if (room instanceof com.evmebex.chatroom.entity.ChatRoomInfo) {
                id = ((com.evmebex.chatroom.entity.ChatRoomInfo) room).getRoom() == null ? 0
                        : ((com.evmebex.chatroom.entity.ChatRoomInfo) room).getRoom().getId();
            }
            enterRoom(context, id, 0, 0, source);
        }

        @Override
        public boolean isInRoom() {
            return app.core.chatroom.manager.ChatRoomManager.getInstance().isInRoom();
        }

        @Override
        public boolean isInRoom(String userId) {
            // Both userId overloads ignore the id and answer whether any room is joined.
            return isInRoom();
        }

        @Override
        public boolean containsUser(String userId) {
            return isInRoom();
        }

        @Override
        public void destory() {
            // Delegates to defaultRoom so both defaults clear the same ChatRoomManager.
            defaultRoom.destory();
        }
    };

    public RoomEntrance getChatRoomService() { return orDefault(RoomEntrance.class, defaultEntrance); }
    public RoomEntrance getRoomService() { return getChatRoomService(); }
    public RoomEntrance getRoomController() { return getChatRoomService(); }
    public RoomEntrance getRoomLauncher() { return getChatRoomService(); }
    public RoomEntrance getRoomRouter() { return getChatRoomService(); }

    /** Null while no room with a compere is on screen. */
    public Compere getCompere() { return get(Compere.class); }

    /**
     * The default sender forwards to the registered RnEventService after turning data into text.
     * Null becomes "", a String is passed as it is, and anything else is serialised with Gson, so
     * a map with a=1 is sent as {"a":1}. Without the RN service the event is only logged.
     */
    private final EventSender defaultEvents = new EventSender() {
        @Override
        public void sendEvent(String name, Object data) {
            lib.app.service.RnEventService rn = getRnEventService();
            if (rn != null) {
                rn.sendEvent(name, data == null ? "" : data instanceof String ? (String) data
                        : new com.google.gson.Gson().toJson(data));
            } else {
                LogUtils.d("AppManager2", "no RN event service for " + name);
            }
        }

        @Override
        public void sendMessage(Object message) {
            // A message is an event under the fixed name "nativeToRNMessage", serialised the same
            // way.
            sendEvent("nativeToRNMessage", message);
        }
    };

    public EventSender getEventSender() { return orDefault(EventSender.class, defaultEvents); }
    public EventSender getReactBridge() { return getEventSender(); }
    public EventSender getRnBridge() { return getEventSender(); }

    private final GameService defaultGames = new GameService() {
        @Override
        public String[] getGameInfo(int gameId) {
            // Every game id answers two empty strings.
            return new String[]{"", ""};
        }

        @Override
        public void destory() {
        }
    };

    public GameService getGameService() { return orDefault(GameService.class, defaultGames); }

    /** Null until the live part registers it. */
    public LiveService getLiveService() { return get(LiveService.class); }

    private final LoginEntry defaultLogin = new LoginEntry() {
        @Override
        public void openLogin(Context context) {
            // showLogin and toLogin both end up here.
            modules.app.main.helper.UserInfoStore.goLogin(context);
        }

        @Override
        public void showLogin(Context context) {
            openLogin(context);
        }

        @Override
        public void toLogin(Context context) {
            openLogin(context);
        }
    };

    public LoginEntry getLoginNavigator() { return orDefault(LoginEntry.class, defaultLogin); }
    public LoginEntry getLoginProvider() { return getLoginNavigator(); }
    public LoginEntry getLoginRouter() { return getLoginNavigator(); }
    public LoginEntry getLoginService() { return getLoginNavigator(); }

    /**
     * Among the default wallet's methods, only the three recharge methods and show do work.
     * showDialog and onSearch log an error, and onPaySuccess logs at debug level.
     */
    private final Wallet defaultWallet = new Wallet() {
        @Override
        public void openRecharge(Context context, long balance, long need, int type, String source) {
            // Recharging needs a registered RechargeNavigator, which has no default of its own.
            app.common.router.RechargeNavigator nav = getRechargeNavigator();
            if (nav != null) {
                nav.openRecharge(context, balance, need, type, source);
            } else {
                LogUtils.e("AppManager2", "no recharge navigator");
            }
        }

        @Override
        public void showRecharge(Context context, long balance, long need, int type, String source) {
            openRecharge(context, balance, need, type, source);
        }

        @Override
        public void showRechargeDialog(Context context, long balance, long need, int type, String source) {
            openRecharge(context, balance, need, type, source);
        }

        @Override
        public void showDialog(String type, Object data, FragmentManager manager) {
            LogUtils.e("AppManager2", "no pay dialogs registered (" + type + ")");
        }

        @Override
        public void onPaySuccess(String type, Object data, FragmentManager manager) {
            LogUtils.d("AppManager2", "pay success " + type);
        }

        @Override
        public void show(Object statusCode, Object data, FragmentManager manager) {
            // The global red packet of a page (statusCode: the page's position code).
            com.evmebex.android.redpacket.fragment.GlobalRedPacketDialogFragment dialog =
                    new com.evmebex.android.redpacket.fragment.GlobalRedPacketDialogFragment();
            android.os.Bundle args = new android.os.Bundle();
            // The position argument is statusCode as text, and null stays null. data is attached
            // only when it is Parcelable; any other type is dropped, and the dialog gets no "show"
            // entry.
            args.putString("position", statusCode == null ? null : String.valueOf(statusCode));
            if (data instanceof android.os.Parcelable) {
                args.putParcelable("show", (android.os.Parcelable) data);
            }
            dialog.setArguments(args);
            // Showing the dialog needs a non-null FragmentManager.
            dialog.show(manager, dialog.getFragmentTag());
        }

        @Override
        public void onSearch(String type, String key, FragmentManager manager) {
            LogUtils.e("AppManager2", "no search registered (" + type + ")");
        }
    };

    /**
     * Thirteen aliases all answer the same registered Wallet or the default wallet.
     */
    public Wallet getPayService() { return orDefault(Wallet.class, defaultWallet); }
    public Wallet getPayDialogManager() { return getPayService(); }
    public Wallet getPayResultHandler() { return getPayService(); }
    public Wallet getRechargeHandler() { return getPayService(); }
    public Wallet getRechargeHelper() { return getPayService(); }
    public Wallet getRechargeService() { return getPayService(); }
    public Wallet getWalletNavigator() { return getPayService(); }
    public Wallet getWalletService() { return getPayService(); }
    public Wallet rechargeService() { return getPayService(); }
    public Wallet getRedPacketService() { return getPayService(); }
    public Wallet getSearchCallback() { return getPayService(); }
    public Wallet getPayModule() { return getPayService(); }
    public Wallet redPacket() { return getPayService(); }

    public RoomEntrance roomEntry() { return getChatRoomService(); }
    public RoomEntrance roomService() { return getChatRoomService(); }

    /** The signed-in user's profile (null when signed out). */
    public com.evmebex.greendao.model.UserInfoBean getCurrentUser() { return app.core.user.UserSession.getUserInfo(); }

    /** Short forms some screens use: the locator and its chat module. */
    public static AppManager2 s() { return INSTANCE; }
    public ChatModule p() { return getChatModule(); }
    public ChatRoomNavigator q() { return getChatRoomNavigator(); }

    private final BusyChecker defaultBusy = new BusyChecker() {
        @Override
        public boolean isBusy() {
            // Only a registered VoiceCall counts. The noCall default and the voice call service's
            // own call are not consulted, so with nothing registered the user is never busy.
            VoiceCall call = get(VoiceCall.class);
            return call != null && call.isCalling();
        }

        @Override
        public boolean isBusy(String userId) {
            // The userId is ignored; busy means busy for everyone.
            return isBusy();
        }
    };

    public BusyChecker getPlayStateChecker() { return orDefault(BusyChecker.class, defaultBusy); }
    public BusyChecker getUserStateChecker() { return getPlayStateChecker(); }

    public Reporter getReportService() {
        // The fallback reporter only logs an error; nothing is reported.
        return orDefault(Reporter.class, (target, detail) -> LogUtils.e("AppManager2", "no reporter registered"));
    }

    public Reporter getReporter() { return getReportService(); }

    private final SceneLauncher defaultScenes = new SceneLauncher() {
        @Override
        public void launch(Object intent, String routeName) {
            LogUtils.e("AppManager2", "no RN launcher registered for " + routeName);
        }

        @Override
        public void enterScene(Object params, String scene) {
            // Uses the current activity as the context for openScene.
            openScene(AppManager.getAppManager().currentActivity(), params, scene);
        }

        @Override
        public void openScene(Context context, Object params, String scene) {
            ChatRoomNavigator nav = getChatRoomNavigator();
            if (nav != null) {
                // The navigator's openScene takes the title before the scene, so the params text
                // becomes the title and the scene becomes the link. With AppNavigator, params of
                // null give an empty title.
                nav.openScene(context, params == null ? "" : String.valueOf(params), scene);
            } else {
                LogUtils.e("AppManager2", "no navigator for scene " + scene);
            }
        }
    };

    public SceneLauncher getRnLauncher() { return orDefault(SceneLauncher.class, defaultScenes); }
    public SceneLauncher getSceneNavigator() { return getRnLauncher(); }
    public SceneLauncher getSceneRouter() { return getRnLauncher(); }

    public TrackEvent getTrackEvent() {
        // Being a lambda, this fallback needs getActivity to stay the only abstract method of
        // TrackEvent and both its parent interfaces. Adding another one there stops this line
        // compiling.
        return orDefault(TrackEvent.class, () -> AppManager.getAppManager().currentActivity());
    }

    public UserPages getUserRouter() {
        return orDefault(UserPages.class, (context, userId, source) -> {
            ChatModule chat = getChatModule();
            if (chat != null && context != null) {
                // userId is turned into text with String.valueOf, so a null id is sent as "null".
                chat.showUserCard(context, String.valueOf(userId), source, false);
            } else {
                // Without a chat module or a context, only an error is logged.
                LogUtils.e("AppManager2", "no user pages registered");
            }
        });
    }

    public UserPages userModule() { return getUserRouter(); }

    private final VoiceCall noCall = new VoiceCall() {
        @Override
        public boolean isCalling() {
            // The fallback call session is never calling, and tearing it down does nothing.
            return false;
        }

        @Override
        public void destory() {
        }
    };

    public VoiceCall getVoiceCall() { return orDefault(VoiceCall.class, noCall); }
    public VoiceCall getVoiceCallingMgr() { return getVoiceCall(); }

    public OrderModule orderModule() {
        // The fallback only logs; no quick order is started.
        return orDefault(OrderModule.class, (context, type) -> LogUtils.e("AppManager2", "no quick order registered"));
    }

    public RouterService routerService() {
        return orDefault(RouterService.class, (context, url, title, extra) -> {
            ChatRoomNavigator nav = getChatRoomNavigator();
            // getChatRoomNavigator creates a navigator when none is registered, so the URL is
            // always handed on. The navigator's boolean is dropped because RouterService.open
            // returns nothing.
            if (nav != null) nav.openUrl(context, url, title, extra);
        });
    }
}
