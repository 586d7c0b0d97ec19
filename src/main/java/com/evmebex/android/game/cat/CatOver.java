/*
 * Carries the game-over push. It is parcelled by hand: writeToParcel writes the six numbers and
 * then the board, and the Parcel constructor reads them in that same order, so a new field must go
 * at the same position in both.
 */
package com.evmebex.android.game.cat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Game-over push: pushType (1 game over, 2 one player out), game type and mode, where the game was
 * started from, the room, the deadline for the next choice and the result board.
 */
public class CatOver implements Parcelable {
    private int pushType;
    private int gType;
    private int gModel;
    private int from;
    private long roomId;
    private long opTimeout;
    /**
     * Filled through setBoard with a copy of the caller's list, while getBoard hands out this
     * internal list itself.
     */
    private List<CatPlayer> board;

    public CatOver() {
    }

    protected CatOver(Parcel in) {
        pushType = in.readInt();
        gType = in.readInt();
        gModel = in.readInt();
        from = in.readInt();
        roomId = in.readLong();
        opTimeout = in.readLong();
        // Rebuilds each board line with CatPlayer.CREATOR; a null board written by writeTypedList
        // comes back as null, not as an empty list.
        board = in.createTypedArrayList(CatPlayer.CREATOR);
    }

    public static final Creator<CatOver> CREATOR = new Creator<CatOver>() {
        @Override
        public CatOver createFromParcel(Parcel in) {
            return new CatOver(in);
        }

        @Override
        public CatOver[] newArray(int size) {
            return new CatOver[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushType);
        dest.writeInt(gType);
        dest.writeInt(gModel);
        dest.writeInt(from);
        dest.writeLong(roomId);
        dest.writeLong(opTimeout);
        dest.writeTypedList(board);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPushType() { return pushType; }
    public void setPushType(int pushType) { this.pushType = pushType; }
    public int getGType() { return gType; }
    public void setGType(int gType) { this.gType = gType; }
    public int getGModel() { return gModel; }
    public void setGModel(int gModel) { this.gModel = gModel; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public long getOpTimeout() { return opTimeout; }
    public void setOpTimeout(long opTimeout) { this.opTimeout = opTimeout; }
    public List<CatPlayer> getBoard() { return board; }
    /**
     * Copying means later changes to the caller's list do not reach this object; null stays null.
     */
    public void setBoard(List<CatPlayer> board) { this.board = board == null ? null : new ArrayList<>(board); }

    @Override
    public String toString() {
        // Leaves out from, opTimeout and the board; e.g. pushType 1, gType 5, gModel 2, roomId 88
        // print CatOver{pushType=1, gType=5, gModel=2, roomId=88}.
        return "CatOver{pushType=" + pushType + ", gType=" + gType + ", gModel=" + gModel + ", roomId=" + roomId + '}';
    }
}
