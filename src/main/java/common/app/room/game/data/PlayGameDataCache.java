/*
 * Holds the draw-and-guess game state in one process-wide instance that the game's views read and
 * write through plain getters and setters. Nothing here resets the values. Each field keeps what
 * was last set, across games and rooms, until it is overwritten. Before the first set, a reference
 * reads null and a number reads 0.
 */
package common.app.room.game.data;

import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import com.evmebex.chatroom.entity.ChatRoomGameRule;
import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

/**
 * The state of the room's "draw and guess" game that its views share: the room and its fragment,
 * the game (entity, rules, method, id), its status (1 waiting, 3 drawing), who describes (draws)
 * now, and the latest sync message.
 */
public final class PlayGameDataCache {
    private static final PlayGameDataCache INSTANCE = new PlayGameDataCache();

    /**
     * The fragment stays referenced here until it is replaced or set to null.
     */
    private ChatRoomFragment chatRoomFragment;
    private ChatRoomGameEntity chatRoomGameEntity;
    private ChatRoomGameRule chatRoomGameRule;
    private String gameMethod;
    private long roomId;
    private int gameId;
    /**
     * Only gameStatus and describerId are volatile, so only their writes are promised to be seen
     * at once by other threads.
     */
    private volatile int gameStatus;
    /**
     * Compared with a user id elsewhere to tell who draws, and stays null until a setter has run.
     */
    private volatile String describerId;
    /**
     * The last sync message received; each new one replaces the old one.
     */
    private ChatRoomPlayGameSyncBean playGameSyncBean;

    public static PlayGameDataCache getInstance() {
        return INSTANCE;
    }

    public ChatRoomFragment getChatRoomFragment() {
        return chatRoomFragment;
    }

    public void setChatRoomFragment(ChatRoomFragment chatRoomFragment) {
        this.chatRoomFragment = chatRoomFragment;
    }

    public ChatRoomGameEntity getChatRoomGameEntity() {
        return chatRoomGameEntity;
    }

    public void setChatRoomGameEntity(ChatRoomGameEntity chatRoomGameEntity) {
        this.chatRoomGameEntity = chatRoomGameEntity;
    }

    public ChatRoomGameRule getChatRoomGameRule() {
        return chatRoomGameRule;
    }

    public void setChatRoomGameRule(ChatRoomGameRule chatRoomGameRule) {
        this.chatRoomGameRule = chatRoomGameRule;
    }

    public String getGameMethod() {
        return gameMethod;
    }

    public void setGameMethod(String gameMethod) {
        this.gameMethod = gameMethod;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public String getDescriberId() {
        return describerId;
    }

    public void setDescriberId(String describerId) {
        this.describerId = describerId;
    }

    public ChatRoomPlayGameSyncBean getPlayGameSyncBean() {
        return playGameSyncBean;
    }

    public void setPlayGameSyncBean(ChatRoomPlayGameSyncBean playGameSyncBean) {
        this.playGameSyncBean = playGameSyncBean;
    }
}
