/*
 * Holds a finished game's summary (an id string, a numeric id, mode, times, round counters, a base
 * score, an end value and a board of per-user rows) and moves it through a Parcel. The outer class
 * writes its scalars in declaration order and then the board as a typed list. That list builds
 * each row through BoardDTO.CREATOR. Both classes read their fields in exactly the order their
 * writeToParcel writes them, so any field added to one side must be added to the other in the same
 * position.
 */
package com.evmebex.android.game.stare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StareGameResult implements Parcelable {

    public static final Creator<StareGameResult> CREATOR = new Creator<StareGameResult>() {
        @Override
        public StareGameResult createFromParcel(Parcel in) {
            return new StareGameResult(in);
        }

        @Override
        public StareGameResult[] newArray(int size) {
            return new StareGameResult[size];
        }
    };
    private String uuid;
    private long oid;
    private int mode;
    private int times;
    private int rounds;
    private int roundMax;
    private int baseScore;
    private long endAt;

    /**
     * One row per user, read and written as a typed list after all the scalar fields.
     */
    private List<BoardDTO> board;

    public StareGameResult(Parcel in) {
        // readString and writeString carry null as a distinct marker, so an absent uuid stays null
        // after the round trip.
        uuid = in.readString();
        oid = in.readLong();
        mode = in.readInt();
        times = in.readInt();
        rounds = in.readInt();
        roundMax = in.readInt();
        baseScore = in.readInt();
        endAt = in.readLong();
        // The board is read last, to match writeToParcel. A board written as null (count -1) comes
        // back null.
        board = in.createTypedArrayList(BoardDTO.CREATOR);
    }

    public int getBaseScore() {
        return baseScore;
    }

    public List<BoardDTO> getBoard() {
        return board;
    }

    public long getEndAt() {
        return endAt;
    }

    public int getMode() {
        return mode;
    }

    public long getOid() {
        return oid;
    }

    public int getRoundMax() {
        return roundMax;
    }

    public int getRounds() {
        return rounds;
    }

    public int getTimes() {
        return times;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBaseScore(int baseScore) {
        this.baseScore = baseScore;
    }

    public void setBoard(List<BoardDTO> board) {
        this.board = board;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public void setRoundMax(int roundMax) {
        this.roundMax = roundMax;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here is one string, a long, five ints, a long and then the typed board
        // list, and the Parcel constructor must read it back in that order.
        dest.writeString(uuid);
        dest.writeLong(oid);
        dest.writeInt(mode);
        dest.writeInt(times);
        dest.writeInt(rounds);
        dest.writeInt(roundMax);
        dest.writeInt(baseScore);
        dest.writeLong(endAt);
        dest.writeTypedList(board);
    }

    /**
     * One user's row on the result board: an id, a name, an icon string, six int counters and
     * values, an int follow flag and a jump link string. It is parcelled as a long, two strings,
     * seven ints and a final string.
     */
    public static class BoardDTO implements Parcelable {

        /**
         * The outer Parcel constructor calls this CREATOR once per row through
         * createTypedArrayList.
         */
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
         * Stored as an int rather than a boolean, so it travels with writeInt and keeps whatever
         * int value the sender set.
         */
        private int isFollowed;
        private String jumpUrl;

        /**
         * The eleven reads mirror writeToParcel field for field. Adding an int before jumpUrl in
         * only one of the two methods would shift the reads, leaving readString to consume bytes
         * that were written as an int.
         */
        public BoardDTO(Parcel in) {
            uid = in.readLong();
            userName = in.readString();
            userIcon = in.readString();
            lordCount = in.readInt();
            springCount=in.readInt();
            bombCount=in.readInt();
            showCount = in.readInt();
            score = in.readInt();
            rate = in.readInt();
            isFollowed=in.readInt();
            jumpUrl=in.readString();
        }

        public int getBombCount() {
            return bombCount;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public int getLordCount() {
            return lordCount;
        }

        public int getRate() {
            return rate;
        }

        public int getScore() {
            return score;
        }

        public int getShowCount() {
            return showCount;
        }

        public int getSpringCount() {
            return springCount;
        }

        public long getUid() {
            return uid;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserName() {
            return userName;
        }

        public void setBombCount(int bombCount) {
            this.bombCount = bombCount;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLordCount(int lordCount) {
            this.lordCount = lordCount;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public void setSpringCount(int springCount) {
            this.springCount = springCount;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
            dest.writeString(jumpUrl);

        }
    }

}
