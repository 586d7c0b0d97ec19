package core.app.room.ui.chat.base.play.game;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.beldazo.sud.SudGameHost;
import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.HashSet;
import java.util.List;

import app.core.user.UserSession;

/**
 * The werewolf room's side of the SUD game: loads the game's view into the room, seats the room's
 * players at the game's table, and tells the room screen what the game asks of it.
 */
public class WolfGameHelper {

    /** What the game asks of the room screen. */
    public interface Listener {
        void onGameStarted();

        void onSpeakingChanged(boolean allow);

        void onPlayerClicked(String userId);

        void openRandomRoom();

        void cleanupGamePlayers();

        void onSeatKick(String userId, boolean isMainOwner);

        void postSurpriseMessage(String text, List<HighLight> highLights);

        void onSeatSelected(int source);

        void onSeatUpdated(int seatNum);

        void showCloseGameDialog();

        void setMicEnabled(boolean enabled);

        void requestCloseRoom();
    }

    /** The game's view (null once the game is gone). */
    public final MutableLiveData<View> gameViewData = new MutableLiveData<>();

    private SudGameHost host;
    private Listener listener;
    private String selfId;
    private boolean started;
    private boolean micOn;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadGame(Activity activity, String roomId, long gameId) {
        if (activity == null || host != null) {
            return;
        }
        host = new SudGameHost();
        gameViewData.setValue(host.load(activity, UserSession.getUidString(), roomId, gameId, new SudGameHost.Listener() {
            @Override
            public void onStateChanged() {
                WolfGameHelper.this.onStateChanged();
            }

            @Override
            public void onGameLoaded() {
                if (listener != null) {
                    listener.onGameStarted();
                }
            }

            @Override
            public void onPlayerClicked(String uid) {
                if (listener != null) {
                    listener.onPlayerClicked(uid);
                }
            }

            /** The game's join picked a table seat: the room's seat of that number (the table counts from the first guest seat). */
            @Override
            public void onJoinClicked(int seatIndex) {
                if (listener != null) {
                    listener.onSeatSelected(seatIndex + 1);
                }
            }
        }));
    }

    /** A round that starts lets its players speak (the game has no turns), one that ends stops them. */
    private void onStateChanged() {
        if (host == null || listener == null) {
            return;
        }
        boolean nowStarted = host.isStarted();
        if (nowStarted != started) {
            started = nowStarted;
            listener.onSpeakingChanged(nowStarted);
        }
        listener.cleanupGamePlayers();
    }

    /** Seats the user at the game's table (seatNum from 0), or takes them off it (seatNum -1). */
    public void updateSeatInfo(boolean isMain, String userId, int seatNum) {
        if (host == null) {
            return;
        }
        selfId = userId;
        if (seatNum < 0) {
            host.leave(userId);
        } else if (!host.isJoined(userId)) {
            host.join(userId, seatNum);
        }
    }

    public void setMicOn(boolean on) {
        micOn = on;
    }

    public void setInviteAccepted(boolean accepted) {
        if (host != null && selfId != null) {
            if (!host.isJoined(selfId)) {
                host.join(selfId, 0);
            }
            host.setReady(selfId, accepted);
        }
    }

    public boolean isPlayerJoined(String userId) {
        return host != null && host.isJoined(userId);
    }

    public boolean isPlayerReady(String userId) {
        return host != null && host.isReady(userId);
    }

    public boolean isPlayerPlaying(String userId) {
        return host != null && host.isPlaying(userId);
    }

    public boolean isGameCaptain(String userId) {
        return host != null && host.isCaptain(userId);
    }

    public boolean isGameStarted() {
        return host != null && host.isStarted();
    }

    public HashSet<String> getPlayerIds() {
        return host == null ? null : new HashSet<>(host.players());
    }

    public void kickPlayer(String userId) {
        if (host != null) {
            host.leave(userId);
        }
    }

    public void leaveGame(String userId) {
        if (host != null) {
            host.leave(userId);
        }
    }

    public void endGame() {
        if (host != null) {
            host.end();
        }
    }

    public void onGameDestroyed() {
        gameViewData.setValue(null);
    }

    public void release() {
        if (host != null) {
            host.destroy();
            host = null;
        }
        started = false;
    }
}
