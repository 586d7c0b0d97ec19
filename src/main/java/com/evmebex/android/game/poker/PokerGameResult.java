/*
 * Holds a finished game's summary for transfer through a Parcel: identifiers, mode and scoring
 * settings, an end time and a per-player board list. The nested BoardDTO rows are parcelled as a
 * typed list inside the outer object. The outer writeToParcel therefore runs each row's
 * writeToParcel, and the outer Parcel constructor builds each row through BoardDTO.CREATOR. Both
 * the outer and nested types pair a Parcel constructor with a writeToParcel that must agree field
 * by field and in order.
 */
package com.evmebex.android.game.poker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PokerGameResult implements Parcelable {

    private String uuid;
    private long oid;
    private int mode;
    private int times;
    private int rounds;
    private int roundMax;
    private int baseScore;
    private long endAt;
    /**
     * May be null. writeTypedList writes a length of -1 for a null list, and createTypedArrayList
     * turns that back into null, while an empty list comes back empty.
     */
    private List<BoardDTO> board;
    /**
     * Kept apart from mode; each is parcelled as its own int, and game_mode goes after the board
     * list rather than next to mode.
     */
    private int game_mode;

    /**
     * Written last and read last, so a new field must be added at the same position on both the
     * read and the write side.
     */
    private String unionId;


    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getBaseScore() {
        return baseScore;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
    }

    public int getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getRoundMax() {
        return roundMax;
    }

    public void setRoundMax(int roundMax) {
        this.roundMax = roundMax;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public List<BoardDTO> getBoard() {
        return board;
    }

    public void setBoard(List<BoardDTO> board) {
        this.board = board;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    /**
     * One row of the board list. Like the outer type, it has only a Parcel constructor, so rows
     * are built by reading a Parcel through CREATOR.
     */
    public static class BoardDTO implements Parcelable {

        private long uid;
        private String userName;
        private String userIcon;
        private int lordCount;
        private int springCount;
        private int bombCount;
        private int showCount;
        private int score;
        private int rate;
        /**
         * isFollowed and isEscaped are stored and parcelled as full ints rather than booleans, so
         * any int value survives the trip unchanged, not just 0 or 1.
         */
        private int isFollowed;
        private int isEscaped;

        private String jumpUrl;
        private int gameTimes;

        /**
         * Reads thirteen values in the order writeToParcel emits them; any of the three strings
         * comes back null if it was written as null.
         */
        public BoardDTO(Parcel in) {
            uid = in.readLong();
            userName = in.readString();
            userIcon = in.readString();
            lordCount = in.readInt();
            springCount = in.readInt();
            bombCount = in.readInt();
            showCount = in.readInt();
            score = in.readInt();
            rate = in.readInt();
            isFollowed = in.readInt();
            isEscaped = in.readInt();
            jumpUrl = in.readString();
            gameTimes = in.readInt();
        }

        public static final Creator<BoardDTO> CREATOR = new Creator<BoardDTO>() {
            @Override
            public BoardDTO createFromParcel(Parcel in) {
                return new BoardDTO(in);
            }

            @Override
            public BoardDTO[] newArray(int size) {
                return new BoardDTO[size];
            }
        };

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getLordCount() {
            return lordCount;
        }

        public void setLordCount(int lordCount) {
            this.lordCount = lordCount;
        }

        public int getSpringCount() {
            return springCount;
        }

        public void setSpringCount(int springCount) {
            this.springCount = springCount;
        }

        public int getBombCount() {
            return bombCount;
        }

        public void setBombCount(int bombCount) {
            this.bombCount = bombCount;
        }

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public int getIsEscaped() {
            return isEscaped;
        }

        public void setIsEscaped(int isEscaped) {
            this.isEscaped = isEscaped;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public int getGameTimes() {
            return gameTimes;
        }

        public void setGameTimes(int gameTimes) {
            this.gameTimes = gameTimes;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the BoardDTO Parcel constructor exactly, because the
            // outer constructor reads game_mode and unionId only after every row has consumed
            // exactly its own bytes.
            dest.writeLong(uid);
            dest.writeString(userName);
            dest.writeString(userIcon);
            dest.writeInt(lordCount);
            dest.writeInt(springCount);
            dest.writeInt(bombCount);
            dest.writeInt(showCount);
            dest.writeInt(score);
            dest.writeInt(rate);
            dest.writeInt(isFollowed);
            dest.writeInt(isEscaped);
            dest.writeString(jumpUrl);
            dest.writeInt(gameTimes);
        }
    }


    /**
     * Mirrors writeToParcel step for step. The board list is rebuilt element by element through
     * BoardDTO.CREATOR before game_mode and unionId are read.
     */
    public PokerGameResult(Parcel in) {
        uuid = in.readString();
        oid = in.readLong();
        mode = in.readInt();
        times =in.readInt();
        rounds = in.readInt();
        roundMax = in.readInt();
        baseScore = in.readInt();
        endAt = in.readLong();
        board = in.createTypedArrayList(BoardDTO.CREATOR);
        game_mode = in.readInt();
        unionId = in.readString();
    }

    public static final Creator<PokerGameResult> CREATOR = new Creator<PokerGameResult>() {
        @Override
        public PokerGameResult createFromParcel(Parcel in) {
            return new PokerGameResult(in);
        }

        @Override
        public PokerGameResult[] newArray(int size) {
            return new PokerGameResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeLong(oid);
        dest.writeInt(mode);
        dest.writeInt(times);
        dest.writeInt(rounds);
        dest.writeInt(roundMax);
        dest.writeInt(baseScore);
        dest.writeLong(endAt);
        // Writes the list length and then each element through its own writeToParcel; a null list
        // is written as length -1.
        dest.writeTypedList(board);
        dest.writeInt(game_mode);
        dest.writeString(unionId);
    }

}
