package com.evmebex.chatroom.entity;

import com.bigkoo.pickerview.panel.DrawingPath;
import com.evmebex.chatroom.cmd.bean.ChatRoomGameDescriberModel;
import com.google.gson.annotations.SerializedName;

/**
 * A snapshot of the room's draw-and-guess game: its status (1 waiting, 2 choosing a word,
 * 3 drawing …), who draws (describer), the answer and its hint (tips), the seconds left, and the
 * strokes already on the board.
 */
public class ChatRoomGameEntity {
    @SerializedName("room_id")
    private long roomId;
    @SerializedName("game_status")
    private int gameStatus;
    private ChatRoomGameDescriberModel describer;
    private String answer;
    private String tips;
    private int timer;
    private java.util.List<DrawingPath> board;

    public java.util.List<DrawingPath> getBoard() {
        return board;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public ChatRoomGameDescriberModel getDescriber() {
        return describer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTips() {
        return tips;
    }

    public int getTimer() {
        return timer;
    }
}
