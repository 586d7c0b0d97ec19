package core.common.game.cat.state;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatGamer;
import com.evmebex.android.game.cat.CatPlayer;
import com.evmebex.android.game.cat.CatgRoom;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.constant.game.BombCatType;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;

/**
 * State of the room's bomb-cat game as the last push or sync left it: the table (status, model,
 * start type, host), every gamer's state and team, and the last action and push type. Seats,
 * panels and dialogs read it; the game fragment writes it.
 */
public final class GameStateManager {
    /** Game status of a running game. */
    public static final int STATUS_PLAYING = 2;
    /** Push type of the final game-over push. */
    public static final int PUSH_GAME_OVER = 1;

    private static final GameStateManager INSTANCE = new GameStateManager();

    private CatBean gameBean;
    private int pushType;
    private int actCode;

    private GameStateManager() {
    }

    public static GameStateManager getInstance() {
        return INSTANCE;
    }

    public static GameStateManager get() {
        return INSTANCE;
    }

    public synchronized void setGameBean(CatBean bean) {
        this.gameBean = bean;
        this.pushType = 0;
    }

    /** Takes a newer snapshot; an update without a table keeps the table already known. */
    public synchronized void updateBean(CatBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getgRoom() == null && gameBean != null) {
            bean.setgRoom(gameBean.getgRoom());
        }
        this.gameBean = bean;
    }

    /** Records an action push: the action replaces the last one, the table stays. */
    public synchronized void setActionBean(CatBean bean) {
        if (bean == null) {
            return;
        }
        if (gameBean == null) {
            gameBean = bean;
        } else {
            gameBean.setAction(bean.getAction());
            if (bean.getgRoom() != null) {
                gameBean.setgRoom(bean.getgRoom());
            }
        }
    }

    public synchronized CatBean getGameBean() {
        return gameBean;
    }

    /** Starts a new round with the snapshot the restart answered. */
    public synchronized void startGame(CatBean bean) {
        setGameBean(bean);
        CatgRoom room = room();
        if (room != null) {
            room.setGameStatus(STATUS_PLAYING);
        }
    }

    public synchronized void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public synchronized int getPushType() {
        return pushType;
    }

    public synchronized void setActCode(int actCode) {
        this.actCode = actCode;
    }

    public synchronized int getActCode() {
        return actCode;
    }

    private CatgRoom room() {
        return gameBean == null ? null : gameBean.getgRoom();
    }

    public synchronized int getGameStatus() {
        CatgRoom room = room();
        return room == null ? 0 : room.getGameStatus();
    }

    public synchronized int getGameState() {
        return getGameStatus();
    }

    public synchronized int getGameModel() {
        CatgRoom room = room();
        return room == null ? 0 : room.getGameModel();
    }

    public synchronized BombCatType getBombCatType() {
        CatgRoom room = room();
        return BombCatType.fromType(room == null ? BombCatType.Custom.getType() : room.getBombCatType());
    }

    public boolean isPlayerRandomGameMode() {
        return getBombCatType() == BombCatType.Match;
    }

    public boolean isMixedGameMode() {
        return getBombCatType() == BombCatType.Custom;
    }

    public synchronized CatGamer getGamer(long uid) {
        CatgRoom room = room();
        List<CatGamer> gamers = room == null ? null : room.getGamers();
        if (gamers == null) {
            return null;
        }
        for (CatGamer gamer : gamers) {
            if (gamer != null && gamer.getUid() == uid) {
                return gamer;
            }
        }
        return null;
    }

    public CatGamer getGamer(String uid) {
        return getGamer(ValueOf.toLong(uid));
    }

    public synchronized CatPlayer findPlayer(long uid) {
        CatgRoom room = room();
        List<CatPlayer> players = room == null ? null : room.getPlayers();
        if (players == null) {
            return null;
        }
        for (CatPlayer player : players) {
            if (player != null && ValueOf.toLong(player.getUid()) == uid) {
                return player;
            }
        }
        return null;
    }

    public CatPlayer getPlayer(long uid) {
        return findPlayer(uid);
    }

    public BombCatGamerState getGamerStateOf(long uid) {
        CatGamer gamer = getGamer(uid);
        return gamer == null ? BombCatGamerState.None : BombCatGamerState.fromState(gamer.getState());
    }

    public BombCatGamerState getGamerState(long uid) {
        return getGamerStateOf(uid);
    }

    /** The local user's state. */
    public BombCatGamerState getGamerState() {
        return getGamerStateOf(UserSession.getUid());
    }

    /** Team (party) of a gamer, 0 when not in the game. */
    public int getTeam(long uid) {
        CatGamer gamer = getGamer(uid);
        return gamer == null ? 0 : gamer.getPartyId();
    }

    public synchronized boolean isHost(long uid) {
        CatgRoom room = room();
        return room != null && room.getHostId() != 0 && room.getHostId() == uid;
    }

    public boolean isOwner(long uid) {
        return ChatRoomManager.getInstance().isOwner(String.valueOf(uid));
    }

    public boolean isAdmin(long uid) {
        return uid == UserSession.getUid() && ChatRoomManager.getInstance().isRoomAdmin();
    }

    /** The host, the owner or a manager may start a game that is not running. */
    public boolean canStartGame() {
        long self = UserSession.getUid();
        return getGameStatus() != STATUS_PLAYING
                && (isHost(self) || isOwner(self) || ChatRoomManager.getInstance().isRoomAdmin());
    }

    /** Another round can be asked for once the game is over and the local user took part. */
    public boolean canPlayAgain() {
        return getPushType() == PUSH_GAME_OVER && getGamer(UserSession.getUid()) != null;
    }

    /**
     * The player whose hand a dead local user watches: a living teammate in team mode, else the
     * first living gamer.
     */
    public synchronized CatPlayer getObservedPlayer() {
        CatgRoom room = room();
        List<CatGamer> gamers = room == null ? null : room.getGamers();
        if (gamers == null) {
            return null;
        }
        long self = UserSession.getUid();
        int team = getTeam(self);
        CatGamer fallback = null;
        for (CatGamer gamer : gamers) {
            if (gamer == null || gamer.getUid() == self
                    || BombCatGamerState.fromState(gamer.getState()) == BombCatGamerState.Die) {
                continue;
            }
            if (team != 0 && gamer.getPartyId() == team) {
                return findPlayer(gamer.getUid());
            }
            if (fallback == null) {
                fallback = gamer;
            }
        }
        return fallback == null ? null : findPlayer(fallback.getUid());
    }

    /** The user the seat ring is turned towards: the local user, or the watched player once dead. */
    public String getReferenceUserId() {
        long self = UserSession.getUid();
        if (getGamer(self) != null && getGamerStateOf(self) == BombCatGamerState.Die) {
            CatPlayer observed = getObservedPlayer();
            if (observed != null && observed.getUid() != null) {
                return observed.getUid();
            }
        }
        return String.valueOf(self);
    }

    /** Parameters of a match request: the table's model and start type. */
    public Map<String, Object> getMatchParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameModel", getGameModel());
        params.put("bombCatType", getBombCatType().getType());
        return params;
    }
}
