package core.app.room.ui.newplay.sud.game.manager;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.beldazo.sud.SudGameHost;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.chatroom.cmd.bean.HighLight;

import java.util.HashSet;
import java.util.List;

/**
 * A room's side of a SUD mini game (the bumper game "碰碰我最强"): loads the game's view into the
 * room, seats the room's players at the game's table, follows who is ready, playing and out, and
 * tells the room screen (the Callback) what the game asks of it.
 */
public class GameManager {

    /** What the game and the room's game events ask of the room screen. */
    public interface Callback {
        void onGameStarted();

        void onGameStatusChanged(int status);

        void checkGameMembers();

        void onSeatUserChanged(String uid);

        void updateSeatGameStatus(String uid, boolean isReady);

        void resetGameStatus();

        void onUserAction(String uid, boolean isReady);

        void onGameAction();

        void onPlayerDeath(String uid);

        void onUserClick(String uid);

        void onSeatItemClick(int index);

        void onUserLeftSeat();

        void prepareSeatDown(int index);

        void openRandomRoom();

        void sendSurpriseMessage(String text, List<HighLight> highLights);

        void onEmoticonsEnabled(boolean enabled);

        void onEmoticonsVisible(boolean visible);

        void onRoomHidden();

        void onRoomShown();

        void onVisibilityChanged(boolean isVisible);

        void onGameClosed();

        void onPkUpdate(CMD9035 pkCMD);

        void onPkInvite(CMD9520 cmd);
    }

    /** The game's view (null once the game is gone). */
    public final MutableLiveData<View> viewLiveData = new MutableLiveData<>();

    private SudGameHost host;
    private Callback callback;
    private String selfId;
    private boolean started;
    private boolean mute;
    private int mode;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Loads the game for the room (mode 11 normal, 13 bounty, 14 team PK); once per room. */
    public void startGame(Activity activity, String roomId, long gameId, int mode) {
        this.mode = mode;
        if (activity == null || host != null) {
            return;
        }
        host = new SudGameHost();
        viewLiveData.setValue(host.load(activity, roomId, gameId, this::onStateChanged));
    }

    private void onStateChanged() {
        if (host == null || callback == null) {
            return;
        }
        boolean nowStarted = host.isStarted();
        if (nowStarted && !started) {
            started = true;
            callback.onGameStarted();
            callback.onGameStatusChanged(1);
        } else if (!nowStarted && started) {
            started = false;
            callback.onGameStatusChanged(2);
        }
        callback.checkGameMembers();
        for (String uid : host.players()) {
            callback.updateSeatGameStatus(uid, host.isReady(uid));
        }
    }

    /** Seats the user at the game's table (seat from 0), or takes him off it (-1). */
    public void updateSeat(boolean roomLocked, String uid, int seat) {
        if (host == null) {
            return;
        }
        selfId = uid;
        if (seat < 0) {
            host.leave(uid);
        } else if (!host.isJoined(uid) && !roomLocked) {
            host.join(uid, seat);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    /** The local player is ready (or not); the game starts once every joined player is. */
    public void setReady(boolean ready) {
        if (host == null || selfId == null) {
            return;
        }
        if (!host.isJoined(selfId)) {
            host.join(selfId, 0);
        }
        host.setReady(selfId, ready);
        if (ready) {
            host.start(selfId);
        }
    }

    public boolean isGameStarted() {
        return host != null && host.isStarted();
    }

    public boolean isPlayer(String uid) {
        return host != null && host.isJoined(uid);
    }

    public boolean isPlaying(String uid) {
        return host != null && host.isPlaying(uid);
    }

    public boolean isReady(String uid) {
        return host != null && host.isReady(uid);
    }

    /** A player of the running round who is no longer playing in it is out. */
    public boolean isDead(String uid) {
        return host != null && host.isStarted() && host.isJoined(uid) && !host.isPlaying(uid);
    }

    public HashSet<String> getPlayerIds() {
        return host == null ? new HashSet<>() : new HashSet<>(host.players());
    }

    public int getPlayerCount() {
        return host == null ? 0 : host.players().size();
    }

    public void removePlayer(String uid) {
        if (host != null) {
            host.leave(uid);
        }
    }

    /** A player who has no seat in the room any more. */
    public void removeStalePlayer(String uid) {
        removePlayer(uid);
    }

    /** The user leaves the running round. */
    public void exitRound(String uid) {
        removePlayer(uid);
    }

    public void resetRound() {
        if (host != null) {
            host.end();
        }
    }

    public void onGameDestroyed() {
        viewLiveData.setValue(null);
    }

    public void release() {
        if (host != null) {
            host.destroy();
            host = null;
        }
        started = false;
    }
}
