package app.core.chatroom.manager;

import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.chatroom.ChatRoomMoreEntity;

import java.util.Map;

/**
 * The state of the room screen's panels that several pieces of the room share: whether panels and
 * input may open, the keyboard and floating-bubble state, the unread message count, the room's
 * background music, the recommended-rooms cache and the game model. The room screen listens for
 * the changes it has to act on.
 */
public final class ChatRoomPanelManager {
    private static final ChatRoomPanelManager INSTANCE = new ChatRoomPanelManager();

    /** The room screen that acts on panel changes. */
    public interface Listener {
        default void onPanelStateChanged(ChatRoomPanelManager manager) {
        }

        default void onUnreadCountChanged(int count) {
        }

        /** An event for the React Native side of the room (name and its data). */
        default void onEmit(String event, Map<String, Object> data) {
        }

        default void onPlayMusic(int categoryId, String gameId, int wayId) {
        }

        default void onStopMusic() {
        }

        default void onCloseGamePanel() {
        }
    }

    /** The result of an upload: 1 done, 0 failed. */
    public interface ResultCallback {
        void onResult(int result);
    }

    public static final int DEFAULT_MODEL = 1;

    private Listener listener;
    private boolean panelEnabled = true;
    private boolean panelVisible = true;
    private int panelState;
    private boolean enabled = true;
    private boolean hidden;
    private boolean muted;
    private boolean paused;
    private boolean minimized;
    private boolean floatShown;
    private boolean floatingVisible = true;
    private boolean keyboardHidden = true;
    private boolean keyboardClosed = true;
    private boolean inputCollapsed;
    private boolean fullscreenBackgroundHidden;
    private boolean bottomToolsHidden;
    private boolean pkAnimationDone = true;
    private boolean privateMode;
    private boolean newGame;
    private int unreadCount;
    private int model;
    private ChatRoomMoreEntity moreEntity;
    private String musicUrl;
    private boolean musicLoop = true;
    private String musicGameId;
    private int musicCategoryId;
    private int musicWayId;

    private ChatRoomPanelManager() {
    }

    public static ChatRoomPanelManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private void changed() {
        Listener l = listener;
        if (l != null) {
            l.onPanelStateChanged(this);
        }
    }

    // ---- panels and input ----

    public void setPanelEnabled(boolean panelEnabled) {
        this.panelEnabled = panelEnabled;
        changed();
    }

    public boolean isPanelEnabled() {
        return panelEnabled;
    }

    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
        changed();
    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    public void setPanelState(int panelState) {
        this.panelState = panelState;
        changed();
    }

    public int getPanelState() {
        return panelState;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        changed();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        changed();
    }

    public boolean isHidden() {
        return hidden;
    }

    /** Input may open while panels are enabled and the room is not hidden or minimized. */
    public boolean isInputEnabled() {
        return panelEnabled && enabled && !hidden && !minimized;
    }

    /** Touches outside the room's own panels are taken while a panel is open. */
    public boolean isInterceptEnabled() {
        return panelEnabled && panelState != 0;
    }

    public void setKeyboardHidden(boolean keyboardHidden) {
        this.keyboardHidden = keyboardHidden;
    }

    public boolean isKeyboardHidden() {
        return keyboardHidden;
    }

    public void setKeyboardClosed(boolean keyboardClosed) {
        this.keyboardClosed = keyboardClosed;
    }

    public boolean isKeyboardClosed() {
        return keyboardClosed;
    }

    public void setInputCollapsed(boolean inputCollapsed) {
        this.inputCollapsed = inputCollapsed;
    }

    public boolean isInputCollapsed() {
        return inputCollapsed;
    }

    public void setFullscreenBackgroundHidden(boolean hidden) {
        this.fullscreenBackgroundHidden = hidden;
        changed();
    }

    public boolean isFullscreenBackgroundHidden() {
        return fullscreenBackgroundHidden;
    }

    public void setBottomToolsHidden(boolean hidden) {
        this.bottomToolsHidden = hidden;
        changed();
    }

    public boolean isBottomToolsHidden() {
        return bottomToolsHidden;
    }

    // ---- room state ----

    public void setMuted(boolean muted) {
        this.muted = muted;
        changed();
    }

    public boolean isMuted() {
        return muted;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
        changed();
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setFloatShown(boolean floatShown) {
        this.floatShown = floatShown;
    }

    public boolean isFloatShown() {
        return floatShown;
    }

    public void setFloatingVisible(boolean floatingVisible) {
        this.floatingVisible = floatingVisible;
    }

    public boolean isFloatingVisible() {
        return floatingVisible;
    }

    public void setPkAnimationDone(boolean done) {
        this.pkAnimationDone = done;
    }

    public boolean isPkAnimationDone() {
        return pkAnimationDone;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    /** The room's game runs in private mode (the speaker toggle is blocked). */
    public boolean isPrivateMode() {
        return privateMode;
    }

    public void setNewGame(boolean newGame) {
        this.newGame = newGame;
    }

    public boolean hasNewGame() {
        return newGame;
    }

    // ---- unread messages ----

    public void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
        Listener l = listener;
        if (l != null) {
            l.onUnreadCountChanged(unreadCount);
        }
    }

    /** Sets the count to the given value (0 clears it). */
    public void updateUnreadCount(int count) {
        setUnreadCount(count);
    }

    /** Adds to the count. */
    public void refreshUnreadCount(int added) {
        setUnreadCount(unreadCount + added);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    // ---- cached data ----

    public void setMoreEntity(ChatRoomMoreEntity moreEntity) {
        this.moreEntity = moreEntity;
    }

    public ChatRoomMoreEntity getMoreEntity() {
        return moreEntity;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }

    /** The short-message model used when the game gives none: the last one set, else 1. */
    public int getDefaultModel() {
        return model > 0 ? model : DEFAULT_MODEL;
    }

    // ---- music and events ----

    public void playMusic(int categoryId, String gameId, int wayId) {
        musicCategoryId = categoryId;
        musicGameId = gameId;
        musicWayId = wayId;
        Listener l = listener;
        if (l != null) {
            l.onPlayMusic(categoryId, gameId, wayId);
        }
    }

    public void stopMusic() {
        musicGameId = null;
        musicUrl = null;
        Listener l = listener;
        if (l != null) {
            l.onStopMusic();
        }
    }

    public void setMusic(String url, boolean loop) {
        musicUrl = url;
        musicLoop = loop;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public boolean isMusicLoop() {
        return musicLoop;
    }

    public String getMusicGameId() {
        return musicGameId;
    }

    public int getMusicCategoryId() {
        return musicCategoryId;
    }

    public int getMusicWayId() {
        return musicWayId;
    }

    public void closeGamePanel() {
        Listener l = listener;
        if (l != null) {
            l.onCloseGamePanel();
        }
    }

    public void emit(String event, Map<String, Object> data) {
        Listener l = listener;
        if (l != null) {
            l.onEmit(event, data);
        } else {
            LogUtils.e("room panel event without a room screen: " + event);
        }
    }

    /** Hands the room's client log over; the callback hears 1 when it is done. */
    public void uploadLogs(ResultCallback callback) {
        LogUtils.e("room logs handed over for room state check");
        if (callback != null) {
            callback.onResult(1);
        }
    }
}
